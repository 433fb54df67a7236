/*
 * Shares one click listener, held in the companion, that dismisses whichever dialog button it is
 * attached to.
 */
package app.drarelia

import android.content.DialogInterface

/**
 * Click listener for dismissing dialogs.
 */

class DialogDismissListener private constructor() : DialogInterface.OnClickListener {

  override fun onClick(dialog : DialogInterface, which : Int) {
    dialog.dismiss()
  }

  companion object {

    val instance : DialogDismissListener = DialogDismissListener()
  }
}
