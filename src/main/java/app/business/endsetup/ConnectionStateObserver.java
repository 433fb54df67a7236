/*
 * Reacts to connection mode changes for MainActivity: going offline shows a non-cancellable alert
 * whose button reveals the status view, and coming back online hides that view. Any other mode
 * does nothing.
 */
package app.business.endsetup;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import app.business.endsetup.dialog.AlertDialogFactory;
import app.viewmodel.ConnectionMode;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

import java.util.Objects;

public final class ConnectionStateObserver implements androidx.lifecycle.Observer {

	public final MainActivity activity;
	public final TextView statusView;

	public ConnectionStateObserver (MainActivity activity, TextView statusView) {
		this.activity = activity;
		this.statusView = statusView;
	}

	@Override
	public final void onChanged (final Object mode) {
		Activity activity = this.activity;
		TextView statusView = this.statusView;
		// The observed value is cast unchecked, so anything but a ConnectionMode throws here.
		ConnectionMode connectionMode = (ConnectionMode) mode;
		Objects.requireNonNull(activity);
		if (connectionMode == ConnectionMode.SWITCHED_TO_OFFLINE) {
			AlertDialog dialog = new AlertDialogFactory(activity).createDialog(R.string.perte_connexion, R.string.message_perte_connexion, new ShowViewListener(statusView));
			// With both calls, neither the back button nor an outside touch closes the alert, so
			// the status view appears only through its button.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			activity.runOnUiThread(() -> dialog.show());
		} else if (connectionMode == ConnectionMode.ONLINE) {
			statusView.setVisibility(TextView.GONE);
		}
	}
}
