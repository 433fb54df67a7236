/*
 * Supplies one radio button per possible answer, labelled with its text; a passed-in view is
 * returned unchanged, and bindItem does nothing.
 */
package app.ui.inputs.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import app.animation.AbstractItemAdapter
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.PossibleAnswer
import androidx.appcompat.view.ContextThemeWrapper

class PossibleAnswerAdapter(private val context: Context?,
                            private val items: List<PossibleAnswer>) : AbstractItemAdapter() {

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val possibleAnswer = items[position]
        val loadedView = view ?: run {
            // The style comes through a themed context wrapper, with null attrs and no default
            // style attribute.
            RadioButton(ContextThemeWrapper(context, R.style.SimpleRadioButtonStyle), null, 0).apply {
                text = possibleAnswer.label
            }
        }
        return  loadedView
    }

    override fun bindItem(position: Int) {
    }
}
