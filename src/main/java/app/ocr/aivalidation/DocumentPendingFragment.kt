/*
 * Drives the screen shown while captured document files are compressed and then uploaded.
 * onActivityCreated subscribes to the activity's readiness state: READY starts
 * SendDocumentsCoroutine on the IO dispatcher, and ERROR shows the compression error dialog. The
 * sender stores its outcome in the public fields here. It then either calls switchToValidation or
 * handleSendResult at once or, while paused is set, raises switchPending or resultPending for
 * onResume to replay. For types where the view model's isEdfOrAi is true, an OCR response opens
 * the validation screen; other types go back on a 200 or 201 status and show an error otherwise.
 */
package app.ocr.aivalidation

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.business.endsetup.dialog.AlertDialogFactory as AlertDialogUtil
import app.business.endsetup.dialog.Navigator
import app.business.endsetup.dialog.Reloadable
import app.document.render.ReadinessState
import app.inject.fragment.ToolbarHost
import app.request.isNetworkAvailable
import app.viewmodel.ConnectivityState
import app.viewmodel.DocumentPendingViewModel
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponse
import fr.zalvonex.nexusone.agirplus.vo.ValidationDocumentType
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DocumentPendingFragment : Fragment(), ToolbarHost, Reloadable {

    /**
     * NO_RESULT (0) marks "no answer yet" for both responseCode and httpStatus;
     * OCR_PICTURE_TYPE_KEY is read from the arguments and from saved state, OCR_RESPONSE_KEY only
     * from saved state.
     */
    companion object {
        const val NO_RESULT = 0
        const val OCR_RESPONSE_KEY = "OCR_RESPONSE_KEY"
        const val OCR_PICTURE_TYPE_KEY = "OCR_PICTURE_TYPE_KEY"
    }

    /**
     * These lateinit fields must be injected before onViewCreated and sendFiles read them, or
     * Kotlin throws on first access.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var connectivityState: ConnectivityState

    @Inject
    lateinit var navigationController: Navigator

    /**
     * SendDocumentsCoroutine writes these fields from a background thread. onResume reads them
     * again when a result arrived while the fragment was paused.
     */
    var viewModel: DocumentPendingViewModel? = null
    /**
     * Code of the OCR resource, or NO_RESULT when the sender got no resource; switchToValidation
     * needs it set.
     */
    var responseCode = NO_RESULT
    var ocrResponse: OcrDataResponse? = null
    /**
     * Status of the upload without OCR; it stays null when the sender had no viewModel.
     */
    var httpStatus: Int? = NO_RESULT
    var switchPending = false
    var resultPending = false
    var paused = false
    /**
     * Set from the arguments in onViewCreated and possibly replaced in onViewStateRestored; null
     * sends the upload down the branch without OCR.
     */
    var documentType: DocumentType? = null

    /**
     * Observes the compression state and sends the files to the backend once they are ready.
     */
    private fun sendFiles() {
        (requireActivity() as MainActivity).stateLiveData.observe(viewLifecycleOwner,
            Observer { state ->
                if(state != null){
                    if( state == app.document.render.ReadinessState.READY ){
                        // The token is read on the main thread before the background send starts.
                        var token = (requireActivity() as MainActivity).session.token
                        try {
                            context?.apply {
                                // updateState takes whether a network is available now and returns
                                // the ConnectionMode the sender compares with ONLINE to choose a
                                // remote send.
                                val connectionMode = connectivityState.updateState(isNetworkAvailable(requireContext()))
                                // Runs in the fragment's lifecycleScope, so the send coroutine is
                                // cancelled if the fragment is destroyed.
                                lifecycleScope.launch(Dispatchers.IO) {
                                    SendDocumentsCoroutine(this@DocumentPendingFragment, connectionMode, token = token).run(this)
                                }
                            }
                        } catch (exception: java.lang.Exception) {
                            //Do nothing
                        }

                    }else if(state == app.document.render.ReadinessState.ERROR ){
                        // The dialog touches views, so it runs on the main dispatcher.
                        lifecycleScope.launch(Dispatchers.Main){
                            CompressErrorCoroutine(this@DocumentPendingFragment).run()
                        }
                    }
                }
            })
    }

    /**
     * Shows an error dialog when sending the files fails.
     */
    fun showSendError(){
        // Dispatching to main lets callers on the IO thread, such as switchToValidation called by
        // the sender, use this directly.
        lifecycleScope.launch(Dispatchers.Main){
            context?.apply {
                val alertDialog: AlertDialog =
                    AlertDialogUtil(this).createMessageDialog(getString(R.string.error_sending_files))
                // Dismissing leaves the screen, as the compression error dialog does.
                alertDialog.setOnDismissListener {
                    navigationController.popBackStack(requireActivity() as MainActivity)
                }
                alertDialog.show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ocr_pending_screen, container, false)
    }

    /**
     * Perform various actions when the Activity is created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hides the toolbar and registers this fragment as the back-stack callback, which onStop
        // clears again.
        if (activity != null) {
            (activity as MainActivity).apply {
                setToolbarVisible(false)
                setBackStackCallback(this@DocumentPendingFragment)
            }

        }
        // Subscribing here comes after onViewCreated, so viewModel and documentType are already
        // set when a READY state arrives.
        sendFiles()
    }

    override fun onPause() {
        super.onPause()
        // While paused, results are kept as pending flags instead of navigating, and onResume
        // replays them.
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false

        // Uses the same test as SendDocumentsCoroutine.run, so the flag checked is the one that
        // branch sets.
        if (documentType != null && viewModel != null && viewModel?.isEdfOrAi(documentType!!)!!) {
            if (switchPending) {
                // A parked failure (no response) ends in the send error there.
                switchToValidation()
                switchPending = false
            }
        } else {
            if (resultPending) {
                // A null or 0 httpStatus ends in the error dialog, since it is neither 200 nor 201.
                handleSendResult()
                resultPending = false
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Undoes the callback registration made in onActivityCreated.
        if (activity != null) {
            (activity as MainActivity).setBackStackCallback(null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The picture type is saved alongside the response so onViewStateRestored can bring back
        // both.
        if (ocrResponse != null) {
            outState.putParcelable(OCR_RESPONSE_KEY, ocrResponse)
            outState.putString(OCR_PICTURE_TYPE_KEY, documentType!!.name)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Initializes the ViewModel and shows the pending text for the document type.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelFactory).get(DocumentPendingViewModel::class.java)
        if (arguments != null) {
            // The arguments must hold a DocumentType name; a missing key or an unknown name throws
            // here.
            documentType = DocumentType.valueOf(requireArguments().getString(OCR_PICTURE_TYPE_KEY)!!)
            // show pending ocr text
            val recoverText: TextView = view.findViewById(R.id.pending_text)
            if (viewModel != null) {
                recoverText?.text = resources.getString(
                    when (documentType) {
                        DocumentType.EDF -> R.string.ocr_recover_text
                        DocumentType.AI -> R.string.ocr_recover_text
                        else -> R.string.pending_text
                    }
                )
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // This runs after onViewCreated, so a saved type replaces the one read from the
            // arguments.
            if (savedInstanceState!!.containsKey(OCR_RESPONSE_KEY)) {
                ocrResponse = savedInstanceState.getParcelable(OCR_RESPONSE_KEY)
            }
            if (savedInstanceState!!.containsKey(OCR_PICTURE_TYPE_KEY)) {
                documentType = DocumentType.valueOf(savedInstanceState.getString(OCR_PICTURE_TYPE_KEY)!!)
            }
        }
    }

    /**
     * Switches to the validation screen.
     */
    fun switchToValidation(){
        // Needs both a code and a response; for example a null resource from the sender leaves
        // responseCode at 0 and ends in the send error.
        if( responseCode != NO_RESULT && ocrResponse != null){
            // Navigation runs on the main dispatcher, so the sender may call this from its IO
            // thread.
            lifecycleScope.launch(Dispatchers.Main) {
                // Pops back first, then opens validation with the kept response and type.
                navigationController.popBackStack(requireActivity() as MainActivity)
                if( documentType != null ){
                    navigationController.showOcrValidation(
                        requireActivity() as MainActivity,
                        ocrResponse,
                        documentType!!,
                        ValidationDocumentType.DOCUMENT
                    )
                }
            }
        }else{
            showSendError()
        }
    }

    /**
     * Handles case when sent files without OCR step.
     */
    fun handleSendResult() {
        // Example: 200 or 201 go back, while 404 or a null status show the error. Unlike
        // switchToValidation this does not change threads, so the sender and onResume call it on
        // the main thread.
        if( httpStatus == HttpURLConnection.HTTP_OK || httpStatus == HttpURLConnection.HTTP_CREATED ){
            navigationController.popBackStack(requireActivity() as MainActivity)
            documentType?.name
        }else{
            // Handle errors for send action.
            showSendError()
        }
    }

    override fun reload() {
    }
}
