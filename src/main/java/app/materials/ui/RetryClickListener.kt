/*
 * Clicking the bound view asks the fragment's view model to fetch the equipment list again.
 */
package app.materials.ui

import android.view.View
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddEquipmentsFragment

class RetryClickListener(private val fragment: AddEquipmentsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.fetchEquipments()
    }
}
