/*
 * Names four document states as plain constants with no fields or methods.
 */
package fr.zalvonex.nexusone.agirplus.vo

enum class DocumentState {
	CONFIRMED,
	
	CONFLICTED,
	
	UNKNOWN,
	
	INFO_UNFOUND
}
