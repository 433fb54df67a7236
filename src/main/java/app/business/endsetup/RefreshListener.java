package app.business.endsetup;

import android.content.DialogInterface;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

/**
 * Reloads through the activity; backStackCallback must be set before this dialog is shown.
 */
public final class RefreshListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public RefreshListener (MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (DialogInterface dialog, int which) {
		activity.backStackCallback.reload();
	}
}
