// Stand-in for the synthetic view properties that kotlin-android-extensions generates for the layout
// end_submit_materials_fragment (no compiler plugin runs in this build): only the views the app
// reads, each resolved by its id in the fragment's view.
package kotlinx.android.synthetic.main.end_submit_materials_fragment

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import fr.zalvonex.nexusone.agirplus.R

/**
 * This throws when the fragment has no view, while generated synthetics return null and cache
 * their lookups.
 */
val Fragment.btn_continue: Button
    get() = requireView().findViewById(R.id.btn_continue)

val Fragment.btn_skip: Button
    get() = requireView().findViewById(R.id.btn_skip)

val Fragment.txt_end_business_number: TextView
    get() = requireView().findViewById(R.id.txt_end_business_number)
