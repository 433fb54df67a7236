/*
 * Observer that copies each installer resource it receives into the given view model's
 * resultLiveData with setValue, which must run on the main thread.
 */
package app.inject.provider

import androidx.lifecycle.Observer
import fr.zalvonex.nexusone.agirplus.model.installer.InstallerResponse
import fr.zalvonex.nexusone.agirplus.vo.Resource

class ResultForwarder<T>(private val viewModel: InstallersViewModel) : Observer<Resource<InstallerResponse>> {
    override fun onChanged(resource: Resource<InstallerResponse>) {
        viewModel.resultLiveData.value = resource
    }
}
