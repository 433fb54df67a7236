package app.repository

import androidx.lifecycle.LiveData
import app.data.repository.AppExecutors
import app.net.auth.InstallationApi
import fr.zalvonex.nexusone.agirplus.model.SavingsBonusEntity
import fr.zalvonex.nexusone.agirplus.model.WorkInformation
import fr.zalvonex.nexusone.agirplus.vo.Resource

/**
 * networkApiService is public because SavingsBonusResource calls it directly.
 */
class SavingsBonusRepository(
  val appExecutors: AppExecutors,
  val networkApiService: InstallationApi
) {

  /**
   * Sends the works information of the folder and gives the savings bonus the server computed
   * from it.
   */
  fun getSavingsBonus(token: String, businessNumber: String, workInformation: WorkInformation): LiveData<Resource<SavingsBonusEntity>> {
    return SavingsBonusResource(this, token, businessNumber, workInformation, appExecutors).asLiveData()
  }
}
