package app.inject.factory

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.ViewModel
import app.draft.store.BusinessDraftStore
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft
import fr.zalvonex.nexusone.agirplus.vo.SiteInfos

/**
 * ViewModel utilisé par les fragments de geolocalisation.
 * Il contient les fonctions necessaires a la sauvegarde de la geoposition
 * ainsi que la verification de disponibilite de Play Services.
 */
class LocationViewModel: ViewModel() {

    /**
     * Fonction verifiant la disponibilte et la mise a jour de Play Services
     * sur l'appareil.
     * @param activity : reference a l'activity parent
     */
    fun checkPlayServices(activity: Activity): Boolean {
        // Returns true only for SUCCESS. A user-resolvable status shows a toast, and any other
        // failure returns false silently. Callers then skip all location work.
        val availability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
        val status: Int = availability.isGooglePlayServicesAvailable(activity)

        if (status == ConnectionResult.SUCCESS) {
            return true
        } else {
            if (availability.isUserResolvableError(status)) {
                Toast.makeText(
                    activity,
                    "Installer Google play services",
                    Toast.LENGTH_LONG
                ).show()
            }
            return false
        }
    }

    /**
     * Fonction sauvegardant la geoposition dans le stockage prive interne.
     * @param mainSharedPreferences : reference au stockage prive interne
     * @param latitude : latitude a sauvegarder
     * @param longitude : longitude a sauvegarder
     */
    fun saveSiteInfos(mainSharedPreferences: BusinessDraftStore, latitude: Double, longitude: Double)
    {
        // A draft must already be stored. A null load throws NullPointerException.
        val businessDraft: BusinessDraft = mainSharedPreferences.load()!!

        val siteInfos: SiteInfos = SiteInfos(latitude, longitude)

        // Replaces the whole site info. The rest of the draft is kept and written back.
        businessDraft.siteInfos = siteInfos

        mainSharedPreferences.save(businessDraft)
    }
}
