package fr.zalvonex.nexusone.agirplus.vo

import l.c.c.z.b_2

/**
 * All properties are non-null mutable vars. The date and state are plain strings, and no format is
 * checked here.
 */
data class RemoteBusinessDraftFolder(
    @b_2("customer")
    var customer: RemoteCustomer,
    @b_2("documentsUploaded")
    var documentsUploaded: List<String>,
    @b_2("hideIncomeTax")
    var hideIncomeTax: Boolean,
    @b_2("otherDocuments")
    var otherDocuments: OtherDocuments,
    @b_2("preSiteVisitDate")
    var preSiteVisitDate: String,
    @b_2("siteCoordinates")
    var siteCoordinates: SiteCoordinates,
    @b_2("state")
    var state: String
)
