/*
 * The last question page asks whether a subcontractor does the work and lets the user build a list
 * of installers. It shares an InstallersViewModel with its parent fragment. Removing a row or
 * answering no changes selectedList and then posts it to selectedInstallers. An observer diffs
 * each posted list against the adapter's copy to animate the change, and publishSelection sends
 * the selected ids back as a fragment result.
 */
package app.inject.provider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.business.endsetup.BaseScreenFragment
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.installer.Installer

class SubcontractorQuestionFragment :
    BaseScreenFragment(),
    OnFragmentValidate {


    lateinit var mAdapter: SelectedInstallersAdapter

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the parent fragment, so every child of that parent that asks for it this way gets
     * the same instance and the same selection.
     */
    private val _viewModel: InstallersViewModel by viewModels(
        { requireParentFragment() })

    /**
     * Removal uses Installer equality on the shared list, then reposts that same list object so
     * the selectedInstallers observers run again.
     */
    private val removeListener = object : SelectedInstallersAdapter.RemoveListener {
        override fun onRemove(position: Int, installer: Installer) {
            _viewModel.selectedList.remove(installer)
            _viewModel.selectedInstallers.value = _viewModel.selectedList
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_simple_question, container, false)


        return view
    }

    override fun publishSelection() {

        // An unset selection publishes an empty id array; the ids keep the selection's order.
        val selection: List<Installer> = _viewModel.selectedInstallers.value ?: emptyList()
        val selectionIds = selection.map(Installer::id)

        val result = Bundle()
        result.putIntArray(
            "_installers_ids",
            selectionIds.toIntArray()
        )
        // setFragmentResult goes through the parent fragment manager, where the listener
        // registered for this key reads the ids under "_installers_ids".
        setFragmentResult("_question_key", result)

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val label = view.findViewById<TextView>(R.id.txt_label)
        label.text = getString(R.string.work_be_done_by_a_subcontractor)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(context)

        mAdapter = SelectedInstallersAdapter(removeListener)
        recyclerView.adapter = mAdapter
        recyclerView.isNestedScrollingEnabled = false


        val animator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        if (animator != null) {
            // Sets item-change animations to 100 ms for the updates dispatched by the diff below.
            animator.changeDuration = 100
        }

        val group = view.findViewById<RadioGroup>(R.id.radio_group)
        group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                
                // Yes only reveals the add link. No hides it, empties the shared selection and
                // posts the empty list, so the shown list clears too.
                if(checkedId == R.id.radio_yes){
                    val addMaterial: TextView = requireView().findViewById(R.id.txt_add_material)
                    addMaterial.visibility = View.VISIBLE
                } else if(checkedId == R.id.radio_no) {
                    val addMaterial: TextView = requireView().findViewById(R.id.txt_add_material)
                    addMaterial.visibility = View.GONE
                    _viewModel.selectedList.clear()
                    _viewModel.selectedInstallers.value = _viewModel.selectedList
                }
            }

        })

        val addMaterial = view.findViewById<TextView>(R.id.txt_add_material)
        addMaterial.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Shown through the parent fragment manager, so the dialog sits beside this page
                // rather than under it.
                InstallersDialogFragment().show(parentFragmentManager, "installers_dialog");
            }
        })

        // This do-nothing observer keeps the MediatorLiveData active, so installer results keep
        // flowing into it while this view exists.
        _viewModel.resultLiveData.observe(viewLifecycleOwner, DiscardingResourceObserver.getInstance())

        _viewModel.selectedInstallers.observe(viewLifecycleOwner, object : Observer<List<Installer>> {

            override fun onChanged(installerList: List<Installer>) {
                // The diff compares the adapter's current items with the new list and is
                // dispatched before the items are replaced. The notify calls only schedule layout,
                // so rows rebind from the refilled list.
                val oldList = mAdapter.items
                val diffCallback =
                    SelectedInstallersAdapter.InstallerDiffCallback(
                        oldList,
                        installerList
                    )
                val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(diffCallback)
                diffResult.dispatchUpdatesTo(mAdapter)
                mAdapter.items.clear()
                mAdapter.items.addAll(installerList)
                val addMat: TextView = requireView().findViewById(R.id.txt_add_material)
                // Adding is allowed only below ten installers: with 9 selected the link stays
                // enabled, and at 10 it is disabled.
                addMat.isEnabled = installerList.size < 10

            }
        })

    }

}
