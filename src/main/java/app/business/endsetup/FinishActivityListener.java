/*
 * Closes the held MainActivity when a dialog button is clicked, whichever button it is.
 */
package app.business.endsetup;

import android.content.DialogInterface;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

public final class FinishActivityListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public FinishActivityListener (MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (DialogInterface dialog, int which) {
		activity.finish();
	}
}
