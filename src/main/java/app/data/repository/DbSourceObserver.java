package app.data.repository;

import androidx.lifecycle.LiveData;

import app.repository.OffersResource;

import k.p.v;

/**
 * Runs on the first database emission. dbSource is detached here so the network request is set up
 * only once.
 */
public final class DbSourceObserver implements v {
  public final NetworkBoundResource resource;

  public final LiveData dbSource;

  public DbSourceObserver(NetworkBoundResource resource, LiveData dbSource) {
    this.resource = resource;
    this.dbSource = dbSource;
  }

  @Override
  public final void b(Object value) {
    NetworkBoundResource resource = this.resource;
    LiveData dbSource = this.dbSource;
    k.p.s result = resource.result;
    result.n(dbSource);
    // The request is obtained only after the database has answered. dbSource is then added back as
    // loading, so cached rows stay visible while it is pending.
    LiveData networkSource = ((OffersResource) resource).dataSources.api.getOffers(((OffersResource) resource).key);
    result = resource.result;
    LoadingObserver loadingObserver = new LoadingObserver(resource);
    result.m(dbSource, loadingObserver);
    result = resource.result;
    ResponseObserver responseObserver = new ResponseObserver(resource, networkSource, dbSource);
    result.m(networkSource, responseObserver);
  }
}
