/*
 * A dialog for picking an installer from a filterable list. A text watcher filters the adapter on
 * every edit, the retry button reloads installers into the view model's result, and an observer on
 * that result feeds the list. Clicking an installer not yet added appends it to the shared
 * selection, and the dialog then closes.
 */
package app.inject.provider

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.business.endsetup.BaseDialogFragment
import app.request.SearchableAdapter
import com.google.android.material.textfield.TextInputEditText
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.installer.Installer

/**
 *  A [DialogFragment] that allows installers selection.
 */
open class InstallersDialogFragment : BaseDialogFragment(), InstallerListAdapter.OnInstallerSelectedListener {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is scoped to the parent fragment, so the parent sees the same selection;
     * viewModelFactory must be set before this property is first read.
     */
    val viewModel: InstallersViewModel by viewModels({ requireParentFragment() }, { viewModelFactory })

    lateinit var mAdapter: InstallerListAdapter


    override fun getLayoutRes() = R.layout.fragment_installers_dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextInputEditText>(R.id.edit_filter).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()

                // Reset the filter callback, then filter
                mAdapter.emptyCallback = EmptyUnitFunction
                // The empty callback is reset to a no-op before each filter run, and the typed
                // text is then stored as the query shown in the not-found row.
                mAdapter.filter.filter(text)

                // Save the query which will be displayed along the "not found" message
                mAdapter.searchQuery = text
            }
        })

        view.findViewById<Button>(R.id.btn_retry).setOnClickListener {
            // Both calls throw if the session or its token is null.
            viewModel.loadInstallers(viewModel.session?.token!!)
            viewModel.resultLiveData.addSource(
                viewModel.loadInstallers(viewModel.session?.token!!),
                InstallersResultObserver(viewModel)
            )
        }

        with(view.findViewById<RecyclerView>(R.id.view_installers)) {
            layoutManager = LinearLayoutManager(activity)
            // The adapter is created here, before the result observer is registered; the text
            // watcher reads the lateinit mAdapter, which throws if it is used before this
            // assignment.
            mAdapter = InstallerListAdapter(this@InstallersDialogFragment)
            adapter = mAdapter
        }

        viewModel.resultLiveData.observe(viewLifecycleOwner, InstallerListObserver(this))

    }

    override fun onInstallerSelected(position: Int, item: Installer) {
        // If not added, then add item to the selection
        if (!item.added) {
            // An installer already marked as added is not appended again, but the dialog still
            // closes.
            viewModel.selectedList.add(item)
            // Reassigning the same list notifies observers of selectedInstallers.
            viewModel.selectedInstallers.value = viewModel.selectedList
        }

        // Always close dialog at single-item click
        dismiss()
    }
}
