/*
 * Ends the visit. If the saved draft's setup is done, the draft is cleared but the partner mail is
 * kept; otherwise the draft is handed to the view model to persist and reset. The UI work then
 * moves to the main thread and hides the progress bar. It then shows the offer, or asks the user
 * to reconnect when the app is not ONLINE yet a network is available.
 */
package app.business.endsetup

import android.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import app.request.isNetworkAvailable
import app.viewmodel.ConnectionMode
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TerminateVisitCoroutine(private val fragment: EndBusinessSetupFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Loading and persisting run on the caller's dispatcher; only the block below is switched
        // to Main.
        val draft = fragment.mainSharedPreferences.load()
        if (draft.status.setupDone) {
            fragment.clearDraftKeepingPartnerMail()
        } else {
            // With no view model, an unfinished draft is left untouched.
            fragment.viewModel?.let {
                it.persistBusinessDraftAndResetIt(draft,
                    fragment.mainSharedPreferences)
            }
        }

        withContext(Dispatchers.Main) {
            fragment.requireView().findViewById<ProgressBar>(R.id.end_busines_progressbar).visibility = View.GONE
            // Offer to reconnect only when offline while a network is available
            if (fragment.connectivityState.connectionState.value == ConnectionMode.ONLINE ||
                !isNetworkAvailable(fragment.requireContext())) {
                // Skipped when the fragment is no longer attached to an activity.
                fragment.activity?.let {
                    fragment.navigationController.showOfferIfAbsent(it)
                }
            } else {
                val context = fragment.requireContext()
                val message = fragment.getString(R.string.alertdialog_connect_endbusiness)
                val title = fragment.getString(R.string.synchroniser)
                with(AlertDialog.Builder(context)) {
                    setMessage(message)
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title)
                    }
                    // Confirming leaves offline mode by resetting the state to online, then opens
                    // the login screen.
                    setPositiveButton(android.R.string.ok) { _, _ ->
                        //Offline behavior off
                        fragment.connectivityState.resetToOnline()
                        //Come back to loging
                        fragment.navigationController.showLogin(fragment.requireActivity() as MainActivity, true)
                    }
                    setNegativeButton(android.R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                    // The icon is set on the built dialog just before it is shown.
                    create().apply {
                        setIcon(R.drawable.ic_connexion_internet)
                        show()
                    }
                }
            }

        }
    }
}
