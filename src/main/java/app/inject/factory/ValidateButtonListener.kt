package app.inject.factory

import android.view.View
import fr.zalvonex.nexusone.agirplus.ui.MainActivity

// Listener utilise lorsque l'utilisateur appuie sur le FAB de sauvegarde de la geoposition.
// Il lance sauvegarde la geoposition dans le stockage priver interne et retourne au fragment precedent.
class ValidateButtonListener(private val fragment: LocationMapFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        // Saves whichever came last, the latest fix or the end of a drag, then returns to the
        // previous screen.
        fragment.locationViewModel?.saveSiteInfos(fragment.mainSharedPreferences, fragment.latitude, fragment.longitude)

        // The cast requires the host activity to be MainActivity.
        fragment.navigationController.popBackStack(fragment.requireActivity() as MainActivity)
    }
}
