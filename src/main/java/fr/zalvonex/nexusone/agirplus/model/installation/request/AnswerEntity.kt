package fr.zalvonex.nexusone.agirplus.model.installation.request

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so answers can be put into an Android Bundle or Intent.
 */
@Parcelize
data class AnswerEntity(
    val questionCode: String,
    val answer: String
): Parcelable
