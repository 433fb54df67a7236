/*
 * Passes only text that parses as a Float above zero: "0.5" passes, while "0", "-3" and "abc"
 * fail.
 */
package app.ui.form.validation

class PositiveNumberValidator(errorMessage: String) : Validator(errorMessage) {
    override fun validate(charSequence: CharSequence, isEmpty: Boolean): Boolean {

        val strValue = "$charSequence"
        val floatValue = strValue.toFloatOrNull()

        return floatValue != null && strValue.toFloat() > 0

    }
}
