package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

/**
 * This has the same keys as SiteCoordinates and, like it, uses Double, so fractional degrees are
 * kept. Both fields are read-only.
 */
data class SiteInfos(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
)
