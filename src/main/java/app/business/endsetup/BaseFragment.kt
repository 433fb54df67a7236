/*
 * Open base that combines DialogFragment with the ToolbarHost interface, so dialog subclasses such
 * as BaseDialogFragment get both; onCreate, onDestroyView, onResume and onStop call the superclass
 * before anything else.
 */
package app.business.endsetup

import android.os.Bundle
import android.view.View
import app.inject.fragment.ToolbarHost
import androidx.fragment.app.DialogFragment

/**
 * These overrides only read javaClass.name without using it.
 */
open class BaseFragment : DialogFragment(), ToolbarHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        javaClass.name
    }

    override fun onDestroyView() {
        super.onDestroyView()
        javaClass.name
    }

    override fun onResume() {
        super.onResume()
        javaClass.name
    }

    override fun onStop() {
        super.onStop()
        javaClass.name
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        javaClass.name
    }
}
