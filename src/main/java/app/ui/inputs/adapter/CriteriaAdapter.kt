/*
 * Builds one form view per installation criterion. NUMERIC criteria become text inputs that carry
 * required, positive and range validators and report changes to itemStateChanged. All other types
 * become radio groups filled from their possible answers. Views are built only when none is passed
 * in.
 */
package app.ui.inputs.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.animation.AbstractItemAdapter
import app.ui.form.validation.PositiveNumberValidator
import app.ui.form.validation.RangeValidator
import app.ui.form.validation.RequiredValidator
import app.ui.form.validation.ValueChangeListener
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.InstallationCriteria
import fr.zalvonex.nexusone.agirplus.ui.views.RadioGroupView
import fr.zalvonex.nexusone.agirplus.ui.views.TextInputView

class CriteriaAdapter(private val context: Context,
                      private val itemStateChanged: ValueChangeListener,
                      var criteria: List<InstallationCriteria>) : AbstractItemAdapter() {

    private var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return criteria.size
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val criterion = criteria[position]
        // A passed-in view is returned as is, not rebound to this position's criterion, since
        // bindItem does nothing.
        val loadedView = view ?: run {
            if(criterion.type == "NUMERIC") {
                // Inflating with parent but attachToRoot false gives the view its layout params
                // while leaving attaching to the caller.
                val inputView = inflater.inflate(R.layout.input_view_item, parent, false) as TextInputView
                inputView.setLabel(criterion.label)
                inputView.setUnit(criterion.unit)
                inputView.addValidator(RequiredValidator(context.getString(R.string.this_field_is_required)))
                inputView.addValidator(PositiveNumberValidator(context.getString(R.string.this_field_is_incorrect_number_greater_than_zero)))
                // A NUMERIC criterion must carry a format such as "0-5,0-2"; a null format throws
                // here.
                inputView.addValidator(RangeValidator(context.getString(R.string.this_field_is_incorrect_number_format), criterion.format!!))
                inputView.listener = itemStateChanged
                inputView
            } else {
                val radioButtonGroupView = inflater.inflate(R.layout.radio_view_item, parent, false) as RadioGroupView
                radioButtonGroupView.setLabel(criterion.label)
                // Without possible answers no adapter is set, and radio groups get no change
                // listener here.
                criterion.possibleAnswers?.let { radioButtonGroupView.setAdapter(PossibleAnswerAdapter(context, it)) }
                radioButtonGroupView
            }
        }
        return loadedView
    }


    /**
     * Tells the views built from this adapter that the criteria changed.
     */
    fun notifyDataSetChanged() {
        dataSetObservable.notifyChanged()
    }

    override fun bindItem(position: Int) {

    }
}
