/*
 * On the first emission of the offers table, swaps the table watch for a loading watch and starts
 * the network fetch whose reply ResponseObserver handles; resource must be an OffersResource or
 * the casts throw.
 */
package app.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.repository.OffersResource;

import androidx.lifecycle.Observer;

public final class DbSourceObserver implements Observer {
  public final NetworkBoundResource resource;

  public final LiveData dbSource;

  public DbSourceObserver(NetworkBoundResource resource, LiveData dbSource) {
    this.resource = resource;
    this.dbSource = dbSource;
  }

  @Override
  public final void onChanged(Object value) {
    MediatorLiveData result = resource.result;
    // The db source must be removed first, since MediatorLiveData rejects adding a source again
    // with a different observer.
    result.removeSource(dbSource);
    LiveData networkSource = ((OffersResource) resource).dataSources.api.getOffers(((OffersResource) resource).token);
    result = resource.result;
    LoadingObserver loadingObserver = new LoadingObserver(resource);
    result.addSource(dbSource, loadingObserver);
    result = resource.result;
    ResponseObserver responseObserver = new ResponseObserver(resource, networkSource, dbSource);
    result.addSource(networkSource, responseObserver);
  }
}
