package app.offlinesync

import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForAi

class SendAiOcrResult (
    private val viewModel: OfflineSyncViewModel,
    private val businessNumber: String,
    private val fileName: String,
    private val ocrData: OcrDataResponseForAi
) {
    /**
     * Any 2xx is true. Thrown errors and failed status codes both give false.
     */
    suspend operator fun invoke(): Boolean {
        return try {
            val response = viewModel.repository.networkApiService.uploadOcrDocument(businessNumber, ocrData, fileName)
            response.isSuccessful
        }
        catch (_: Exception) {
            false
        }
    }
}
