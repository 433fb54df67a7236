/*
 * Describes a question with a code, label, type, optional format, mandatory flag and optional
 * possible answers, and makes it parcelable. The constructor and writeToParcel must keep the same
 * order: four strings, the flag as an int, then a presence marker followed by a count and each
 * PossibleAnswer.
 */
package fr.zalvonex.nexusone.agirplus.model

import android.os.Parcel
import android.os.Parcelable

data class Question(
    val code: String,
    val label: String,
    val type: String,
    val format: String?,
    val mandatory: Boolean,
    val possibleAnswers: List<PossibleAnswer>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) {
            ArrayList<PossibleAnswer>().apply {
                // The loop reads exactly the written count, so 3 reads three answers. A count of 0
                // gives an empty list, not null.
                var size = parcel.readInt()
                while (size != 0) {
                    add(PossibleAnswer.createFromParcel(parcel))
                    size--
                }
            }
        } else {
            null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(label)
        parcel.writeString(type)
        parcel.writeString(format)
        parcel.writeInt(if (mandatory) 1 else 0)
        // The 1 or 0 marker lets the reader tell an empty list from null.
        if (possibleAnswers != null) {
            parcel.writeInt(1)
            parcel.writeInt(possibleAnswers.size)
            possibleAnswers.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            return Question(parcel)
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }
}
