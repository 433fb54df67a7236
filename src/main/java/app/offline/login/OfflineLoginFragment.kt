/*
 * Offline sign-in screen that checks the typed e-mail and four-digit PIN against the last logged
 * user and the PIN kept in the draft store's preferences. Each failed attempt lowers a counter
 * persisted under COUNTER_ERROR_CODE_PIN, which starts from 3, so the count survives leaving the
 * screen; reaching zero shows a dialog that cannot be cancelled. A match clears that counter,
 * saves the e-mail on the draft and navigates to the offer screen with the bars shown again. The
 * view model only validates the e-mail format.
 */
package app.offline.login

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.inject.fragment.ToolbarHost
import app.draft.store.BusinessDraftStore
import app.business.endsetup.dialog.AlertDialogFactory
import app.business.endsetup.dialog.Navigator
import app.viewmodel.ConnectivityState
import app.viewmodel.LoginViewModel
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.offline_login_layout.*

class OfflineLoginFragment : Fragment(), ToolbarHost {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var loginViewModel: LoginViewModel? = null
    @Inject
    lateinit var navigationController: Navigator
    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore
    @Inject
    lateinit var connectivityState: ConnectivityState

    // Overwritten from preferences in onActivityCreated; any value below 3 means earlier attempts
    // failed.
    private var remainingPinAttempts= 3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.offline_login_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        offline_password?.setOnEditorActionListener(LoginEditorActionListener(this))
        offline_email_sign_in_button?.setOnClickListener(LoginClickListener(this))
        mainSharedPreferences.clear()
        // Reading the persisted counter restores the error banner, e.g. a stored 1 shows "Code
        // incorrect : 1 essai restant".
        remainingPinAttempts = mainSharedPreferences.preferences.getInt( "COUNTER_ERROR_CODE_PIN", 3)
        showRemainingAttempts()
        // Navigation and toolbar stay hidden while signing in, and only the success path in
        // attemptLogin turns them back on.
        activity?.let { (it as MainActivity).apply { setNavigationBarVisible(false)
            setToolbarVisible(false)
            setHomeUpEnabled(false)
            setToolbarTitle(R.string.login_title)
        } }
    }

    private fun showRemainingAttempts() {
        // At 3 no attempt has failed, so nothing is shown; 2 gets the plural "essais".
        if (remainingPinAttempts < 3) {
            val attemptsWord = if (remainingPinAttempts > 1) "essais" else "essai"
            offline_error_counter?.text = "Code incorrect : $remainingPinAttempts $attemptsWord restant"
            offline_error_counter?.visibility = View.VISIBLE
            offline_password?.setError(getString(R.string.error_incorrect_login), null)
            offline_password?.requestFocus()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Checks the entered e-mail and PIN against the last logged user stored locally.
    fun attemptLogin() {
        offline_email?.error = null
        offline_password?.error = null
        var cancel = false
        var focusView: View? = null
        // The length error fires only when a PIN was typed and its length is not 4; an empty PIN
        // is not flagged here and still costs an attempt further down.
        if (!TextUtils.isEmpty(offline_password?.text?.toString()) && loginViewModel != null && !TextUtils.isEmpty(offline_password?.text?.toString()) && !(offline_password?.text?.toString()?.let { it.length == 4 }!!)) {
            offline_password?.setError(getString(R.string.error_short_password), null)
            focusView = offline_password
            cancel = true
        }
        // The e-mail checks run after the PIN check, so when both fields fail the focus ends on
        // the e-mail field.
        if (TextUtils.isEmpty(offline_email?.text?.toString())) {
            offline_email?.setError(getString(R.string.error_field_required), null)
            focusView = offline_email
            cancel = true
        } else if (loginViewModel != null && !loginViewModel!!.isValidEmail(offline_email?.text?.toString())) {
            offline_email?.setError(getString(R.string.error_invalid_email), null)
            focusView = offline_email
            cancel = true
        }
        if (cancel) {
            focusView!!.requestFocus()
        } else {
            // If no user or PIN is stored, the match block is skipped entirely and every attempt
            // counts as a failure.
            if (!TextUtils.isEmpty(mainSharedPreferences.preferences.getString("LAST_LOGGED_USER", "")) &&
                    !TextUtils.isEmpty(mainSharedPreferences.preferences.getString("CODE_PIN", "")))
                if (mainSharedPreferences.preferences.getString("LAST_LOGGED_USER", "")
                    == offline_email?.text?.toString() &&
                    mainSharedPreferences.preferences.getString("CODE_PIN", "")
                    == offline_password?.text?.toString()) {
                    val draft = mainSharedPreferences.load()
                    // Removing the key makes the next visit fall back to the default of 3
                    // attempts.
                    mainSharedPreferences.preferences.edit().remove("COUNTER_ERROR_CODE_PIN").apply()
                    draft.partnerMail = offline_email?.text?.toString()
                    mainSharedPreferences.save(draft)
                    navigationController.showOffer(requireActivity() as MainActivity)
                    (requireActivity() as MainActivity).setNavigationBarVisible(true)
                    (requireActivity() as MainActivity).setToolbarVisible(true)
                    return
                }
            // Example: with a stored 3, one wrong PIN leaves 2 and the banner reads "2 essais
            // restant"; two more wrong PINs reach 0 and the dialog appears.
            remainingPinAttempts--
            mainSharedPreferences.preferences.edit().putInt("COUNTER_ERROR_CODE_PIN", remainingPinAttempts).apply()
            if (remainingPinAttempts < 1) {
                val dialog: AlertDialog = AlertDialogFactory(requireContext())
                    .createDialog(R.string.offline_error_pin_max_title, R.string.offline_error_pin_max_msg, ClearPinDialogClickListener(this))
                // With cancelling disabled, Back and taps outside the dialog do nothing, so
                // ClearPinDialogClickListener, which holds this fragment, handles the only way
                // out.
                dialog.setCancelable(false)
                dialog.show()
            } else showRemainingAttempts()
        }
    }
}
