/*
 * Sends EDF OCR data with its document type for a business number, and on success sets the draft's
 * EDF OCR confirmation and returns the response body together with the remaining-attempts header.
 */
package app.viewmodel

import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForEdf
import fr.zalvonex.nexusone.agirplus.vo.Resource
import java.net.HttpURLConnection
import fr.zalvonex.nexusone.agirplus.vo.ValidationDocumentType
import java.io.IOException

suspend fun OcrValidationViewModel.modifyOcrEdfData(
    token: String,
    businessNumber: String,
    ocrData: OcrDataResponseForEdf,
    documentType: ValidationDocumentType
): Resource<*> {
    try {
        val result = ocrValidationRepository.networkApiService.sendEdfOcr(
            token,
            ocrData,
            businessNumber,
            documentType
        )
        if (result.isSuccessful) {
            // This is null when the header is absent, and it is passed on as an unparsed string.
            val remainingAttempt = result.headers()["X-remaining-attempts"]
            val draft = mainSharedPreferences.load()
            draft.status.edfOcrConfirmed = true
            mainSharedPreferences.save(draft)
            return Resource.success(result.code(), result.body(), remainingAttempt)
        }
        // Failures and IOExceptions both become a 400 error with no data.
        return Resource.error(HttpURLConnection.HTTP_BAD_REQUEST, null)
    } catch (ioException: IOException) {
        return Resource.error(HttpURLConnection.HTTP_BAD_REQUEST, null)
    }
}
