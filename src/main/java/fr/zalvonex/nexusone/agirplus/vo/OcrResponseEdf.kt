/*
 * Wraps EDF OCR data under the JSON key data, alongside the shared response fields.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

class OcrResponseEdf: OcrResponse() {
	@SerializedName("data")
	var ocrDataResponseEdf: OcrDataResponseForEdf? = null
}
