/*
 * Shows a dialog reporting a failed compression and, once the user dismisses it, pops the back
 * stack through the fragment's navigator; the fragment starts it on the main dispatcher.
 */
package app.ocr.aivalidation

import android.app.AlertDialog
import app.business.endsetup.dialog.AlertDialogFactory as AlertDialogUtil
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity

class CompressErrorCoroutine(private val fragment: DocumentPendingFragment) {

    fun run() {
        // Nothing is shown when the fragment has no context.
        fragment.context?.apply {
            val alertDialog: AlertDialog =
                AlertDialogUtil(this).createMessageDialog(fragment.getString(R.string.error_save_compress_process))
            alertDialog.setOnDismissListener {
                fragment.navigationController.popBackStack(fragment.requireActivity() as MainActivity)
            }
            alertDialog.show()
        }
    }
}
