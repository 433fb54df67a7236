/*
 * Screen where the user enters a unit count and answers criterion questions for one equipment,
 * then sends the resulting Installation back to the calling activity. The equipment comes from the
 * fragment arguments, and the view model, built from those arguments, loads the characteristics
 * that CharacteristicsStateObserver receives. The unit input and every criterion view report
 * changes to itemStateListener, which enables submit only when the inputs are valid. On submit,
 * each criterion view is read by position and turned into an InstallationCharacteristic, joined
 * with the equipment into an Installation, returned with RESULT_OK, and the activity finishes.
 */
package fr.zalvonex.nexusone.agirplus.ui.chantier

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.get
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.net.auth.AuthListener
import app.binding.AppUtils
import app.draft.store.BusinessDraftStore
import app.business.endsetup.BaseScreenFragment
import app.ui.inputs.adapter.CriteriaAdapter
import app.ui.form.validation.PositiveNumberValidator
import app.ui.form.validation.RequiredValidator
import app.ui.form.validation.ValueChangeListener
import app.materials.ui.CharacteristicsStateObserver
import app.materials.ui.CharacteristicsViewModel
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.Answer
import fr.zalvonex.nexusone.agirplus.model.Equipment
import fr.zalvonex.nexusone.agirplus.model.installation.Installation
import fr.zalvonex.nexusone.agirplus.model.installation.InstallationCharacteristic
import fr.zalvonex.nexusone.agirplus.ui.views.AdapterLinearLayout
import fr.zalvonex.nexusone.agirplus.ui.views.RadioGroupView
import fr.zalvonex.nexusone.agirplus.ui.views.TextInputView
import javax.inject.Inject

class AddCharacteristicsFragment : BaseScreenFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var assistedViewModelFactory: CharacteristicsViewModel.Factory

    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore

    // The view model is built from the fragment arguments through the saved state handle
    private val viewModel: CharacteristicsViewModel by viewModels {
        // Fragment arguments seed the saved state handle, which the view model reads through
        // assistedViewModelFactory.
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            /**
             * The cast is unchecked because assistedViewModelFactory.create always returns its own
             * view model type, whatever modelClass asks for.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T = assistedViewModelFactory.create(handle) as T
        }
    }

    /**
     * Read from the arguments in onCreate; stays null if the arguments lack it.
     */
    var equipment: Equipment? = null
    /**
     * Assigned in onViewCreated; the submit handler does nothing while it is null.
     */
    var adapter: CriteriaAdapter? = null

    /**
     * What AssistedViewModelFactory reads the assisted view model factory from.
     */
    class ViewModelFactoryProvider(val fragment: AddCharacteristicsFragment)

    companion object {
        const val defaultIndex = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The equipment travels as a Parcelable under "_equipment_object".
            equipment = it.getParcelable("_equipment_object")
            it.getString("_arg_business_number")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_installations, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener's onSessionExpired is empty, so a session expiry reported through it
        // triggers nothing in this fragment.
        AppUtils.checkSession(mainSharedPreferences, EmptyCallback)
        // The unit field must be filled and be a positive number before the form counts as valid.
        requireView().findViewById<TextInputView>(R.id.input_unity).apply {
            addValidator(RequiredValidator(resources.getString(R.string.this_field_is_required)))
            addValidator(
                PositiveNumberValidator(
                    resources.getString(R.string.this_field_is_incorrect_number_greater_than_zero)
                )
            )
            // itemStateListener is a property initialised when the fragment is constructed, so it
            // already exists here even though it is declared further down.
            listener = itemStateListener
        }
        requireView().findViewById<AppCompatButton>(R.id.btnSubmit).apply {
            // Stays disabled until itemStateListener finds every input valid.
            isEnabled = false
            setOnClickListener {
                adapter?.let {


                    // Criterion i is paired with child view i of criteriaInPutViews, so this
                    // relies on the adapter adding one view per criterion in the same order;
                    // criteria whose view gives no answer are dropped, so 3 criteria with one
                    // unanswered radio group yield 2 characteristics.
                    val selectedCriteria: List<InstallationCharacteristic> =
                        it.criteria.mapIndexedNotNull { itemIndex, criterion ->
                            val value =
                                when (val view =
                                    requireView().findViewById<AdapterLinearLayout>(R.id.criteriaInPutViews)
                                        .get(itemIndex)
                                ) {
                                    is TextInputView -> Answer(
                                        view.getValue(),
                                        view.getValue()
                                    )

                                    is RadioGroupView -> {
                                        // A null possibleAnswers list makes the answer null, and
                                        // the criterion is left out.
                                        criterion.possibleAnswers?.get(view.getSelectedItemPosition())
                                            ?.let { answer ->
                                                Answer(
                                                    answer.code,
                                                    answer.label
                                                )
                                            }
                                    }

                                    else -> null
                                }
                            // For a text input the typed text serves as both the answer code and
                            // the answer label.
                            value?.let {
                                InstallationCharacteristic(
                                    questionCode = criterion.code,
                                    questionLabel = criterion.label,
                                    unit = criterion.unit,
                                    answerCode = it.answerCode,
                                    answerLabel = it.answerLabel,
                                    type = criterion.type
                                )
                            }
                        }
                    // If equipment is null, let yields null and the also block still runs, so the
                    // activity finishes with a null installation extra.
                    equipment?.let {
                        // toInt throws on text that is not an integer.
                        val unit = requireView().findViewById<TextInputView>(R.id.input_unity).getValue().toInt()
                        // The !! calls throw if the equipment lacks an id, brand, designation or
                        // reference.
                        Installation(
                            it.id!!,
                            unit,
                            it.brand!!,
                            it.designation!!,
                            it.reference!!,
                            selectedCriteria
                        )
                    }.also { installation ->
                        val data = Intent().apply {
                            // The caller reads the result from this extra key.
                            putExtra("_installation_object", installation)
                        }

                        requireActivity().apply {
                            // The result must be set before finish so that the caller receives it.
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }
                    }
                }
            }
        }

        requireView().findViewById<AdapterLinearLayout>(R.id.criteriaInPutViews).apply {
            // The adapter starts with no criteria and is kept in the field that the submit handler
            // reads.
            setAdapter(CriteriaAdapter(requireContext(), itemStateListener, emptyList())
                .also { this@AddCharacteristicsFragment.adapter = it })
        }
        requireView().findViewById<Button>(R.id.retry).setOnClickListener {
            // Retry asks the view model to load the characteristics again.
            viewModel.fetchCharacteristics()
        }
        // Observing through viewLifecycleOwner stops updates once the view is destroyed, so the
        // observer never touches a dead view.
        viewModel.state.observe(viewLifecycleOwner, CharacteristicsStateObserver(this))
    }

    /**
     * Submit is enabled only when the unit field is valid and every TextInputView among the
     * criterion views is valid; other views, such as radio groups, always pass. For example, a
     * unit of "3" with one empty required text criterion keeps submit disabled.
     */
    private val itemStateListener = object : ValueChangeListener {
        override fun onValueChanged() {
            val isEnabled = requireView().findViewById<TextInputView>(R.id.input_unity).isValid.let {
                it && (0 until requireView().findViewById<AdapterLinearLayout>(R.id.criteriaInPutViews).childCount).all { pos ->
                    when (val view =
                        requireView().findViewById<AdapterLinearLayout>(R.id.criteriaInPutViews)[pos]) {
                        is TextInputView -> view.isValid
                        else -> true
                    }
                }
            }
            requireView().findViewById<AppCompatButton>(R.id.btnSubmit).isEnabled = isEnabled
        }
    }

    /**
     * Stateless listener passed to the session check; it ignores session expiry.
     */
    private object EmptyCallback : AuthListener {
        override fun onSessionExpired() {}
    }

}
