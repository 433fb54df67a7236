package app.ui.form.validation

import android.text.TextUtils

class RequiredValidator(errorMessage: String) : Validator(errorMessage) {

    override fun validate(charSequence: CharSequence, isEmpty: Boolean): Boolean {
        // Fails only on empty text; whitespace passes and isEmpty is ignored.
        return !TextUtils.isEmpty(charSequence)
    }

}
