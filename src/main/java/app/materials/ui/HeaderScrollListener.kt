/*
 * Marks the fragment's header as selected while the equipment list can still scroll up, that is,
 * while it is not at its top. The check runs only when the scroll state changes, not on every
 * scrolled pixel.
 */
package app.materials.ui

import androidx.recyclerview.widget.RecyclerView
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddEquipmentsFragment

class HeaderScrollListener(private val fragment: AddEquipmentsFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        fragment.apply {
            header.isSelected = fragment.listViewMaterials.canScrollVertically(-1)

        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

}
