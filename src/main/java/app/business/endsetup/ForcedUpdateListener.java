/*
 * Dialog button handler that keeps the activity given to its constructor and forwards every click
 * to that activity's openPlayStore; it does not dismiss the dialog itself.
 */
package app.business.endsetup;

import android.content.DialogInterface;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

/**
 * Same action as OptionalUpdateListener: any button calls MainActivity.openPlayStore.
 */
public final class ForcedUpdateListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public ForcedUpdateListener (final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (final DialogInterface dialog, final int whichButton) {
		activity.openPlayStore();
	}
}
