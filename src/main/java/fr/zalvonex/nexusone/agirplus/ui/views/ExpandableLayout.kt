/*
 * Opens or shuts a frame by scaling its measured height by a stored fraction. setExpanded either
 * jumps straight to 0 or 1 through setExpansion, or runs a ValueAnimator whose frames go to
 * ExpansionAnimatorListener. onMeasure applies the fraction on every layout pass, and setExpansion
 * hides the view at 0, notifies the listener and asks for a new layout.
 */
package fr.zalvonex.nexusone.agirplus.ui.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.animation.ExpansionAnimatorListener

/**
 * Frame whose height follows an expansion fraction, from 0 (collapsed, gone) to 1 (full height).
 */
class ExpandableLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: Int)
    }

    private var expansion = 0f
    private var state = COLLAPSED
    private var animator: ValueAnimator? = null
    private var listener: OnExpansionUpdateListener? = null

    init {
        visibility = GONE
    }

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    fun isExpanded(): Boolean = state == EXPANDING || state == EXPANDED

    fun setExpanded(expand: Boolean, animate: Boolean) {
        // EXPANDING counts as expanded, so asking to expand during an opening does nothing, while
        // asking to collapse reverses it.
        if (expand == isExpanded()) {
            return
        }
        val target = if (expand) 1f else 0f
        animator?.cancel()
        if (animate) {
            state = if (expand) EXPANDING else COLLAPSING
            // Starting at the current fraction lets a reversal continue from mid-way without a
            // jump.
            animator = ValueAnimator.ofFloat(expansion, target).apply {
                duration = DURATION
                addUpdateListener(ExpansionAnimatorListener(this@ExpandableLayout))
                start()
            }
        } else {
            setExpansion(target)
        }
    }

    fun setExpansion(expansion: Float) {
        this.expansion = expansion
        // Only the two ends change the state; between them it keeps whatever setExpanded last set.
        if (expansion == 0f) state = COLLAPSED
        if (expansion == 1f) state = EXPANDED
        visibility = if (expansion == 0f) GONE else VISIBLE
        listener?.onExpansionUpdate(expansion, state)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: children measured at 200 px tall with a fraction of 0.25 give a height of 50
        // px.
        setMeasuredDimension(measuredWidth, Math.round(measuredHeight * expansion))
    }

    companion object {
        const val COLLAPSED = 0
        const val COLLAPSING = 1
        const val EXPANDING = 2
        const val EXPANDED = 3
        private const val DURATION = 300L
    }
}
