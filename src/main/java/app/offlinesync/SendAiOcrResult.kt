/*
 * Posts the OCR data for an AI document to the business number's folder. It returns true for any
 * 2xx reply and false on other statuses or exceptions.
 */
package app.offlinesync

import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForAi

class SendAiOcrResult (
    private val viewModel: OfflineSyncViewModel,
    private val token: String,
    private val businessNumber: String,
    private val ocrData: OcrDataResponseForAi
) {
    suspend operator fun invoke(): Boolean {
        return try {
            val response = viewModel.repository.networkApiService.uploadOcrDocument(token, ocrData, businessNumber)
            response.isSuccessful
        }
        catch (_: Exception) {
            false
        }
    }
}
