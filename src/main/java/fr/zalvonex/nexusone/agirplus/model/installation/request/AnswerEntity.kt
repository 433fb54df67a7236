/*
 * Pairs a question code with its answer text and makes the pair Parcelable by hand, writing both
 * strings in a fixed order that CREATOR reads back.
 */
package fr.zalvonex.nexusone.agirplus.model.installation.request

import android.os.Parcel
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnswerEntity(
    val questionCode: String,
    val answer: String
): Parcelable
{
    // What the parcelize plugin would generate for @Parcelize (no plugin runs in this build).
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionCode)
        parcel.writeString(answer)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnswerEntity> {
            // Reads must follow the write order in writeToParcel; a null string read from the
            // parcel throws at the !! assertion.
            override fun createFromParcel(parcel: Parcel) =
                AnswerEntity(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<AnswerEntity>(size)
        }
    }
}
