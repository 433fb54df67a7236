/*
 * Builds the rows of a searchable equipment list, showing a single "not found" row in place of an
 * empty list. The item count and view type both depend on whether displayedItems is empty, and
 * onCreateViewHolder picks the layout from that type. Each equipment row shows "brand -
 * designation" as styled text, with spans chosen by which fields of a SearchOptions entry are
 * non-null. Rows alternate a pink and a transparent background by position. A click goes through
 * EquipmentClickHandler to the optional ItemClickListener given to the constructor.
 */
package app.materials.ui

import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.Equipment

class EquipmentAdapter internal constructor(
    private val listener: ItemClickListener? = null
) : app.request.SearchableAdapter<Equipment>() {

    /**
     * Type 1 is an equipment row and type 0 the not-found row, so an empty list yields one row of
     * type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (displayedItems.isNotEmpty()) 1 else 0
    }

    /**
     * Reports one row when nothing is displayed, so the not-found message has a position to bind
     * to.
     */
    override fun getItemCount(): Int {
        return if (displayedItems.isEmpty()) 1 else displayedItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EquipmentViewHolder -> {
                val equipment = displayedItems[position]

                // A new handler is set on every bind, because recycled views must report this
                // row's equipment.
                holder.itemView.setOnClickListener(EquipmentClickHandler(holder, equipment))

                val brandAndDesignation = "${equipment.brand} - ${equipment.designation}"
                // One option is built from the brand, with the light_blue colour and 1.0f; brand!!
                // throws if the brand is null.
                val options = arrayOf(
                    app.request.SearchOptions(
                        equipment.brand!!,
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.light_blue
                        ),
                        1.0f,
                        null,
                        null
                    )
                )
                val out = android.text.SpannableString(brandAndDesignation)
                options.forEach { option ->
                    val start = option.label?.let { brandAndDesignation.indexOf(it, 0, false) }
                    val end = start?.let { s ->
                        option.label?.let { l ->
                            s + l.length
                        }
                    }
                    // A null label leaves this option without spans.
                    if (start == null || end == null) return@forEach
                    // Each non-null field adds one span over the same range: italic for selected,
                    // bold for enabled, relative size for ratio and foreground colour for limit.
                    if (option.selected != null) {
                        out.setSpan(
                            android.text.style.StyleSpan(android.graphics.Typeface.ITALIC),
                            start,
                            end,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    if (option.enabled != null) {
                        out.setSpan(
                            android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                            start,
                            end,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    if (option.ratio != null) {
                        out.setSpan(
                            android.text.style.RelativeSizeSpan(option.ratio),
                            start,
                            end,
                            0
                        )
                    }
                    if (option.limit != null) {
                        out.setSpan(
                            android.text.style.ForegroundColorSpan(option.limit),
                            start,
                            end,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                // The equipment layout shows its text in a view with the id txtNotFound, the same
                // id the not-found layout uses.
                holder.itemView.findViewById<TextView>(R.id.txtNotFound).text = out

                // Both branches set a colour, so a recycled view never keeps the other parity's
                // background.
                if (holder.adapterPosition % 2 == 0) {
                    holder.itemView.findViewById<FrameLayout>(R.id.main)
                        .setBackgroundColor(
                            holder.itemView.resources.getColor(R.color.very_light_pink_opaque)
                        )
                } else {
                    holder.itemView.findViewById<FrameLayout>(R.id.main)
                        .setBackgroundColor(
                            Color.TRANSPARENT
                        )
                }
            }
            is NotFoundViewHolder -> {
                // Fills the message with the current search query.
                holder.itemView.findViewById<TextView>(R.id.txtNotFound).text = holder.itemView.resources.getString(
                    R.string.no_materials_found,
                    searchQuery
                )
            }
        }
    }

    /**
     * Any view type other than 0 or 1 throws Resources.NotFoundException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> NotFoundViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.not_found_list_item, parent, false)
            )
            1 -> EquipmentViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.equipment_list_item, parent, false),
                listener
            )

            else -> throw Resources.NotFoundException("Type mismatch")
        }

    /**
     * Receives the row position at click time and the equipment bound to that row.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int, equipment: Equipment)
    }

    /**
     * Keeps the listener so the click handler can reach it through the holder.
     */
    class EquipmentViewHolder(itemView: View, val listener: ItemClickListener?):
        RecyclerView.ViewHolder(itemView)

    class NotFoundViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
