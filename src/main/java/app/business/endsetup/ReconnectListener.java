package app.business.endsetup;

import android.content.DialogInterface;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

/**
 * Same action as ReloadListener: any button calls MainActivity.openPlayStore.
 */
public final class ReconnectListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public ReconnectListener (final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (final DialogInterface dialog, final int whichButton) {
		activity.openPlayStore();
	}
}
