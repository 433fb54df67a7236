/*
 * Clears the business draft, then shows the offer screen if an activity is still attached.
 */
package app.materials.ui

suspend fun EndSubmitFragment.resetBusinessDraft() {
    draftHelper.resetBusinessDraft()

    activity?.let {
        navigationController.showOfferIfAbsent(it)
    }
}
