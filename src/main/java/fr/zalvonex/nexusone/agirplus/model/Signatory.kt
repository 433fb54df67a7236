/*
 * Pairs a code with a label; its string form is the label alone.
 */
package fr.zalvonex.nexusone.agirplus.model

data class Signatory(val code: String, val label: String) {
    override fun toString(): String {
        return label
    }
}
