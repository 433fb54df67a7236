/*
 * Base for dialog fragments whose content is a single layout: subclasses supply getLayoutRes() and
 * onCreateView() inflates it. The init block sets the dialog style at construction, before any
 * lifecycle callback runs.
 */
package app.business.endsetup

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import fr.zalvonex.nexusone.agirplus.R

abstract class BaseDialogFragment : BaseFragment() {
    @LayoutRes
    abstract fun getLayoutRes(): Int

    init {
        // Normal dialog style with the app's dialog theme.
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false for attachToRoot leaves adding the view to the fragment framework, which
        // attaches the returned view itself.
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
