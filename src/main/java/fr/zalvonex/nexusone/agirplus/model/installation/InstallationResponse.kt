/*
 * Groups an optional installation list with overlayable and editable flags.
 */
package fr.zalvonex.nexusone.agirplus.model.installation

data class InstallationResponse(
     val installations:List<Installation>?,
     val overlayable:Boolean,
     val editable:Boolean
)
