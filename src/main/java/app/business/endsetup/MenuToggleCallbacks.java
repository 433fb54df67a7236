package app.business.endsetup;

import androidx.fragment.app.FragmentManager;

import app.drarelia.NewClientFragment;
import app.drarelia.SelectDocumentsFragment;
import app.materials.ui.AddMaterialFragment;
import app.product.list.ProductsFragment;
import offer.list.OfferListFragment;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

import k.m.b.m_2;

/**
 * Sets MainActivity's menuEnabled depending on which fragment reaches this callback, then rebuilds
 * the options menu.
 */
public class MenuToggleCallbacks extends FragmentManager.k_2 {

	public final MainActivity activity;

	public MenuToggleCallbacks (final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b (FragmentManager manager, m_2 f) {
		// Result unused
		f.getClass().getName();
		// These three screens clear menuEnabled.
		if (f instanceof ProductsFragment || f instanceof OfferListFragment || f instanceof NewClientFragment) {
			MainActivity activity = this.activity;
			activity.menuEnabled = false;
			activity.invalidateOptionsMenu();
		}

		// These two set menuEnabled again; any other fragment leaves the flag as it was.
		if (f instanceof SelectDocumentsFragment || f instanceof AddMaterialFragment) {
			MainActivity activity = this.activity;
			activity.menuEnabled = true;
			activity.invalidateOptionsMenu();
		}
	}
}
