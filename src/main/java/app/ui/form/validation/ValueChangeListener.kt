/*
 * Callback that input views fire when their validity state changes.
 */
package app.ui.form.validation

interface ValueChangeListener {
    fun onValueChanged()
}
