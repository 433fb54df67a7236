package fr.zalvonex.nexusone.agirplus.model

/**
 * Modèle de donnée Reponse
 *
 */
data class Answer(val answerCode: String, val answerLabel: String)
