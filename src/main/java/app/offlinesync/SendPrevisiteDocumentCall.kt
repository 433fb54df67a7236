package app.offlinesync

import java.io.File
import java.net.HttpURLConnection

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * SendPrevisiteDocumentCall class
 * Permet de creer un objet declenchant les appels a l'API liés à l'upload d'un document de previsite.
 */
class SendPrevisiteDocumentCall(private val mViewModel: OfflineSyncViewModel,
                                private val mToken: String,
                                private val mBusinessNumber: String,
                                private val mSource: File,
                                private val mMimeType: String) {
    suspend operator fun invoke(): Boolean {
        return try {
            val response: Response<Void> = mViewModel.repository.uploadPhotoDocument(
                    mToken, mBusinessNumber, mSource, mMimeType
            )
            // Stricter than isSuccessful: only 200 and 201 count, and other 2xx codes return
            // false.
            response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_CREATED
        } catch (e: Exception) {
            // Any exception during the upload becomes false rather than reaching the caller.
            false
        }
    }
}
