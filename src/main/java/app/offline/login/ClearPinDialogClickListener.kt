/*
 * Handles the dialog button press by deleting the stored PIN and its error counter, clearing the
 * back stack and resetting connectivity to online. It then reopens the login screen and dismisses
 * the dialog.
 */
package app.offline.login

import android.content.DialogInterface
import fr.zalvonex.nexusone.agirplus.ui.MainActivity

/**
 * Listener for [DialogInterface.OnClickListener].
 */
internal class ClearPinDialogClickListener(val fragment: OfflineLoginFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.mainSharedPreferences.preferences.edit().remove("CODE_PIN").apply()
        fragment.mainSharedPreferences.preferences.edit().remove("COUNTER_ERROR_CODE_PIN").apply()
        fragment.navigationController.clearBackStack(fragment.requireActivity() as MainActivity)
        fragment.connectivityState.resetToOnline()
        fragment.navigationController.showLogin(fragment.requireActivity() as MainActivity, true)
        dialog.dismiss()
    }

}
