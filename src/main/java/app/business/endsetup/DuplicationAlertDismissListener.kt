/*
 * Stateless button listener that only dismisses the duplication alert.
 */
package app.business.endsetup

import android.content.DialogInterface

object DuplicationAlertDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
