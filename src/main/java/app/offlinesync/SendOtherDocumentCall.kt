/*
 * Uploads one file, with its document type and MIME type, for a business number through the
 * repository and reports whether the upload succeeded. The values are captured at construction,
 * and each invoke call repeats the upload.
 */
package app.offlinesync

import fr.zalvonex.nexusone.agirplus.vo.DocumentType

import java.io.File
import java.net.HttpURLConnection

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * SendOtherDocumentCall class
 * Permet de creer un objet declenchant les appels a l'API liés à l'upload d'un autre document.
 */
class SendOtherDocumentCall(private val mViewModel: OfflineSyncViewModel,
                            private val mToken: String, private val mBusinessNumber: String,
                            private val mDocumentType: DocumentType, private val mFile: File, private val mMimeType: String
) {
    suspend operator fun invoke(): Boolean {
        return try {
            val response: Response<Void> = mViewModel.repository.uploadDocumentToEdf(
                    mToken, mBusinessNumber, mDocumentType, mFile, mMimeType
            )
            // Only 200 or 201 count as success. Another 2xx code such as 204 returns false, unlike
            // the isSuccessful check used by the OCR call.
            response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_CREATED
        } catch (e: Exception) {
            // Exceptions from the upload are reported as false.
            false
        }
    }
}
