/*
 * Builds platform AlertDialogs for a Context. createDialog resolves string resources, while
 * createMessageDialog and createTitledDialog pass plain strings. All of them end in buildDialog,
 * with the platform OK and Cancel labels.
 */
package app.business.endsetup.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class AlertDialogFactory {

    public Context context;

    public AlertDialogFactory (Context context) {
        this.context = context;
    }

    public AlertDialog createDialog (int title, int message, DialogInterface.OnClickListener listener) {

        // Both ids are resolved through the context's Resources, so an unknown id throws before
        // any dialog is built.
        String msg = context.getResources().getString(message);

        return createTitledDialog(context.getResources().getString(title), msg, listener, null);
    }

    public AlertDialog createMessageDialog (String message) {
        return createTitledDialog(null, message, null, null);
    }

    public AlertDialog buildDialog (final String title, final String message, final int positive, final DialogInterface.OnClickListener okListener, final int negative, final DialogInterface.OnClickListener cancelListener) {

        final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message);
        // A null or empty title leaves the dialog untitled, which createMessageDialog relies on.
        if (! TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Without an ok listener the positive button still appears and just dismisses the dialog.
        if (okListener != null) {
            builder.setPositiveButton(positive, okListener);
        } else {
			builder.setPositiveButton(positive, DismissDialogListener.INSTANCE);
		}
        // The negative button exists only when a cancel listener is given.
        if (cancelListener != null) {
            builder.setNegativeButton(negative, cancelListener);
        }

        return builder.create();
    }

    public AlertDialog createTitledDialog (final String title, final String message, final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener) {

        return buildDialog(title, message, android.R.string.ok, okListener, android.R.string.cancel, null);
    }
}
