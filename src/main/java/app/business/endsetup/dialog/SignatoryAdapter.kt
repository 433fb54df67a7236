/*
 * Adapts signatories for a dropdown whose first row is drawn grey and reported disabled, while
 * every other row is drawn light blue and keeps the default enabled state.
 */
package app.business.endsetup.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.binding.AppUtils
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.Signatory

class SignatoryAdapter(context: Context, resource: Int, signatories: List<Signatory>) : ArrayAdapter<Signatory>(context, resource, signatories) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast relies on each dropdown row view being a TextView.
        return super.getDropDownView(position, convertView, parent).apply { (this as TextView).setTextColor(if (position == 0) AppUtils.getColor(this@SignatoryAdapter.context, R.color.grey) else AppUtils.getColor(this@SignatoryAdapter.context, R.color.light_blue)) }
    }

    override fun isEnabled(position: Int): Boolean {
        return if (position == 0) false else super.isEnabled(position)
    }
}
