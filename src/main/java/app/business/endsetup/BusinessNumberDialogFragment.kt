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

    /**
     * Widens the dialog window to dialog_min_width pixels. The attributes must be reassigned to
     * the window for the change to apply.
     */
    override fun t0() {
        H = true
        javaClass.name
        val window = l0!!.window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.width = M().getDimensionPixelSize(R.dimen.dialog_min_width)
            window.attributes = layoutParams
        }
    }

    override fun x0(
            view: View,
            savedInstanceState: Bundle?) {
        super.x0(view, savedInstanceState)

        // Without arguments or KEY_MESSAGE, the text is set to null.
        val message: String? = k_3?.getString("KEY_MESSAGE")

        val messageTextView: TextView = J?.findViewById<TextView>(R.id.txt_end_business_number)!!
        messageTextView?.text = message
        // Throws if J is null or btn_action is missing.
        J?.findViewById<Button>(R.id.btn_action)!!.setOnClickListener { v: View -> this@BusinessNumberDialogFragment.T0(false, false) }
    }

    override fun i0() {
        super.i0()
    }

}
