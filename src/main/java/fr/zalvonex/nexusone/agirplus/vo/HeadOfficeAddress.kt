/*
 * Holds a head office's street, city and postal code; the postal code uses the JSON key
 * "postalCode", unlike the "zipcode" key in Address.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

data class HeadOfficeAddress (
        @SerializedName("address") val address : String,
        @SerializedName("city") val city : String,
        @SerializedName("postalCode") val postalCode : String
)
