package app.repository

import androidx.lifecycle.LiveData
import app.data.repository.AppExecutors
import app.data.repository.CachedResource
import app.net.auth.ApiResponse
import fr.zalvonex.nexusone.agirplus.model.installation.request.InstallationsRequest

/**
 * This is a dedicated [CachedResource] to send an installations request
 * @param token : session token
 * @param businessNumber : business number
 * @param request : list form information
 */
class InstallationsResource(
  private val repository: EquipmentRepository,
  private val token: String,
  private val businessNumber: String,
  private val request: InstallationsRequest,
  appExecutors: AppExecutors
) : CachedResource<Void>(appExecutors) {

  /**
   * The request returns no body, so the type is Void and a success carries null. The call goes to
   * the network, not a database.
   */
  override fun createCall(): LiveData<ApiResponse<Void>> {
    return repository.networkApiService.planInstallations(token, businessNumber, request)
  }

}
