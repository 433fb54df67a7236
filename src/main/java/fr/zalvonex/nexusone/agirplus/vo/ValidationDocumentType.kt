/*
 * Gives two cases: a validation with or without a document.
 */
package fr.zalvonex.nexusone.agirplus.vo

enum class ValidationDocumentType {
    DOCUMENT,
    NO_DOCUMENT
}
