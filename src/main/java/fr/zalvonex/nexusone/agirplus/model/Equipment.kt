/*
 * Equipment record that can be found through a text search and carried between Android components
 * as a Parcelable. Its search text is built from brand and designation, while writeToParcel and
 * the Parcel constructor, reached through CREATOR, must handle the fields in the same order.
 */
package fr.zalvonex.nexusone.agirplus.model

import android.os.Parcel
import android.os.Parcelable
import app.request.SearchableAdapter

/**
 * Modèle de données equipment
 *
 */
data class Equipment(
        val id: Int? = null,
        val brand: String? = null,
        val designation: String? = null,
        val versionNumber: Int? = null,
        val technicalSheet: String? = null,
        val offerCode: String? = null,
        val reference: String? = null,
        val validityStartDate: String? = null,
        val validityEndDate: String? = null,
        val validityState: String? = null
) : SearchableAdapter.Searchable, Parcelable {

    /**
     * Joins brand and designation with one space, so brand "X" and designation "Y" give "X Y"; a
     * null part appears as the text "null".
     */
    override fun getSearchCriteria(): String {
        return brand + " " + designation
    }

    // Nullable ints are preceded by a presence flag
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. Each nullable Int is
     * written as a flag, either 1 followed by the value or 0 alone, so id null with versionNumber
     * 3 starts 0, brand, designation, 1, 3.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(brand)
        parcel.writeString(designation)
        if(versionNumber != null) {
            parcel.writeInt(1)
            parcel.writeInt(versionNumber)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(technicalSheet)
        parcel.writeString(offerCode)
        parcel.writeString(reference)
        parcel.writeString(validityStartDate)
        parcel.writeString(validityEndDate)
        parcel.writeString(validityState)
    }

    /**
     * Android rebuilds Equipment instances through this static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<Equipment> {
        override fun createFromParcel(parcel: Parcel): Equipment {
            return Equipment(parcel)
        }

        override fun newArray(size: Int): Array<Equipment?> {
            return arrayOfNulls(size)
        }
    }
}
