/*
 * Uploads a business draft's documents to the installation API and records the outcome in the
 * draft held by BusinessDraftStore. Each top-level flow loads the draft and picks its documents by
 * type and by their sent and deleted flags. It uploads those files as multipart requests, marks
 * successes as sent and drops or resets failures. It then saves the draft and runs
 * updateDraftStatus or resetDocumentStatus against the store. The multipage flow prunes
 * already-sent pages, uploads the rest one page at a time with one retry each, and asks the server
 * to process them only when every page went through. A false isGenerateOcr makes the top-level
 * flows return success without any network call.
 */
package app.repository

import app.binding.computeChecksum
import app.binding.deleteFile
import app.binding.resetDocumentStatus
import app.binding.updateDraftStatus
import app.draft.store.BusinessDraftStore
import app.net.auth.InstallationApi
import fr.zalvonex.nexusone.agirplus.vo.DocumentFile
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponse
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForAi
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForEdf
import fr.zalvonex.nexusone.agirplus.vo.OcrResponseAI
import fr.zalvonex.nexusone.agirplus.vo.OcrResponseEdf
import fr.zalvonex.nexusone.agirplus.vo.Resource
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps no draft state of its own: every flow loads the draft from the store again and saves it
 * before running the status helpers.
 */
class DocumentPendingRepository(val networkApiService: InstallationApi,
                                private val mainSharedPreferences: BusinessDraftStore) {


    /**
     * Sends each matching file through the EDF endpoint. For example, with three matching files
     * where the second upload fails, the second is removed from the list and count is at most 2.
     */
    suspend fun sendDocumentForOCR(isGenerateOcr : Boolean, token: String, type: DocumentType): Resource<OcrDataResponse> {
        if(!isGenerateOcr){
            return Resource.success(1 , OcrDataResponseForEdf(type))
        }

        val draft = mainSharedPreferences.load()
        val list = draft.documentList
        var count = 0
        var ocrDataResponseEdf: OcrDataResponseForEdf? = null
        // Iterates over a copy made by toList(), so list.remove inside the loop does not disturb
        // the iteration.
        list.toList().forEach { documentFile ->
            if((type == documentFile.type) && !documentFile.isSent && !documentFile.isDeleted){
                val ocrResponse = sendFileForOCR(token, documentFile.type, draft.businessNumber, documentFile.file, documentFile.mimeType)
                if(ocrResponse != null){
                    val size = documentFile.file.length()
                    // A file counts as sent only when the size reported by the server equals the
                    // local byte length. On a mismatch the file stays in the list unsent, so a
                    // later call uploads it again.
                    if(size == ocrResponse.size){
                        documentFile.isSent = true
                        count ++
                        val status = draft.status
                        status.edfOcrReceived = true
                        draft.status = status
                    }
                } else {
                    list.remove(documentFile)
                }
                // Overwritten for every matching file, so the result carries only the last
                // matching file's OCR data, or null if that file's upload failed.
                ocrDataResponseEdf = ocrResponse?.ocrDataResponseEdf
            }
        }

        // The sent flags and removals must be saved before updateDraftStatus runs against the
        // store.
        draft.documentList = list
        mainSharedPreferences.save(draft)
        updateDraftStatus(mainSharedPreferences)
        return Resource.success(count, ocrDataResponseEdf)
    }

    /**
     * Removes the type's documents from the draft and uploads each unsent, undeleted file as page
     * index+1 of documentFiles.size, trying each file at most twice. For example, with count 0 and
     * three files where the second fails twice, it returns 1 and never saves the draft.
     */
    suspend fun sendDocumentsWithRetry(
        token: String,
        documentType: DocumentType?,
        count: Int,
        documentFiles: List<DocumentFile>
    ): Int {
        // Charger le brouillon de l'entreprise à partir du stockage partagé
        val draft = mainSharedPreferences.load()

        // Supprimer tous les documents existants du brouillon pour le type de document spécifié
        draft.deleteDocuments(documentType)

        // The result is the caller's count plus the successful uploads. Skipped files add nothing,
        // so the equality check in sendMultipageDocumentForOCR fails if any file was already
        // marked sent or deleted.
        var totalCount = count

        // Déterminer le nombre total de documents à envoyer
        val totalFiles = documentFiles.size

        // Itérer sur chaque fichier de document à envoyer
        for (documentIndex in documentFiles.indices) {
            // Page numbers come from the position in documentFiles, so skipped files still use up
            // their page numbers.
            val documentFile = documentFiles[documentIndex]
            // Passer si le fichier a déjà été envoyé ou supprimé
            if (documentFile.isSent || documentFile.isDeleted) continue

            // Calculer la somme de contrôle du fichier
            val checksum = documentFile.file.computeChecksum()

            // Essayer d'envoyer le fichier
            var isFileSent = sendFileForOCR(
                token,
                documentFile.type,
                draft.businessNumber,
                documentFile.file,
                documentFile.mimeType,
                documentIndex+1, // Commencer la numérotation des pages à partir de 1
                totalFiles,
                checksum
            )

            // If the first attempt fails, the same file is resent once with the same page number
            // and checksum.
            if (isFileSent) {
                // Si le fichier est envoyé avec succès, incrémenter le compteur total
                totalCount++
                documentFile.isSent = true
            } else {
                // Si l'envoi échoue, essayer de renvoyer le fichier une fois
                isFileSent = sendFileForOCR(
                    token,
                    documentFile.type,
                    draft.businessNumber,
                    documentFile.file,
                    documentFile.mimeType,
                    documentIndex+1, // Commencer la numérotation des pages à partir de 1
                    totalFiles,
                    checksum
                )
                if (isFileSent) {
                    totalCount++
                    documentFile.isSent = true
                } else {
                    // Si l'envoi échoue encore, annuler l'opération en réinitialisant le statut des documents
                    resetDocumentStatus(mainSharedPreferences, documentType)
                    // Returns before the save below, so the deleteDocuments change made to this
                    // loaded draft is not persisted here.
                    return totalCount
                }
            }
        }

        // Ajouter tous les fichiers de document au brouillon de l'entreprise et l'enregistrer
        draft.documentList.addAll(documentFiles)
        // Every file passed in is appended to the draft, including any that were skipped, and only
        // then is the draft saved.
        mainSharedPreferences.save(draft)

        return totalCount
    }


    /**
     * Sends the file with its type name and checksum as text parts. It returns the raw HTTP code,
     * or 0 on IOException, so callers treat a network failure like any code other than 200 or 201.
     */
    @Throws(IOException::class)
    suspend fun sendFile(
        token: String,
        type: DocumentType,
        businessReference: String,
        file: File,
        mime: String
    ): Int {
        val csFile = RequestBody.create(mime.toMediaTypeOrNull(), file)
        val part = MultipartBody.Part.createFormData("document", file.name, csFile)
        val csType =
            RequestBody.create("text/plain".toMediaTypeOrNull(), type.name)
        val checksum = file.computeChecksum()
        val csChecksum =
            RequestBody.create("text/plain".toMediaTypeOrNull(), checksum.toString())
        return try {
            val response =
                networkApiService.uploadDocument(token, businessReference, part, csType, csChecksum)
            response.code()
        } catch (e: IOException) {
            0
        }
    }

    /**
     * Returns true only for 200 or 201. The token must not be null: the !! throws
     * NullPointerException, which the IOException catch does not handle.
     */
    suspend fun sendFileForOCR(
        token: String?,
        type: DocumentType,
        businessReference: String,
        file: File,
        mime: String?,
        page: Int,
        pageCount: Int,
        checksum: String?
    ): Boolean {
        val csFile = RequestBody.create(mime?.toMediaTypeOrNull(), file)
        val part = MultipartBody.Part.createFormData("document", file.name, csFile)
        val csType = RequestBody.create("text/plain".toMediaTypeOrNull(), type.name)
        val csChecksum = RequestBody.create("text/plain".toMediaTypeOrNull(), checksum.toString())
        val csPage = RequestBody.create("text/plain".toMediaTypeOrNull(), page.toString())
        val csPageCount = RequestBody.create("text/plain".toMediaTypeOrNull(), pageCount.toString())

        return try {
            val response = networkApiService.uploadMultipage(
                token!!,
                businessReference,
                part,
                csType,
                csChecksum,
                csPage,
                csPageCount
            )
            val code = response.code()
            if (code == HttpURLConnection.HTTP_CREATED || code == HttpURLConnection.HTTP_OK) {
                true
            } else {
                false
            }
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Returns the parsed body for 200 or 201. It returns null for any other code or an
     * IOException, and the body itself may also be null.
     */
    @Throws(IOException::class)
    suspend fun sendFileForOCR(
        token: String,
        type: DocumentType,
        businessReference: String,
        file: File,
        mime: String
    ): OcrResponseEdf? {
        val csFile = RequestBody.create(mime.toMediaTypeOrNull(), file)
        val part = MultipartBody.Part.createFormData("document", file.name, csFile)
        val csType =
            RequestBody.create("text/plain".toMediaTypeOrNull(), type.name)
        return try {
            val response =
                networkApiService.uploadDocumentEdf(token, businessReference, part, csType)
            val code: Int = response.code()
            if (code == HttpURLConnection.HTTP_CREATED || code == HttpURLConnection.HTTP_OK) {
                response.body()
            } else {
                null
            }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Prunes the type's already-sent pages and uploads the remaining ones. It then requests
     * server-side processing and returns the number of pages sent together with the AI OCR data.
     */
    suspend fun sendMultipageDocumentForOCR(
        isGenerateOcr: Boolean,
        token: String,
        documentType: DocumentType?
    ): Resource<OcrDataResponse> {

        if (!isGenerateOcr) {
            return Resource.success(1 , OcrDataResponseForAi())
        }

        var count = 0
        var ocrDataResponseAI: OcrDataResponseForAi? = null
        var draft = mainSharedPreferences.load()
        // A CopyOnWriteArrayList lets list.remove run inside forEach, because the iteration works
        // on a snapshot.
        var list = CopyOnWriteArrayList<DocumentFile>(draft.documentList)
        list.forEach { documentFile: DocumentFile ->
            if ((documentType === documentFile.type) && documentFile.isSent) {
                if (documentFile.isDeletable)
                    // The file may be deleted from disk, but the entry is dropped from the list
                    // either way.
                    documentFile.isDeleted = deleteFile(documentFile.file)
                list.remove(documentFile)
            }
        }

        draft.documentList = list
        mainSharedPreferences.save(draft)

        // Reloaded after the save so that getDocumentList sees the pruned list.
        draft = mainSharedPreferences.load()
        val documentListByType = draft.getDocumentList(documentType)
        count = sendDocumentsWithRetry(token, documentType, 0, documentListByType)

        // Processing is asked only once every page is sent; after a partial upload the status
        // reset by sendDocumentsWithRetry stays.
        if (count == documentListByType.size) try {
            val response: Response<OcrResponseAI> =
                networkApiService.processMultipage(token, draft.businessNumber, documentType!!)
            val code: Int = response.code()

            if (code == HttpURLConnection.HTTP_CREATED || code == HttpURLConnection.HTTP_OK) {
                val ocrResponseAI = response.body()
                ocrDataResponseAI = ocrResponseAI?.ocrDataResponseAI
                val status = draft.status
                status.aiOcrReceived = true
                draft.status = status
                // The draft is saved with aiOcrReceived only on a 200 or 201 response.
                mainSharedPreferences.save(draft)
            }
        } catch (e: IOException) {
        }

        // The status is reset whenever no AI data came back: a partial upload, a non-2xx code, a
        // null body, or an IOException.
        if(ocrDataResponseAI == null){
            resetDocumentStatus(mainSharedPreferences, documentType)
        } else {
            updateDraftStatus(mainSharedPreferences)
        }

        return Resource.success(count, ocrDataResponseAI)
    }

    /**
     * Sends only the first matching unsent, undeleted file and returns its HTTP code. It returns 0
     * when nothing matched or when an IOException occurred. A file that fails with any code other
     * than 200 or 201 is removed from the draft's list.
     */
    suspend fun sendOtherDocument(isGenerateOcr : Boolean, token: String, type: DocumentType): Int {

        if(!isGenerateOcr){
            return HttpURLConnection.HTTP_OK
        }
        var statusCode = 0
        val draft = mainSharedPreferences.load()
        val docType = type.name
        val list = draft.documentList

        // filter returns a new list, so removing from list below does not change this one.
        var file = list.filter { documentFile -> (type == documentFile.type) && !documentFile.isSent && !documentFile.isDeleted }
        if (file.isNotEmpty()) {
            val documentFile = file[0]
            statusCode = sendFile(token, documentFile.type, draft.businessNumber, documentFile.file, documentFile.mimeType)
            if(statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED){
                file[0].isSent = true
            } else {
                list.remove(file[0])
            }
        }
        draft.documentList = list
        mainSharedPreferences.save(draft)
        updateDraftStatus(mainSharedPreferences)
        return statusCode
    }


    /**
     * Sends a pre-site-visit photo under the part name photoDocumentFile with only a checksum text
     * part. It returns the HTTP code, or 0 on IOException.
     */
    @Throws(IOException::class)
    suspend fun sendPrevisteDocument(
        token: String,
        businessReference: String,
        file: File,
        mime: String
    ): Int {
        val csFile: RequestBody = file.asRequestBody(mime.toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("photoDocumentFile", file.name, csFile)
        val checksum = file.computeChecksum()
        val csChecksum: RequestBody = checksum.toString().toRequestBody("text/plain".toMediaTypeOrNull())
        return try {
            val response = networkApiService.uploadPreSiteVisitPhoto(
                token,
                businessReference,
                part,
                csChecksum
            )
            response.code()
        } catch (e: IOException) {
            0
        }
    }

    /**
     * Sends every unsent, undeleted BEFORESITE file. It returns the code of the last one sent, or
     * 0 if there were none. Each failed file is removed from the draft's list.
     */
    suspend fun sendSitePhoto(isGenerateOcr : Boolean, token: String): Int {

        if(!isGenerateOcr){
            return HttpURLConnection.HTTP_OK
        }
        var statusCode = 0
        val draft = mainSharedPreferences.load()
        val list = draft.documentList
        val files = list.filter { (it.type == DocumentType.BEFORESITE) && !it.isSent && !it.isDeleted }
        // The loop runs over the filtered copy, so list.remove inside it does not disturb the
        // iteration.
        files.forEach { file ->
            statusCode = sendPrevisteDocument(token, draft.businessNumber, file.file, file.mimeType)
            // statusCode is replaced on each pass, so an earlier failure is hidden if the last
            // file succeeds.
            if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                file.isSent = true
            } else {
                list.remove(file)
            }
        }
        draft.documentList = list
        mainSharedPreferences.save(draft)
        updateDraftStatus(mainSharedPreferences)
        return statusCode
    }


}
