/*
 * Shows a screen where installations are gathered into a list and then validated. Installations
 * come back from a started activity and are added later to the view model's pending list through
 * AddInstallationRunnable. Each change republishes that same list through installations, whose
 * observer diffs it into InstallationAdapter and toggles the buttons. Picking a new date through
 * DatePickerClickListener clears the list. The saveStatus LiveData drives the progress bar and, on
 * success, swaps in EndSubmitFragment. onViewCreated creates the view model and adapter that the
 * callbacks, onStart and onStop rely on.
 */
package app.materials.ui

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.AppUtils
import app.business.endsetup.BaseScreenFragment
import app.business.endsetup.dialog.DatePickedListener
import app.business.endsetup.dialog.Navigator
import app.draft.store.BusinessDraftStore
import app.net.auth.AuthHandler

import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.installation.Installation
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.ui.common.TimelineLayout
import fr.zalvonex.nexusone.agirplus.vo.Status
import fr.zalvonex.nexusone.agirplus.vo.TimelineStep

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import unnamed.AddMaterialClickHandler

class AddMaterialFragment :
    BaseScreenFragment(),
    DatePickedListener {

    @Inject
    lateinit var navigationController: Navigator

    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore

    /**
     * Created in onViewCreated. onStart and onStop use it inside try blocks, so an adapter that is
     * not yet set is ignored there rather than thrown.
     */
    lateinit var mAdapter: InstallationAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: InstallationViewModel

    private val installationItemListener = object : InstallationAdapter.InstallationActionListener {
        override fun onEdit(position: Int, item: Installation) {
            // Editing takes the item off the pending list and republishes it. Assigning the same
            // list instance still notifies observers, because LiveData does not compare values.
            viewModel.pendingInstallations.remove(item)
            viewModel.installations.value = viewModel.pendingInstallations
        }
        override fun onDelete(position: Int, item: Installation) {
        }
    }

    /**
     * Scrolls the page to the bottom after rows are inserted. The 100 ms delay lets layout measure
     * the new rows before scrolling; a view destroyed meanwhile is not scrolled.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).postDelayed({
                view?.findViewById<NestedScrollView>(R.id.nested_scroll_view)?.fullScroll(View.FOCUS_DOWN)
            }, 100)
        }
    }

    @JvmField
    var session: AuthHandler? = null

    /**
     * Adds the installation returned by the started activity to the list
     */
    @JvmField
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK result with an Installation under "_installation_object" is used.
            // The add is posted to run 100 ms later on the main thread through the scroll view,
            // after this callback returns. requireView throws if the fragment has no view when the
            // result arrives.
            result.data?.getParcelableExtra<Installation>("_installation_object")?.let { installation ->
                requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).postDelayed(
                    AddInstallationRunnable(this, installation),
                    100,
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_material, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * A new visit date drops every installation gathered so far, which also disables the validate
     * button through the list observer.
     */
    override fun onDatePicked(formattedDate: String) {
        viewModel.pendingInstallations.clear()
        viewModel.installations.value = viewModel.pendingInstallations
        val txtDate: TextView? = view?.findViewById(R.id.add_material_visite_date)
        txtDate?.text = formattedDate
    }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity?)?.apply {
            setNavigationBarVisible(false)
            setToolbarVisible(true)
            setHomeUpEnabled(true)
            setBackStackCallback(null)
        }
        // Pairs with the unregister in onStop, so the auto scroll only reacts while the fragment
        // is started. RecyclerView throws IllegalStateException on a duplicate registration or
        // when unregistering an observer it does not know, and those errors are ignored here.
        try {
            mAdapter.registerAdapterDataObserver(adapterDataObserver)
        } catch (ex: Exception) {
            // Registration errors are ignored
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            mAdapter.unregisterAdapterDataObserver(adapterDataObserver)
        } catch (ex: Exception) {
            // Unregistration errors are ignored
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the pending list outlives a recreated view as long as the
        // fragment instance lives.
        viewModel = ViewModelProvider(this, viewModelFactory)[InstallationViewModel::class.java]
        session = AppUtils.authHandler

        val searchInstallation: TextView = requireView().findViewById(R.id.txt_add_material)
        val validateButton: AppCompatButton = requireView().findViewById(R.id.add_material_validate_button)
        // Stays disabled until the installations observer sees a non-empty list.
        validateButton.isEnabled = false

        // The draft's visit date must be in yyyy-MM-dd form for the parse below. It becomes the
        // earliest date the picker allows.
        val draft = mainSharedPreferences.load()
        val dateVisite = draft.dateVisiteChantier

        (requireActivity() as MainActivity).setToolbarTitle(R.string.material_prevus)

        requireView().findViewById<TimelineLayout>(R.id.add_material_timeline)?.apply {
            setStepsActive(TimelineStep.SITE.position, true)
            updateLines(TimelineStep.SITE.position)
        }
        val colorBlue = resources.getColor(R.color.light_blue)
        val addMaterialText = getString(R.string.ajout_materiels_prevus)
        val addMaterialSpannable = SpannableString(addMaterialText)
        // Colors characters 8 to 27. The string resource must have at least 28 characters, or
        // setSpan throws.
        addMaterialSpannable.setSpan(ForegroundColorSpan(colorBlue), 8, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.add_material_text)?.text = addMaterialSpannable

        val calendar = Calendar.getInstance()
        val displayedDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE)

        // The shown date starts as today, written as dd/MM/yyyy, until the user picks another.
        val currentDate = displayedDateFormat.format(calendar.time)

        requireView().findViewById<TextView>(R.id.add_material_visite_date)?.text = currentDate

        val backendDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // A value that does not match yyyy-MM-dd throws ParseException here and stops the rest of
        // the view setup.
        val dateStart = backendDateFormat.parse(dateVisite)

        val calendarStart = Calendar.getInstance()
        calendarStart.time = dateStart
        val dateStartMillis = calendarStart.timeInMillis

        // The picker range runs from the visit date up to now. Both calendars go to the listener
        // so it can tell when the visit date is later than today.
        val dateEndMillis = calendar.timeInMillis

        requireView().findViewById<ConstraintLayout>(R.id.add_material_date_layout)?.setOnClickListener(
            DatePickerClickListener(
                this,
                calendarStart,
                calendar,
                dateStartMillis,
                dateEndMillis,
            ),
        )

        // Search and validate share AddMaterialClickHandler, told apart by its first argument.
        searchInstallation.setOnClickListener(
            AddMaterialClickHandler(
                0,
                this,
            ),
        )
        validateButton.setOnClickListener(AddMaterialClickHandler(1, this))

        val mRecyclerView: RecyclerView = requireView().findViewById(R.id.view_materials)

        mAdapter = InstallationAdapter(
            listener = installationItemListener,
        )

        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = mAdapter

        // The outer NestedScrollView does the scrolling, which is why adapterDataObserver scrolls
        // that view and not the RecyclerView.
        mRecyclerView.isNestedScrollingEnabled = false
        viewModel.installations.observe(viewLifecycleOwner) { list ->
            val adapter = mAdapter
            // The diff compares the adapter's current copy with the published list before that
            // copy is replaced, so only changed rows are notified. Inserted rows reach
            // adapterDataObserver and trigger the scroll.
            val diffCallback = InstallationAdapter.InstallationDiffCallback(adapter.installations, list)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            diffResult.dispatchUpdatesTo(adapter)

            adapter.installations.clear()
            adapter.installations.addAll(list)
            val btnValidate = requireView().findViewById<AppCompatButton>(R.id.add_material_validate_button)
            btnValidate.isEnabled = !list.isEmpty()
            val btnSearchMaterial: TextView = requireView().findViewById<TextView>(R.id.txt_add_material)
            // For example, with 9 installations search stays enabled. Adding the tenth disables
            // it, and removing one enables it again.
            btnSearchMaterial.isEnabled = list.size < 10
        }

        viewModel.saveStatus.observe(viewLifecycleOwner) { resource ->
            resource.status?.let { status ->
                val progress = requireView().findViewById<ProgressBar>(R.id.progress)
                // LOADING swaps the validate button for the progress bar. Any other status brings
                // the button back.
                progress.visibility = if (status == Status.LOADING) View.VISIBLE else View.GONE

                val button = requireView().findViewById<AppCompatButton>(R.id.add_material_validate_button)
                button.visibility = if (status == Status.LOADING) View.GONE else View.VISIBLE

                if (status == Status.SUCCESS) {
                    // Success
                    val navController = navigationController
                    with((requireActivity() as MainActivity)) {
                        // LiveData delivers the last SUCCESS again to a new observer, for example
                        // after the view is recreated, so the tag check keeps EndSubmitFragment
                        // from being pushed twice.
                        if (supportFragmentManager.findFragmentByTag(END_SUBMIT_MATERIAL_FRAGMENT_TAG) == null) {
                            this.supportFragmentManager.commit {
                                setCustomAnimations(
                                    R.anim.slide_in,
                                    R.anim.fade_out,
                                    R.anim.fade_in,
                                    R.anim.slide_out,
                                )
                                // Replaces what is in the navigator's container and records the
                                // change on the back stack, so Back returns to this screen.
                                replace(navController.containerId, EndSubmitFragment(), END_SUBMIT_MATERIAL_FRAGMENT_TAG)
                                addToBackStack(null)
                            }
                        }
                    }
                }
                if (status == Status.ERROR) {
                    Toast.makeText(context, R.string.generic_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {
        /**
         * Used both to add EndSubmitFragment and to check whether it is already shown.
         */
        const val END_SUBMIT_MATERIAL_FRAGMENT_TAG = "END_SUBMIT_MATERIAL_FRAGMENT_TAG"
    }
}
