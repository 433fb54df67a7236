/*
 * Groups bonus figures with a flag telling whether an eligible campaign was found.
 */
package fr.zalvonex.nexusone.agirplus.model

data class SavingsBonusEntity(
    val eeBonus: Float,
    val eligibleCampaignFound: Boolean,
    val ceeVolume: Int,
    val annualEnergySavingsBonus: Int,
    val avoidedAdditionalCostsBonus: Int,
    val avoidedPowerOnEveningPeakPeriodBonus: Int
)
