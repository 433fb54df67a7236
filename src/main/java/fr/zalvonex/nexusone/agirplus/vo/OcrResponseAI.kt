/*
 * Wraps AI OCR data under the JSON key data, alongside the shared response fields.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

class OcrResponseAI: OcrResponse() {
	@SerializedName("data")
	var ocrDataResponseAI: OcrDataResponseForAi? = null
}
