package app.business.endsetup

import android.os.Bundle
import android.view.View
import app.inject.fragment.ToolbarHost
import k.m.b.m_2

/**
 * Except d0(), these overrides set H = true and never call super. Subclasses chaining to super get
 * only that assignment.
 */
open class BaseScreenFragment : m_2(), ToolbarHost {

    override fun d0(savedInstanceState: Bundle?) {
        super.d0(savedInstanceState)
        javaClass.name
    }

    override fun h0() {
        H = true
        javaClass.name
    }

    override fun i0() {
        H = true
        javaClass.name
    }

    override fun t0() {
        H = true
        javaClass.name
    }

    override fun v0() {
        H = true
        javaClass.name
    }

    override fun w0() {
        H = true
        javaClass.name
    }

    override fun x0(view: View, savedInstanceState: Bundle?) {
        javaClass.name
        // Debug message is built but not logged.
        val message = "Is Bundle is : " + savedInstanceState
    }
}
