/*
 * Cancels the dialog whose button was clicked; one shared stateless INSTANCE serves any button.
 */
package app.business.endsetup;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {

	public static final CancelListener INSTANCE = new CancelListener();

	@Override
	public final void onClick (DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
