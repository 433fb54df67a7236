/*
 * Passes a click on an installer row to the holder's listener, with the row's current adapter
 * position and the installer bound to it; nothing happens when the listener is null.
 */
package app.inject.provider

import android.view.View
import fr.zalvonex.nexusone.agirplus.model.installer.Installer

/**
 *  [View.OnClickListener] that dispatch the onClick to its recipient [OnInstallerSelectedListener].
 */
class InstallerClickListener(
    private val holder: InstallerListAdapter.InstallerViewHolder,
    private val installer: Installer
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.listener?.onInstallerSelected(holder.adapterPosition, installer)
    }
}
