/*
 * Forwards an equipment row click to the holder's listener, reading adapterPosition at click time,
 * and does nothing when there is no listener.
 */
package app.materials.ui

import android.view.View
import fr.zalvonex.nexusone.agirplus.model.Equipment

class EquipmentClickHandler(
    private val holder: EquipmentAdapter.EquipmentViewHolder,
    private val item: Equipment
): View.OnClickListener {
    override fun onClick(v: View) {
        holder.listener?.onItemClick(holder.adapterPosition, item)
    }
}
