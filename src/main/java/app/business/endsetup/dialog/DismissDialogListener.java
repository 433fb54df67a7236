/*
 * Dismisses the clicked dialog; AlertDialogFactory uses its shared INSTANCE as the default
 * positive button action.
 */
package app.business.endsetup.dialog;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
	public final void onClick (final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
