/*
 * Holds a postal address as four mutable strings, each bound by Gson to the JSON key of the same
 * name.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

data class Address(

    @SerializedName("address")
    var address: String,

    @SerializedName("city")
    var city: String,

    @SerializedName("country")
    var country: String,

    @SerializedName("zipcode")
    var zipcode: String

)
