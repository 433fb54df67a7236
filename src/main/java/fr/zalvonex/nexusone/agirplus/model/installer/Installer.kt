/*
 * An installer company with an id and a mutable added flag, found in searches by name and id, and
 * made Parcelable by hand.
 */
package fr.zalvonex.nexusone.agirplus.model.installer

import android.os.Parcel
import android.os.Parcelable

import app.ui.base.list.search.SearchFilter

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Installer(
    val id: Int,
    val companyName: String,
    var added: Boolean
) : SearchFilter.Searchable, Parcelable {

    /**
     * Joins name and id with a space, so name Alpha with id 12 gives "Alpha 12".
     */
    override fun getSearchCriteria(): String {
        return companyName + " " + id
    }

    // What the parcelize plugin would generate for @Parcelize (no plugin runs in this build).
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(companyName)
        // added is stored as the int 1 or 0, and createFromParcel turns any nonzero value back
        // into true.
        parcel.writeInt(if (added) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Installer> {
            // Reads id, then name, then added, matching the write order; a null name throws at !!.
            override fun createFromParcel(parcel: Parcel) =
                Installer(parcel.readInt(), parcel.readString()!!, parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<Installer>(size)
        }
    }
}
