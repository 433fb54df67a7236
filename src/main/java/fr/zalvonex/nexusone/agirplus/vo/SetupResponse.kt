/*
 * Holds one flag saying whether a duplicate exists.
 */
package fr.zalvonex.nexusone.agirplus.vo

/**
 * Unlike its neighbours, no SerializedName, not a data class.
 */
class SetupResponse(
    val isThereDuplicate: Boolean,
)
