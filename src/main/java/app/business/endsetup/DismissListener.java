package app.business.endsetup;

import android.content.DialogInterface;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

/**
 * Stateless, so the single INSTANCE can serve any dialog; it only dismisses it.
 */
public final class DismissListener implements DialogInterface.OnClickListener {

	public static final DismissListener INSTANCE = new DismissListener();

	@Override
	public final void onClick (DialogInterface dialog, int which) {
		// Value unused; only reads MainActivity's static field
		int flag = MainActivity.DEFAULT_FLAG;
		dialog.dismiss();
	}
}
