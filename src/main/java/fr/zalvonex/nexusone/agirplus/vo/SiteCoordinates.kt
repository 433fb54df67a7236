package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

/**
 * Latitude and longitude are Double here, as in SiteInfos for the same keys, so fractional degrees
 * are kept.
 */
data class SiteCoordinates(
    @SerializedName("latitude")
    var latitude: Double,
    @SerializedName("longitude")
    var longitude: Double
)
