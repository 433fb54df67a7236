/*
 * Retrofit callback that turns an update-check reply into a dialog on the host activity. When the
 * reply succeeds and has a body, mustUpdate shows a blocking update-or-quit dialog. If only
 * shouldUpdate is set, it shows an optional update-or-cancel dialog instead. If neither flag is
 * set, nothing is shown. Each dialog is stored on the activity and then shown through
 * runOnUiThread.
 */
package app.repository

import android.app.AlertDialog
import android.text.TextUtils
import app.business.endsetup.CancelListener
import app.business.endsetup.FinishActivityListener
import app.business.endsetup.ForcedUpdateListener
import app.business.endsetup.OptionalUpdateListener
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.UpdateApplication
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

    class UpdateCheckCallback(private val activity: UpdateDialogHost) : Callback<UpdateApplication?> {
        override fun onResponse(call: Call<UpdateApplication?>, response: Response<UpdateApplication?>) {
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse != null) {
                    val alertDialog: AlertDialog
                    val alertText: String
                    // This cast smart-casts activity to MainActivity for the rest of the block,
                    // which makes getString, the dialog fields and runOnUiThread available; a host
                    // of any other type throws ClassCastException here.
                    activity as MainActivity
                    var alertTitle: String
                    // mustUpdate is checked first, so when both flags are true only the forced
                    // dialog appears.
                    if (apiResponse.mustUpdate) {
                        alertTitle = activity.getString(R.string.mise_ajour_title)
                        alertText = activity.getString(R.string.mise_ajour_forcee_body)
                        val onClickMustUpdate = ForcedUpdateListener(activity)
                        val onClickMustQuit = FinishActivityListener(activity)
                        val builder = AlertDialog.Builder(activity)
                        builder.setMessage(alertText)
                        // The title is set only when its string is non-empty, while the message is
                        // always set.
                        if (!TextUtils.isEmpty(alertTitle)) {
                            builder.setTitle(alertTitle)
                        }
                        builder.setPositiveButton(R.string.valider, onClickMustUpdate)
                        builder.setNegativeButton(R.string.quitter, onClickMustQuit)
                        // The forced dialog goes in primaryDialog and the optional one in
                        // secondaryDialog.
                        activity.primaryDialog = builder.create()
                        // A forced update cannot be dismissed by back or an outside touch, so the
                        // user must choose update or quit.
                        activity.primaryDialog.setCancelable(false)
                        activity.primaryDialog.setCanceledOnTouchOutside(false)
                        // The bound reference takes the current primaryDialog at this point and
                        // shows it on the UI thread.
                        activity.runOnUiThread(activity.primaryDialog::show)
                    } else if (apiResponse.shouldUpdate) {
                        alertTitle = activity.getString(R.string.mise_ajour_title)
                        alertText = activity.getString(R.string.mise_ajour_optionnelle_body)
                        val onClickUpdate = OptionalUpdateListener(activity)
                        // The cancel button reuses the shared CancelListener.INSTANCE instead of
                        // creating a listener for each dialog.
                        val onClickCancel = CancelListener.INSTANCE

                        alertDialog = AlertDialog.Builder(activity)
                            .setMessage(alertText)
                            .apply { if (!TextUtils.isEmpty(alertTitle)) setTitle(alertTitle) }
                            .setPositiveButton(R.string.valider, onClickUpdate)
                            .setNegativeButton(R.string.annuler, onClickCancel)
                            .create()
                        activity.secondaryDialog = alertDialog
                        activity.runOnUiThread { alertDialog.show() }
                    }
                }
            }
        }

        /**
         * A failed check shows no dialog and leaves the activity's dialog fields unchanged.
         */
        override fun onFailure(call: Call<UpdateApplication?>, t: Throwable) {
        }
    }
