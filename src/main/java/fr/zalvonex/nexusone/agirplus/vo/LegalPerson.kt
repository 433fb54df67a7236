/*
 * Holds a company's identity, signatory and headquarters details for Gson mapping. Several JSON
 * keys, such as headquarterAddress, are bound to differently named properties.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

/**
 * Only businessDomain is nullable. Every other field is declared as a non-null String.
 */
data class LegalPerson(
    @SerializedName("businessDomain")
    val businessDomain: Long?,
    @SerializedName("companyName")
    val companyName: String,
    @SerializedName("signatoryFunction")
    val signatoryFunction: String,
    @SerializedName("signatoryPositionType")
    val signatoryPositionType: String,
    @SerializedName("signatoryName")
    val signatoryName: String,
    @SerializedName("siren")
    val siren: String,
    @SerializedName("headquarterAddress")
    val adresse: String,
    @SerializedName("headquarterPostalCode")
    val codePostal: String,
    @SerializedName("headquarterCity")
    val ville: String,
    @SerializedName("workSiteName")
    val nomSiteTravaux: String
)
