package app.background;

import app.binding.AppUtils;
import app.draft.store.BusinessDraftStore;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import fr.zalvonex.nexusone.agirplus.vo.DocumentFile;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DraftFileCleanupTask implements Runnable {
    public final BusinessDraftStore draftStore;

    public DraftFileCleanupTask(BusinessDraftStore _draftStore) {
        this.draftStore = _draftStore;
    }

    @Override
    public final void run() {
        final BusinessDraftStore store;
        BusinessDraft newDraftFromSelectDocuments;
        store = this.draftStore;
        newDraftFromSelectDocuments = store.load();
        // The loop walks a copy, so changes to the draft's document list during deletion do not
        // disturb it.
        for (final DocumentFile documentFile : new CopyOnWriteArrayList<>(newDraftFromSelectDocuments.getDocumentList())) {
            // Skips files that are already deleted or may not be deleted.
            if (documentFile.isDeleted() || !documentFile.isDeletable()) {
                continue;
            }
            if (AppUtils.deleteFile(documentFile.getFile())) {
                documentFile.getFile().getName();
            } else {
                documentFile.getFile().getName();
            }
        }
        // The reset draft is saved even when some file deletions failed.
        store.save(newDraftFromSelectDocuments.resetFromSelectDocuments());
    }
}
