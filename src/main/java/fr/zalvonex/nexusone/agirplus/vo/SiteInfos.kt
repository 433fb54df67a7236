package fr.zalvonex.nexusone.agirplus.vo

import l.c.c.z.b_2

/**
 * This has the same keys as SiteCoordinates but uses Double, so fractional degrees are kept. Both
 * fields are read-only.
 */
data class SiteInfos(
    @b_2("latitude")
    val latitude: Double,
    @b_2("longitude")
    val longitude: Double,
)
