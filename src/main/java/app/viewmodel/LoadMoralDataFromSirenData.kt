/*
 * Fetches company data for a siren through the API and turns any thrown exception into null.
 * Unsuccessful HTTP responses come back as they are.
 */
package app.viewmodel

import fr.zalvonex.nexusone.agirplus.vo.InseeFromSiren
import retrofit2.Response

suspend fun InfoClientViewModel.loadMoralDataFromSirenData(token : String, siren : String): Response<InseeFromSiren>? {
    return try {
        infoClientRepository.networkApiService.loadMoralDataFromSiren(token, siren)
    } catch (e: Exception) {
        null
    }
}
