/*
 * Observer for a Resource of any type whose onChanged ignores every value. getInstance returns the
 * one instance held by the companion.
 */
package app.inject.provider

import androidx.lifecycle.Observer
import fr.zalvonex.nexusone.agirplus.vo.Resource

class IgnoringResourceObserver<T> : Observer<Resource<*>> {

    override fun onChanged(resource: Resource<*>) { }

    companion object {
        private val instance = IgnoringResourceObserver<Any>()

        fun getInstance() = instance
    }

}
