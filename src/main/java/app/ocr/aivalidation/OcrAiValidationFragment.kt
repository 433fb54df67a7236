/*
 * Shows the fields an AI OCR pass read from a document, both as read-only text and as editable
 * copies, and lets the user correct them before sending them on. onCreate restores the saved
 * outcome, onCreateView inflates the layout and wires the three buttons, onViewCreated gets the
 * view model and pushes the argument data into aiOcrResult, and onActivityCreated observes that
 * LiveData to fill the fields. On validate, the edited values are written to the business draft
 * and, when online, sent to the server. The result then decides whether to return to the document
 * list, show a conflict popup or show an error toast.
 */
package app.ocr.aivalidation

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.DocumentState
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForAi
import fr.zalvonex.nexusone.agirplus.vo.Resource
import fr.zalvonex.nexusone.agirplus.vo.Status
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Headers
import app.binding.FragmentBindingComponent
import app.binding.AppUtils
import app.business.endsetup.dialog.Navigator
import app.business.endsetup.dialog.OcrValidationDialogFragment
import app.business.endsetup.dialog.Reloadable
import app.databinding.OcrCrAiFragmentBinding
import app.draft.store.BusinessDraftStore
import app.inject.fragment.ToolbarHost
import app.request.isNetworkAvailable
import app.viewmodel.ConnectionMode
import app.viewmodel.ConnectivityState
import app.viewmodel.OcrValidationViewModel
import app.viewmodel.modifyOcrAi

/**
 * Fragment to modify Ai Ocr.
 */
class OcrAiValidationFragment : Fragment(), ToolbarHost, View.OnClickListener, Reloadable {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigationController: Navigator

    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore

    /**
     * Nullable until onViewCreated assigns it; every later use relies on that with !!.
     */
    private var viewModel: OcrValidationViewModel? = null
    lateinit var binding: OcrCrAiFragmentBinding
    /**
     * Outcome of the last validate request, kept across recreation through onSaveInstanceState and
     * onCreate.
     */
    private var resourceSucceeded: Boolean = false

    @Inject
    lateinit var connectivityState: ConnectivityState

    /**
     * Bundle key for resourceSucceeded; documentStateKey below holds documentState.name.
     */
    private val responseStatusKey = "BUNDLE_OCR_MODIFICATION_RESPONSE_STATUS"
    private val documentStateKey = "BUNDLE_OCR_MODIFICATION_DOCUMENT_STATE"
    private val bindingComponent = FragmentBindingComponent(this)
    /**
     * Starts as AI and is replaced by the BUNDLE_PICTURE_TYPE_KEY argument; passed on when the
     * user retakes the picture.
     */
    private var documentType: DocumentType = DocumentType.AI
    /**
     * Server-reported state of the document after a successful validate; UNKNOWN when there is no
     * request, no header or a failure.
     */
    private var documentState: DocumentState = DocumentState.UNKNOWN

    @SuppressLint("SetTextI18n")
    val textWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            // Finds the source field by comparing the changed Editable's hash code with each
            // field's text hash code. The second-name field is not in this list, so it never gets
            // an error icon, but its changes still refresh the button.
            val editView = when (s.hashCode()) {
                binding.ocrCrNameEditValue.text.hashCode() -> binding.ocrCrNameEditValue
                binding.ocrCrRevenurefEditValue.text.hashCode() -> binding.ocrCrRevenurefEditValue
                binding.ocrCrAddressEditValue.text.hashCode() -> binding.ocrCrAddressEditValue
                binding.ocrCrNbPersonneFoyerEditValue.text.hashCode() -> binding.ocrCrNbPersonneFoyerEditValue
                else -> null
            }
            if (editView != null) {
                // An empty required field shows the error drawable at its end; any text removes
                // all compound drawables.
                if (s.isEmpty()) {
                    editView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_field, 0)
                } else {
                    editView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
            updateValidateButton()
        }
    }

    /**
     * Validate is active only when name, address, household count and revenue are all non-empty;
     * the second name is optional. The button's clickability and colour are always switched
     * together.
     */
    private fun updateValidateButton() {
        if (binding.ocrCrAddressEditValue.text.toString().isNotEmpty() &&
            binding.ocrCrNameEditValue.text.toString().isNotEmpty() &&
            binding.ocrCrNbPersonneFoyerEditValue.text.toString().isNotEmpty() &&
            binding.ocrCrRevenurefEditValue.text.toString().isNotEmpty()

        ) {
            binding.ocrCrValider.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.light_blue))
            binding.ocrCrValider.isClickable = true
        } else {
            binding.ocrCrValider.isClickable = false
            binding.ocrCrValider.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.brown_grey))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The toolbar setup is skipped when the fragment has no activity; otherwise the activity
        // is cast to MainActivity.
        if (activity != null) {
            (activity as MainActivity).setToolbarVisible(true)
            (activity as MainActivity).setBackStackCallback(this)
            (activity as MainActivity).setHomeUpEnabled(false)
            (activity as MainActivity).setToolbarTitle(R.string.verifier_les_donnees)
        }
        // Each emission overwrites both the read-only text and the editable copy of every field.
        // The setText calls fire the text watcher, so the error icons follow the new values.
        viewModel!!.aiOcrResult.observe(viewLifecycleOwner, Observer { result ->
            result?.let {
                binding.ocrCrNameValue.text = result.firstPerson
                binding.ocrCrNameEditValue.setText(result.firstPerson)
                binding.ocrCrName2Value.text = result.secondPerson
                binding.ocrCrName2EditValue.setText(result.secondPerson)
                binding.ocrCrAddressValue.text = result.address
                binding.ocrCrAddressEditValue.setText(result.address)
                // A null or zero count becomes an empty string, so the field starts empty and
                // validation stays off; for example 3 shows "3" and 0 shows "".
                val personneFoyerValue = result.householdMembers?.takeIf { it != 0 }?.let { "$it" } ?: ""
                binding.ocrCrNbPersonneFoyerValue.text = personneFoyerValue
                binding.ocrCrNbPersonneFoyerEditValue.setText(personneFoyerValue)
                binding.ocrCrRevenurefValue.text = result.taxRevenue
                binding.ocrCrRevenurefEditValue.setText(result.taxRevenue)
                updateValidateButton()
            }
        })
        // Exposes the view model to the layout's binding expressions.
        binding.viewModel = viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with this fragment's binding component and not attached to the container,
        // because the fragment manager adds the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.ocr_cr_ai_fragment, container, false, bindingComponent)
        // The fragment itself handles clicks for all three buttons, and onClick dispatches on the
        // view id.
        binding.ocrCrValider.setOnClickListener(this)
        binding.retryPicture.setOnClickListener(this)
        binding.ocrCrModify.setOnClickListener(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Validate: builds an OcrDataResponseForAi from the edit fields, saves it to the
            // draft, then sends it in a lifecycle-bound coroutine.
            R.id.ocr_cr_valider -> {
                binding.ocrCrProgress.visibility = View.VISIBLE
                // The session token is read here, before the coroutine starts.
                val session = (requireActivity() as MainActivity).session
                val token = session.getToken()
                val ocrData = OcrDataResponseForAi()
                ocrData.firstPerson = binding.ocrCrNameEditValue.text.toString()
                ocrData.secondPerson = binding.ocrCrName2EditValue.text.toString()
                ocrData.address = binding.ocrCrAddressEditValue.text.toString()

                try {
                    // Text that is empty or not an integer, such as "2a", leaves householdMembers
                    // null instead of throwing.
                    ocrData.householdMembers = binding.ocrCrNbPersonneFoyerEditValue.text.toString().toInt()
                } catch (e: NumberFormatException) {
                    ocrData.householdMembers = null
                }
                ocrData.taxRevenue = binding.ocrCrRevenurefEditValue.text.toString()
                ocrData.type = DocumentType.AI

                // The draft is saved before any network call, so the edits are kept locally
                // whatever the request's outcome.
                val businessDraft = mainSharedPreferences.retreiveBusinessDraft()
                businessDraft.apply {
                    aiOcrFirstPerson = ocrData.firstPerson
                    aiOcrSecondPerson = ocrData.secondPerson
                    aiOcrAddress = ocrData.address
                    totalPersonneFoyer = ocrData.householdMembers ?: 0
                    // Revenue that is not a plain integer becomes 0: "15000" gives 15000, while
                    // "12 000", null or "3000000000" (above Int range) all give 0.
                    totalRevenue = try {
                        ocrData.taxRevenue?.toInt() ?: 0
                    } catch (e: NumberFormatException) {
                        0
                    }
                }
                mainSharedPreferences.save(businessDraft)

                // The coroutine is cancelled with the fragment. It also stops at once if the
                // fragment is already detached, because requireContext would throw.
                lifecycleScope.launch {
                    if (context == null) {
                        return@launch
                    }

                    val networkActiveState = isNetworkAvailable(requireContext())
                    // The fresh network check is passed to connectivityState, which returns the
                    // connection mode used below.
                    val state = connectivityState.updateState(networkActiveState)

                    val resource = viewModel!!.run {
                        // The draft is read again to get the business number for the request.
                        val business = mainSharedPreferences.retreiveBusinessDraft()
                        val businessNumber = business.businessNumber

                        if (state == ConnectionMode.ONLINE) {
                            // Online: modifyOcrAi runs on the IO dispatcher and is awaited, so the
                            // UI code below resumes only with its result.
                            viewModelScope.async(Dispatchers.IO) {
                                modifyOcrAi(token, businessNumber, ocrData)
                            }.await()
                        } else {
                            // Offline: no request is sent and a success resource is built
                            // directly, so the flow continues as a success.
                            Resource.success<Any>(600)
                        }
                    }
                    // On success, the document state comes from the "document.state" response
                    // header. A missing header gives UNKNOWN, and the header text must exactly
                    // match a DocumentState constant name for valueOf to succeed.
                    if (resource?.status == Status.SUCCESS) {
                        resourceSucceeded = true
                        val headers = resource.data as Headers?
                        val stateString = headers?.get("document.state")
                        documentState = if (stateString != null) {
                            DocumentState.valueOf(stateString)
                        } else {
                            DocumentState.UNKNOWN
                        }
                    } else {
                        resourceSucceeded = false
                        documentState = DocumentState.UNKNOWN
                    }

                    // The progress indicator is hidden after either outcome.
                    binding.ocrCrProgress.visibility = View.GONE

                    // On success the back stack is popped to the document selection screen, and a
                    // CONFLICTED state additionally shows the validation popup.
                    if (resourceSucceeded) {
                        // Go back
                        navigationController.popBackStackTo(
                            requireActivity() as MainActivity,
                            "SELECT_DOCUMENTS_FRAGMENT_TAG"
                        )
                        if (documentState == DocumentState.CONFLICTED) {
                            if (activity != null) {
                                val popup = OcrValidationDialogFragment()
                                popup.show(parentFragmentManager, "POPUP_MODIFICATION")
                            }
                        }
                    } else {
                        // On failure the user stays on this screen with the fields as edited.
                        Toast.makeText(context, R.string.generic_error, Toast.LENGTH_SHORT).show()
                    }
                }

            }
            R.id.retry_picture -> {
                // Reopens the picture keep-or-delete step for the same document type.
                navigationController.showPictureKeepOrDelete(requireActivity() as MainActivity, documentType, true)
            }
            R.id.ocr_cr_modify -> {
                // Refreshes the button state and then raises aiOcrConfirmedEvent on the view
                // model.
                updateValidateButton()
                viewModel!!.aiOcrConfirmedEvent.set(true)
            }
        }
    }

    /**
     * Registers this fragment as the back-stack callback on each resume; onPause clears it, so the
     * callback only applies while this screen is in front.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            (activity as MainActivity).setBackStackCallback(this)
            (activity as MainActivity).setHomeUpEnabled(false)
        }
    }

    /**
     * Stores the request outcome and document state under the keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(responseStatusKey, resourceSucceeded)
        outState.putString(documentStateKey, documentState.name)
    }

    override fun onPause() {
        super.onPause()
        if (activity != null) {
            (activity as MainActivity).setBackStackCallback(null)
        }
    }

    /**
     * Reloadable hook, deliberately empty for this screen.
     */
    override fun reload() {
        // Nothing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to this fragment and built by the injected factory.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[OcrValidationViewModel::class.java]

        if (arguments != null) {
            val ocrData: OcrDataResponseForAi? = requireArguments().getParcelable("BUNDLE_OCR_RESPONSE")
            // Falls back to AI when no picture type was passed; a name that is not a DocumentType
            // constant makes valueOf throw.
            val pictureTypeString = requireArguments().getString("BUNDLE_PICTURE_TYPE_KEY", DocumentType.AI.name)
            documentType = DocumentType.valueOf(pictureTypeString)
            // Setting the value here lets the observer registered later in onActivityCreated
            // receive it once it becomes active.
            viewModel!!.aiOcrResult.value = ocrData
        }

        // The watchers are attached before the observer fills the fields, so the initial values
        // also go through afterTextChanged.
        binding.ocrCrNameEditValue.addTextChangedListener(textWatcher)
        binding.ocrCrName2EditValue.addTextChangedListener(textWatcher)
        binding.ocrCrRevenurefEditValue.addTextChangedListener(textWatcher)
        binding.ocrCrAddressEditValue.addTextChangedListener(textWatcher)
        binding.ocrCrNbPersonneFoyerEditValue.addTextChangedListener(textWatcher)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each value is restored only if its key is present, so a first creation keeps the field
        // defaults.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(responseStatusKey)) {
                resourceSucceeded = savedInstanceState.getBoolean(responseStatusKey)
            }
            if (savedInstanceState.containsKey(documentStateKey)) {
                documentState = DocumentState.valueOf(savedInstanceState.getString(documentStateKey)!!)
            }
        }
    }
}
