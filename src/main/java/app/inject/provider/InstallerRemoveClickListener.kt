/*
 * Forwards a trash-icon tap to the holder's remove listener with that row's installer; a new one
 * is built on each bind by SelectedInstallersAdapter.
 */
package app.inject.provider

import android.view.View
import fr.zalvonex.nexusone.agirplus.model.installer.Installer

class InstallerRemoveClickListener(val holder: SelectedInstallersAdapter.ViewHolder, val installer: Installer) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // adapterPosition is read at click time, so it follows later moves.
        holder.listener?.onRemove(holder.adapterPosition, installer)
    }
}
