/*
 * Uploads one file for OCR. Success needs a 200 or 201 reply and a body whose size equals the
 * local file's length; any other status or exception gives false.
 */
package app.offlinesync

import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import java.io.File
import java.net.HttpURLConnection

class SendEdfFile (
    private val viewModel: OfflineSyncViewModel,
    private val token: String,
    private val documentType: DocumentType,
    private val businessNumber: String,
    private val file: File,
    private val mimeType: String
) {
    suspend operator fun invoke(): Boolean {
        return try {
            val response = viewModel.repository.uploadEdfDocument(token, documentType, businessNumber, file, mimeType)
            if(response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_CREATED)
                // A missing body counts as failure. For a 2048-byte file, the body's size must be
                // exactly 2048.
                response.body() != null && response.body()!!.size == file.length()
            else
                false
        }
        catch (_: Exception) {
            false
        }
    }
}
