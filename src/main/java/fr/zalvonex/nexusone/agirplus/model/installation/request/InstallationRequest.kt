/*
 * One installation entry; equipment, measure and answers may be null, and overlay defaults to
 * null.
 */
package fr.zalvonex.nexusone.agirplus.model.installation.request

data class InstallationRequest(
    val equipmentId: Int?,
    val measure: Int?,
    val equipmentPreciseInstallationLocation: String,
    val answers: List<AnswerEntity>?,
    val overlay: Any? = null
)
