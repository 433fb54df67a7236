package offer.list;

import app.offlinesync.OfflineSyncErrorDialogFragment;

/**
 * Runs on the disk IO executor, because count() queries the DAO; the dialog is shown on the main
 * thread.
 */
public final class SyncRunnable implements Runnable {
    public final OfferListFragment fragment;

    public SyncRunnable(OfferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Nothing is shown when there are no stored entries to sync.
        if (fragment.viewModel.model.businessDraftsDao.count() > 0) {
            // The flags and the dialog belong to the main thread, so the rest runs there.
            fragment.executor.mainThread.execute(() -> {
                // Show the sync dialog now if possible, otherwise defer it until resume
                if (!fragment.paused && !fragment.isDetached() && fragment.syncDialog == null) {
                    fragment.syncDialog = new OfflineSyncErrorDialogFragment();
                    fragment.syncDialog.show(fragment.getChildFragmentManager(), "OFFLINE_SYNC");
                    fragment.pendingSync = false;
                } else {
                    // Sets a flag so that onStart shows the dialog later.
                    fragment.pendingSync = true;
                }
            });
        }
    }
}
