/*
 * Groups an Address and a Person with a required flag, each bound by Gson to its own JSON key.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

data class Beneficiary(

    @SerializedName("address")
    var address: Address,

    @SerializedName("person")
    var person: Person,

    @SerializedName("required")
    var required: Boolean

)
