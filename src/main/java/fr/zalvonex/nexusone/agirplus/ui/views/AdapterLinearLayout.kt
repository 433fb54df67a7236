/*
 * Stacks one child view per item of an AbstractItemAdapter in a vertical LinearLayout and keeps
 * the children in step with the adapter's data. The DataSetObserver exists only while the view is
 * attached. Attaching creates it, syncs the children and registers it, and detaching unregisters
 * and drops it. setAdapter can swap adapters at any time.
 */
package fr.zalvonex.nexusone.agirplus.ui.views

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.widget.LinearLayout
import app.animation.AbstractItemAdapter

class AdapterLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    private var observer: AdapterObserver? = null
    private var adapter: AbstractItemAdapter? = null

    init {
        orientation = VERTICAL
    }

    fun setAdapter(adapter: AbstractItemAdapter) {
        if (this.adapter === adapter) {
            return
        }
        this.adapter?.let { oldAdapter ->
            observer?.run {
                oldAdapter.dataSetObservable?.unregisterObserver(this)
            }
        }
        removeAllViews()
        this.adapter = adapter
        // A null observer means the view is detached, so onAttachedToWindow does the sync and
        // registration later.
        observer?.let {
            syncViews()
            adapter.dataSetObservable.registerObserver(it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observer = AdapterObserver()
        adapter?.run {
            syncViews()
            dataSetObservable.registerObserver(observer)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter?.dataSetObservable?.unregisterObserver(observer)
        observer = null
    }


    /**
     * Reuses the first min(children, items) children through getView, appends views for extra
     * items and drops surplus children. Example: with 5 children and 3 items, positions 0 to 2 are
     * reused and children 4 then 3 are removed, from the end so earlier indices stay valid. Needs
     * a non-null adapter.
     */
    private fun syncViews() {
        adapter!!.run {
            val oldViewsCount = childCount
            val newViewsCount = getCount()
            val reusableViewsCount = Math.min(oldViewsCount, newViewsCount)

            for (i in 0 until reusableViewsCount) {
                val oldView = getChildAt(i)
                val newView = this.getView(i, oldView, this@AdapterLinearLayout)
                if (oldView != newView) {
                    removeViewAt(i)
                    addView(newView, i)
                }
            }

            for (i in reusableViewsCount until newViewsCount) {
                addView(this.getView(i, null, this@AdapterLinearLayout))
            }

            for (i in oldViewsCount - 1 downTo reusableViewsCount) {
                removeViewAt(i)
            }
        }
    }

    inner class AdapterObserver : DataSetObserver() {
        override fun onChanged() {
            syncViews()
        }
    }
}
