package app.background;

import android.content.Context;

import app.binding.AppUtils;

public final class ContextTask implements Runnable {
    public final Context context;

    public ContextTask(final Context _context) {
        context = _context;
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
