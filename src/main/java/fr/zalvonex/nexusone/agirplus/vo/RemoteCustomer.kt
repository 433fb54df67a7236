package fr.zalvonex.nexusone.agirplus.vo

import l.c.c.z.b_2

/**
 * The household member count and tax revenue are Int, so neither can hold a fractional value.
 */
data class RemoteCustomer(
    @b_2("address")
    var address: Address,
    @b_2("beneficiary")
    var beneficiary: Beneficiary,
    @b_2("contractNumber")
    var contractNumber: String,
    @b_2("edl")
    var edl: String,
    @b_2("legalPerson")
    var legalPerson: LegalPerson,
    @b_2("person")
    var person: Person,
    @b_2("totalHouseholdMembers")
    var totalHouseholdMembers: Int,
    @b_2("totalTaxRevenue")
    var totalTaxRevenue: Int
)
