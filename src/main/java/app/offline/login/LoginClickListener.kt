/*
 * Forwards any click on the view it is attached to to the fragment's attemptLogin.
 */
package app.offline.login

import android.view.View

/**
 * Listener for [android.widget.Button].
 */
internal class LoginClickListener(val fragment: OfflineLoginFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.attemptLogin()
    }
}
