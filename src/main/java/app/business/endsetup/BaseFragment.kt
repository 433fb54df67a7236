package app.business.endsetup

import android.os.Bundle
import android.view.View
import app.inject.fragment.ToolbarHost
import k.m.b.l_2

/**
 * These overrides only read javaClass.name without using it. t0() sets H directly instead of
 * calling super.
 */
open class BaseFragment : l_2(), ToolbarHost {

    override fun d0(savedInstanceState: Bundle?) {
        super.d0(savedInstanceState)
        javaClass.name
    }

    override fun i0() {
        super.i0()
        javaClass.name
    }

    override fun t0() {
        H = true
        javaClass.name
    }

    override fun w0() {
        super.w0()
        javaClass.name
    }

    override fun x0(view: View, savedInstanceState: Bundle?) {
        javaClass.name
        // Debug message is built but not logged.
        val message = "Is Bundle is null : " + savedInstanceState
    }
}
