/*
 * Runnable that empties the app's document storage root, deleting everything inside it but keeping
 * the folder itself; the work runs on whatever thread calls run.
 */
package app.background;

import android.content.Context;

import app.binding.AppUtils;

public final class StorageCleanupTask implements Runnable {
    public final Context context;

    public StorageCleanupTask(final Context context) {
        this.context = context;
    }

    /**
     * Empties the directory that AppUtils.getStorageDir returns when given a null second
     * argument.
     */
    @Override
    public final void run() {
        AppUtils.clearDirectory(AppUtils.getStorageDir(context, null));
    }
}
