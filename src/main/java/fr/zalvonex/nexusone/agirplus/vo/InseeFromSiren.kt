/*
 * Pairs a company name with its HeadOfficeAddress, both read-only values bound to JSON by Gson.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

data class InseeFromSiren (
        @SerializedName("headOfficeAddress") val headOfficeAddress : HeadOfficeAddress,
        @SerializedName("name") val name : String
)
