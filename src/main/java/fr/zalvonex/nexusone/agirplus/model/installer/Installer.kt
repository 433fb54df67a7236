package fr.zalvonex.nexusone.agirplus.model.installer

import android.os.Parcelable

import app.ui.base.list.search.SearchFilter

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Installer(
    val id: Int,
    val companyName: String,
    var added: Boolean
) : SearchFilter.Searchable, Parcelable {

    override fun getSearchCriteria(): String {
        // Joins name and id with a space, so "Elec" with id 7 gives "Elec 7".
        return companyName + " " + id
    }
}
