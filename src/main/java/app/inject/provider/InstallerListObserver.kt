/*
 * Reacts to installer-list results for an InstallersDialogFragment. The retry button shows only on
 * error. On success with data, it flags which installers are already in the view model's
 * selection, then hands the list to the fragment's adapter as two separate copies: one to display
 * and one kept as the source.
 */
package app.inject.provider

import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.installer.Installer
import fr.zalvonex.nexusone.agirplus.model.installer.InstallerResponse
import fr.zalvonex.nexusone.agirplus.vo.Resource
import fr.zalvonex.nexusone.agirplus.vo.Status

internal class InstallerListObserver(private val fragment: InstallersDialogFragment) : Observer<Resource<InstallerResponse>> {

    override fun onChanged(resource: Resource<InstallerResponse>) {

        val retry: Button = fragment.requireView().findViewById(R.id.btn_retry)
        // Loading and success both hide the button, so it appears only while the latest state is
        // an error.
        retry.visibility = if(resource.status == Status.ERROR) View.VISIBLE else View.GONE

        if (resource.status == Status.SUCCESS) {
            val response = resource.data
            if (response != null) {
                val adapter = fragment.mAdapter
                var installerList = response.content
                val selectedList: List<Installer>? =
                    fragment.viewModel.selectedInstallers.value
                // With no selection posted yet, each installer keeps the added flag the response
                // gave it.
                if (selectedList != null) {
                    if (installerList != null) {
                        for (installer in installerList) {
                            // Membership uses Installer equality, so added is true when an equal
                            // entry is already selected.
                            installer.added = selectedList.contains(installer)
                        }
                    }
                }
                // displayedItems and sourceItems are distinct ArrayList copies, so changing one
                // list leaves the other as it was; notifyDataSetChanged then redraws every row.
                val finalList = java.util.ArrayList(installerList)
                adapter.displayedItems = finalList
                adapter.sourceItems = ArrayList(finalList)
                adapter.notifyDataSetChanged()
            }
        }

    }

}
