/*
 * Holds one answer option as a code and a label, and lets Android carry it in a Parcel.
 */
package fr.zalvonex.nexusone.agirplus.model

import android.os.Parcel
import android.os.Parcelable

data class PossibleAnswer(val code: String, val label: String) : Parcelable {

    /**
     * Reads the two strings in the order writeToParcel wrote them. A null read fails on the
     * non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The CREATOR name lets Android find this factory when it rebuilds parcelled instances.
     */
    companion object CREATOR : Parcelable.Creator<PossibleAnswer> {
        override fun createFromParcel(parcel: Parcel): PossibleAnswer {
            return PossibleAnswer(parcel)
        }

        override fun newArray(size: Int): Array<PossibleAnswer?> {
            return arrayOfNulls(size)
        }
    }
}
