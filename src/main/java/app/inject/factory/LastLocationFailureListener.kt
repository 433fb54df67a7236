package app.inject.factory

import com.google.android.gms.tasks.OnFailureListener

// Ecouteur utilise lorsque l'obtention de la dentiere geoposition renvoie un echec.
// Il initialise les coordonnees sur l'ocean atlantique a l'equateur et sauvegarde la geoposition
// dans le stochage prive interne.
class LastLocationFailureListener(private val fragment: OfflineLocationFragment): OnFailureListener
{
    override fun onFailure(exception: Exception) {
        // Same path as a null location: a toast, then 0.0, 0.0 is saved before returning to the
        // previous screen.
        OfflineLocationFragment.onLocationUnavailable(fragment)
    }
}
