/*
 * Array adapter for business domains whose first entry is drawn differently and cannot be chosen.
 */
package app.business.endsetup.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDomainEntity

class BusinessDomainAdapter(context: Context, resource: Int, list: List<BusinessDomainEntity>) :
        ArrayAdapter<BusinessDomainEntity>(context, resource, list) {

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The cast to TextView assumes the row layout's root is a TextView and throws
            // otherwise; index 0 gets dark blue text and every other row light blue.
            val view = super.getDropDownView(position, convertView, parent)
            with(view as TextView) {
                if (position == 0) {
                    setTextColor(ContextCompat.getColor(this@BusinessDomainAdapter.context, R.color.dark_blue))
                } else {
                    setTextColor(ContextCompat.getColor(this@BusinessDomainAdapter.context, R.color.light_blue))
                }
            }
            return view
        }

        override fun isEnabled(position: Int): Boolean {
            // Returning false keeps the first entry from being picked, while the other rows defer
            // to ArrayAdapter.
            return if (position == 0) {
                false
            } else {
                super.isEnabled(position)
            }
        }
    }
