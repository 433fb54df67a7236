package app.business.endsetup;

import androidx.fragment.app.FragmentManager;

import app.drarelia.NewClientFragment;
import app.drarelia.SelectDocumentsFragment;
import app.materials.ui.AddMaterialFragment;
import app.product.list.ProductsFragment;
import offer.list.OfferListFragment;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

import androidx.fragment.app.Fragment;

/**
 * Sets MainActivity's infoMenuVisible depending on which fragment reaches this callback, then rebuilds
 * the options menu.
 */
public class MenuToggleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

	public final MainActivity activity;

	public MenuToggleCallbacks (final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFragmentResumed (FragmentManager manager, Fragment f) {
		// Result unused
		f.getClass().getName();
		// These three screens clear infoMenuVisible.
		if (f instanceof ProductsFragment || f instanceof OfferListFragment || f instanceof NewClientFragment) {
			MainActivity activity = this.activity;
			activity.infoMenuVisible = false;
			activity.invalidateOptionsMenu();
		}

		// These two set infoMenuVisible again; any other fragment leaves the flag as it was.
		if (f instanceof SelectDocumentsFragment || f instanceof AddMaterialFragment) {
			MainActivity activity = this.activity;
			activity.infoMenuVisible = true;
			activity.invalidateOptionsMenu();
		}
	}
}
