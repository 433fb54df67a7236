/*
 * Draws a row of step indicators in a RecyclerView, one item per step up to maxIndex. Each item is
 * styled by where it sits relative to selectedIndex, and select moves that index and rebinds every
 * item.
 */
package app.inject.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import fr.zalvonex.nexusone.agirplus.R
import kotlin.math.min

class StepperAdapter(val maxIndex: Int) : RecyclerView.Adapter<StepperAdapter.StepperViewHolder>() {

    var selectedIndex = 0


    class StepperViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val stepButton: ImageButton = view.findViewById(R.id.stepper)
    }

    override fun getItemCount(): Int {
        return maxIndex
    }

    override fun onBindViewHolder(holder: StepperViewHolder, position: Int) {
        // Both flags are set on every branch because recycled holders keep the state of their last
        // binding.
        when {
            // With selectedIndex 3, positions 0 to 2 are selected, position 3 is activated, and
            // positions 4 onward have both flags cleared.
            position < selectedIndex -> {
                holder.stepButton.isActivated = false
                holder.stepButton.isSelected = true
            }
            position == selectedIndex -> {
                holder.stepButton.isSelected = false
                holder.stepButton.isActivated = true
            }
            else -> {
                holder.stepButton.isActivated = false
                holder.stepButton.isSelected = false
                holder.stepButton.isSelected = false
                holder.stepButton.isActivated = false
            }
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StepperViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.stepper_view, viewGroup, false)
        return StepperViewHolder(view)
    }

    fun select(index: Int) {
        // select(9) with maxIndex 5 stores 5, which is past the last position, 4, so every item is
        // marked selected.
        selectedIndex = min(index, maxIndex)
        notifyDataSetChanged()
    }
}
