/*
 * Runs the site step of a business setup flow, where the user picks a site location on a map, sets
 * a visit date, adds before-site photos and then submits the draft. Each handler loads the draft
 * from BusinessDraftStore, edits it and saves it back, so the store carries state between screens.
 * The click listeners set pendingAction and pendingValidation. checkGpsAndPermissions,
 * onActivityResult and onResult read them to open the map or the camera once GPS and permissions
 * allow. onActivityCreated must run before any click, because it creates permissionsDelegate.
 * Validation sends the draft through the view model when online, and otherwise saves it and moves
 * on.
 */
package app.inject.factory

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.business.endsetup.BaseScreenFragment
import app.business.endsetup.dialog.AlertDialogFactory
import app.business.endsetup.dialog.DatePickedListener
import app.business.endsetup.dialog.DatePickerDialogFragment
import app.business.endsetup.dialog.Navigator
import app.business.endsetup.dialog.PermissionCallback
import app.business.endsetup.dialog.PermissionChecker
import app.business.endsetup.dialog.YesNoDialogFragment
import app.draft.store.BusinessDraftStore
import app.request.isNetworkAvailable
import app.viewmodel.ConnectionMode
import app.viewmodel.ConnectivityState
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.network.model.ResultOf
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.ui.common.AddDocumentLayout
import fr.zalvonex.nexusone.agirplus.ui.common.TimelineLayout
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.TimelineStep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Class used to display the location step
 */
class SiteLocationFragment : BaseScreenFragment(), PermissionCallback, DatePickedListener,
  YesNoDialogFragment.NoticeDialogListener {

  /** Action to resume once the requested permissions are granted. */
  private var pendingAction = 0

  /**
   * used to restore app state when coming from gps needed before location permissions.
   */
  private var pendingValidation = false

  /**
   * Used in onActivityCreated to get a SiteLocationViewModel scoped to this fragment.
   */
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Its current connectionState is read in onViewCreated, and updateState re-evaluates it before
   * the map opens or the draft is submitted.
   */
  @Inject
  lateinit var connectivityState: ConnectivityState

  /**
   * Stays null until onActivityCreated runs with an attached activity; ValidateClickListener then
   * gets a null result and sends nothing.
   */
  private var viewModel: SiteLocationViewModel? = null

  @Inject
  lateinit var navigationController: Navigator

  /**
   * Assigned only in onActivityCreated, so reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var permissionsDelegate: PermissionChecker

  /**
   * All three LocationClickListener instances share one class, and the actionId given here picks
   * the branch run in onClick.
   */
  private val layoutClickListener: View.OnClickListener = LocationClickListener(MODE_CHOOSE_LOCATION, this)

  private val dateClickListener: View.OnClickListener = LocationClickListener(
    MODE_CHOOSE_DATE,
    this
  )

  private val photoClickListener: View.OnClickListener = LocationClickListener(MODE_PICTURE, this)

  /**
   * Attached to location_button in onResume, and only once the draft has siteInfos.
   */
  private val validateClickListener: View.OnClickListener = ValidateClickListener()

  /**
   * Draft store shared with other screens; methods here always reload before editing, so they
   * never keep a stale copy.
   */
  @Inject
  lateinit var mainSharedPreferences: BusinessDraftStore


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.location_main_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val spannable = SpannableString(getString(R.string.apropos_chantier))
    // Colours characters 9 through 20 of the title; setSpan throws IndexOutOfBoundsException if
    // the string is shorter than that range.
    spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.light_blue)), 9, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    view.findViewById<TextView>(R.id.location_titre)?.text = spannable

    val timelineLayout = view.findViewById<TimelineLayout>(R.id.location_timeline)
    timelineLayout.setActualStep(TimelineStep.SITE)

    view.rootView?.findViewById<AddDocumentLayout>(R.id.location_layout)
      ?.setLayoutClickListener(layoutClickListener)

    view.rootView?.findViewById<AddDocumentLayout>(R.id.add_pic_before_layout)
      ?.setLayoutClickListener(photoClickListener)

    //Date
    view.rootView?.findViewById<ConstraintLayout>(R.id.location_visite_date_layout)
      ?.setOnClickListener(dateClickListener)

    // A stored backend date is shown in display form; otherwise today's date is shown and written
    // straight into the draft, so a new draft gets a visit date without user input.
    val draft = mainSharedPreferences.load()
    if (draft != null && !TextUtils.isEmpty(draft.dateVisiteChantier)) {
      this.view?.findViewById<TextView>(R.id.location_visite_date)?.let { dateView ->
        val dateString = formatDateForDisplay(draft.dateVisiteChantier)
        dateView.text = dateString
      }
    } else {
      val cal = Calendar.getInstance()
      val dateUIFormat = SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE)
      // Formats today's date with a fixed French locale in the same dd/MM/yyyy pattern that
      // formatDateForBackend parses, so the round trip below matches.
      val currentTimeStr = dateUIFormat.format(cal.time)
      this.view?.findViewById<TextView>(R.id.location_visite_date)?.let { dateView ->
        dateView.text = currentTimeStr
      }
      val editDate = this.view?.findViewById<TextView>(R.id.location_visite_date)
      val dateStr = editDate?.text?.toString() ?: ""
      // Reads the text back from the view and converts it, so the stored value is yyyy-MM-dd.
      draft.dateVisiteChantier = formatDateForBackend(dateStr)
      mainSharedPreferences.save(draft)
    }

    // Hides the completer_ordi text unless the mode is ONLINE; the cast expects the current value
    // to be a non-null ConnectionMode.
    if (connectivityState.connectionState.value as ConnectionMode != ConnectionMode.ONLINE) {
      view.rootView?.findViewById<TextView>(R.id.completer_ordi)?.visibility = View.GONE
    }
  }

  @Suppress("DEPRECATION")
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // The whole setup is skipped when the fragment is not attached, and the cast throws
    // ClassCastException under any host other than MainActivity.
    activity?.also { fragmentActivity ->
      viewModel = ViewModelProvider(this, viewModelFactory).get(SiteLocationViewModel::class.java)
      val activity = fragmentActivity as MainActivity
      // Change activity title
      activity.setToolbarTitle(R.string.step_chantier)

      // Hide bottom navigation bar
      activity.setNavigationBarVisible(false)
      activity.setToolbarVisible(true)
      activity.setHomeUpEnabled(true)
      permissionsDelegate = PermissionChecker(activity)
      // Runs on entry with pendingValidation false, so here it can only show the GPS dialog or
      // request permission, never open the map.
      checkGpsAndPermissions()

    }
  }

  /**
   * Converts a date displayed as dd/MM/yyyy to the yyyy-MM-dd format expected by the backend.
   */
  fun formatDateForBackend(dateString: String): String {
    // parse throws ParseException for text that does not match dd/MM/yyyy, including the empty
    // string callers fall back to; the default lenient parsing rolls over out-of-range fields, so
    // day 32 of month 1 becomes day 1 of month 2.
    val c = Calendar.getInstance()
    val displayedSdf = SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE)
    c.time = displayedSdf.parse(dateString) ?: c.time
    val sdfForBackend = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE)
    return sdfForBackend.format(c.time)
  }

  /**
   * Converts a backend yyyy-MM-dd date to the dd/MM/yyyy displayed format.
   */
  private fun formatDateForDisplay(dateString: String): String {
    // Reverse of formatDateForBackend, with the same lenient parsing and the same ParseException
    // on text that does not match.
    val c = Calendar.getInstance()
    val sdfForBackend = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE)
    c.time = sdfForBackend.parse(dateString) ?: c.time
    val displayedSdf = SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE)
    return displayedSdf.format(c.time)
  }

  /**
   * Counts the photos taken before the site, stores the count in the draft and returns it.
   */
  fun countBeforeSitePhotos(): Int {
    // Counts only documents typed BEFORESITE, and saves the count on every call, including from
    // onResume.
    val businessDraft = mainSharedPreferences.load()
    val count = businessDraft.documentList
      .filter { documentFile -> documentFile.type == DocumentType.BEFORESITE }
      .size
    businessDraft.beforeSitePhotoCount = count
    mainSharedPreferences.save(businessDraft)
    return count
  }

  private fun isGpsEnabled(): Boolean {
    // Needs an attached context; the cast of a null service result throws.
    return (context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
      .isProviderEnabled(LocationManager.GPS_PROVIDER)
  }

  /**
   * Handle GPS & location permission
   */
  private fun checkGpsAndPermissions() {
    // Returns silently when detached, so a pending map request stays set for a later call.
    if (context == null || activity == null) {
      return
    }
    // GPS is checked before permission; permission is requested only once the GPS provider is on.
    if (!isGpsEnabled()) {
      // If GPS is not enabled on the device, request the user to turn it on (backed by the OS)
      val message = getString(R.string.activer_gps_message)
      val title = getString(R.string.activier_gps_title)
      val okListener = DialogInterface.OnClickListener { _, _ ->
        // Send user to GPS settings
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // The settings screen result comes back to onActivityResult under GPS_CODE, which runs
        // this check again.
        startActivityForResult(intent, GPS_CODE)
      }
      val builder = AlertDialog.Builder(context)
      builder.setMessage(message)
      if (!TextUtils.isEmpty(title)) {
        builder.setTitle(title)
      }
      builder.setPositiveButton(android.R.string.ok, okListener)
      // Cancel only dismisses, leaving pendingAction and pendingValidation as they were.
      builder.setNegativeButton(android.R.string.cancel, DismissListener)
      builder.create().show()
    } else {
      // pendingValidation is set only by the location click, so the map opens here only after the
      // user has tapped the location layout.
      if (!permissionsDelegate.hasLocationPermission()) {
        // Permission is missing, request it
        requestLocationPermission()
      } else if (pendingValidation) {
        // Map is ready, open it!
        pendingValidation = false
        // True for any mode other than ONLINE; updateState also refreshes connectivityState from
        // the current network status.
        val canOpenOffline =
          connectivityState.updateState(isNetworkAvailable(requireContext())) != ConnectionMode.ONLINE
        navigationController.showMap(requireActivity() as MainActivity, canOpenOffline)
      }
    }
  }

  private fun requestLocationPermission() {
    if (!permissionsDelegate.hasLocationPermission()) {
      val activity = permissionsDelegate.activity
      // Registers this fragment as the activity's permissionHandler so that the activity can hand
      // the permission result back to onResult.
      activity.permissionHandler = this
      ActivityCompat.requestPermissions(
        activity,
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
        LOCATION_CODE
      )
    }
  }

  /**
   * Only GPS_CODE is acted on; if the user returns with GPS still off, nothing happens and the tap
   * must be repeated.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Check GPS permission
    if (requestCode == GPS_CODE) {
      if (isGpsEnabled()) {
        // Location permission is required to detect current location, make sure it is granted,
        // then open the map when the user asked for it
        checkGpsAndPermissions()
      }
    }
  }

  /**
   * Branches on pendingAction, which the click listeners set before asking for permissions.
   */
  override fun onResult(granted: Boolean) {
    if (granted) {
      when (pendingAction) {
        MODE_CHOOSE_LOCATION -> {
          // We are now able to display the map. Open it if a validation was attempted
          if (pendingValidation) {
            pendingValidation = false
            val isOnline =
              connectivityState.updateState(isNetworkAvailable(requireContext())) == ConnectionMode.ONLINE
            // Passes true as the offline flag when the refreshed mode is not ONLINE, the same rule
            // as in checkGpsAndPermissions.
            navigationController.showMap(requireActivity() as MainActivity, !isOnline)
          }
        }
        MODE_PICTURE -> {
          // We can add a picture
          navigationController.showPicture(requireActivity() as MainActivity, DocumentType.BEFORESITE)
        }
      }
    } else {
      // Permission was denied, display a popup to explain situation
      view?.also {
        // The rationale text depends on the pending action; any other value yields no dialog.
        val message = when (pendingAction) {
          MODE_CHOOSE_LOCATION -> AlertDialogFactory(requireActivity())
            .createMessageDialog(requireActivity().resources.getString(R.string.permission_message_location_rationale))
          MODE_PICTURE -> AlertDialogFactory(requireActivity())
            .createMessageDialog(requireActivity().resources.getString(R.string.permission_message_rationale))
          else -> null
        }
        message?.show()
      }
    }
    // Reset on both grant and denial, so a later result cannot replay the previous action.
    pendingAction = MODE_NONE
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Expects formattedDate in dd/MM/yyyy, since the displayed text is converted with
   * formatDateForBackend before saving.
   */
  override fun onDatePicked(formattedDate: String) {
    view?.findViewById<TextView>(R.id.location_visite_date)?.text = formattedDate
    val draft: BusinessDraft = mainSharedPreferences.load()
    val dateString = view?.findViewById<TextView>(R.id.location_visite_date)?.text?.toString() ?: ""

    draft.dateVisiteChantier = formatDateForBackend(dateString)
    mainSharedPreferences.save(draft)
  }

  /**
   * A single stateless instance is enough, since it only dismisses the dialog it is given.
   */
  private object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
      dialog?.dismiss()
    }
  }

  @Suppress("DEPRECATION")
  private fun showYesNoDialog(message: String) {
    val yes = getString(android.R.string.ok)
    val bundle = Bundle()
    bundle.putString("KEY_MESSAGE", message)
    val dialog = YesNoDialogFragment()
    dialog.arguments = bundle
    dialog.arguments?.putString("KEY_YES", yes)
    dialog.setTargetFragment(this, 201)
    dialog.show(parentFragmentManager, "YesNoDialogFragment")
  }

  override fun onYes(dialog: DialogFragment) {

  }

  override fun onNo(dialog: DialogFragment) {

  }

  /**
   * Keeps a reference to the fragment to write its pending state and reach its delegates.
   */
  private class LocationClickListener(
    private val actionId: Int,
    private val owner: SiteLocationFragment
  ) : View.OnClickListener {
    override fun onClick(v: View?) {
      when (actionId) {
        // Both flags are set before the check, so the check, or the onResult that follows a grant,
        // knows to open the map.
        MODE_CHOOSE_LOCATION -> {
          // 1 - Set pending action
          owner.pendingAction = MODE_CHOOSE_LOCATION
          // 2 - Indicate that after if GPS and location permissions are granted we must display the map
          owner.pendingValidation = true
          // 3 - Handle click
          owner.checkGpsAndPermissions()
        }
        // Skipped when detached; the picked date comes back through onDatePicked, since the
        // fragment is passed as the listener.
        MODE_CHOOSE_DATE -> {
          if (owner.context == null) {
            return
          }
          DatePickerDialogFragment(owner, false).show(
            owner.parentFragmentManager,
            "datePicker"
          )
        }
        // Opens the camera directly when both permissions are held; otherwise the fragment is
        // passed to requestPermissions, and pendingAction tells onResult what to resume.
        MODE_PICTURE -> {
          // 1 - Set pending action
          owner.pendingAction = MODE_PICTURE
          // 2 - Request camera and storage access
          when (owner.permissionsDelegate.hasCameraPermission() &&
                  owner.permissionsDelegate.hasStoragePermission()) {
            false -> owner.permissionsDelegate.requestPermissions(owner)
            true -> owner.navigationController.showPicture(
              owner.requireActivity() as MainActivity,
              DocumentType.BEFORESITE
            )
          }
        }
        else -> throw NullPointerException()
      }
    }
  }

  /**
   * Rebuilds the button and layout states from the saved draft each time the screen comes back,
   * for example after the map or camera screens.
   */
  override fun onResume() {
    super.onResume()
    val draft = mainSharedPreferences.load()
    if (draft?.siteInfos != null) {
      view?.rootView?.findViewById<Button>(R.id.location_button)?.setOnClickListener(validateClickListener)

      view?.rootView?.findViewById<Button>(R.id.location_button)?.setBackgroundResource(R.drawable.button_rounded_corner_full_blue)

      // Both coordinates must be non-zero; a latitude of 0.0 with any longitude leaves the
      // location layout open for another pick.
      if (draft.siteInfos!!.latitude != 0.0 && draft.siteInfos!!.longitude != 0.0) {
        view?.rootView?.findViewById<Button>(R.id.location_button)?.isClickable = true
        view?.rootView?.findViewById<Button>(R.id.location_button)?.isFocusable = true

        view?.rootView?.findViewById<AddDocumentLayout>(R.id.location_layout)?.setValidated(true)
        view?.rootView?.findViewById<AddDocumentLayout>(R.id.location_layout)?.isClickable = false
        view?.rootView?.findViewById<AddDocumentLayout>(R.id.location_layout)?.isFocusable = false
      }
    }

    // Each call reloads and saves the draft; with 3 BEFORESITE documents the title gets " (3)"
    // appended.
    if (countBeforeSitePhotos() > 0) {
      view?.rootView?.findViewById<AddDocumentLayout>(R.id.add_pic_before_layout)?.setValidated(true)
      view?.rootView?.findViewById<AddDocumentLayout>(R.id.add_pic_before_layout)?.setTitle(
        resources.getString(R.string.photo_avant_chantier) + " (" + countBeforeSitePhotos() + ")")
    }
  }

  /**
   * Shows the progress bar, copies the displayed date into the draft in backend form, then either
   * sends it or stores it for offline use.
   */
  inner class ValidateClickListener : View.OnClickListener {
    override fun onClick(v: View) {
      view?.rootView?.findViewById<ProgressBar>(R.id.site_location_progress)?.visibility = View.VISIBLE

      val draft = mainSharedPreferences.load()
      val dateStr = view?.findViewById<TextView>(R.id.location_visite_date)?.text?.toString() ?: ""
      draft.dateVisiteChantier = formatDateForBackend(dateStr)

      if (context != null) {

        // updateState refreshes the shared connectivity state as well as deciding between sending
        // and saving.
        val isOnline = connectivityState.updateState(isNetworkAvailable(requireContext())) == ConnectionMode.ONLINE

        if (isOnline) {
          val sessionManager = (requireActivity() as MainActivity).session
          val token = sessionManager.getToken()

          // The token is read on the main thread before the coroutine starts; the network call
          // then runs on the IO dispatcher.
          lifecycleScope.launch(Dispatchers.IO) {
            val result = viewModel?.let { model ->
              model.viewModelScope.async(Dispatchers.IO) { model.sendBusinessDraft(token, draft) }.await()
            }
            // When the fragment is detached, removing or hidden the result is dropped, so nothing
            // is saved and the progress bar is not touched.
            if (!isDetached && !isRemoving && !isHidden) {
              // handle result
              when (result) {
                is ResultOf.Success -> {
                  // setupDone is set and saved only after a successful send.
                  draft.status.setupDone = true;
                  mainSharedPreferences.save(draft)
                  // Navigation changes the UI, so it is launched on the main dispatcher.
                  launch(Dispatchers.Main) {
                    // Only load next fragment if result is successful
                    navigationController.showEndBusiness(
                      requireActivity() as MainActivity,
                      false
                    )
                  }
                }
                is ResultOf.Failure -> {
                  launch(Dispatchers.Main) {
                    // Stop progress bar
                    view?.rootView?.findViewById<ProgressBar>(R.id.site_location_progress)?.visibility = View.GONE
                    if(result.errorCode != null) {
                      // Two known error codes get a dialog with a specific message; every other
                      // code, or no code, shows a generic toast.
                      when (result.errorCode) {
                        "alreadyExistantEmail" -> {
                          val errorMsg: String = getString(R.string.error_invalid_email_address)
                          showYesNoDialog(errorMsg)
                        }
                        "firstVisitUsesProfessionalPhones" -> {
                          val fixPhoneLabel: String = getString(R.string.error_invalid_phone_number)
                          showYesNoDialog(fixPhoneLabel)
                        }
                        else -> {
                          Toast.makeText(requireContext(), getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                        }
                      }
                    } else{
                      Toast.makeText(requireContext(), getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                    }
                  }
                }
                // Without a view model nothing was sent.
                null -> {}
              }
            }
          }
        } else {
          // The draft is saved with setupDone left as it was before the offline end screen is
          // shown.
          mainSharedPreferences.save(draft)
          // Now we show offline app
          navigationController.showEndBusiness(requireActivity() as MainActivity, false)
        }
      }
    }
  }

  /**
   * The MODE values are both the actionId of each LocationClickListener and the values of
   * pendingAction; GPS_CODE is matched in onActivityResult and LOCATION_CODE is sent with the
   * permission request.
   */
  companion object {

    private const val MODE_NONE = 0

    private const val MODE_CHOOSE_DATE = 0

    private const val MODE_CHOOSE_LOCATION = 1

    private const val MODE_PICTURE = 2

    private const val GPS_CODE = 13

    private const val LOCATION_CODE = 13
  }

}
