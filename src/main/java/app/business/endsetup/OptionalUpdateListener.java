/*
 * Holds the activity passed at construction and, on each click, calls its openPlayStore without
 * reading the dialog or the button id.
 */
package app.business.endsetup;

import android.content.DialogInterface;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

/**
 * Button handler that calls MainActivity.openPlayStore whichever button was pressed.
 */
public final class OptionalUpdateListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public OptionalUpdateListener (MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (DialogInterface dialog, int which) {
		activity.openPlayStore();
	}
}
