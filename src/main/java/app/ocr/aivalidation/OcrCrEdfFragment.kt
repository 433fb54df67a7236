/*
 * Lets the user review and correct the EDL and contract number that OCR read from an EDF document,
 * then submits them. Arguments are pushed into the view model's edfOcrResult, and its observer
 * fills both the read-only labels and the edit fields. A shared text watcher marks empty fields
 * and enables the validate button only when both fields hold text. Validating writes the values
 * into the business draft and calls modifyOcrEdfData when online. It then maps the response code
 * to a DocumentState, stores customer info or remaining attempts in the draft, and returns to the
 * document selection screen. modificationResponseStatus and documentState survive through the
 * saved instance state.
 */
package app.ocr.aivalidation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.business.endsetup.dialog.Navigator
import app.business.endsetup.dialog.OcrValidationDialogFragment
import app.business.endsetup.dialog.Reloadable
import app.binding.FragmentBindingComponent
import app.draft.store.BusinessDraftStore
import app.inject.fragment.ToolbarHost
import app.request.isNetworkAvailable
import app.viewmodel.ConnectionMode
import app.viewmodel.ConnectivityState
import app.viewmodel.OcrValidationViewModel
import app.viewmodel.modifyOcrEdfData
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.databinding.OcrCrEdfFragmentBinding
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.DocumentState
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.InfoClient
import fr.zalvonex.nexusone.agirplus.vo.InfoCustomer
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForEdf
import fr.zalvonex.nexusone.agirplus.vo.Resource
import fr.zalvonex.nexusone.agirplus.vo.Status
import fr.zalvonex.nexusone.agirplus.vo.ValidationDocumentType
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Serves as its own click listener for the three buttons; it is registered as the activity's
 * back-stack callback only between onResume and onPause.
 */
class OcrCrEdfFragment : Fragment(), ToolbarHost, Reloadable, View.OnClickListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    @JvmField
    var navigator: Navigator? = null

    /**
     * Validation calls retreiveBusinessDraft again at each step instead of keeping one draft
     * object, so every step reads the latest saved state.
     */
    @Inject
    @JvmField
    var draftStore: BusinessDraftStore? = null

    @Inject
    lateinit var connectivityState: ConnectivityState

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! use requires the view to
     * exist.
     */
    private var binding: OcrCrEdfFragmentBinding? = null
    private var viewModel: OcrValidationViewModel? = null
    /**
     * Built with this fragment at construction and passed to the inflate call, so the layout's
     * binding adapters receive it.
     */
    private var bindingComponent: DataBindingComponent = FragmentBindingComponent(this)
    /**
     * True once the last validation returned a SUCCESS resource; it decides between navigating
     * away and showing an error toast.
     */
    private var modificationResponseStatus = false
    /**
     * Outcome of the last validation: INFO_UNFOUND for HTTP 204, UNKNOWN for the 600 code or a
     * failure, CONFIRMED for any other success code.
     */
    private var documentState = DocumentState.UNKNOWN
    /**
     * Read from BUNDLE_PICTURE_TYPE_KEY, defaulting to EDF, and passed on when the user retakes
     * the picture.
     */
    private var documentType: DocumentType? = null
    /**
     * Taken from the OCR result, because no field on this screen edits it; it is sent back
     * unchanged.
     */
    private var address: String? = null
    /**
     * From the arguments, defaulting to DOCUMENT; when it is NO_DOCUMENT and the outcome is
     * CONFIRMED, the draft is flagged edfValidatedWithoutDocument.
     */
    private var validationDocumentType = ValidationDocumentType.DOCUMENT

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, R.layout.ocr_cr_edf_fragment, container, false, bindingComponent
        )
        // The cast assumes the layout generates OcrCrEdfFragmentBinding.
        binding = viewDataBinding as OcrCrEdfFragmentBinding

        binding!!.ocrCrValider.setOnClickListener(this)
        binding!!.ocrCrModify.setOnClickListener(this)
        binding!!.retryPicture.setOnClickListener(this)

        return viewDataBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Greys out the validate button and makes it unclickable if either field is empty. For
     * example, contract "123" with EDL "" gives brown_grey and no clicks.
     */
    private fun updateValidateButton() {
        if (binding!!.ocrCrContractNumEditValue.text.toString().isEmpty() || binding!!.ocrCrEdlEditValue.text.toString().isEmpty()) {
            binding!!.ocrCrValider.isClickable = false
            binding!!.ocrCrValider.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(), R.color.brown_grey
                )
            )
        } else {
            binding!!.ocrCrValider.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(), R.color.light_blue
                )
            )
            binding!!.ocrCrValider.isClickable = true
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ocr_cr_modify -> {
                updateValidateButton()
                // The button state is refreshed from the current field contents before the
                // confirmed flag is raised on the view model.
                viewModel!!.edfOcrConfirmedEvent.set(true)
            }
            R.id.ocr_cr_valider -> {

                // The progress bar stays visible until the coroutine below finishes, whether it
                // succeeds or fails.
                binding?.progressBar?.visibility = View.VISIBLE
                val sessionManager = (requireActivity() as MainActivity).session
                val token = sessionManager.token
                val ocrResponseForEdf = OcrDataResponseForEdf()
                // A missing address is sent as an empty string.
                ocrResponseForEdf.address = if (address == null) "" else address
                ocrResponseForEdf.edl = binding!!.ocrCrEdlEditValue.text.toString()
                ocrResponseForEdf.contractNumber = binding!!.ocrCrContractNumEditValue.text.toString()
                ocrResponseForEdf.type = DocumentType.EDF

                // -1 means unknown. It changes only when a 204 message parses as an integer, and
                // it is copied to the draft only when greater than -1.
                var remainingAttempts = -1
                // The edited values go into the draft before any network call, so they are kept
                // even when the request fails.
                val draft = draftStore?.retreiveBusinessDraft()

                if (draft != null) {
                    draft.edl = ocrResponseForEdf.edl
                    draft.contractNumber = ocrResponseForEdf.contractNumber
                    draftStore?.save(draft)
                }

                lifecycleScope.launch {
                    // Stops early without a context, since requireContext below would throw.
                    if (context == null) return@launch
                    val connectionMode = connectivityState.updateState(isNetworkAvailable(requireContext()))
                    val resource = viewModel?.let { ocrViewModel ->
                        val businessNumber = draftStore!!.retreiveBusinessDraft().businessNumber
                        if (connectionMode == ConnectionMode.ONLINE) {
                            // Runs the request on Dispatchers.IO in the view model's scope and
                            // awaits it, so the result is handled back on lifecycleScope.
                            return@let ocrViewModel.viewModelScope.async(Dispatchers.IO) {
                                ocrViewModel.modifyOcrEdfData(token, businessNumber, ocrResponseForEdf, validationDocumentType)
                            }.await()
                        } else {
                            // Offline, no request is made; a success resource built with 600 is
                            // used instead.
                            return@let Resource.success<Any>(600)
                        }
                    }
                    // A null resource, which happens when there is no view model, is treated like
                    // a failure.
                    if (resource != null && resource.status == Status.SUCCESS) {
                        modificationResponseStatus = true
                        when (resource.code) {
                            // For 204, the message carries the remaining attempts. For example,
                            // "2" gives 2, while non-numeric text leaves -1.
                            HttpURLConnection.HTTP_NO_CONTENT -> {
                                resource.message?.let {
                                    try {
                                        remainingAttempts = it.toInt()
                                    } catch (nfe: NumberFormatException) {
                                        // not a number: the remaining attempts stay unknown
                                    }
                                }
                                documentState = DocumentState.INFO_UNFOUND
                            }
                            // Matches the 600 used for the offline result, so offline validation
                            // ends as UNKNOWN.
                            600 -> {
                                documentState = DocumentState.UNKNOWN
                            }
                            else -> {
                                // Any other success code confirms the document. Returned client
                                // data is copied into the draft's infoCustomer, which is created
                                // if the draft has none.
                                documentState = DocumentState.CONFIRMED
                                (resource.data as InfoClient?)?.let {
                                    val businessDraft = draftStore!!.retreiveBusinessDraft()
                                    val infoCustomer = businessDraft.infoCustomer ?: InfoCustomer()
                                    infoCustomer.firstName = it.firstName
                                    infoCustomer.lastName = it.lastName
                                    infoCustomer.address = it.address
                                    infoCustomer.city = it.city
                                    infoCustomer.postalCode = it.postalCode
                                    businessDraft.infoCustomer = infoCustomer
                                    draftStore!!.save(businessDraft)
                                }
                            }
                        }
                    } else {
                        modificationResponseStatus = false
                        documentState = DocumentState.UNKNOWN
                    }

                    // Snapshots the outcome so the later draft and dialog logic uses the values
                    // computed above.
                    val finalDocumentState = documentState
                    val finalRemainingAttempts = remainingAttempts

                    binding?.progressBar?.visibility = View.GONE
                    // On success, the draft is updated, the screen pops back to
                    // SELECT_DOCUMENTS_FRAGMENT_TAG, and for INFO_UNFOUND a dialog receives the
                    // state name.
                    if (modificationResponseStatus) {
                        val businessDraft = draftStore?.retreiveBusinessDraft()
                        businessDraft?.let {
                            if(validationDocumentType == ValidationDocumentType.NO_DOCUMENT && finalDocumentState == DocumentState.CONFIRMED){
                                it.edfValidatedWithoutDocument  = true
                            }
                            // For example, a 204 message of "3" stores 3. With -1 the draft's
                            // previous count is kept.
                            if(finalRemainingAttempts > -1)
                                it.remainingAttempsToSendManuallyEdfInfo = finalRemainingAttempts
                        }
                        draftStore?.save(businessDraft)
                        navigator?.popBackStackTo(requireActivity() as MainActivity, "SELECT_DOCUMENTS_FRAGMENT_TAG")
                        if (finalDocumentState == DocumentState.INFO_UNFOUND && activity != null) {
                            val fragment = OcrValidationDialogFragment()
                            val args = Bundle()
                            args.putString("DOCUMENT_STATE_TYPE_KEY", finalDocumentState.name)
                            fragment.arguments = args
                            fragment.show(
                                parentFragmentManager,
                                "POPUP_MODIFICATION"
                            )
                        }
                    } else {
                        // On failure the user stays on this screen with a generic toast, while the
                        // edited values remain in the draft.
                        Toast.makeText(context, R.string.generic_error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Reopens the picture step for the same documentType.
            R.id.retry_picture -> navigator!!.showPictureKeepOrDelete(requireActivity() as MainActivity, documentType, true)
            else -> {

            }
        }

    }

    /**
     * One watcher serves both edit fields. It tells them apart by comparing the changed Editable's
     * hashCode with each field's current text, using 0 when the binding is gone.
     */
    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            var editText: EditText? = null
            val edlEditable: Editable? = binding?.ocrCrEdlEditValue?.text
            val edlHash: Int = edlEditable?.hashCode() ?: 0
            if (edlHash == editable.hashCode()) {
                editText = binding!!.ocrCrEdlEditValue
            } else {
                val contractNumberEditable: Editable? = binding?.ocrCrContractNumEditValue?.text
                val contractNumberHash = contractNumberEditable?.hashCode() ?: 0;
                if (contractNumberHash == editable.hashCode()) {
                    editText = binding!!.ocrCrContractNumEditValue
                }
            }
            // An empty field shows ic_error_field as its right drawable, and a non-empty field has
            // all drawables cleared.
            val hasToCheckDrawable = editable.toString().isEmpty()
            editText?.let {
                if (hasToCheckDrawable) {
                    it.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0, R.drawable.ic_error_field, 0
                    )
                } else {
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
            // The button is re-evaluated after every edit in either field.
            updateValidateButton()
        }
    }

    /**
     * Runs after onViewCreated, so viewModel is already set when its !! is used below.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity != null) {
            val mainActivity = activity as MainActivity
            mainActivity.setToolbarVisible(true)
            mainActivity.setBackStackCallback(this)
            mainActivity.setHomeUpEnabled(false)
            mainActivity.setToolbarTitle(R.string.verifier_les_donnees)
        }

        // Each non-null result fills the labels and edit fields. setText also fires the text
        // watcher, which updates the error icons and the button.
        viewModel!!.edfOcrResult.observe(viewLifecycleOwner, Observer { result: OcrDataResponseForEdf? ->
            if (result != null) {
                address = result.address
                binding!!.ocrCrEdlValue.text = result.edl
                binding!!.ocrCrEdlEditValue.setText(result.edl)
                binding!!.ocrCrContractNumValue.text = result.contractNumber
                binding!!.ocrCrContractNumEditValue.setText(result.contractNumber)
            }
        })
        // Exposes the view model to the layout's binding expressions.
        binding!!.viewModel = viewModel
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            val mainActivity = activity as MainActivity
            // Registers the callback again on every resume, since onPause clears it.
            mainActivity.setBackStackCallback(this)
            mainActivity.setHomeUpEnabled(false)
        }
    }

    override fun onPause() {
        super.onPause()
        if (activity != null) {
            val mainActivity = activity as MainActivity
            mainActivity.setBackStackCallback(null)
        }
    }

    /**
     * Nothing to reload on this screen.
     */
    override fun reload() {

    }

    /**
     * Both outcome fields are saved, the state by its enum name, and read back in
     * onViewStateRestored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("BUNDLE_OCR_MODIFICATION_RESPONSE_STATUS", modificationResponseStatus)
        outState.putString("BUNDLE_OCR_MODIFICATION_DOCUMENT_STATE", documentState.name)
        super.onSaveInstanceState(outState)
    }

    /**
     * Creates the view model and reads the arguments, then pushes the OCR result so the observer
     * fills the fields once it is registered. The button starts disabled while both fields are
     * still empty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelFactory).get(OcrValidationViewModel::class.java)
        val args = arguments
        if (args != null) {
            val result = args.getParcelable<OcrDataResponseForEdf>("BUNDLE_OCR_RESPONSE")
            val type = args.getString("BUNDLE_PICTURE_TYPE_KEY", DocumentType.EDF.name)
            // valueOf throws if the stored name matches no DocumentType.
            documentType = DocumentType.valueOf(type)
            val validationType = args.getString("BUNDLE_DOCUMENT_VALIDATION_TYPE_KEY", ValidationDocumentType.DOCUMENT.name)
            validationDocumentType = ValidationDocumentType.valueOf(validationType)
            // A null result is stored too; the observer ignores it.
            viewModel?.edfOcrResult?.value = result
        }
        updateValidateButton()

        // The watchers are attached after the initial button update, so only later text changes
        // reach them.
        binding!!.ocrCrEdlEditValue.addTextChangedListener(textWatcher)
        binding!!.ocrCrContractNumEditValue.addTextChangedListener(textWatcher)
    }

    /**
     * Restores only the keys that are present; otherwise the field initial values stay.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("BUNDLE_OCR_MODIFICATION_RESPONSE_STATUS")) {
                modificationResponseStatus = savedInstanceState.getBoolean("BUNDLE_OCR_MODIFICATION_RESPONSE_STATUS")
            }
            if (savedInstanceState.containsKey("BUNDLE_OCR_MODIFICATION_DOCUMENT_STATE")) {
                documentState = DocumentState.valueOf(savedInstanceState.getString("BUNDLE_OCR_MODIFICATION_DOCUMENT_STATE")!!)
            }
        }
    }
}
