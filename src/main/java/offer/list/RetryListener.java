/*
 * Task that reloads the offers by calling the fragment's loadOffers; OfferListFragment installs it
 * as the binding presenter.
 */
package offer.list;

import app.business.endsetup.dialog.Task;

public final class RetryListener implements Task {
    public final OfferListFragment fragment;

    public RetryListener(OfferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadOffers();
    }
}
