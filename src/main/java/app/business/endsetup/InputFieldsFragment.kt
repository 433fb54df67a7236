/*
 * Builds a form of two TextInputView rows inside the parent layout and keeps their view ids stable
 * across recreation. Ids generated on first creation are saved in the instance state and
 * reassigned to the same rows on restore. Because the framework restores view state by id, each
 * row gets its own saved input back.
 */
package app.business.endsetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.net.auth.InstallationApi
import app.inject.fragment.ToolbarHost
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.views.TextInputView
import javax.inject.Inject

class InputFieldsFragment : BaseScreenFragment(), ToolbarHost {

    @Inject
    lateinit var installationApi: InstallationApi

    /**
     * Ids of the inflated rows in row order; this list is written to the Bundle under KEYS.
     */
    private var inputIds = ArrayList<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sample, container, false)
        val layout = view.findViewById<LinearLayout>(R.id.parent)
        if (savedInstanceState != null) {
            // Reuses the ids saved by onSaveInstanceState(); rows beyond the saved list get fresh ids below.
            inputIds = savedInstanceState.getIntegerArrayList(KEYS) as ArrayList<Int>
        }
        val inputLoopCount = 2
        for (i in 0 until inputLoopCount) {
            // Restoring with [12, 15] gives rows 0 and 1 their old ids; a fresh start leaves the
            // list empty, so both rows get new ids that are appended.
            val viewId = if (inputIds.size > i) inputIds[i] else null
            val inputView = inflater.inflate(R.layout.input_view_item, layout, false) as TextInputView
            if (viewId != null) {
                inputView.setId(viewId)
            } else {
                inputView.setId(View.generateViewId())
                inputIds.add(inputView.getId())
            }
            layout!!.addView(inputView)
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putIntegerArrayList(KEYS, inputIds)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val KEYS = "keys"
    }
}
