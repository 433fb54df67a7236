/*
 * Open base for plain Fragment subclasses that also implement ToolbarHost, the non-dialog
 * counterpart of BaseFragment; EndBusinessSetupFragment and InputFieldsFragment extend it. Every
 * lifecycle override here except onViewCreated calls the superclass first, so subclasses that
 * override these methods and call super keep the framework behaviour.
 */
package app.business.endsetup

import android.os.Bundle
import android.view.View
import app.inject.fragment.ToolbarHost
import androidx.fragment.app.Fragment

/**
 * These overrides only read javaClass.name without using it.
 */
open class BaseScreenFragment : Fragment(), ToolbarHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        javaClass.name
    }

    override fun onDestroy() {
        super.onDestroy()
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

    override fun onStart() {
        super.onStart()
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
