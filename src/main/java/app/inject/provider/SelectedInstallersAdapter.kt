/*
 * Shows the installers in items as rows inflated from material_list_item_delete. Each row shows
 * the company name and a trash icon whose tap reaches the shared RemoveListener, and row
 * backgrounds alternate by position. InstallerDiffCallback compares the current rows with a new
 * selection and counts a change of row parity as a content change, so rows whose colour must flip
 * are rebound. After changing items, callers notify the adapter themselves, either directly or
 * through a DiffUtil result built from InstallerDiffCallback.
 */
package app.inject.provider

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.installer.Installer

/**
 * Lists the selected installers, each row with a trash icon, with alternating row backgrounds.
 */
class SelectedInstallersAdapter(val listener: RemoveListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are read from this list by position and its size is the item count, so an empty list
     * shows no rows.
     */
    var items: MutableList<Installer> = mutableListOf()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // onCreateViewHolder only builds ViewHolder, so this check passes for every row.
        if (holder is ViewHolder) {
            val installer = items[position]

            // The click listener is rebound on every bind so it carries the row's current
            // installer.
            holder.itemView.findViewById<ImageView>(R.id.trash)
                .setOnClickListener(InstallerRemoveClickListener(holder, installer))

            val txtName = holder.itemView.findViewById<TextView>(R.id.txt_name)
            txtName.text = installer.companyName

            // Even positions get the pink background and odd ones transparent: rows 0 and 2 are
            // pink, row 1 is transparent.
            if (holder.adapterPosition % 2 == 0) {
                val mainRow =
                    holder.itemView.findViewById<LinearLayout>(R.id.main)
                mainRow.setBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.very_light_pink_opaque
                    )
                )
            } else {
                val mainRow =
                    holder.itemView.findViewById<LinearLayout>(R.id.main)
                mainRow.setBackgroundColor(
                    Color.TRANSPARENT
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false so the RecyclerView adds the row itself, while passing the parent
        // still lets the row get its layout params from it. Every holder receives the adapter's
        // single listener.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.material_list_item_delete, parent, false)
        return ViewHolder(
            itemView,
            listener
        )
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    }

    /**
     * Keeps the remove listener for its row.
     */
    class ViewHolder(itemView: View, val listener: RemoveListener) :
        RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Compares the adapter's current rows with a new selection.
     */
    class InstallerDiffCallback(oldItems: List<Installer>, newItems: List<Installer>) :
        DiffUtil.Callback() {


        /**
         * Snapshots taken at construction; DiffUtil only reads them by index through the callbacks
         * below.
         */
        val oldItems: List<Installer>
        val newItems: List<Installer>

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Row identity relies on Installer equality.
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }

        // Row parity is part of the content because it drives the background colour
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // An item moving from index 1 to 2 counts as changed, so it is rebound and its colour
            // updates.
            return oldItems[oldItemPosition].companyName == newItems[newItemPosition].companyName
                    && oldItems[oldItemPosition].id == newItems[newItemPosition].id
                    && oldItemPosition % 2 == newItemPosition % 2
        }

        init {
            this.oldItems = oldItems
            this.newItems = newItems
        }
    }

    /**
     * Called with the row position and its installer when a row is removed.
     */
    interface RemoveListener {
        /**
         * The position is read at click time and is RecyclerView.NO_POSITION (-1) when the row has
         * lost its adapter position, for example while it is being removed.
         */
        fun onRemove(position: Int, installer: Installer)
    }
}
