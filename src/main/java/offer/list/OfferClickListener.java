/*
 * Handles a tap on an offer row by recording the chosen offer in the stored business draft and
 * then opening ProductsFragment for that offer. The draft is loaded, given a partner mail from the
 * LAST_LOGGED_USER preference when it has none, stamped with the offer code and saved before any
 * navigation. The adapter's listener is cast to OfferListFragment to reach its draftStore,
 * navigationController and host activity.
 */
package offer.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.binding.AppUtils;
import app.business.endsetup.dialog.Marker;
import app.business.endsetup.dialog.Navigator;
import app.product.list.ProductsFragment;

import fr.zalvonex.nexusone.agirplus.persistence.database.entity.OfferEntity;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import fr.zalvonex.nexusone.agirplus.vo.OfferCode;

public final class OfferClickListener implements View.OnClickListener {
    public final OfferAdapter adapter;
    public final OfferEntity offer;

    public OfferClickListener(OfferAdapter adapter, OfferEntity offer) {
        this.adapter = adapter;
        this.offer = offer;
    }

    @Override
    public final void onClick(View view) {
        Marker listener = adapter.listener;
        OfferCode offerCode = offer.getOfferCode();
        // Throws ClassCastException if the adapter was built with a Marker that is not an
        // OfferListFragment.
        OfferListFragment fragment = (OfferListFragment) listener;

        BusinessDraft draft = fragment.draftStore.load();

        // An existing partner mail is kept. Only a null or empty one is replaced, and the
        // preference lookup may itself return null.
        if (TextUtils.isEmpty(draft.getPartnerMail())) {
            draft.setPartnerMail(fragment.draftStore
              .preferences.getString(
                "LAST_LOGGED_USER", null));
        }

        draft.setOfferCode(offerCode);
        fragment.draftStore.save(draft);

        // Open the products of the chosen offer
        Navigator navigationController = fragment.navigationController;
        // The host must be a MainActivity for this cast.
        FragmentActivity activity = (MainActivity) fragment.getActivity();
        AppUtils.prepareForNavigation(activity);
        Fragment productsFragment = new ProductsFragment();
        Bundle arguments = new Bundle();
        // The offer code is passed as its enum constant name, so the receiver gets a string rather
        // than the enum.
        arguments.putString("OFFER_CODE_FOR_PRODUCTS", offerCode.name());
        productsFragment.setArguments(arguments);
        if (!productsFragment.isAdded()) {
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // The products screen goes into the navigation controller's container under PRODUCT_FRAGMENT_TAG.
            // Passing null to addToBackStack adds it to the back stack without a name.
            transaction.replace(navigationController.getContainerId(), productsFragment, "PRODUCT_FRAGMENT_TAG");
            transaction.addToBackStack(null);
            // commit is asynchronous, so the replacement happens on a later main-thread pass
            // rather than before onClick returns.
            transaction.commit();
        }
    }
}
