/*
 * Builds the multipart requests for offline sync uploads and keeps the local draft table in step.
 * Each upload wraps the file as a form part and adds plain-text fields: the document type name
 * and, in most methods, an AppUtils file checksum. It hands the parts to InstallationApi and
 * returns the raw Retrofit response, so callers judge the status themselves. The draft methods go
 * through BusinessDraftsDao.
 */
package app.offlinesync

import app.binding.AppUtils
import app.net.auth.InstallationApi
import app.persistence.dao.BusinessDraftsDao
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDraftEntity
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.OcrResponseEdf
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

class OfflineSyncRepository constructor(
    val businessDraftDao: BusinessDraftsDao,
    val networkApiService: InstallationApi
) {
    /**
     * Every text field is sent with this media type; the two part names are the form-data names
     * under which the file bytes are sent.
     */
    val textMediaType                    = "text/plain"
    val documentPartName                 = "document"
    val photoPartName                    = "photoDocumentFile"

    /**
     * Sends one page of a multipage document, with index and size going as the order and total
     * fields. SendAiFiles passes 1-based positions, so the second of three pages sends "2" and
     * "3".
     */
    suspend fun uploadAiDocument(token: String, businessNumber: String, type: DocumentType, file: File, mimeType: String, index: Int, size: Int): Response<Void> {
        val checksum        = AppUtils.getFileChecksum(file)
        // asRequestBody reads the file only when the request is written, so the file must still
        // exist at that point.
        val body            = file.asRequestBody(mimeType.toMediaTypeOrNull())
        val filePart        = MultipartBody.Part.createFormData(documentPartName, file.name, body)
        val typeBody        = type.name.toRequestBody(textMediaType.toMediaTypeOrNull())
        // The checksum goes out as its string form, next to the file it was computed from.
        val checksumBody    = checksum.toString().toRequestBody(textMediaType.toMediaTypeOrNull())
        val order           = index.toString().toRequestBody(textMediaType.toMediaTypeOrNull())
        val total           = size.toString().toRequestBody(textMediaType.toMediaTypeOrNull())
        return networkApiService.uploadMultipage(token, businessNumber, filePart, typeBody, checksumBody, order, total)
    }

    /**
     * No checksum here, unlike the other uploads. type comes before businessNumber, so callers must
     * not swap them by position.
     */
    suspend fun uploadEdfDocument(token: String, type: DocumentType, businessNumber: String, file: File, mimeType: String) : Response<OcrResponseEdf> {
        val body            = file.asRequestBody(mimeType.toMediaTypeOrNull())
        val filePart        = MultipartBody.Part.createFormData(documentPartName, file.name, body)
        val typeBody        = type.name.toRequestBody(textMediaType.toMediaTypeOrNull())
        return networkApiService.uploadDocumentEdf(token, businessNumber, filePart, typeBody)
    }

    /**
     * Same shape as uploadAiDocument without the order and total fields, sent through
     * uploadDocument instead of uploadMultipage.
     */
    suspend fun uploadDocumentToEdf(token: String, businessNumber: String, type: DocumentType, file: File, mimeType: String): Response<Void> {
        val checksum        = AppUtils.getFileChecksum(file)
        val body            = file.asRequestBody(mimeType.toMediaTypeOrNull())
        val filePart        = MultipartBody.Part.createFormData(documentPartName, file.name, body)
        val typeBody        = type.name.toRequestBody(textMediaType.toMediaTypeOrNull())
        val checksumBody        = checksum.toString().toRequestBody(textMediaType.toMediaTypeOrNull())
        return networkApiService.uploadDocument(token, businessNumber, filePart, typeBody, checksumBody)
    }

    /**
     * Photos use photoPartName and carry no type field, only the checksum.
     */
    suspend fun uploadPhotoDocument(token: String, businessNumber: String, file: File, mimeType: String): Response<Void> {
        val checksum        = AppUtils.getFileChecksum(file)
        val body            = file.asRequestBody(mimeType.toMediaTypeOrNull())
        val filePart        = MultipartBody.Part.createFormData(photoPartName, file.name, body)
        val checksumBody    = checksum.toString().toRequestBody(textMediaType.toMediaTypeOrNull())
        return networkApiService.uploadPreSiteVisitPhoto(token, businessNumber, filePart, checksumBody)
    }

    /**
     * Makes the same updateDraft call as deleteDocs, keyed on the draft's partnerMail and the
     * given business number, then inserts the draft. The insert comes last, after that call.
     */
    suspend fun update(businessNumber: String, draft: BusinessDraftEntity) {
        businessDraftDao.updateDraft(draft.partnerMail, businessNumber)
        businessDraftDao.insertDraft(draft)
    }

    /**
     * A folder's documents are kept inside its draft row, so they go with that row.
     */
    suspend fun deleteDocs(partnerMail: String, businessNumber: String) {
        businessDraftDao.updateDraft(partnerMail, businessNumber)
    }
}
