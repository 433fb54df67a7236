/*
 * Shows the e-mail and password login form. When the activity is created, it restores a remembered
 * e-mail and wires the keyboard Done action, the sign-in button and the forgot link. A login
 * attempt goes through the companion's attemptLogin, which saves the remember-me choice, validates
 * the fields and focuses a failing field. If the form is valid, it shows a progress bar and awaits
 * doLoginCoroutine on the IO dispatcher. Back on the main thread, success stores the e-mail in the
 * business draft and opens the offer screen, adding the PIN screen if no PIN is stored; failure
 * flags the password. attemptLogin depends on onActivityCreated having run, because it reads
 * loginViewModel.
 */
package app.offline.login

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.binding.AppUtils
import app.draft.store.BusinessDraftStore
import app.business.endsetup.BaseScreenFragment
import app.business.endsetup.dialog.Navigator
import app.pin.PinCodeFragment
import app.viewmodel.LoginViewModel
import app.viewmodel.doLoginCoroutine
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.User
import javax.inject.Inject
import unnamed.ViewClickHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LoginFragment : BaseScreenFragment() {

    /**
     * Used once in onActivityCreated to build the LoginViewModel, so it must be injected before
     * that method runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Shows the offer screen after login, and its containerId hosts the PIN screen.
     */
    @Inject
    lateinit var navigationController: Navigator

    /**
     * Holds the remember-me keys, the CODE_PIN entry and the business draft.
     */
    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore
    
    /**
     * Null until onActivityCreated. While it is null, attemptLogin skips the remember-me save and
     * the password-length check, and sets no e-mail format error. The login result is then null,
     * which is treated as a failure.
     */
    private var loginViewModel: LoginViewModel? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Reads the two keys that attemptLogin writes. A missing value gives an unchecked box and
        // an empty e-mail.
        val isCheckedBox = mainSharedPreferences.preferences.getBoolean("remember_email_checked", false)
        val rememberedEmail = mainSharedPreferences.preferences.getString("remember_email_value", "")
        if (isCheckedBox) {
            view?.findViewById<CheckBox>(R.id.rememberme)?.let { it.isChecked = true }
            view?.findViewById<EditText>(R.id.email)?.let { it.setText(rememberedEmail) }
        } else {
            view?.findViewById<CheckBox>(R.id.rememberme)?.let { it.isChecked = false }
        }

        // Scoped to this fragment through ViewModelProvider(this).
        loginViewModel = ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)

        val passwordEditText = view?.findViewById<EditText>(R.id.password)
        // Same Done/IME_NULL rule as LoginEditorActionListener, but this calls the companion's
        // attemptLogin directly, and returning true consumes the action.
        passwordEditText?.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                LoginFragment.attemptLogin(this@LoginFragment)
                return@setOnEditorActionListener true
            }
            false
        }

        val signInButton = view?.findViewById<Button>(R.id.email_sign_in_button)
        // The sign-in button and the forgot link get different first arguments, 0 and 1, each with
        // this fragment.
        signInButton?.setOnClickListener(ViewClickHandler(0, this))

        val forgotPin = view?.findViewById<TextView>(R.id.login_pwd_forgot)
        forgotPin?.setOnClickListener(ViewClickHandler(1, this))

        // Called only after the remembered e-mail has already been read into the form above.
        mainSharedPreferences.clear()
        // The login screen hides the navigation bar, toolbar and up arrow. A successful login
        // shows the navigation bar and toolbar again.
        val mainActivity = activity as MainActivity?
        mainActivity?.let {
            it.setNavigationBarVisible(false)
            it.setToolbarVisible(false)
            it.setHomeUpEnabled(false)
            it.setToolbarTitle(R.string.login_title)
        }
    }

    /**
     * Only inflates the layout. All view lookups happen later, in onActivityCreated and
     * attemptLogin.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    companion object {
        const val ZERO_VALUE = 0

        /**
         * Attempts to sign in with the entered e-mail and password.
         * Sets errors on the invalid fields and focuses the last one; if the form is valid,
         * shows the progress bar and performs the login in a background task.
         */
        @JvmStatic
        fun attemptLogin(loginFragment: LoginFragment) {
            // Errors from a previous attempt are cleared first, so only this attempt's problems
            // are shown.
            loginFragment.view?.findViewById<EditText>(R.id.email)?.let {
                it.error = null
            }
            loginFragment.view?.findViewById<EditText>(R.id.password)?.let {
                it.error = null
            }

            // requireError records any failed check. focusView keeps the last failing field, so
            // when both fail the e-mail gets focus, because its check runs later.
            var requireError = false
            var focusView: View? = null

            // The remember-me choice is saved before validation, so it is stored even when the
            // form is invalid. It is written through the view model's store, and an unchecked box
            // stores an empty e-mail.
            loginFragment.loginViewModel?.let {
                val isCheckedBox = loginFragment.view?.findViewById<CheckBox>(R.id.rememberme)?.isChecked

                val email = loginFragment.view?.findViewById<EditText>(R.id.email)?.editableText?.toString()
                if (isCheckedBox == true) {
                    val editor = it.mainSharedPreferences.preferences.edit()
                    editor.putBoolean("remember_email_checked", true).apply()
                    editor.putString("remember_email_value", email).apply()
                } else {
                    val editor = it.mainSharedPreferences.preferences.edit()
                    editor.putBoolean("remember_email_checked", false).apply()
                    editor.putString("remember_email_value", "").apply()
                }
            }

            // If the fragment has no view, toString on the null text yields the four-letter string
            // "null" for both fields.
            val user = User(loginFragment.view?.findViewById<EditText>(R.id.email)?.text.toString(),
                            loginFragment.view?.findViewById<EditText>(R.id.password)?.text.toString())

            // Check for a valid password, if the user entered one.
            if (!TextUtils.isEmpty(user.password) && loginFragment.loginViewModel != null) {
                // An empty password skips this check, so only lengths 1 to 3 are rejected: "abc"
                // fails and "abcd" passes.
                val password = user.password
                // A valid password has at least four characters.
                if (TextUtils.isEmpty(password) || password.length < 4) {
                    loginFragment.view?.findViewById<EditText>(R.id.password)?.let {
                        it.setError(loginFragment.getString(R.string.error_short_password), null)
                    }
                    focusView = loginFragment.view?.findViewById<EditText>(R.id.password)
                    requireError = true
                }
            }
            // Check for a valid email address.
            if (TextUtils.isEmpty(user.email)) {
                        // An empty e-mail gets the required error. Only a non-empty one reaches
                        // isValidEmail, and with a null view model the comparison is false, so no
                        // format error is set.
                        loginFragment.view?.findViewById<EditText>(R.id.email)?.let {
                            it.setError(loginFragment.getString(R.string.error_field_required), null)
                        }
                        focusView = loginFragment.view?.findViewById<EditText>(R.id.email)
                        requireError = true
            } else if (loginFragment.loginViewModel?.isValidEmail(user.email) == false) {
                loginFragment.view?.findViewById<EditText>(R.id.email)?.let {
                    it.setError(loginFragment.getString(R.string.error_invalid_email), null)
                }
                focusView = loginFragment.view?.findViewById<EditText>(R.id.email)
                requireError = true
            }

            // With an invalid form nothing is sent, and the last failing field receives focus.
            if (requireError) {
                // There was an error; don't attempt the user login and focus the
                // form field with requireError.
                focusView!!.requestFocus()
            } else {
                // Show a progress spinner, and kick off a background task to
                // perform the user login attempt.
                loginFragment.view?.findViewById<ProgressBar>(R.id.login_progress)
                        ?.let { AppUtils.setProgressVisibility(loginFragment.requireContext(), true, it) }

                // Runs on the main thread in the fragment's lifecycleScope, so the UI updates
                // below are safe to make. The login itself runs on IO in the view model's scope
                // and is awaited.
                loginFragment.lifecycleScope.launch(Dispatchers.Main) {
                    val isAuthenticated: Boolean? = loginFragment.loginViewModel?.run {
                        val session = (loginFragment.requireActivity() as MainActivity).session
                        viewModelScope.async(Dispatchers.IO) { doLoginCoroutine(user, session) }.await()
                    }

                    // Only an explicit true counts as success. Both false and null show the
                    // incorrect-password error.
                    if (isAuthenticated == true) {
                        // Load, modify and save: the entered e-mail becomes the stored draft's
                        // partnerMail.
                        val businessDraft = loginFragment.mainSharedPreferences.load()
                        businessDraft.partnerMail = user.email
                        loginFragment.mainSharedPreferences.save(businessDraft)
                        val mainActivity = loginFragment.requireActivity() as MainActivity

                        // The offer screen is shown first. When a PIN is still needed, the PIN
                        // screen is pushed on top of it with its own back-stack entry.
                        loginFragment.navigationController.showOffer(mainActivity)
                        mainActivity.setNavigationBarVisible(true)
                        mainActivity.setToolbarVisible(true)

                        // A missing CODE_PIN, which is also what ClearPinDialogClickListener
                        // leaves behind, means no PIN is set yet.
                        val codePin = loginFragment.mainSharedPreferences.preferences.getString("CODE_PIN", null)
                        if (codePin == null) {
                            // No PIN code stored yet: show the PIN code screen.
                            val navigationController = loginFragment.navigationController
                            AppUtils.prepareForNavigation(mainActivity)
                            val pinCodeFragment = PinCodeFragment()
                            if (!pinCodeFragment.isAdded) {
                                // commitAllowingStateLoss lets the transaction run even if the
                                // activity state was saved during the login, but the change may
                                // then be lost on restore.
                                mainActivity.supportFragmentManager.beginTransaction()
                                        .replace(navigationController.containerId, pinCodeFragment, "PIN_CODE_FRAGMENT_TAG")
                                        .addToBackStack(null)
                                        .commitAllowingStateLoss()
                            }
                        }
                    }
                    else {
                        // Every failure, including a null result, is shown as an incorrect
                        // password, and focus moves to that field.
                        loginFragment.view?.findViewById<EditText>(R.id.password)?.let {
                            it.setError(loginFragment.getString(R.string.error_incorrect_password), null)
                            it.requestFocus()
                        }
                    }
                    // Runs after either branch and hides the progress bar shown before the launch.
                    loginFragment.view?.findViewById<ProgressBar>(R.id.login_progress)
                            ?.let { AppUtils.setProgressVisibility(loginFragment.requireContext(), false, it) }
                }
            }
        }
    }
}
