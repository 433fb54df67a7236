/*
 * Converts Installation items into InstallationRequest objects, one request per item. It copies
 * the equipment id and measure, and turns each installation characteristic into an AnswerEntity
 * holding its question and answer codes.
 */
package fr.zalvonex.nexusone.agirplus.model

import fr.zalvonex.nexusone.agirplus.model.installation.Installation
import fr.zalvonex.nexusone.agirplus.model.installation.request.AnswerEntity
import fr.zalvonex.nexusone.agirplus.model.installation.request.InstallationRequest

class InstallationEntityMapper {

    fun mapFromSource(item: Installation): InstallationRequest {
        return InstallationRequest(
            item.equipmentId,
            item.measure,
            "",
            item.installationCharacteristics?.map {
                AnswerEntity(
                    it.questionCode,
                    it.answerCode
                )
            },
            null
        )
    }

    /**
     * The output list keeps the input's iteration order.
     */
    fun mapFromSource(items: Collection<Installation>): List<InstallationRequest> =
        items.map { mapFromSource(it) }
}
