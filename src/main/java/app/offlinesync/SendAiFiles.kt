/*
 * Uploads a folder's AI document pages one at a time, skipping files already sent or deleted, and
 * returns false at the first reply other than 200 or 201.
 */
package app.offlinesync

import fr.zalvonex.nexusone.agirplus.vo.DocumentFile
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import java.net.HttpURLConnection

class SendAiFiles (
    private val viewModel: OfflineSyncViewModel,
    private val files: List<DocumentFile>,
    private val token: String,
    private val businessNumber: String
) {
    suspend operator fun invoke(): Boolean {
        return try {
            files.forEachIndexed { index, file ->
                if(!file.isSent() && !file.isDeleted()) {
                    // Position and total count the full list, skipped files included. With three
                    // files where the first was already sent, the other two go as 2 of 3 and 3 of
                    // 3.
                    val response = viewModel.repository.uploadAiDocument(token, businessNumber, DocumentType.AI, file.file, file.mimeType,  index + 1, files.size)
                    if (response.code() != HttpURLConnection.HTTP_OK && response.code() != HttpURLConnection.HTTP_CREATED)
                        // forEachIndexed is inline, so this return exits invoke itself.
                        return false
                }
            }
            true
        }
        catch (_: Exception) {
            false
        }
    }
}
