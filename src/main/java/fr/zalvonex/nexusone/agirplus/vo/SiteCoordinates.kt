package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

/**
 * Latitude and longitude are Int here, so fractional degrees are lost. SiteInfos uses Double for
 * the same keys.
 */
data class SiteCoordinates(
    @SerializedName("latitude")
    var latitude: Int,
    @SerializedName("longitude")
    var longitude: Int
)
