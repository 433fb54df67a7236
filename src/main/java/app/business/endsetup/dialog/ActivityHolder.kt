/*
 * Pairs an activity with a mutable alert dialog reference that starts out null.
 */
package app.business.endsetup.dialog

import android.app.Activity

class ActivityHolder(val activity: Activity) {

    var dialog: androidx.appcompat.app.AlertDialog? = null
}
