/*
 * Loads the business draft, deletes from disk the file of every document not yet marked deleted
 * and marked deletable, then saves the draft returned by resetFromSelectDocuments() back to the
 * store.
 */
package app.background;

import app.binding.AppUtils;
import app.draft.store.BusinessDraftStore;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import fr.zalvonex.nexusone.agirplus.vo.DocumentFile;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DraftFileCleanupTask implements Runnable {
    public final BusinessDraftStore draftStore;

    public DraftFileCleanupTask(BusinessDraftStore draftStore) {
        this.draftStore = draftStore;
    }

    @Override
    public final void run() {
        BusinessDraft draft = draftStore.load();
        // Looping over a copy keeps the traversal unaffected if the draft's own document list
        // changes meanwhile.
        for (final DocumentFile documentFile : new CopyOnWriteArrayList<>(draft.getDocumentList())) {
            if (documentFile.isDeleted() || !documentFile.isDeletable()) {
                continue;
            }
            if (AppUtils.deleteFile(documentFile.getFile())) {
                documentFile.getFile().getName();
            } else {
                documentFile.getFile().getName();
            }
        }
        draftStore.save(draft.resetFromSelectDocuments());
    }
}
