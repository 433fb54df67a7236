/*
 * Shows an optional label above a RadioGroup whose buttons come from an AbstractItemAdapter, and
 * checks the first button whenever an adapter is set. The checked position and the children's
 * state are kept in the view's own SavedState instead of the shared per-ID container. A restored
 * position takes effect only once an adapter is set and the view is attached.
 * getSelectedItemPosition turns the checked button back into an index and also hands it to the
 * adapter's bindItem.
 */
package fr.zalvonex.nexusone.agirplus.ui.views

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation.AbstractItemAdapter
import app.core.common.base.util.restoreChildViewStates
import app.core.common.base.util.saveChildViewStates
import fr.zalvonex.nexusone.agirplus.R
import androidx.core.view.get

class RadioGroupView(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr, 0) {

    private lateinit var radioGroup: RadioGroup
    private lateinit var label: TextView
    private var adapter: AbstractItemAdapter? = null

    init {
        // With this as the root, the layout is attached here, so the lookups below search the
        // inflated radio_view children.
        val view = LayoutInflater.from(context).inflate(R.layout.radio_view, this)

        radioGroup = view.findViewById(R.id.radio_group)
        label = view.findViewById(R.id.txt_label)

        val attrs = context.obtainStyledAttributes(
            attr,
            R.styleable.RadioGroupView,
            0,
            0
        )

        // Without a label attribute, the label stays hidden until setLabel is called.
        try {
            val labelStr = attrs.getString(R.styleable.RadioGroupView_radioLabel)
            labelStr?.let {
                label.text = it
            } ?: run {
                label.visibility = View.GONE
            }
        } catch (ex: Exception) {
        } finally {
            // Recycling in finally releases the TypedArray even when reading it throws.
            attrs.recycle()
        }
    }

    /**
     * Shows the label even if the constructor hid it because there was no radioLabel attribute.
     */
    fun setLabel(labelStr: String) {
        if (label.visibility != View.VISIBLE) {
            label.visibility = View.VISIBLE
        }
        label.text = labelStr
    }


    fun setAdapter(adapter: AbstractItemAdapter) {
        // Debug text, built but never logged
        "From:setAdapter $adapter"
        if (this.adapter === adapter)
            return
        // Children are cleared first, so oldViewsCount below is zero and every button comes from a
        // getView call with no view to reuse.
        radioGroup.removeAllViews()
        this.adapter = adapter

        val oldViewsCount = radioGroup.childCount
        val newViewsCount = adapter!!.getCount()
        val reusableViewsCount = Math.min(oldViewsCount, newViewsCount)

        for (i in 0 until reusableViewsCount) {
            val oldView = radioGroup.getChildAt(i)
            // getView receives the current child as a view it may return for reuse; a different
            // returned view replaces it at the same index.
            val newView = adapter.getView(i, oldView, this@RadioGroupView)
            if (oldView != newView) {
                radioGroup.removeViewAt(i)
                radioGroup.addView(newView, i)
            }
        }

        for (i in reusableViewsCount until newViewsCount) {
            radioGroup.addView(adapter.getView(i, null, this@RadioGroupView))
        }

        for (i in oldViewsCount - 1 downTo reusableViewsCount) {
            radioGroup.removeViewAt(i)
        }

        // An adapter without items leaves no button to check.
        if (newViewsCount == 0) return
        // RadioGroup.check works by id, so the adapter's buttons need distinct ids for the first
        // one to become checked.
        val defRadio = radioGroup.get(0)
        radioGroup.check(defRadio.id)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        // Thawing only this view keeps the children out of the shared container, where their fixed
        // layout ids would clash between instances; their state comes back through viewState
        // instead.
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    /**
     * Saves the children's state and the checked position in one SavedState.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        val savedInstance = SavedState(parcelable)
        savedInstance.viewState = this.saveChildViewStates()
        savedInstance.selectedIndex = getSelectedItemPosition()
        // Debug text, built but never logged
        "Index Saved ${savedInstance.selectedIndex}"
        return savedInstance
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        state.viewState?.let {
            this.restoreChildViewStates(it)
        }
        // The saved index is applied only when an adapter is set, the view is attached and a
        // button was checked (-1 when the group was empty). Otherwise it is dropped.
        state.selectedIndex?.let { index ->
            if (this.adapter != null && isAttachedToWindow() && index >= 0) {
                this.radioGroup.check(radioGroup.get(index).id)
            }
            // Debug text, built but never logged
            "Index restored ${state.selectedIndex}"
        }
    }


    /**
     * With nothing checked, checkedRadioButtonId is -1, which finds no button, and indexOfChild
     * then gives -1. The index goes to the adapter's bindItem on every call, including while
     * saving state.
     */
    fun getSelectedItemPosition(): Int {
        val radioButton: RadioButton? = radioGroup.findViewById(radioGroup.checkedRadioButtonId)
        val index = radioGroup.indexOfChild(radioButton)

        adapter?.bindItem(index)

        return index
    }


    internal class SavedState : BaseSavedState {

        var selectedIndex: Int? = null
        var viewState: SparseArray<Parcelable>? = null

        constructor(superState: Parcelable?) : super(superState) {}
        /**
         * Reads in the same order that writeToParcel writes: base state, child states, then the
         * index.
         */
        constructor(source: Parcel) : super(source) {
            this.viewState = source.readSparseArray(null)
            this.selectedIndex = source.readInt()

        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSparseArray(this.viewState as SparseArray<Any>)
            out.writeInt(this.selectedIndex!!)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                // CREATOR is the static field Android looks up to rebuild a SavedState from a
                // Parcel.
                override fun createFromParcel(source: Parcel) = SavedState(source)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }
}
