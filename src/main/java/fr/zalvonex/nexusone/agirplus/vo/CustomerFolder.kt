/*
 * Wraps an optional VisiteState read from the JSON key "state"; it defaults to null.
 */
package fr.zalvonex.nexusone.agirplus.vo

import com.google.gson.annotations.SerializedName

data class CustomerFolder(

        @SerializedName("state")
        var state: VisiteState? = null
)
