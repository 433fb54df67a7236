/*
 * Dialog that shows a message passed in its arguments under KEY_MESSAGE and closes when its action
 * button is tapped. It inflates fragment_business_number_dialog through BaseDialogFragment, fills
 * the text in onViewCreated, and on every onResume sets the window width to dialog_min_width.
 */
package app.business.endsetup

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import fr.zalvonex.nexusone.agirplus.R

open class BusinessNumberDialogFragment : BaseDialogFragment() {
    @LayoutRes
    override fun getLayoutRes(): Int {
        return R.layout.fragment_business_number_dialog
    }

    override fun onResume() {
        super.onResume()
        javaClass.name
        val window = dialog!!.window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.dialog_min_width)
            // Assigning the attributes back to the window is what applies the changed width.
            window.attributes = layoutParams
        }
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument bundle or a missing key gives null, which leaves the TextView empty.
        val message: String? = arguments?.getString("KEY_MESSAGE")

        val messageTextView: TextView = getView()?.findViewById<TextView>(R.id.txt_end_business_number)!!
        messageTextView.text = message
        // Throws if the view is null or btn_action is missing.
        getView()?.findViewById<Button>(R.id.btn_action)!!.setOnClickListener { v: View -> this@BusinessNumberDialogFragment.dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
