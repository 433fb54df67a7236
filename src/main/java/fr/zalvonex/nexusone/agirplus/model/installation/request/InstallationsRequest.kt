/*
 * Wraps a nullable, mutable list of installation entries together with an issue date string.
 */
package fr.zalvonex.nexusone.agirplus.model.installation.request

data class InstallationsRequest(
    val installations: MutableList<InstallationRequest>?,
    val issueDate: String
)
