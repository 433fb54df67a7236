/*
 * Represents one question and answer pair attached to an installation, parcelled as six strings in
 * field order. Only unit may be null. createFromParcel asserts the other five and throws if a null
 * was written. Installation writes and reads each list item through these methods, so this field
 * order also shapes Installation's parcel layout.
 */
package fr.zalvonex.nexusone.agirplus.model.installation

import android.os.Parcel
import android.os.Parcelable

data class InstallationCharacteristic(
    val questionCode: String,
    val questionLabel: String,
    val unit: String?,
    val answerCode: String,
    val answerLabel: String,
    val type: String
) : Parcelable {

    /**
     * No presence flags are needed here because writeString accepts null and readString returns
     * it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionCode)
        parcel.writeString(questionLabel)
        parcel.writeString(unit)
        parcel.writeString(answerCode)
        parcel.writeString(answerLabel)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<InstallationCharacteristic> {
        override fun createFromParcel(parcel: Parcel): InstallationCharacteristic {
            return InstallationCharacteristic(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<InstallationCharacteristic?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstallationCharacteristic> = Creator()
    }
}
