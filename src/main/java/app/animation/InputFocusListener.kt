package app.animation

import android.view.View
import fr.zalvonex.nexusone.agirplus.ui.views.TextInputView

class InputFocusListener(
    private val inputView: TextInputView) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Validation runs only when focus leaves the field; the listener fires only if isValid
        // changes.
        if (!hasFocus) {
            with(inputView) {
                val valid = validate()
                if (isValid != valid) {
                    isValid = valid
                    listener?.onValueChanged()
                }
            }

        }
    }
}
