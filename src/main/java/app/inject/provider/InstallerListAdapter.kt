/*
 * Fills the installer picker list from the searchable adapter's displayed items, using two kinds
 * of row: an installer row for each item, or a single "not found" row when the filtered list is
 * empty. getItemViewType returns 1 or 0 from the same emptiness test that getItemCount uses, and
 * onCreateViewHolder turns those numbers into the two holder types. Each installer row gets a
 * click listener that hands its installer to the selection listener given at construction.
 */
package app.inject.provider

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.request.SearchableAdapter
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.installer.Installer

/**
 *  [RecyclerView.Adapter] with [Installer] default layout for [InstallersDialogFragment].
 */
class InstallerListAdapter(
    private val listener: OnInstallerSelectedListener
) : SearchableAdapter<Installer>() {

    /**
     * An empty result still yields one row, so the not-found message has a place to appear.
     */
    override fun getItemCount() = if (displayedItems.isEmpty()) 1 else displayedItems.size

    override fun getItemViewType(position: Int) = if (displayedItems.isEmpty()) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is InstallerViewHolder -> {
                val item = displayedItems[position]
                // The listener is replaced on every bind, so a recycled holder reports the
                // installer it currently shows.
                holder.itemView.setOnClickListener(InstallerClickListener(holder, item))
                holder.itemView.findViewById<TextView>(R.id.title).text = item.companyName

                // if item added then strike it
                if (item.added) {
                    // Both branches rewrite the flag because holders are recycled; without the
                    // else branch, a row that once showed an added installer would keep its
                    // strike-through.
                    holder.itemView.findViewById<TextView>(R.id.title).paintFlags =
                        holder.itemView.findViewById<TextView>(R.id.title).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    // otherwise, ignore strike
                    holder.itemView.findViewById<TextView>(R.id.title).paintFlags =
                        holder.itemView.findViewById<TextView>(R.id.title).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }

                // Alternate background for list items (highlight even lines)
                if (holder.adapterPosition % 2 == 0) {
                    // Positions 0, 2 and 4 get the pink background while 1, 3 and 5 stay
                    // transparent; setting transparent explicitly clears a colour left on a
                    // recycled holder.
                    holder.itemView.findViewById<FrameLayout>(R.id.main)
                        .setBackgroundColor(holder.itemView.resources.getColor(R.color.very_light_pink_opaque))
                } else {
                    holder.itemView.findViewById<FrameLayout>(R.id.main).setBackgroundColor(Color.TRANSPARENT)
                }
            }
            is NotFoundViewHolder -> {
                // A null query and an empty query both become an empty string in the message.
                val txtName = searchQuery?.takeUnless { it.isEmpty() } ?: ""
                holder.itemView.findViewById<TextView>(R.id.txtNotFound).text =
                    holder.itemView.resources.getString(R.string.installer_not_found, txtName)

            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These numbers must match getItemViewType: 1 inflates an installer row, 0 the not-found
        // row, and any other value throws.
        return when (viewType) {
            // Create a new view, which defines the UI of the list item
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.installer_list_item, parent, false)

                InstallerViewHolder(view, listener)
            }

            0 -> {
                val nfView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.not_found_list_item, parent, false)
                NotFoundViewHolder(nfView)
            }
            else -> throw Resources.NotFoundException("Type mismatch")
        }
    }

    /**
     *
     * A [RecyclerView.ViewHolder] that emit on click the clicked [Installer]
     *
     * @property listener The [OnInstallerSelectedListener] that will handles the click [InstallersDialogFragment.onInstallerSelected]
     */
    class InstallerViewHolder(itemView: View, val listener: OnInstallerSelectedListener?) : RecyclerView.ViewHolder(itemView)

    class NotFoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Defines how the [InstallerViewHolder] will handle a click on a [Installer]
     */
    interface OnInstallerSelectedListener {

        /**
         * Handle a clicked item
         */
        fun onInstallerSelected(position: Int, item: Installer)
    }
}
