package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

/**
 * AI / EDF shared part of data processing from OCR
 */
abstract class OcrResponse {
	@SerializedName("businessNumber")
	var businessNumber: String? = null

	/**
	 * Defaults to 0 when "documentSize" is missing, so 0 also means unknown.
	 */
	@SerializedName("documentSize")
	var size: Long = 0
}
