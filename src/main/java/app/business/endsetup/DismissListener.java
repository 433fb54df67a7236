/*
 * Dismisses the dialog whose button was clicked; one shared stateless INSTANCE serves every use.
 */
package app.business.endsetup;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

	public static final DismissListener INSTANCE = new DismissListener();

	@Override
	public final void onClick (DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
