package app.inject.factory

import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener

// Listener utilisé lorsque l'obtention de la dernière geoposition renvoie un succès.
// Il sauvegarde les coordonnees et effectue la sauvegarde dans le stockage privé interne.
class LastLocationSuccessListener<TResult>(private val fragment: OfflineLocationFragment): OnSuccessListener<Location>
{
    override fun onSuccess(location: Location?) {
        // Got last known location. In some rare situations this can be null.
        if (location != null) {
            fragment.lastLocation = location
            fragment.latitude = location.latitude
            fragment.longitude = location.longitude
            // The fields are set first because saveSiteAndNavigate reads them from the fragment.
            fragment.saveSiteAndNavigate()

        }
        else
        {
            // A null location is handled like a failure: the 0.0, 0.0 fallback is saved.
            OfflineLocationFragment.onLocationUnavailable(fragment)
        }
    }
}
