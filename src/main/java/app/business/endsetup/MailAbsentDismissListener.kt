/*
 * Stateless button listener that only dismisses the missing-mail alert.
 */
package app.business.endsetup

import android.content.DialogInterface

object MailAbsentDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
