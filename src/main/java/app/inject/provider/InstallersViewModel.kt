/*
 * Starts loading the installer list when the view model is created, using the session token, and
 * republishes each result through resultLiveData. selectedList is the working list of chosen
 * installers; callers change it and then post it to selectedInstallers so observers see the
 * update. Because resultLiveData is a MediatorLiveData, results flow into it only while it has an
 * active observer.
 */
package app.inject.provider

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.binding.AppUtils
import app.net.auth.AuthHandler
import app.repository.InstallerRepository
import app.repository.InstallerResource
import fr.zalvonex.nexusone.agirplus.model.installer.Installer
import fr.zalvonex.nexusone.agirplus.model.installer.InstallerResponse
import fr.zalvonex.nexusone.agirplus.vo.Resource

class InstallersViewModel (
        private val repository: InstallerRepository
) : ViewModel() {

    val selectedInstallers = MutableLiveData<List<Installer>>()
    val selectedList: ArrayList<Installer> = ArrayList()

    val resultLiveData: MediatorLiveData<Resource<InstallerResponse>> = MediatorLiveData()

    var session: AuthHandler? = null

    init {
        session = AppUtils.session

        // The token is read through !!, so a null session makes construction throw. Each resource
        // emitted (loading, success or error) is copied straight into resultLiveData.
        resultLiveData.addSource(loadInstallers(session?.token!!), object : Observer<Resource<InstallerResponse>> {
            override fun onChanged(resource: Resource<InstallerResponse>) {
                resultLiveData.value = resource
            }
        })
    }

    private val deferredInstallers = lazy {
        val installers = MutableLiveData<Installer>()
        loadInstallers(session?.token!!)
        installers
    }

    /**
     * Each call builds a new resource, so calling it again gives a separate LiveData rather than
     * reusing the first.
     */
    fun loadInstallers(token: String): LiveData<Resource<InstallerResponse>> {
        // Builds the installers network resource and exposes it as LiveData.
        return InstallerResource(repository, token, repository.appExecutors).asLiveData();
    }

}
