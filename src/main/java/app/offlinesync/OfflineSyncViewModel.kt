/*
 * Pushes a business draft kept offline to the server in a fixed sequence of steps, then clears its
 * stored documents once the sequence completes. For each step the view model builds a call object
 * with itself, the token and draft data, runs it on the IO dispatcher and awaits the result before
 * moving on. Progress on most steps is recorded in flags on the draft's status, so a later attempt
 * skips steps already marked done. A failed step saves the draft through the repository and ends
 * the run with a failed SyncStatus.
 */
package app.offlinesync

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDraftEntity
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForAi
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForEdf
import fr.zalvonex.nexusone.agirplus.vo.ValidationDocumentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Holds the sync sequence for one draft at a time. Each step runs in viewModelScope, so pending
 * calls are cancelled when the view model is cleared.
 */
class OfflineSyncViewModel(private val offlineSyncRepository: OfflineSyncRepository) : ViewModel()
{
    /**
     * The repository, as the sync steps and the sync dialog read it.
     */
    val repository: OfflineSyncRepository get() = offlineSyncRepository

    /**
     * Removes the repository's stored documents for this partner mail and business number. Only
     * called at the end of a fully successful draft sync.
     */
    suspend fun syncDocuments(partnerMail: String, businessNumber: String) {
        offlineSyncRepository.deleteDocs(partnerMail, businessNumber)
    }

    /**
     * Steps run in this order: business number, modifying mark, EDF upload, AI upload and OCR
     * request, other documents, previsit documents, EDF and AI OCR confirmations, then business
     * setup. Returns true only when setup is done, carrying the partner mail and the pre-sync
     * business number.
     */
    suspend fun syncBusinessDraft(token: String, businessDraft: BusinessDraftEntity): SyncStatus {

        val draftStatus = businessDraft.status
        // business number as it was before this sync, used as the draft's key
        val initialBusinessNumber = businessDraft.businessNumber

        // business number
        if(!draftStatus.businessNumberReceived) {
            // Throws if the draft has no productRef while it still lacks a business number.
            val productRef = businessDraft.productRef!!
            // async on Dispatchers.IO followed by await suspends this coroutine until the call
            // finishes. The steps therefore run one after another, never in parallel.
            val businessNumber = viewModelScope.async(Dispatchers.IO) {
                CreateBusinessNumber(this@OfflineSyncViewModel, token, productRef)()
            }.await()
            // TextUtils.isEmpty treats null and "" alike, so the !! below is only reached with a
            // real value.
            if(!TextUtils.isEmpty(businessNumber)) {
                businessDraft.businessNumber = businessNumber!!
                businessDraft.status.businessNumberReceived = true
            } else {
                // The draft is saved under the key it had before this sync, so the stored record
                // is the one updated even after businessNumber changes.
                offlineSyncRepository.update(initialBusinessNumber, businessDraft)
                return SyncStatus(false)
            }
        }

        // modify business
        if(businessDraft.modifyingState) {
            val success = viewModelScope.async(Dispatchers.IO) {
                // Uses the business number assigned above when this run obtained one.
                MarkAsModifying(this@OfflineSyncViewModel, token, businessDraft.businessNumber)()
            }.await()
            if(!success) {
                offlineSyncRepository.update(initialBusinessNumber, businessDraft)
                return SyncStatus(false)
            }
        }

        val currentDocuments = businessDraft.documentList.orEmpty()

        // EDF OCR
        if(currentDocuments.isNotEmpty() && !draftStatus.edfOcrReceived) {
            // Only the first EDF document is considered. If it is already sent or deleted, nothing
            // is uploaded and edfOcrReceived stays unset.
            val edfFile = currentDocuments.firstOrNull { it.type == DocumentType.EDF }
            if(edfFile != null && !edfFile.isSent && !edfFile.isDeleted) {
                val success = viewModelScope.async(Dispatchers.IO) {
                    SendEdfFile(this@OfflineSyncViewModel, token, edfFile.type, businessDraft.businessNumber, edfFile.file, edfFile.mimeType)()
                }.await()
                if(success) {
                    edfFile.isSent = true
                    businessDraft.status.edfOcrReceived = true
                } else {
                    offlineSyncRepository.update(initialBusinessNumber, businessDraft)
                    return SyncStatus(false)
                }
            }
        }

        // AI OCR
        if(!draftStatus.aiOcrReceived) {
            val aiFiles = currentDocuments.filter { it.type == DocumentType.AI }
            if(aiFiles.isNotEmpty()) {
                // aiFilesSent lets a retry skip the upload and only ask again for the OCR result.
                // For example, upload succeeds, OCR fails, the draft is saved, and the next run
                // goes straight to AskForAiOcrResult.
                val success = if(businessDraft.status.aiFilesSent) {
                    true
                } else {
                    viewModelScope.async(Dispatchers.IO) {
                        SendAiFiles(this@OfflineSyncViewModel, aiFiles, token, businessDraft.businessNumber)()
                    }.await()
                }

                // With no AI documents at all, this block is skipped without failing and
                // aiOcrReceived stays false.
                if(success) {
                    businessDraft.status.aiFilesSent = true
                    val gotOcr = viewModelScope.async(Dispatchers.IO) {
                        AskForAiOcrResult(this@OfflineSyncViewModel, token, businessDraft.businessNumber, DocumentType.AI)()
                    }.await()
                    if(gotOcr) {
                        businessDraft.status.aiOcrReceived = true
                    } else {
                        offlineSyncRepository.update(initialBusinessNumber, businessDraft)
                        return SyncStatus(false)
                    }
                } else {
                    offlineSyncRepository.update(initialBusinessNumber, businessDraft)
                    return SyncStatus(false)
                }
            }
        }

        // other documents
        val otherDocuments = currentDocuments.filter {it.type == DocumentType.NOTARIE || it.type == DocumentType.PRECARITE || it.type == DocumentType.DECES || it.type == DocumentType.NAISSANCE || it.type == DocumentType.MARIAGE || it.type == DocumentType.DIVORCE || it.type == DocumentType.ADRESSAGE  }
        if(otherDocuments.isNotEmpty()) {
            var success = true
            // Once one upload fails, success stays false and the remaining documents in the loop
            // are not sent.
            for(document in otherDocuments.filter { !it.isSent && !it.isDeleted }) {
                if(success) {
                    success = viewModelScope.async(Dispatchers.IO) {
                        SendOtherDocumentCall(this@OfflineSyncViewModel, token, businessDraft.businessNumber, document.type, document.file, document.mimeType)()
                    }.await()
                }
            }
            // A failure here saves the draft without changing any status flag.
            if (!success) {
                offlineSyncRepository.update(initialBusinessNumber, businessDraft)
                return SyncStatus(false)
            }
        }

        // previsit documents
        val previsiteDocuments = currentDocuments.filter { it.type == DocumentType.BEFORESITE }
        if(previsiteDocuments.isNotEmpty()) {
            var success = true
            // Same pattern as the loop above: stop sending after the first failure.
            for(document in previsiteDocuments.filter { !it.isSent && !it.isDeleted }) {
                if(success) {
                    success = viewModelScope.async(Dispatchers.IO) {
                        SendPrevisiteDocumentCall(this@OfflineSyncViewModel, token, businessDraft.businessNumber, document.file, document.mimeType)()
                    }.await()
                }
            }
            if (!success) {
                offlineSyncRepository.update(initialBusinessNumber, businessDraft)
                return SyncStatus(false)
            }
        }

        // OCR result for EDF
        if(draftStatus.edfOcrReceived && !draftStatus.edfOcrConfirmed) {
            val ocrResultForEdf = OcrDataResponseForEdf().also {
                it.contractNumber = businessDraft.contractNumber
                it.edl = businessDraft.edl
                it.address = ""
                it.type = DocumentType.EDF
            }

            // The validation type depends on whether the EDF step was validated without a
            // document.
            val validationType = if(businessDraft.edfValidatedWithoutDocument) {
                ValidationDocumentType.NO_DOCUMENT
            } else {
                ValidationDocumentType.DOCUMENT
            }
            val success = viewModelScope.async(Dispatchers.IO) {
                SendEdfOcrResultCall(this@OfflineSyncViewModel, token, businessDraft.businessNumber, ocrResultForEdf, validationType)()
            }.await()
            if(success) {
                businessDraft.status.edfOcrConfirmed = true
            } else {
                offlineSyncRepository.update(initialBusinessNumber, businessDraft)
                return SyncStatus(false)
            }
        }

        // OCR result for AI
        if(draftStatus.aiOcrReceived && !draftStatus.aiOcrConfirmed) {
            // The AI OCR payload comes from the draft's stored persons, address, household size
            // and total revenue, and the revenue is sent as a string.
            val ocrResultForAi = OcrDataResponseForAi().also {
                it.firstPerson = businessDraft.aiOcrFirstPerson
                it.secondPerson = businessDraft.aiOcrSecondPerson
                it.address = businessDraft.aiOcrAddress
                it.householdMembers = businessDraft.totalPersonneFoyer
                it.taxRevenue = businessDraft.totalRevenue.toString()
                it.type = DocumentType.AI
            }
            val success = viewModelScope.async(Dispatchers.IO) {
                SendAiOcrResult(this@OfflineSyncViewModel, token, businessDraft.businessNumber, ocrResultForAi)()
            }.await()
            if(success) {
                businessDraft.status.aiOcrConfirmed = true
            } else {
                offlineSyncRepository.update(initialBusinessNumber, businessDraft)
                return SyncStatus(false)
            }
        }

        // setup business
        if(draftStatus.businessNumberReceived && !draftStatus.setupDone) {
            val success = viewModelScope.async(Dispatchers.IO) {
                SetupBusinessCall(this@OfflineSyncViewModel, businessDraft, token)()
            }.await()
            if(success) {
                businessDraft.status.setupDone = true
            } else {
                offlineSyncRepository.update(initialBusinessNumber, businessDraft)
                return SyncStatus(false)
            }
        }

        // When setup was already done before this run or just succeeded, the stored documents are
        // removed and success is reported. If not, false is returned without another save.
        if(!businessDraft.status.setupDone) {
            return SyncStatus(false)
        } else {
            // Uses the pre-sync business number, which matches the key the draft was stored under.
            syncDocuments(businessDraft.partnerMail, initialBusinessNumber)
            return SyncStatus(true, businessDraft.partnerMail, initialBusinessNumber)
        }
    }
}
