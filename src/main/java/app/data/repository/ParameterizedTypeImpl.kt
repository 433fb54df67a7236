/*
 * Fixed ParameterizedType with a raw type, arguments and no owner; the adapter factory builds
 * Call<X> with it.
 */
package app.data.repository

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class ParameterizedTypeImpl(
    private val myRawType: Type,
    private val myTypeArgs: Array<out Type>
) : ParameterizedType {
    override fun getActualTypeArguments()= myTypeArgs

    override fun getRawType() = myRawType

    override fun getOwnerType() = null
}
