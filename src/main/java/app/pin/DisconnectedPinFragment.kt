/*
 * Gate screen that unlocks the app by checking a four-character PIN against the one stored under
 * CODE_PIN in the shared preferences. A text watcher enables the submit button only while the
 * field holds four characters, and the click listener performs the check. Success deletes
 * INACTIF_STARTING_TIMELONG and the failure counter, then pops the back stack. Each failure
 * decrements remainingAttempts and persists it under COUNTER_ERROR_CODE_PIN. At zero, the stored
 * PIN and counter are deleted, the back stack is cleared and login is shown. onResume and onPause
 * hide and restore the activity's navigation bar and toolbar around this screen.
 */
package app.pin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.business.endsetup.dialog.Navigator
import app.business.endsetup.dialog.Reloadable
import app.draft.store.BusinessDraftStore
import app.inject.fragment.ToolbarHost
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import javax.inject.Inject

class DisconnectedPinFragment: Fragment(), ToolbarHost, Reloadable {


    @Inject
    lateinit var navigationController: Navigator
    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore
    /**
     * Each flag is set only when onResume itself hid that element, so onPause restores just what
     * this screen hid.
     */
    var toolbarHidden = false
    var navigationBarHidden = false
    /**
     * Attempts left before the stored PIN is dropped; onViewCreated replaces this default with the
     * persisted counter.
     */
    var remainingAttempts = 3

    companion object {
        const val INITIAL_INDEX = 0
    }

    var pinTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Any edit removes the error icon that a failed submit puts at the end of the field.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            view?.rootView?.findViewById<EditText>(R.id.disconnected_pin_code1_edit)?.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, 0, 0
            )
        }

        // The button is live only while the text is exactly four characters long; any other
        // length, or a null editable, detaches the listener, greys the button and makes it neither
        // clickable nor focusable.
        override fun afterTextChanged(editable: Editable?) {
            if(editable != null && editable.toString().length == 4) {
                val pin = editable.toString()
                val enteredPin = view?.rootView?.findViewById<EditText>(R.id.disconnected_pin_code1_edit)?.text?.toString()
                if(pin == enteredPin) {
                    view?.rootView?.findViewById<Button>(R.id.disconnected_pin_button)?.setOnClickListener(submitClickListener)
                    view?.rootView?.findViewById<Button>(R.id.disconnected_pin_button)?.setBackgroundResource(R.drawable.button_rounded_corner_full_blue)
                    view?.rootView?.findViewById<Button>(R.id.disconnected_pin_button)?.isClickable = true
                    view?.rootView?.findViewById<Button>(R.id.disconnected_pin_button)?.isFocusable = true

                }
            }
            else {
                view?.rootView?.findViewById<Button>(R.id.disconnected_pin_button)?.setOnClickListener(null)
                view?.rootView?.findViewById<Button>(R.id.disconnected_pin_button)?.setBackgroundResource(R.drawable.button_rounded_corner_full_brown_grey)
                view?.rootView?.findViewById<Button>(R.id.disconnected_pin_button)?.isClickable = false
                view?.rootView?.findViewById<Button>(R.id.disconnected_pin_button)?.isFocusable = false
            }
        }
    }

    var submitClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(clickedView: View?) {
            // Compares the typed text with the PIN saved under CODE_PIN.
            val pinSaved: String? = mainSharedPreferences.preferences.getString("CODE_PIN", "")
            val enteredPin = view?.rootView?.findViewById<EditText>(R.id.disconnected_pin_code1_edit)?.text
            if(pinSaved == enteredPin.toString()) {
                //on retire la deconnexion en arriere plan
                mainSharedPreferences.preferences.edit().remove("INACTIF_STARTING_TIMELONG").remove("COUNTER_ERROR_CODE_PIN").apply()
                navigationController.popBackStack(requireActivity() as MainActivity)
            }
            else {
                //on informe que l'utlisateur a fait une erreur
                view?.rootView?.findViewById<EditText>(R.id.disconnected_pin_code1_edit)?.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_error_field, 0
                )
                view?.rootView?.findViewById<TextView>(R.id.disconnected_pin_code_error)?.visibility = View.VISIBLE
                // The counter is saved on every failure, so leaving and reopening the screen does
                // not give back spent attempts; from 3, wrong entries show "Code incorrect : 2
                // essais restants", then "1 essai restant", and the third reaches 0.
                remainingAttempts--
                mainSharedPreferences.preferences.edit().putInt("COUNTER_ERROR_CODE_PIN", remainingAttempts).apply()
                if(remainingAttempts > 0) {
                    val attemptsLabel = if(remainingAttempts == 1) "essai restant" else "essais restants"
                    view?.rootView?.findViewById<TextView>(R.id.disconnected_pin_code_error)?.text = "Code incorrect : $remainingAttempts $attemptsLabel"
                } else {
                    //on retire le code
                    mainSharedPreferences.preferences.edit().remove("CODE_PIN").remove("COUNTER_ERROR_CODE_PIN").apply()
                    //on retire le back stack
                    navigationController.clearBackStack(requireActivity() as MainActivity)
                    navigationController.showLogin(requireActivity() as MainActivity)
                }
            }
        }
    }

    override fun onCreateView (inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.disconnected_pin_code_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides each navigation element only if it is currently visible, records that in the flags,
     * and registers this fragment as the activity's back-stack callback while resumed.
     */
    override fun onResume() {
        super.onResume()
        //On masque les elements de navigations de l'activité
        if((activity as MainActivity).navigationBar.visibility == View.VISIBLE) {
            (activity as MainActivity).setNavigationBarVisible(false)
            navigationBarHidden = true
        }
        if((activity as MainActivity).toolbar.visibility == View.VISIBLE) {
            (activity as MainActivity).setToolbarVisible(false)
            toolbarHidden = true
        }

        (activity as MainActivity).setBackStackCallback(this)
    }

    /**
     * Undoes onResume before calling super: it shows again only the elements this screen hid and
     * unregisters the back-stack callback.
     */
    override fun onPause() {
        //On affiche le panel si on l'avait masqué précédement
        if(navigationBarHidden) {
            (activity as MainActivity).setNavigationBarVisible(true)
        }
        if(toolbarHidden) {
            (activity as MainActivity).setToolbarVisible(true)
        }

        (activity as MainActivity).setBackStackCallback(null)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loads the persisted failure count, or 3 when none is stored, before the watcher can
        // enable submission.
        remainingAttempts = mainSharedPreferences.preferences.getInt("COUNTER_ERROR_CODE_PIN", 3)
        view.findViewById<EditText>(R.id.disconnected_pin_code1_edit)?.addTextChangedListener(pinTextWatcher)
    }

    override fun reload() {
    }
}
