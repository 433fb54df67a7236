/*
 * With a single constant, a non-null state always means EN_ATTENTE_DEVIS.
 */
package fr.zalvonex.nexusone.agirplus.vo

/**
 * Server state of a customer folder. Gson leaves the state null for a name not listed here.
 */
enum class VisiteState {
	EN_ATTENTE_DEVIS
}
