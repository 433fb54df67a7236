package fr.zalvonex.nexusone.agirplus.vo

import l.c.c.z.b_2

/**
 * Latitude and longitude are Int here, so fractional degrees are lost. SiteInfos uses Double for
 * the same keys.
 */
data class SiteCoordinates(
    @b_2("latitude")
    var latitude: Int,
    @b_2("longitude")
    var longitude: Int
)
