/*
 * Fetches equipments and installation criteria over the network and turns each kind of API
 * response into a result. A success gives the body, an empty response gives an empty list, and an
 * error throws an Exception carrying the server message. Equipments are also filtered so that only
 * those still valid on the selected date are returned.
 */
package app.repository

import app.data.repository.AppExecutors
import app.net.auth.InstallationApi
import fr.zalvonex.nexusone.agirplus.model.Equipment
import fr.zalvonex.nexusone.agirplus.model.InstallationCriteria
import fr.zalvonex.nexusone.agirplus.network.model.BaseApiEmptyResponse
import fr.zalvonex.nexusone.agirplus.network.model.BaseApiErrorResponse
import fr.zalvonex.nexusone.agirplus.network.model.BaseApiSuccessResponse
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Repository classes for equipment and installation objects.
 */
class EquipmentRepository(
  @JvmField val appExecutors: AppExecutors,
  val networkApiService: InstallationApi
) {

  /**
   * Find a suitable equipments.
   */
  suspend fun getEquipmentsByCoroutines(date: String, offerCode: String, token: String): List<Equipment> {
    // The date must be in dd/MM/yyyy form, or parse throws a ParseException before any network
    // call is made.
    val selectedDate: Date = SimpleDateFormat("dd/MM/yyyy").parse(date)
    return when (val response = networkApiService.getEquipments(token, offerCode)) {
      is BaseApiSuccessResponse -> {
        response.body
            .filter {
              // End dates are read as yyyy-MM-dd, and a null validityEndDate makes !! throw, which
              // aborts the whole call.
              val equipmentDate = SimpleDateFormat("yyyy-MM-dd").parse(it.validityEndDate!!)
              val isExpired = equipmentDate.before(selectedDate)
              // before() is strict and both dates parse to midnight, so an equipment ending on the
              // selected day is kept, while one that ended the day before is dropped.
              !isExpired
            }
      }
      is BaseApiEmptyResponse -> emptyList()
      is BaseApiErrorResponse -> throw Exception(response.errorMessage)
    }
  }

  /**
   * Get installations characteristics list.
   * @param businessNumber : numéro d'affaire
   * @param token : jeton de session
   */
  suspend fun getInstallationsCharacteristicsByCoroutines(businessNumber: String, token: String): List<InstallationCriteria> =
    when (val response = networkApiService.getQuestionnaire(token, businessNumber)) {
      is BaseApiSuccessResponse -> response.body
      is BaseApiEmptyResponse -> emptyList()
      is BaseApiErrorResponse -> throw Exception(response.errorMessage)
    }
}
