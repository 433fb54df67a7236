/*
 * Top-level file and draft-status helpers: computeChecksum hashes a file for upload, deleteFile
 * removes a path, and the two status functions each load the draft, change it and save it back in
 * one pass.
 */
package app.binding

import app.background.deleteRecursively
import app.draft.store.BusinessDraftStore
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import java.io.File
import java.security.MessageDigest

/**
 * MD5 of the file content, as lower-case hex; sent with an upload so the server can check it.
 */
fun File.computeChecksum(): String =
    MessageDigest.getInstance("MD5").digest(readBytes()).joinToString("") { "%02x".format(it) }

/**
 * Deletes a file or a whole folder; true when nothing is left at that path.
 */
fun deleteFile(file: File): Boolean {
    deleteRecursively(file)
    // A path that never existed also gives true.
    return !file.exists()
}

/**
 * Marks the stored documents of this type as not sent, so they are sent again, and clears the
 * progress flags that depend on them.
 */
fun resetDocumentStatus(store: BusinessDraftStore, type: DocumentType?) {
    val draft = store.load()
    draft.getDocumentList(type).forEach { it.isSent = false }
    // Only AI documents touch the status flags; other types just lose their sent marks.
    if (type == DocumentType.AI) {
        draft.status.aiFilesSent = false
        draft.status.aiOcrReceived = false
    }
    store.save(draft)
}

/**
 * Brings the stored progress flags in line with the stored documents: the tax notice files count
 * as sent once every AI page is sent.
 */
fun updateDraftStatus(store: BusinessDraftStore) {
    val draft = store.load()
    val aiDocuments = draft.getDocumentList(DocumentType.AI)
    // isNotEmpty is needed because all is true on an empty list: with no AI pages the flag ends up
    // false, not true.
    draft.status.aiFilesSent = aiDocuments.isNotEmpty() && aiDocuments.all { it.isSent }
    store.save(draft)
}
