// Stand-in for the views kotlin-android-extensions generates for layout offline_login_layout
// (kotlinx.android.synthetic.main.offline_login_layout.*): only the ones OfflineLoginFragment reads,
// looked up by id in the fragment's view.
package kotlinx.android.synthetic.main.offline_login_layout

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import fr.zalvonex.nexusone.agirplus.R

/**
 * Looked up again on every read, while generated synthetics cache each view by id.
 */
val Fragment.offline_email: EditText?
    get() = view?.findViewById(R.id.offline_email)

val Fragment.offline_password: EditText?
    get() = view?.findViewById(R.id.offline_password)

val Fragment.offline_email_sign_in_button: Button?
    get() = view?.findViewById(R.id.offline_email_sign_in_button)

val Fragment.offline_error_counter: TextView?
    get() = view?.findViewById(R.id.offline_error_counter)
