/*
 * Holds the answer to one installation criterion and carries it between Android components as a
 * Parcelable. Its parcel form starts with the whole InstallationCriteria layout, written by that
 * class's writeToParcel and read back by its createFromParcel. The answer's own fields and
 * optional list follow, so any change to either layout must be matched in both the reader and the
 * writer.
 */
package fr.zalvonex.nexusone.agirplus.model

import android.os.Parcel
import android.os.Parcelable

data class InstallationAnswer(val installationCriteria: InstallationCriteria,
                  val value: String,
                  val type: String,
                  val format: String?,
                  val unit: String?,
                  val mandatory: Boolean,
                  val possibleAnswers: List<PossibleAnswer>?) : Parcelable {

    constructor(parcel: Parcel) : this(
            InstallationCriteria.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) {
                // The flag was 1, so a count follows, then that many PossibleAnswer entries; a
                // flag of 0 gives null.
                val size = parcel.readInt()
                val possibleAnswers: ArrayList<PossibleAnswer> = ArrayList(size)
                for (i in 0 until size) {
                    possibleAnswers.add(PossibleAnswer.createFromParcel(parcel))
                }
                possibleAnswers
            } else null
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.installationCriteria.writeToParcel(parcel, 0)
        parcel.writeString(this.value)
        parcel.writeString(this.type)
        parcel.writeString(this.format)
        parcel.writeString(this.unit)
        parcel.writeInt(if (this.mandatory) 1 else 0)
        // An empty list still writes 1 and a size of 0, so it reads back as an empty list rather
        // than null.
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

    companion object CREATOR : Parcelable.Creator<InstallationAnswer> {
        override fun createFromParcel(parcel: Parcel): InstallationAnswer {
            return InstallationAnswer(parcel)
        }

        override fun newArray(size: Int): Array<InstallationAnswer?> {
            return arrayOfNulls(size)
        }
    }
}
