/*
 * Appends one installation to the fragment's view model pending list and republishes that list
 * through installations, so observers refresh.
 */
package app.materials.ui

import fr.zalvonex.nexusone.agirplus.model.installation.Installation

class AddInstallationRunnable(
    private val fragment: AddMaterialFragment,
    private val installation: Installation,
) : Runnable {
    override fun run() {
        fragment.viewModel.apply {
            pendingInstallations.add(installation)
            installations.value = pendingInstallations
        }
    }
}
