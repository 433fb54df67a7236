/*
 * Extends the OCR data with household size, tax revenue, two person entries and an image count,
 * while keeping the inherited address and type.
 */
package fr.zalvonex.nexusone.agirplus.vo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class OcrDataResponseForAi() : OcrDataResponse(), Parcelable {
	@SerializedName("householdMembers")
	var householdMembers: Int? = null

	@SerializedName("taxRevenue")
	var taxRevenue: String? = null

	@SerializedName("firstPerson")
	var firstPerson: String? = null

	@SerializedName("secondPerson")
	var secondPerson: String? = null

	/**
	 * The JSON key nbImages is bound to the property fileCount.
	 */
	@SerializedName("nbImages")
	var fileCount: Int? = null

	constructor(source: Parcel) : this()

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
	}

	companion object {
		/**
		 * Redeclaring CREATOR here makes unparceling through this class return an
		 * OcrDataResponseForAi rather than the parent type.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<OcrDataResponseForAi> = object : Parcelable.Creator<OcrDataResponseForAi> {
			override fun createFromParcel(source: Parcel): OcrDataResponseForAi {
				return OcrDataResponseForAi(source)
			}

			override fun newArray(size: Int): Array<OcrDataResponseForAi?> {
				return arrayOfNulls(size)
			}
		}
	}
}
