package app.animation

import android.text.Editable
import android.text.TextWatcher
import fr.zalvonex.nexusone.agirplus.ui.views.TextInputView

class TextInputWatcher(
    private val inputView: TextInputView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Revalidates after every edit, but stores the result in isValid and calls the listener only
     * when it differs from the stored value.
     */
    override fun afterTextChanged(s: Editable?) {
        with(inputView) {
            val valid = validate()
            if (isValid != valid) {
                isValid = valid
                listener?.onValueChanged()
            }
        }

    }
}
