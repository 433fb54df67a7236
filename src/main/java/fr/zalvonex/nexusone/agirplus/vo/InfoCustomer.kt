package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

/**
 * The draft's customer: the identity of [InfoClient] plus the contact details and the fiscal
 * figures. Every field defaults to null, so InfoCustomer() starts empty.
 */
class InfoCustomer(
    @SerializedName("email") var email: String? = null,
    @SerializedName("phoneNumber") var phoneNumber: String? = null,
    @SerializedName("mobilePhoneNumber") var mobilePhoneNumber: String? = null,
    @SerializedName("totalHouseholdMembers") var totalHouseholdMembers: Int? = null,
    @SerializedName("totalTaxRevenue") var totalTaxRevenue: Int? = null
) : InfoClient()
