/*
 * Wraps the AnswerEntity question and answer code pairs as one value.
 */
package fr.zalvonex.nexusone.agirplus.model

import fr.zalvonex.nexusone.agirplus.model.installation.request.AnswerEntity

data class QuestionsAnswers(val answers: List<AnswerEntity>)
