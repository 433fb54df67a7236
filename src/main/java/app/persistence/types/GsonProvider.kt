/*
 * Holds one Gson instance, exposed as a plain Java field.
 */
package app.persistence.types

import com.google.gson.Gson

class GsonProvider {
    @JvmField
    val gson = Gson()
}
