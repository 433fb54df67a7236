/*
 * Holds one installation record and lets it cross Android component boundaries by writing its
 * fields to a Parcel and rebuilding them in the same order. writeToParcel and
 * Creator.createFromParcel must stay in lockstep. Each nullable Int or list is preceded by a 1/0
 * presence flag, and characteristics are written as a count followed by each item's own fields.
 * The companion exposes CREATOR to the framework and an invoke factory for records built with no
 * validity state, id or end date.
 */
package fr.zalvonex.nexusone.agirplus.model.installation

import android.os.Parcel
import android.os.Parcelable

data class Installation(
    val validityState:String?,
    val id:Int?,
    val equipmentId:Int?,
    val measure: Int,
    val brand: String,
    val designation:String,
    val reference: String,
    val installationCharacteristics:List<InstallationCharacteristic>?,
    val validityEndDate: String?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(validityState)
        // A leading 1 or 0 marks presence, so the reader knows whether an Int follows and null
        // survives the round trip.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        if (equipmentId != null) {
            parcel.writeInt(1)
            parcel.writeInt(equipmentId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(measure)
        parcel.writeString(brand)
        parcel.writeString(designation)
        parcel.writeString(reference)
        // For example, two characteristics are written as 1, 2, then the first item's six strings,
        // then the second item's.
        if (installationCharacteristics != null) {
            parcel.writeInt(1)
            parcel.writeInt(installationCharacteristics.size)
            for (characteristic in installationCharacteristics) {
                characteristic.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(validityEndDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Installation> {
        override fun createFromParcel(parcel: Parcel): Installation {
            // Arguments are evaluated left to right in declaration order, which matches
            // writeToParcel, so each flag is read before its value. Brand, designation and
            // reference are asserted non-null and throw if null was written.
            return Installation(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) {
                    // The size is read only after a non-zero flag, and exactly that many items are
                    // consumed, leaving the parcel positioned at validityEndDate.
                    val size = parcel.readInt()
                    val list = ArrayList<InstallationCharacteristic>(size)
                    repeat(size) {
                        list.add(InstallationCharacteristic.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Installation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Installation> = Creator()

        /**
         * With six arguments, Installation(...) resolves to this factory rather than the
         * nine-parameter constructor.
         */
        operator fun invoke(
            equipmentId: Int,
            measure: Int,
            brand: String,
            designation: String,
            reference:String,
            characteristics:List<InstallationCharacteristic>
        ): Installation = Installation(
            null,
            null,
            equipmentId,
            measure,
            brand,
            designation,
            reference,
            characteristics,
            null
        )
    }
}
