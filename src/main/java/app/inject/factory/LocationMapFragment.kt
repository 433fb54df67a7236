package app.inject.factory

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.business.endsetup.dialog.Navigator
import app.draft.store.BusinessDraftStore
import app.inject.fragment.ToolbarHost
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import fr.zalvonex.nexusone.agirplus.R
import javax.inject.Inject

/**
 * Bundle key under which the last received fix is kept across instance state save and restore.
 */
private const val LAST_KNOWN_LOCATION = "last_known_location"
/**
 * Zoom level the camera is set to on every new fix.
 */
private const val CAMERA_ZOOM = 16f

/**
 * Fragment d'etablissement de la carte.
 * Ce fragment permet d'afficher la carte et d'obtenir
 * la geolocalisation de l'appareil avec un seul marqueur.
 */
class LocationMapFragment : Fragment(), ToolbarHost, OnMapReadyCallback {
    private var googleMap: GoogleMap? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null
    private var lastLocation: Location? = null
    private var currentMarker: Marker? = null
    /**
     * These hold the value that gets saved. Every location fix overwrites them, and so does the
     * end of a marker drag, so whichever came last wins. They stay 0.0 until one of the two
     * happens.
     */
    var latitude = 0.0
    var longitude = 0.0

    @Inject
    lateinit var navigationController: Navigator

    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Null until onViewCreated. The == true checks treat null as Play services being unavailable.
     */
    var locationViewModel: LocationViewModel? = null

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
        return inflater.inflate(R.layout.map_screen_layout, container, false)
    }

    /**
     * Fonction appelee lors de la destruction de la vue du fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // onResume creates a new client when this is null.
        fusedLocationClient = null
        googleMap = null
        // The marker belongs to the map of this view; the next view's map gets a new one.
        currentMarker = null
    }

    /**
     * Fonction appelee lors de la destruction du fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Fonction appelee lors de la reprise du fragment.
     * Elle permet d'obtenir les mises a jour de la geoposition.
     */
    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        // Updates are requested only when Play services is available. onMapReady also requests
        // updates with the same callback, and makes the first request: the request is null until
        // the map is ready.
        if(locationViewModel?.checkPlayServices(requireActivity()) == true) {
            activity?.let {
                if (fusedLocationClient == null) {
                    fusedLocationClient =
                        LocationServices.getFusedLocationProviderClient(it)
                }
                // Updates arrive on this thread's looper (the main one), so the callback can touch
                // the map and views directly.
                locationRequest?.let { request ->
                    fusedLocationClient?.requestLocationUpdates(request, locationCallback, Looper.myLooper())
                }
            }
        }
    }

    /**
     * Functon appelee lorsque l'appareil s'apprete a sauvegarder l'etat de l'instance.
     * @param outState : Bundle dans lequel effectuer la sauvegarde.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Only the last fix is kept. latitude, longitude and any dragged position are not saved.
        outState.putParcelable(LAST_KNOWN_LOCATION, lastLocation)
    }

    /**
     * Fonction appelee lors de l'arret du fragment.
     * Elle permet d'arreter la requete d'obtention des mises a jour de la geoposition.
     */
    override fun onStop() {
        super.onStop()
        fusedLocationClient?.let {
            // Stops updates while the fragment is not visible. onResume registers them again.
            it.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * Fonction appelee lors de la creation de la vue.
     * @param view : layout du fragment
     * @param savedInstanceState : etat de l'instance sauvegarde auparavant
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment. ValidateButtonListener reads it through the public property.
        locationViewModel = ViewModelProvider(this,viewModelFactory).get(LocationViewModel::class.java)

        Toast.makeText(
            context,
            getString(R.string.msg_map_move_cursor),
            Toast.LENGTH_LONG
        ).show()

        val supportMapFragment: SupportMapFragment? =
            childFragmentManager
                .findFragmentById(R.id.map_fragment) as SupportMapFragment
        // The map arrives asynchronously in onMapReady. Until then googleMap stays null and fixes
        // do not move the camera or create the marker.
        supportMapFragment?.getMapAsync(this)

        // Restauration de l'instance sauvegardee.
        savedInstanceState?.run {
            if (containsKey(LAST_KNOWN_LOCATION)) {
                // The restored value is only stored. The marker and camera wait for the next fix.
                lastLocation = getParcelable(LAST_KNOWN_LOCATION)
            }
        }
    }


    // Callback appele lorsque la carte est prete.
    // Elle initialise le client d'obtention de la geoposition et configure le marqueur place sur
    // la carte.
    override fun onMapReady(googleMap: GoogleMap) {
        // Kept so the location callback can move the camera and add the marker. It is cleared in
        // onDestroyView.
        this.googleMap = googleMap

        googleMap.setOnMarkerDragListener(markerListener)

        activity?.let {
            // Replaces any client created in onResume.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(it)

            LocationServices.getSettingsClient(it)
        }

        // The request exists only from here on, so it is null before the map is ready.
        locationRequest = LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest!!)
        builder.build()
        fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
    }

    // Listener permettant de capturer les evenements relatifs au marqueur.
    private val markerListener = object : GoogleMap.OnMarkerDragListener {
        override fun onMarkerDrag(marker: Marker) {
            //Drag en cours
        }

        // Only the end of a drag writes coordinates. A later fix overwrites them again.
        override fun onMarkerDragEnd(marker: Marker) {
            //Fin du drag
            val position: LatLng? = marker.position
            latitude = position?.latitude ?: 0.0
            longitude = position?.longitude ?: 0.0
        }

        override fun onMarkerDragStart(marker: Marker) {
            //Debut du drag
        }
    }

    // Callback appele lors de la reception d'une nouvelle geoposition.
    // Il sauvegarde les coordonnees et cree le marqueur ou le replace selon si celui-ci a deja
    // ete cree ou non.
    // Il va ensuite afficher le FAB permettant de sauvegarder la geoposition
    private var locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Results without a location are ignored, so the previous coordinates stay.
            locationResult.lastLocation ?: return
            lastLocation = locationResult.lastLocation
            latitude = lastLocation?.latitude ?: 0.0
            longitude = lastLocation?.longitude ?: 0.0

            lastLocation?.let {
                // The camera is recentred on every fix, top-down and north-up (tilt 0, bearing 0).
                if (googleMap != null && locationViewModel != null){
                    val loc = LatLng(it.latitude, it.longitude)

                    val cameraPosition:  CameraPosition = CameraPosition(loc, CAMERA_ZOOM, 0.0f, 0.0f)
                    googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                }

                val loc = LatLng(it.latitude, it.longitude)

                // The marker is created once, on the first fix after the map is ready. Later fixes
                // animate it.
                if(currentMarker == null && context != null){
                    // Creation du marqueur
                    googleMap?.let {
                        val markerOptions: MarkerOptions = MarkerOptions()
                        val drawable: Drawable? = context?.getDrawable(R.drawable.ic_pin_map)
                        drawable?.setBounds(
                            0, 0,
                            drawable.intrinsicWidth, drawable.intrinsicHeight
                        )

                        // Marker icons take a bitmap descriptor, so the drawable is rendered into
                        // an ARGB_8888 bitmap at its intrinsic size.
                        val bitmap = Bitmap.createBitmap(
                            drawable!!.intrinsicWidth,
                            drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        drawable.draw(canvas)
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        markerOptions.position(loc)
                        // Draggable so the user can adjust the position. markerListener stores the
                        // result.
                        markerOptions.draggable(true)
                        currentMarker = it.addMarker(markerOptions)
                    }
                } else {
                    // Deplacement du marqueur
                    val latLngInterpolator = LatLngInterpolator.SphericalLatLngInterpolator()
                    // The animation starts from where the marker is shown now, which may be
                    // partway through an earlier animation.
                    val startPosition = currentMarker!!.position

                    val markerHandler = Handler()
                    val startTime: Long = SystemClock.uptimeMillis();
                    val interpolator: Interpolator = AccelerateDecelerateInterpolator()
                    // With 16 ms reposts, 2000 ms is about 125 frames.
                    val durationInMs: Float = 2000f;

                    markerHandler.post(
                        MarkerAnimationTask(
                            startTime,
                            durationInMs,
                            interpolator,
                            currentMarker!!,
                            latLngInterpolator,
                            startPosition,
                            loc,
                            markerHandler
                        )
                    )
                }

                // On rend visible le FAB permettant de sauvegarder la geoposition.
                view?.rootView?.findViewById<Button>(R.id.map_valider)?.visibility = View.VISIBLE
                // Listener permettant de sauvegarder la geoposition lorsque l'utilisateur appuie
                // sur le FAB correspondant.
                view?.rootView?.findViewById<Button>(R.id.map_valider)?.setOnClickListener(ValidateButtonListener(this@LocationMapFragment))

            }
        }
    }
}
