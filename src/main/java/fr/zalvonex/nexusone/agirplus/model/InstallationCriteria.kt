/*
 * Describes one installation criterion: its code, label, type, optional format and unit, whether
 * it is mandatory, and its optional possible answers. It also converts the criterion to and from
 * an Android Parcel. InstallationAnswer writes and reads this exact layout at the front of its own
 * parcel, so reordering fields here shifts how InstallationAnswer reads every value after it.
 */
package fr.zalvonex.nexusone.agirplus.model

import android.os.Parcel
import android.os.Parcelable

data class InstallationCriteria(val code: String,
                                val label: String,
                                val type: String,
                                val format: String?,
                                val unit: String?,
                                val mandatory: Boolean,
                                val possibleAnswers: List<PossibleAnswer>?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.code)
        parcel.writeString(this.label)
        parcel.writeString(this.type)
        parcel.writeString(this.format)
        parcel.writeString(this.unit)
        // The Boolean is written as an Int, 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (this.mandatory) 1 else 0)
        // The list is written as flag 1, its size and each entry, or as flag 0 alone when it is
        // null; two answers write 1, 2, then both entries.
        if (this.possibleAnswers != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.possibleAnswers.size)
            for (possibleAnswer in this.possibleAnswers) {
                possibleAnswer.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<InstallationCriteria> {
        override fun createFromParcel(parcel: Parcel): InstallationCriteria {
            return InstallationCriteria(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val possibleAnswers: ArrayList<PossibleAnswer> = ArrayList(size)
                        for (i in 0 until size) {
                            possibleAnswers.add(PossibleAnswer.createFromParcel(parcel))
                        }
                        possibleAnswers
                    } else null)
        }

        override fun newArray(size: Int): Array<InstallationCriteria?> {
            return arrayOfNulls(size)
        }
    }
}
