/*
 * Runs on the main thread after a sync and attaches a fresh offers-table query whose every
 * emission is published as a success.
 */
package app.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.repository.OffersResource;

public final class FetchRunnable implements Runnable {
  public final NetworkBoundResource resource;

  public FetchRunnable(NetworkBoundResource resource) {
    this.resource = resource;
  }

  @Override
  public final void run() {
    MediatorLiveData result = resource.result;
    LiveData offers = ((OffersResource) resource).dataSources.offersDao.loadOffers();
    SuccessObserver observer = new SuccessObserver(resource);
    // addSource must be called on the main thread.
    result.addSource(offers, observer);
  }
}
