/*
 * Carries the address and document type read from an OCR result. Gson deserializes it, and it can
 * be passed between Android components as a Parcelable.
 */
package fr.zalvonex.nexusone.agirplus.vo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The class is open so the AI-specific response can extend it and inherit both fields.
 */
open class OcrDataResponse() : Parcelable {
	@SerializedName("address")
	var address: String? = null

	@SerializedName("type")
	var type: DocumentType? = null

	constructor(source: Parcel) : this()

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<OcrDataResponse> = object : Parcelable.Creator<OcrDataResponse> {
			override fun createFromParcel(source: Parcel): OcrDataResponse {
				return OcrDataResponse(source)
			}

			override fun newArray(size: Int): Array<OcrDataResponse?> {
				return arrayOfNulls(size)
			}
		}
	}
}
