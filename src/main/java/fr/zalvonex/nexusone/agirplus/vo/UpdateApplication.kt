/*
 * Holds two read-only update flags, read from JSON keys of equal names.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

data class UpdateApplication(
    @SerializedName("mustUpdate")
    val mustUpdate: Boolean,
    @SerializedName("shouldUpdate")
    val shouldUpdate: Boolean
)
