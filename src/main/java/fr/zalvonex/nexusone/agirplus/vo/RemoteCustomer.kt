/*
 * Holds the customer part of a draft folder, nested in RemoteBusinessDraftFolder under the
 * customer key, with each JSON key equal to its property name.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

/**
 * Household members and tax revenue are Int, so a fractional JSON number would not fit; edl and
 * contractNumber stay plain strings.
 */
data class RemoteCustomer(
    @SerializedName("address")
    var address: Address,
    @SerializedName("beneficiary")
    var beneficiary: Beneficiary,
    @SerializedName("contractNumber")
    var contractNumber: String,
    @SerializedName("edl")
    var edl: String,
    @SerializedName("legalPerson")
    var legalPerson: LegalPerson,
    @SerializedName("person")
    var person: Person,
    @SerializedName("totalHouseholdMembers")
    var totalHouseholdMembers: Int,
    @SerializedName("totalTaxRevenue")
    var totalTaxRevenue: Int
)
