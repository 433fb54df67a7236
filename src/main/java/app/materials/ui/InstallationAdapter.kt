/*
 * Binds a list of installations to expandable rows that show the measure, brand, designation and a
 * formatted list of characteristics. A tap on the row, the arrow or the trash icon attaches an
 * ExpandClickHandler with codes 0, 1 and 2, each given the holder and the item. Rows read the
 * public installations list directly, so replacing it reaches the screen only through the
 * adapter's notify calls. Two diff helpers compare installations: one for DiffUtil.calculateDiff
 * and one for AsyncListDiffer.
 */
package app.materials.ui

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.installation.Installation
import unnamed.ExpandClickHandler

class InstallationAdapter internal constructor(
    private val listener: InstallationActionListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val differ = InstallationListDiffer()
    /**
     * The differ sends its updates to this adapter, but binding and getItemCount read
     * installations, not the differ's current list.
     */
    private val differCb = AsyncListDiffer(this, differ)

    var installations: MutableList<Installation> = mutableListOf()
    override fun getItemCount(): Int = installations.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is InstallationViewHolder -> {
                    val material = installations[position]

                    holder.itemView.setOnClickListener(
                        ExpandClickHandler(
                            0,
                            holder,
                            material
                        )
                    )
                    // The rotation is reset on every bind, so a recycled view starts with its
                    // arrow unrotated.
                    holder.itemView.findViewById<ImageView>(R.id.arrow).rotation = 0f
                    holder.itemView.findViewById<ImageView>(R.id.arrow).setOnClickListener(
                        ExpandClickHandler(
                            1,
                            holder,
                            material
                        )
                    )
                    holder.itemView.findViewById<ImageView>(R.id.trash)
                        .setOnClickListener(
                            ExpandClickHandler(
                                2,
                                holder,
                                material
                            )
                        )
                    holder.itemView.findViewById<TextView>(R.id.txt_measure).text =
                        material.measure.toString()
                    holder.itemView.findViewById<TextView>(R.id.txt_brand).text = material.brand
                    holder.itemView.findViewById<TextView>(R.id.txt_designation).text =
                        material.designation
                    // Cleared first, because a recycled view may still show the characteristics of
                    // its previous row when this item has none.
                    holder.itemView.findViewById<TextView>(R.id.txt_characteristics).text = ""
                    material.installationCharacteristics?.let {
                        // Each characteristic becomes "label : answer unit" on its own line, with
                        // only the label in bold.
                        val characteristicsText = SpannableStringBuilder()

                        // start is the builder length before the label is appended, so each bold
                        // span covers just its own label: for "Power" then "Speed" the spans are 0
                        // to 5 and 14 to 19 when the first line is "Power : 5 kW\n".
                        it.forEach { characteristic ->
                            characteristicsText.length.let { start ->
                                val end = characteristic.questionLabel.length + start
                                characteristicsText.append(characteristic.questionLabel)
                                    .setSpan(
                                        StyleSpan(Typeface.BOLD),start,end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                // A null unit appends nothing, leaving a space before the newline.
                                characteristicsText.append(" : ").append(characteristic.answerLabel).append(" ").append(characteristic.unit ?: "").append("\n")
                            }
                        }

                        holder.itemView.findViewById<TextView>(R.id.txt_characteristics).text = characteristicsText

                    }
                    // Uses layoutPosition parity; both branches set a colour so recycled rows
                    // reset their background.
                    if (holder.layoutPosition % 2 == 0) {
                        holder.itemView.findViewById<ConstraintLayout>(R.id.main)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    holder.itemView.context,
                                    R.color.very_light_pink_opaque
                                )
                            )
                    } else {
                        holder.itemView.findViewById<ConstraintLayout>(R.id.main)
                            .setBackgroundColor(
                                Color.TRANSPARENT
                            )
                    }
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return InstallationViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.material_list_item,
                        parent,
                        false
                    ),
                listener
            )
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    }

    /**
     * Registers itself once, at creation, as the expansion listener of the sub_content layout; the
     * callback is empty, so expansion updates change nothing here.
     */
    class InstallationViewHolder(itemView: View, @JvmField val listener: InstallationActionListener?):
        RecyclerView.ViewHolder(itemView), fr.zalvonex.nexusone.agirplus.ui.views.ExpandableLayout.OnExpansionUpdateListener {
        init {
            itemView.findViewById<fr.zalvonex.nexusone.agirplus.ui.views.ExpandableLayout>(R.id.sub_content)
                .setOnExpansionUpdateListener(this)
        }


        override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
        }

    }

    interface InstallationActionListener {
        fun onDelete(position: Int, item: Installation)
        fun onEdit(position: Int, item: Installation)
    }

    /**
     * Items count as the same only when brand, designation and position parity all match, so an
     * item that moves by an odd number of places is replaced and rebound, which refreshes its
     * alternating background.
     */
    class InstallationDiffCallback(private val oldInstallations: List<Installation>, private val newInstallations: List<Installation>) :
        DiffUtil.Callback() {
        override fun getOldListSize() = oldInstallations.size
        override fun getNewListSize() = newInstallations.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldInstallations[oldItemPosition].brand == newInstallations[newItemPosition].brand &&
            oldInstallations[oldItemPosition].designation == newInstallations[newItemPosition].designation &&
            oldItemPosition % 2 == newItemPosition % 2

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldInstallations[oldItemPosition] == newInstallations[newItemPosition]
    }

    /**
     * Both checks use equals, so any changed field makes DiffUtil treat the row as removed and
     * inserted rather than changed.
     */
    class InstallationListDiffer: DiffUtil.ItemCallback<Installation>() {
        override fun areItemsTheSame(oldItem: Installation, newItem: Installation) = oldItem == newItem

        override fun areContentsTheSame(oldItem: Installation, newItem: Installation) = oldItem == newItem
    }
}
