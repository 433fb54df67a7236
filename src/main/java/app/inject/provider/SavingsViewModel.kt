package app.inject.provider

/**
 * The installers view model of the questions screen: taken from the screen's own store, it is the
 * instance its pages and the installers dialog share.
 */
typealias SavingsViewModel = InstallersViewModel
