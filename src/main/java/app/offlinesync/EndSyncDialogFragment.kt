/*
 * Shows the last dialog of a sync. The user can leave it only through its button, because back
 * presses and outside taps are blocked, and the click dismisses the fragment.
 */
package app.offlinesync

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.fragment.app.DialogFragment
import fr.zalvonex.nexusone.agirplus.R

/**
 * Dialog shown at the end of the synchronization
 */
class EndSyncDialogFragment : DialogFragment() {

    @Suppress("RedundantOverride")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            setCancelable(false) // back cannot close dialog
            setCanceledOnTouchOutside(false) // taps outside cannot close dialog
            // The no-title feature must be requested before the dialog gets its content, which the
            // DialogFragment sets later from the view returned by onCreateView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)

        }

        // Return the configured dialog
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dismiss
        return inflater.inflate(R.layout.offline_end_sync_dialog, container, false).apply {
            // Since cancelling is disabled, this listener is the only way the dialog closes.
            findViewById<Button>(R.id.offline_end_sync_button).setOnClickListener { dismiss() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
