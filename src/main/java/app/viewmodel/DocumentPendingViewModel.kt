/*
 * Routes a pending document to the repository upload that matches its DocumentType, with or
 * without OCR, and throws for any type that neither path handles.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.DocumentPendingRepository
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponse
import fr.zalvonex.nexusone.agirplus.vo.Resource

class DocumentPendingViewModel(val documentPendingRepository: DocumentPendingRepository) : ViewModel() {

    /**
     * EDF goes to the single-document OCR upload and AI to the multipage one. Any other type,
     * including null, throws. The remote flag and token pass through unchanged.
     */
    @Throws(Exception::class)
    suspend fun sendDocumentsWithOCR(remote: Boolean, sessionToken: String, pictureType: DocumentType?): Resource<OcrDataResponse> {
        return when(pictureType) {
            DocumentType.EDF -> {
                documentPendingRepository.sendDocumentForOCR(remote, sessionToken, pictureType)
            }
            DocumentType.AI -> {
                documentPendingRepository.sendMultipageDocumentForOCR(remote, sessionToken, pictureType)
            }
            else -> {
                throw Exception("Unsupported picture type")
            }
        }
    }

    /**
     * Returns the repository's Int result. BEFORESITE uploads a site photo, the seven listed
     * document types share one upload, and every other type or null throws.
     */
    @Throws(Exception::class)
    suspend fun sendDocumentsWithoutOCR(remote: Boolean, sessionToken: String, pictureType: DocumentType?): Int {
        return when(pictureType) {
            DocumentType.BEFORESITE -> {
                documentPendingRepository.sendSitePhoto(remote, sessionToken)
            }
            DocumentType.NOTARIE, DocumentType.PRECARITE, DocumentType.DECES, DocumentType.NAISSANCE, DocumentType.MARIAGE, DocumentType.DIVORCE, DocumentType.ADRESSAGE -> {
                documentPendingRepository.sendOtherDocument(remote, sessionToken, pictureType)
            }
            else -> {
                throw Exception("Unsupported picture type")
            }
        }
    }

    /**
     * True for exactly the types the OCR path accepts.
     */
    fun isEdfOrAi(type: DocumentType) = type == DocumentType.EDF || type == DocumentType.AI
}
