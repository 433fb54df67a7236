/*
 * Carries a list of installers with numberOfElements and size counts held as longs.
 */
package fr.zalvonex.nexusone.agirplus.model.installer

data class InstallerResponse(
    val content: List<Installer>,
    val numberOfElements: Long,
    val size: Long
)
