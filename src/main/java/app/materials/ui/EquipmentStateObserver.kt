/*
 * Drives the AddEquipmentsFragment screen from UiState values. Loading shows the spinner, Error
 * shows a generic message with a retry button, and Success fills the equipment list adapter. The
 * observer is typed on a plain T, so a value that is not a UiState matches no branch and changes
 * nothing. Views are found through requireView(), so updates must arrive while the fragment's view
 * exists.
 */
package app.materials.ui

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.Equipment
import fr.zalvonex.nexusone.agirplus.network.model.UiState
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddEquipmentsFragment
import java.util.ArrayList

class EquipmentStateObserver<T>(private val fragment: AddEquipmentsFragment) : Observer<T> {

    override fun onChanged(state: T) {

        // The `LoadingState`
        if (state is UiState.Loading) {
            fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                View.VISIBLE

            fragment.requireView().findViewById<Button>(R.id.retry).visibility =
                View.GONE

            fragment.requireView().findViewById<TextView>(R.id.error_msg).visibility =
                View.GONE

            fragment.listViewMaterials.visibility =
                View.GONE
        }

        // The `ErrorState`
        if (state is UiState.Error) {
            fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                View.GONE

            fragment.requireView().findViewById<TextView>(R.id.error_msg).visibility =
                View.VISIBLE

            // A fixed unknown_error text is shown; the error carried by the state is not
            // displayed.
            fragment.requireView().findViewById<TextView>(R.id.error_msg).text =
                fragment.resources.getString(R.string.unknown_error)

            fragment.requireView().findViewById<Button>(R.id.retry).visibility = View.VISIBLE
            fragment.listViewMaterials.visibility = View.GONE
        }

        // The `SuccessState`
        if (state is UiState.Success) {

            fragment.requireView().findViewById<LinearLayout>(R.id.layout_loading_state).visibility =
                View.GONE

            fragment.listViewMaterials.visibility =
                View.VISIBLE

            // Two separate ArrayList copies are made, so later edits to displayedItems, such as
            // filtering, leave sourceItems intact. Data that is not a Collection throws
            // ClassCastException.
            fragment.equipmentAdapter.displayedItems =
                ArrayList(state.data as Collection<Equipment>)
            fragment.equipmentAdapter.sourceItems =
                ArrayList(fragment.equipmentAdapter.displayedItems)
            fragment.equipmentAdapter.notifyDataSetChanged()
        }
    }
}
