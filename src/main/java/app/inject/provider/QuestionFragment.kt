/*
 * Shows one question from the fragment's arguments and turns the user's input into an answer. A
 * NUMERIC question appears as a text field with validators; every other type appears as a radio
 * group of possible answers. getQuestionKind maps the question's type string to a kind, and both
 * onViewCreated and publishSelection branch on it. When publishSelection produces an answer, it
 * sends it as a fragment result under QUESTION_INPUT_KEY, together with the question index so the
 * receiver knows which question was answered.
 */
package app.inject.provider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.setFragmentResult
import app.business.endsetup.BaseScreenFragment
import app.ui.inputs.adapter.PossibleAnswerAdapter
import app.ui.form.validation.PositiveNumberValidator
import app.ui.form.validation.RangeValidator
import app.ui.form.validation.RequiredValidator
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.Question
import fr.zalvonex.nexusone.agirplus.model.installation.request.AnswerEntity
import fr.zalvonex.nexusone.agirplus.ui.views.RadioGroupView
import fr.zalvonex.nexusone.agirplus.ui.views.TextInputView

class QuestionFragment : BaseScreenFragment(), OnFragmentValidate {

    private var question: Question? = null
    private var questionIndex: Int? = null
    private val questionKindDefault: Int = -1
    private val questionKindNumber: Int = 1
    private val questionKindEnumeration: Int = 2

    /**
     * For example, "NUMERIC" gives 1, "ENUMERATION" gives 2, and any other string, such as "TEXT",
     * gives -1.
     */
    private fun getQuestionKind(question: Question): Int {
        return when (question.type) {
            "NUMERIC" -> questionKindNumber
            "ENUMERATION" -> questionKindEnumeration
            else -> questionKindDefault
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            question = it.getParcelable(QUESTION_BUNDLE_KEY)
            // getInt returns 0 when the index key is absent; without arguments, both question and
            // questionIndex stay null.
            questionIndex = it.getInt(QUESTION_INDEX_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_question, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This throws if the fragment was created without arguments, since questionIndex is then
        // null.
        outState.putInt("index", questionIndex!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        question?.let {
            if (getQuestionKind(it) == questionKindNumber) {
                requireView().findViewById<TextInputView>(R.id.input_question_view).visibility = View.VISIBLE
                requireView().findViewById<TextInputView>(R.id.input_question_view).setLabel(it.label)
                // The required check is added only for mandatory questions, while the
                // positive-number and range checks always apply.
                if (it.mandatory) {
                    requireView().findViewById<TextInputView>(R.id.input_question_view)
                        .addValidator(RequiredValidator(getString(R.string.this_field_is_required)))
                }

                requireView().findViewById<TextInputView>(R.id.input_question_view)
                    .addValidator(PositiveNumberValidator(getString(R.string.this_field_is_incorrect_number_greater_than_zero)))
                // format must not be null for a numeric question, or this line throws.
                requireView().findViewById<TextInputView>(R.id.input_question_view)
                    .addValidator(RangeValidator(getString(R.string.this_field_is_incorrect_number_format), it.format!!))
                requireView().findViewById<TextInputView>(R.id.input_question_view).required = it.mandatory
                requireView().findViewById<TextInputView>(R.id.input_question_view).setUnit("")

            } else {
                requireView().findViewById<RadioGroupView>(R.id.radio_question_view).visibility = View.VISIBLE
                requireView().findViewById<RadioGroupView>(R.id.radio_question_view).setLabel(it.label)
                // When the question has no possible answers, the radio group gets no adapter.
                it.possibleAnswers?.let { answers ->
                    val adapter = PossibleAnswerAdapter(context, answers)
                    requireView().findViewById<RadioGroupView>(R.id.radio_question_view).setAdapter(adapter)
                }
            }
        }


    }

    override fun publishSelection() {
        val entity: AnswerEntity? = question?.let { question ->
            if (getQuestionKind(question) == questionKindNumber) {
                // Retrieve TextInputView
                val textInputView: TextInputView = requireView().findViewById(R.id.input_question_view)
                // Validate the TextInputView
                val isTextInputValid: Boolean = textInputView.validate()
                // An invalid value yields null, so nothing is published and the keyboard stays
                // open.
                if (isTextInputValid) {
                    AnswerEntity(question.code, textInputView.getValue())
                } else {
                    null
                }
            } else {
                // Retrieve RadioGroupView
                val radioGroupView: RadioGroupView = requireView().findViewById(R.id.radio_question_view)
                // getOrNull turns any position outside the list, for example -1, or 5 when there
                // are three answers, into null, so no answer is published.
                val selectedPosition = radioGroupView.getSelectedItemPosition()
                // Retrieve PossibleAnswer list and take the one at the selected position
                val answer = question.possibleAnswers?.getOrNull(selectedPosition)
                // When a PossibleAnswer exists, build the AnswerEntity from it
                answer?.let {
                    // The answer stores the chosen option's code, not its label or its position.
                    AnswerEntity(question.code, it.code)
                }
            }
        }

        // An answer was produced: publish it and hide the keyboard
        entity?.let {
            val bundle = Bundle().apply {
                putInt(ANSWER_INDEX_KEY, questionIndex!!)
                putParcelable(ANSWER_BUNDLE_KEY, entity)
            }
            // If no listener is active, a later call replaces an earlier undelivered result under
            // this key.
            setFragmentResult(QUESTION_INPUT_KEY, bundle)

            // The keyboard is hidden only after a result is published and only while the fragment
            // still has a view.
            view?.let { child ->
                val imm = child.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(child.windowToken, 0)
            }
        }
    }

    companion object {
        const val QUESTION_BUNDLE_KEY = "_question_object"
        const val QUESTION_INDEX_KEY = "_question_index"
        const val QUESTION_INPUT_KEY = "_question_key"
        const val ANSWER_BUNDLE_KEY = "_answer_object"
        const val ANSWER_INDEX_KEY = "_answer_index"

    }
}
