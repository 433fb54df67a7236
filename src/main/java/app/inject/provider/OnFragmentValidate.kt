/*
 * Implemented by question screens that send out the user's current selection when publishSelection
 * is called.
 */
package app.inject.provider

interface OnFragmentValidate {
    fun publishSelection()
}
