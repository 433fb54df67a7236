package app.inject.provider

import fr.zalvonex.nexusone.agirplus.model.installer.InstallerResponse

/**
 * Copies a reloaded installer list into the view model's resultLiveData.
 */
typealias InstallersResultObserver = ResultForwarder<InstallerResponse>
