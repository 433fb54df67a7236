/*
 * Holds optional search settings, and every field defaults to null.
 */
package app.request

data class SearchOptions(
    val label: String? = null,
    val limit: Int? = null,
    val ratio: Float? = null,
    val enabled: Boolean? = null,
    val selected: Boolean? = null
)
