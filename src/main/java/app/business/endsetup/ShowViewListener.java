/*
 * Makes the held TextView visible when a dialog button is clicked; ConnectionStateObserver uses it
 * to reveal its status view.
 */
package app.business.endsetup;

import android.content.DialogInterface;
import android.widget.TextView;

public final class ShowViewListener implements DialogInterface.OnClickListener {

	public final TextView view;

	public ShowViewListener (TextView view) {
		this.view = view;
	}

	@Override
	public final void onClick (DialogInterface dialog, int which) {
		this.view.setVisibility(TextView.VISIBLE);
	}
}
