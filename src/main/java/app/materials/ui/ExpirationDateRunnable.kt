/*
 * Reveals the fragment's expiration date frame when run; the fragment must still have a view then,
 * or the non-null assertion throws.
 */
package app.materials.ui

import android.view.View
import android.widget.FrameLayout
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddCharacteristicsFragment

internal class ExpirationDateRunnable( private val fragment: AddCharacteristicsFragment)  : Runnable{
    override fun run() {
        val expirationDateView = fragment.view!!.findViewById<FrameLayout>(R.id.expirationDateView)
        expirationDateView.setVisibility(View.VISIBLE)
    }
}
