/*
 * Lets the user choose a four-character PIN by typing it twice into two fields. A single text
 * watcher is attached to both fields. On every edit it re-checks whether the second field has four
 * characters and equals the first, and it marks errors and enables or disables the button
 * accordingly. The submit listener is attached only when the two fields match; it writes the first
 * field under CODE_PIN and pops the back stack. While resumed, the screen hides the activity's
 * navigation bar and toolbar and registers itself as the back-stack callback; onPause reverses
 * both.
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

class PinCodeFragment: Fragment(), ToolbarHost, Reloadable {


    @Inject
    lateinit var navigationController: Navigator
    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore

    companion object {
        const val INITIAL_INDEX = 0
    }

    var pinTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Because one watcher serves both fields, it always re-reads the second field instead of
        // the edited text, so an edit to either field re-checks the pair. Example: first 1234 and
        // second 1243 mark both fields, show pin_alert and grey the button; changing the second
        // field to 1234 clears all three.
        override fun afterTextChanged(editable: Editable?) {
            if(editable != null) {
                val pin = view?.rootView?.findViewById<EditText>(R.id.pin_code2_edit)?.text.toString()
                if(pin.length == 4) {
                    val firstPin = view?.rootView?.findViewById<EditText>(R.id.pin_code1_edit)?.text?.toString()
                    if(pin == firstPin) {
                        setPinFieldError(false, view?.rootView?.findViewById<EditText>(R.id.pin_code1_edit))
                        setPinFieldError(false, view?.rootView?.findViewById<EditText>(R.id.pin_code2_edit))
                        view?.rootView?.findViewById<TextView>(R.id.pin_alert)?.visibility = View.INVISIBLE
                        view?.rootView?.findViewById<Button>(R.id.pin_button)?.setOnClickListener(submitClickListener)
                        view?.rootView?.findViewById<Button>(R.id.pin_button)?.setBackgroundResource(R.drawable.button_rounded_corner_full_blue)
                        view?.rootView?.findViewById<Button>(R.id.pin_button)?.isClickable = true
                        view?.rootView?.findViewById<Button>(R.id.pin_button)?.isFocusable = true

                    }
                    else {
                        setPinFieldError(true, view?.rootView?.findViewById<EditText>(R.id.pin_code1_edit))
                        setPinFieldError(true, view?.rootView?.findViewById<EditText>(R.id.pin_code2_edit))
                        view?.rootView?.findViewById<TextView>(R.id.pin_alert)?.visibility = View.VISIBLE
                        view?.rootView?.findViewById<Button>(R.id.pin_button)?.setOnClickListener(null)
                        view?.rootView?.findViewById<Button>(R.id.pin_button)?.setBackgroundResource(R.drawable.button_rounded_corner_full_brown_grey)
                        view?.rootView?.findViewById<Button>(R.id.pin_button)?.isClickable = false
                        view?.rootView?.findViewById<Button>(R.id.pin_button)?.isFocusable = false
                    }
                }
                else {
                    // Any length other than four in the second field only disables the button; the
                    // error icons and pin_alert stay as last set.
                    view?.rootView?.findViewById<Button>(R.id.pin_button)?.setOnClickListener(null)
                    view?.rootView?.findViewById<Button>(R.id.pin_button)?.setBackgroundResource(R.drawable.button_rounded_corner_full_brown_grey)
                    view?.rootView?.findViewById<Button>(R.id.pin_button)?.isClickable = false
                    view?.rootView?.findViewById<Button>(R.id.pin_button)?.isFocusable = false
                }
            }
        }
    }

    var submitClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(clickedView: View?) {
            // Saving only the first field is enough, because any edit that makes the two fields
            // differ detaches this listener.
            val pin = view?.rootView?.findViewById<EditText>(R.id.pin_code1_edit)?.text
            //on sauvage le pin
            mainSharedPreferences.preferences.edit().putString("CODE_PIN", pin.toString()).apply()
            navigationController.popBackStack(requireActivity() as MainActivity)
        }

    }

    /**
     * Shows or removes the error icon at the end of the field; a null field is ignored.
     */
    fun setPinFieldError(error: Boolean, field: EditText?) {
        if(error) {
            field?.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_error_field, 0
            )
        }
        else {
            field?.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, 0, 0
            )
        }
    }

    override fun onCreateView (inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pin_code_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides both navigation elements without checking their current visibility and registers this
     * fragment as the back-stack callback while resumed.
     */
    override fun onResume() {
        super.onResume()
        //On masque les elements de navigations de l'activité
        (activity as MainActivity).setNavigationBarVisible(false)
        (activity as MainActivity).setToolbarVisible(false)
        (activity as MainActivity).setBackStackCallback(this)
    }

    /**
     * Shows both elements again unconditionally, whatever their visibility was before onResume
     * ran.
     */
    override fun onPause() {
        //On réaffiche les elements de navigations de l'activité
        (activity as MainActivity).setNavigationBarVisible(true)
        (activity as MainActivity).setToolbarVisible(true)
        (activity as MainActivity).setBackStackCallback(null)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attaching the same watcher to both fields lets a change to the first field re-run the
        // comparison as well.
        view?.rootView?.findViewById<EditText>(R.id.pin_code1_edit)?.addTextChangedListener(pinTextWatcher)
        view?.rootView?.findViewById<EditText>(R.id.pin_code2_edit)?.addTextChangedListener(pinTextWatcher)
    }

    override fun reload() {
    }
}
