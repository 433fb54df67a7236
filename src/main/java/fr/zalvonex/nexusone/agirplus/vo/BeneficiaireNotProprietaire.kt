/*
 * Carries a beneficiary's name, postal address and tax-data flag, mapping French-named Kotlin
 * properties to English JSON keys through Gson.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

/**
 * All fields are read-only, and none has a default.
 */
data class BeneficiaireNotProprietaire (
        @SerializedName("lastNameBeneficiary") val nomBeneficiaire: String,
        @SerializedName("firstNameBeneficiary") val prenomBeneficiaire: String,
        @SerializedName("addressBeneficiary") val adresseBeneficiaire: String,
        @SerializedName("zipCodeBeneficiary") val codePostalBeneficiaire: String,
        @SerializedName("cityBeneficiary") val villeBeneficiaire: String,
        @SerializedName("countryBeneficiary") val paysBeneficiaire: String,
        @SerializedName("taxDataFromBeneficiary") val taxDataFromBeneficiary: Boolean
)
