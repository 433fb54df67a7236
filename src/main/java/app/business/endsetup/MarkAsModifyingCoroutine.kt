/*
 * Checks connectivity and, when online, asks the view model to mark the visit as modifying with
 * the session token before letting the fragment start modification. Offline, or with no view
 * model, it starts modification directly. The class is itself a suspend function taking a
 * CoroutineScope, and invoke ignores that scope and delegates to run.
 */
package app.business.endsetup

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.request.isNetworkAvailable
import app.viewmodel.ConnectionMode
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class MarkAsModifyingCoroutine(private val fragment: EndBusinessSetupFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val connectivityState = fragment.connectivityState
        // The mode returned here, not the raw network flag, picks the branch.
        val connexionState = connectivityState.updateState(isNetworkAvailable(fragment.requireContext()))
        if (connexionState == ConnectionMode.ONLINE) {
            //Online
            fragment.viewModel?.let {
                val token = (fragment.requireActivity() as MainActivity).session.token
                // The call runs on the IO dispatcher in the view model's scope, and run suspends
                // on await until it finishes.
                val result = it.viewModelScope.async(Dispatchers.IO) {
                    it.markVisiteAsModifying(token)
                }.await()
                if (!result) {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.generic_error),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    fragment.startModification(true)
                }
            } ?: run {
                fragment.startModification(true)
            }
        } else {
            fragment.startModification(false)
        }
        // This is reached after every branch, so the progress bar hides whether marking failed,
        // succeeded or was skipped.
        fragment.view?.findViewById<ProgressBar>(R.id.end_busines_progressbar)?.let {
            it.visibility = View.GONE
        }
    }
}
