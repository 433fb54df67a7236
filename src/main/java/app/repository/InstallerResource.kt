package app.repository

import androidx.lifecycle.LiveData
import app.data.repository.AppExecutors
import app.data.repository.CachedResource
import app.net.auth.ApiResponse
import fr.zalvonex.nexusone.agirplus.model.installer.InstallerResponse

/**
 * This is a dedicated [CachedResource] to manage installer fetching
 * @param token : session token
 */
class InstallerResource(
        private val repository: InstallerRepository,
        private val token: String,
        appExecutors: AppExecutors
) : CachedResource<InstallerResponse>(appExecutors) {

    /**
     * Data comes from the network, not a local table.
     */
    override fun createCall(): LiveData<ApiResponse<InstallerResponse>> {
        return repository.networkApiService.getInstallers(token)
    }

}
