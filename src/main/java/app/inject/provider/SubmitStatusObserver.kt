/*
 * Shows a submission's state in a SavingsBonusDialog. While loading, the progress bar shows and
 * the continue button hides; any other state reverses this. On success it puts an
 * EndSubmitBonusFragment into the navigation controller's container in the activity, and on error
 * it shows a generic toast.
 */
package app.inject.provider

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.Observer
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.Resource
import fr.zalvonex.nexusone.agirplus.vo.Status

class SubmitStatusObserver(private val fragment: SavingsBonusDialog) : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {

        val status = resource.status

        // A resource without a status leaves the screen unchanged.
        if (status != null) {

            val progressBar =
                fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar)
            progressBar.visibility = if (status === Status.LOADING) View.VISIBLE else View.GONE

            val backToDashboard =
                fragment.requireView().findViewById<Button>(R.id.btn_continue)
            backToDashboard.visibility =
                if (status === Status.LOADING) View.GONE else View.VISIBLE

            if (status === Status.SUCCESS) {
                val navigationController = fragment.navigationController
                val mainActivity = fragment.requireActivity() as MainActivity
                // Opens the end screen only once
                if (mainActivity.supportFragmentManager.findFragmentByTag("END_SUBMIT_BONUS_FRAGMENT_TAG") == null) {
                    val transaction = mainActivity.supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out)
                    // replace removes whatever the container holds, and the tag set here is the
                    // one the lookup above checks.
                    transaction.replace(navigationController.containerId, EndSubmitBonusFragment(), "END_SUBMIT_BONUS_FRAGMENT_TAG")
                    // Adding to the back stack lets back navigation return to the screen that was
                    // replaced.
                    transaction.addToBackStack(null)
                    // commitAllowingStateLoss still commits after the activity has saved its
                    // state, but the change may then be lost when that state is restored.
                    transaction.commitAllowingStateLoss()
                }
            }

            // Error leaves the continue button visible, so the user can leave after the toast.
            if (status === Status.ERROR) {
                Toast.makeText(fragment.activity, R.string.generic_error, Toast.LENGTH_SHORT).show()
            }
        }

    }

}
