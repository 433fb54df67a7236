/*
 * Holds a business draft folder as Gson maps it to and from JSON, nesting a RemoteCustomer,
 * OtherDocuments and SiteCoordinates under the keys shown.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

/**
 * All fields are var, so a folder read from JSON can be edited in place; state and
 * preSiteVisitDate stay raw strings, unparsed here.
 */
data class RemoteBusinessDraftFolder(
    @SerializedName("customer")
    var customer: RemoteCustomer,
    @SerializedName("documentsUploaded")
    var documentsUploaded: List<String>,
    @SerializedName("hideIncomeTax")
    var hideIncomeTax: Boolean,
    @SerializedName("otherDocuments")
    var otherDocuments: OtherDocuments,
    @SerializedName("preSiteVisitDate")
    var preSiteVisitDate: String,
    @SerializedName("siteCoordinates")
    var siteCoordinates: SiteCoordinates,
    @SerializedName("state")
    var state: String
)
