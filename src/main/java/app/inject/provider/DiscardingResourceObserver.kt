/*
 * Observer of installer-response resources whose onChanged does nothing. The companion holds one
 * shared instance, so callers can observe a LiveData without handling its values.
 */
package app.inject.provider

import androidx.lifecycle.Observer
import fr.zalvonex.nexusone.agirplus.model.installer.InstallerResponse
import fr.zalvonex.nexusone.agirplus.vo.Resource

class DiscardingResourceObserver<T> : Observer<Resource<InstallerResponse>> {

    override fun onChanged(resource: Resource<InstallerResponse>) { }

    companion object {
        private val instance = DiscardingResourceObserver<Any>()

        fun getInstance() = instance
    }

}
