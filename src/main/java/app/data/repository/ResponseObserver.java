/*
 * Handles the reply of the offers fetch: a 2xx status schedules OfferSyncTask on the disk
 * executor, and any other status keeps showing the cached table with the error message through
 * ErrorObserver.
 */
package app.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.net.auth.ApiResponse;

import java.util.concurrent.Executor;

import androidx.lifecycle.Observer;

public final class ResponseObserver implements Observer {
  public final NetworkBoundResource resource;

  public final LiveData networkSource;

  public final LiveData dbSource;

  public ResponseObserver(NetworkBoundResource resource, LiveData networkSource, LiveData dbSource) {
    this.resource = resource;
    this.networkSource = networkSource;
    this.dbSource = dbSource;
  }

  @Override
  public final void onChanged(Object value) {
    ApiResponse response = (ApiResponse) value;
    resource.result.removeSource(networkSource);
    // Both sources are dropped so only the first reply counts and dbSource can be added again with
    // a new observer.
    resource.result.removeSource(dbSource);
    int statusCode = response.statusCode;
    boolean successful;
    if (200 <= statusCode && 299 >= statusCode) {
      successful = true;
    } else {
      successful = false;
    }

    if (successful) {
      Executor diskIo = resource.appExecutors.diskIo;
      Runnable task = new OfferSyncTask(resource, response);
      // The database writes run on the disk thread, off the main thread.
      diskIo.execute(task);
    } else {
      MediatorLiveData result = resource.result;
      result.addSource(dbSource, new ErrorObserver(resource, response));
    }
  }
}
