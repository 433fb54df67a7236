/*
 * Shows a filterable list of equipment and opens the characteristics screen for the item the user
 * taps. The business number is read from the fragment arguments in onCreate and passed on with the
 * tapped equipment. onCreateView binds the list, header and filter field, and onViewCreated then
 * wires them. That wiring attaches the adapter, the scroll and retry listeners, the observer of
 * the view model state and the text watcher. Each edit to the filter field is pushed into the
 * adapter's filter.
 */
package fr.zalvonex.nexusone.agirplus.ui.chantier

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AppUtils
import app.draft.store.BusinessDraftStore
import app.net.auth.AuthListener
import app.net.auth.InstallationApi
import app.request.SearchableAdapter
import app.business.endsetup.BaseScreenFragment
import app.materials.ui.EquipmentAdapter
import app.materials.ui.EquipmentStateObserver
import app.materials.ui.EquipmentViewModel
import app.materials.ui.HeaderScrollListener
import app.materials.ui.RetryClickListener
import app.materials.ui.SavedStateViewModelFactory
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.Equipment
import javax.inject.Inject

class AddEquipmentsFragment : BaseScreenFragment(),
EquipmentAdapter.ItemClickListener {

    /**
     * What SavedStateViewModelFactory reads the assisted view model factory from.
     */
    class FactoryProvider(val fragment: AddEquipmentsFragment)

    /**
     * Stays null when arguments are absent or lack "_arg_business_number". It is then forwarded as
     * null by onItemClick.
     */
    private var businessNumber : String? = null

    private lateinit var viewModelFactory : ViewModelProvider.Factory
    /**
     * Built lazily on first access, which here is the state observation in onViewCreated. The
     * factory gets this fragment wrapped in FactoryProvider, plus the fragment's arguments.
     */
    val viewModel: EquipmentViewModel by viewModels {
        SavedStateViewModelFactory(
            FactoryProvider(this),
            this,
            arguments
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs before the view exists, so businessNumber is set before any item can be
        // clicked.
        arguments?.let {
            businessNumber = it.getString("_arg_business_number")
        }
    }

    private lateinit var repository: InstallationApi

    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore

    /**
     * Session listener whose expiry callback does nothing, so an expired session triggers no
     * action from this screen.
     */
    object EmptyCallback : AuthListener {
        override fun onSessionExpired() {}
    }

    lateinit var listViewMaterials: RecyclerView
    lateinit var header: FrameLayout
    private lateinit var mEditFilterMaterial: EditText

    lateinit var equipmentAdapter: EquipmentAdapter

    @Inject
    lateinit var assistedViewModelFactory: EquipmentViewModel.EquipmentViewModelFactory

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Setting view
        val view = inflater.inflate(
            R.layout.fragment_add_equipments_list, container, false
        )

        // These lateinit views must be assigned here before onViewCreated and applyFilter touch
        // them; reading them earlier throws UninitializedPropertyAccessException.
        listViewMaterials = view.findViewById(R.id.listview_materials)
        header = view.findViewById(R.id.header)
        mEditFilterMaterial = view.findViewById(R.id.edit_filter_material)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation and reads the injected mainSharedPreferences, which must
        // already be populated or the lateinit access throws.
        AppUtils.checkSession(
            mainSharedPreferences,
            EmptyCallback
        )
        listViewMaterials.layoutManager = LinearLayoutManager(activity)

        // Passing the fragment as the click listener routes taps on rows to onItemClick.
        equipmentAdapter = EquipmentAdapter(this)
        listViewMaterials.adapter = equipmentAdapter
        listViewMaterials.addOnScrollListener(HeaderScrollListener(this))

        //listener
        requireView().findViewById<Button>(R.id.retry).setOnClickListener(RetryClickListener(this))
        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed and a
        // fresh one is added when the view is recreated.
        viewModel.state.observe(viewLifecycleOwner,
            EquipmentStateObserver(this)
        )

        mEditFilterMaterial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Fires after every change, including clearing the field, so the filter is rerun
                // with each new text.
                this@AddEquipmentsFragment.applyFilter(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun applyFilter(filter: String) {
        // The adapter's empty callback is reset to a no-op before the filter runs. The query is
        // stored on the adapter only after filtering has been requested.
        equipmentAdapter.emptyCallback = {}
        equipmentAdapter.filter.filter(filter)
        equipmentAdapter.searchQuery = filter
    }

    override fun onItemClick(
        position: Int,
        equipment: Equipment) {

        val bundle = Bundle()
        bundle.putParcelable(
            "_equipment_object",
            equipment
        )
        // Sent alongside the parcelable equipment under keys the characteristics screen is
        // expected to read.
        bundle.putString("_arg_business_number", businessNumber)
        NavHostFragment.findNavController(this).navigate(
            R.id.action_addEquipmentsFragment_to_addCharacteristicsFragment,
            bundle
        )
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
