/*
 * Base for form rules: validate returns true when text passes, with errorMessage for failures.
 */
package app.ui.form.validation

abstract class Validator(var errorMessage: String) {
    abstract fun validate(charSequence: CharSequence, isEmpty: Boolean): Boolean
}
