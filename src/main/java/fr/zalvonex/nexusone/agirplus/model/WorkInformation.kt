/*
 * Bundles answers with installer ids; the agreement-sent flag defaults to false.
 */
package fr.zalvonex.nexusone.agirplus.model

data class WorkInformation(
    val questionsAnswers: QuestionsAnswers,
    val installerIds: List<Int>,
    val contributionAgreementSent: Boolean = false
)
