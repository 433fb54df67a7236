/*
 * Performs the upload for DocumentPendingFragment on the IO dispatcher and hands the outcome back
 * to it. When the view model's isEdfOrAi is true for the type, it sends with OCR and stores the
 * response code and data; otherwise it stores the HTTP status of a plain send.
 */
package app.ocr.aivalidation

import app.viewmodel.ConnectionMode
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponse
import fr.zalvonex.nexusone.agirplus.vo.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This works on the fragment's fields directly. Depending on fragment.paused, the result is
 * delivered now or parked as a pending flag for onResume.
 */
class SendDocumentsCoroutine(private val fragment: DocumentPendingFragment, private val mode: ConnectionMode, private val token: String) {

    /**
     * The scope lets the plain-send result move to the main dispatcher, while the OCR path relies
     * on switchToValidation dispatching itself.
     */
    suspend fun run(coroutineScope: CoroutineScope) {

        if (fragment.documentType != null && fragment.viewModel != null &&  fragment.viewModel?.isEdfOrAi(fragment.documentType!!)!!) {
            val resource = fragment.viewModel?.sendDocumentsWithOCR(remote = mode == ConnectionMode.ONLINE, sessionToken = token, pictureType = fragment.documentType)
            handleOcrResult(resource)
        } else {
            val code = fragment.viewModel?.sendDocumentsWithoutOCR(mode == ConnectionMode.ONLINE, token, fragment.documentType)
            fragment.httpStatus =  code
            if (!fragment.paused) {
                coroutineScope.launch(Dispatchers.Main) {
                    fragment.handleSendResult()
                }
            } else {
                fragment.resultPending = true
            }
        }
    }

    /**
     * Handles response from the API for image processing.
     * @param response
     */
    private fun handleOcrResult(response: Resource<OcrDataResponse>?)
    {
        // A null resource, for example with no viewModel, yields NO_RESULT and a null response,
        // which switchToValidation turns into the send error.
        fragment.responseCode = response?.code ?: DocumentPendingFragment.NO_RESULT
        fragment.ocrResponse = response?.data
        if (!fragment.paused)
        {
            fragment.switchToValidation()
        }
        else
        {
            fragment.switchPending = true
        }
    }
}
