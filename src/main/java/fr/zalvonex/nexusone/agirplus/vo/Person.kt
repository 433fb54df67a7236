/*
 * Gson-mapped contact details for a person: email, first and last name, and two phone numbers, all
 * as non-null mutable strings.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

data class Person (
    @SerializedName("email")
    var email: String,
    @SerializedName("firstName")
    var firstName: String,
    @SerializedName("lastName")
    var lastName: String,
    @SerializedName("mobilePhoneNumber")
    var mobilePhoneNumber: String,
    @SerializedName("phoneNumber")
    var phoneNumber: String
)
