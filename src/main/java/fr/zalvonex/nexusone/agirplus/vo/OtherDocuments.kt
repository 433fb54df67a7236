/*
 * Holds a single free-text comment mapped from the JSON key comment.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

data class OtherDocuments(
    @SerializedName("comment")
    var comment: String
)
