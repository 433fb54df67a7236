package app.inject.factory

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.business.endsetup.dialog.Navigator
import app.draft.store.BusinessDraftStore
import app.inject.fragment.ToolbarHost
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import javax.inject.Inject

/**
 * Bundle key for lastLocation. It is private to this file, separate from the map fragment's
 * constant.
 */
private const val LAST_KNOWN_LOCATION = "last_known_location"

/**
 * Fragment d'etablissement de la geolocalisation en mode hors-ligne.
 * Ce fragment permet d'obtenir
 * la derniere geoposition connue de l'appareil.
 */
class OfflineLocationFragment: Fragment(), ToolbarHost {
    private var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Set by LastLocationSuccessListener, or reset to 0.0 by onLocationUnavailable, just before
     * saveSiteAndNavigate reads them.
     */
    var latitude = 0.0
    var longitude = 0.0
    var lastLocation: Location? = null


    @Inject
    lateinit var navigationController: Navigator

    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Null until onViewCreated. If it is null, the save is skipped but navigation still happens.
     */
    private var locationViewModel: LocationViewModel? = null
    // Sauvegarde la geoposition dans le stochage prive interne et retourne au fragment precedent.
    fun saveSiteAndNavigate() {
        // The draft is written before popping the back stack.
        locationViewModel?.saveSiteInfos(mainSharedPreferences, latitude, longitude)

        navigationController.popBackStack(requireActivity() as MainActivity)
    }

    /**
     * Fonction permettant de gonfler le fragment a partir du layout correspondant.
     * @param inflater : gonfleur du layout
     * @param container : container parent du layout a gonfler
     * @param savedInstanceState : etat de l'instance precedente
     * @return : le layout resultant du gonflement
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.map_offline_layout, container, false)
    }

    /**
     * Fonction appelee lors de la destruction de la vue du fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        fusedLocationClient = null
    }


    /**
     * Fonction appelee lors de la destruction du fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Fonction appelee lors de la reprise du fragment.
     * Elle permet d'obtenir la derniere geoposition connue.
     */
    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        // Without Play services nothing is requested, and the fragment stays open with nothing
        // saved.
        if (locationViewModel?.checkPlayServices(requireActivity()) == true) {
            activity?.run {
                // On obtient la derniere geoposition connue.
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
                fusedLocationClient!!.lastLocation.addOnSuccessListener(LastLocationSuccessListener<Location>(this@OfflineLocationFragment)).addOnFailureListener(
                    LastLocationFailureListener(this@OfflineLocationFragment)
                )
            }
        }
    }

    /**
     * Functon appelee lorsque l'appareil s'apprete a sauvegarder l'etat de l'instance.
     * @param outState : Bundle dans lequel effectuer la sauvegarde.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // What is restored in onViewCreated is only stored. onResume asks for a fresh location
        // regardless.
        outState.putParcelable(LAST_KNOWN_LOCATION, lastLocation)
    }

    /**
     * Fonction appelee lors de la creation de la vue.
     * @param view : layout du fragment
     * @param savedInstanceState : etat de l'instance sauvegarde auparavant
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         locationViewModel = ViewModelProvider(this,viewModelFactory).get(LocationViewModel::class.java)

        // Restore from saved instance state
        savedInstanceState?.run {
            if (containsKey(LAST_KNOWN_LOCATION)) {
                lastLocation = getParcelable(LAST_KNOWN_LOCATION)
            }
        }
    }

    companion object {
        // Fonction de traitement en l'absence de geoposition
        // Elle signale a l'utilisateur que la localisation n'est pas disponible,
        // initialise la geoposition a l'equateur sur l'ocean atlantique puis lance la sauvegarde dans
        // le stocakge prive interne avant de revenir au fragment precedent.
        fun onLocationUnavailable(fragment: OfflineLocationFragment)
        {
            Toast.makeText(
                fragment.requireContext(),
                "La localisation n'est pas disponible.",
                Toast.LENGTH_SHORT
            ).show()
            fragment.latitude = 0.0
            fragment.longitude = 0.0
            fragment.saveSiteAndNavigate()
        }
    }
}
