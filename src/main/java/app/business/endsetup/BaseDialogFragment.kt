package app.business.endsetup

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import fr.zalvonex.nexusone.agirplus.R

/**
 * Dialog base whose subclasses only supply a layout. The view is inflated from getLayoutRes(), and
 * every instance gets the same style fields at construction.
 */
abstract class BaseDialogFragment : BaseFragment() {
    @LayoutRes
    abstract fun getLayoutRes(): Int

    init {
        // Normal dialog style with the app's dialog theme.
        if (FragmentManager.P(2)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment $this to 0, 2131951848")
        }
        e0 = 0
        f0 = R.style.DialogTheme
    }

    override fun g0(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching to the caller; the container only supplies layout params.
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun i0() {
        super.i0()
    }
}
