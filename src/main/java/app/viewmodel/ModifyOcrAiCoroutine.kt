/*
 * Uploads AI OCR data for a business number and, on a successful response, marks the draft's AI
 * OCR step confirmed before returning success with the response code and headers.
 */
package app.viewmodel

import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForAi
import fr.zalvonex.nexusone.agirplus.vo.Resource
import java.net.HttpURLConnection
import java.io.IOException

suspend fun OcrValidationViewModel.modifyOcrAi(
    token: String,
    businessNumber: String,
    aiOcrData: OcrDataResponseForAi
): Resource<*> {
    try {
        val result = ocrValidationRepository.networkApiService.uploadOcrDocument(
            token,
            aiOcrData,
            businessNumber
        )
        if (result.isSuccessful) {
            val draft = mainSharedPreferences.load()
            draft.status.aiOcrConfirmed = true
            mainSharedPreferences.save(draft)
            return Resource.success(result.code(), result.headers())
        }
        // A non-2xx response and an IOException both become a 400 error, so callers cannot tell
        // them apart.
        return Resource.error(HttpURLConnection.HTTP_BAD_REQUEST, null)
    } catch (ioException: IOException) {
        return Resource.error(HttpURLConnection.HTTP_BAD_REQUEST, null)
    }
}
