/*
 * Starts a login from the keyboard. For Done or IME_NULL (the Enter key) it calls the fragment's
 * attemptLogin and returns true to consume the event. Any other action returns false, so default
 * handling continues.
 */
package app.offline.login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * Listener for [android.widget.TextView.OnEditorActionListener].
 */
internal class LoginEditorActionListener(private val fragment: OfflineLoginFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView, id: Int, keyEvent: KeyEvent?): Boolean {
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
            return attemptLoginIfValid()
        }
        return false
    }

    private fun attemptLoginIfValid(): Boolean {
        fragment.attemptLogin()
        return true
    }
}
