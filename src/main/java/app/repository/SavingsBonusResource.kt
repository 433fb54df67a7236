package app.repository

import androidx.lifecycle.LiveData
import app.data.repository.AppExecutors
import app.data.repository.CachedResource
import app.net.auth.ApiResponse
import fr.zalvonex.nexusone.agirplus.model.SavingsBonusEntity
import fr.zalvonex.nexusone.agirplus.model.WorkInformation

/**
 * This is a dedicated [CachedResource] to manage modifWork information fetching
 * @param token, jeton de session
 * @param businessNumber, numéro de l'affaire en cours de visite
 * @param workInformation, informations sur le work
 */
class SavingsBonusResource(
  private val repository: SavingsBonusRepository,
  private val token: String,
  private val businessNumber: String,
  private val workInformation: WorkInformation,
  appExecutors: AppExecutors
) : CachedResource<SavingsBonusEntity>(appExecutors) {

  /**
   * The LiveData comes straight from the network save call. Nothing is read from
   * a local table.
   */
  override fun createCall(): LiveData<ApiResponse<SavingsBonusEntity>> {
    return repository.networkApiService.saveWorksInformation(token, businessNumber, workInformation)
  }

}
