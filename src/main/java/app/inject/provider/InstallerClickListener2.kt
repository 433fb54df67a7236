package app.inject.provider

import android.view.View
import fr.zalvonex.nexusone.agirplus.model.installer.Installer

class InstallerClickListener2(val item: InstallerListAdapter2.ViewHolder, val installer: Installer) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // adapterPosition is read at click time, so it follows later moves.
        item.listener?.onRemove(item.adapterPosition, installer)
    }
}
