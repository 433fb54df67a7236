/*
 * Asks the server to process a folder's multipage upload for one document type; only a 200 or 201
 * reply counts as success.
 */
package app.offlinesync

import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import java.net.HttpURLConnection

class AskForAiOcrResult (
    private val viewModel: OfflineSyncViewModel,
    private val token: String,
    private val businessNumber: String,
    private val documentType: DocumentType
) {
    suspend operator fun invoke(): Boolean {
        return try {
            val response = viewModel.repository.networkApiService.processMultipage(token, businessNumber, documentType)
            (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_CREATED)
        }
        catch (_: Exception) {
            // Any exception from the call, network errors included, becomes false and never
            // reaches the caller.
            false
        }
    }
}
