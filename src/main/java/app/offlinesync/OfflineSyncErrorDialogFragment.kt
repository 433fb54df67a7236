/*
 * Offers to retry a sync. The retry button dismisses this dialog and shows a new
 * OfflineStartSyncDialogFragment. An error line is shown only when the caller put true under
 * SYNC_ERROR in the arguments. The flag is read in onCreateDialog, which runs before onCreateView,
 * so the view sees it. While started, the fragment is the activity's back-stack callback, and that
 * callback is cleared on stop.
 */
package app.offlinesync

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import app.business.endsetup.dialog.Reloadable

/**
 * Dialog to display a synchronization error message
 */
class OfflineSyncErrorDialogFragment : DialogFragment(), Reloadable {

    /**
     * Stays false when there are no arguments or no SYNC_ERROR entry, so the error text is hidden
     * by default.
     */
    var showError = false

    @Suppress("RedundantOverride")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            setCancelable(false) // back cannot close dialog
            setCanceledOnTouchOutside(false) // taps outside cannot close dialog
            requestWindowFeature(Window.FEATURE_NO_TITLE)

        }

        // The elvis handles null arguments. A missing key already yields false from getBoolean.
        showError = arguments?.getBoolean(OfflineStartSyncDialogFragment.SYNC_ERROR) ?: false

        // Return the configured dialog
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.offline_sync_dialog, container, false).apply {
            findViewById<Button>(R.id.offline_sync_button).setOnClickListener {
                // This dialog is dismissed before the start dialog is shown through the same
                // parentFragmentManager.
                dismiss()

                // start sync
                OfflineStartSyncDialogFragment().show(parentFragmentManager, OfflineStartSyncDialogFragment.OFFLINE_START_SYNC)
            }

            if (showError)
                findViewById<TextView>(R.id.offline_sync_error).visibility = View.VISIBLE
            else
                findViewById<TextView>(R.id.offline_sync_error).visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // keep the dialog from being cancelled
        dialog?.setCancelable(false)

        (activity as MainActivity).setBackStackCallback(this)
    }

    override fun onStop() {
        super.onStop()
        (activity as MainActivity).setBackStackCallback(null)
    }

    /**
     * Should be reload
     */
    override fun reload() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
