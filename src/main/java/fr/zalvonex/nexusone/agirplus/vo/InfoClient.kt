/*
 * Describes a client's name, location and precise equipment installation spot; every field is
 * nullable and defaults to null, so an empty instance can be built.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

/**
 * The class is open, and every property except firstName is open, so subclasses can override
 * those.
 */
open class InfoClient(
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("lastName") open var lastName: String? = null,
    @SerializedName("postalCode") open var postalCode: String? = null,
    @SerializedName("city") open var city: String? = null,
    @SerializedName("address") open var address: String? = null,
    @SerializedName("equipmentPreciseInstallationLocation") open var equipmentPreciseInstallationLocation: String? = null
)
