/*
 * Click handler for the modify link: it shows the fragment's progress bar, then runs
 * MarkAsModifyingCoroutine in lifecycleScope, which cancels it if the fragment is destroyed.
 */
package app.business.endsetup

import android.view.View
import android.widget.ProgressBar
import fr.zalvonex.nexusone.agirplus.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ModifyClickListener(private val fragment: EndBusinessSetupFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.view?.findViewById<ProgressBar>(R.id.end_busines_progressbar)?.visibility = View.VISIBLE
        fragment.lifecycleScope.launch(block = MarkAsModifyingCoroutine(fragment))
    }
}
