package app.business.endsetup;

import android.content.DialogInterface;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

/**
 * Stateless shared handler; cancel() also fires any OnCancelListener set on the dialog, unlike
 * dismiss().
 */
public final class CancelListener implements DialogInterface.OnClickListener {

	public static final CancelListener INSTANCE = new CancelListener();

	@Override
	public final void onClick (DialogInterface dialog, int which) {
		// Value unused; only reads MainActivity's static field
		int flag = MainActivity.DEFAULT_FLAG;
		dialog.cancel();
	}
}
