/*
 * Finishes a CachedResource from its first ApiResponse: a 2xx status becomes a success with the
 * body, set on the main thread, and any other status becomes an error with no data.
 */
package app.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.net.auth.ApiResponse;

import fr.zalvonex.nexusone.agirplus.vo.Resource;

import androidx.lifecycle.Observer;

public final class ErrorResponseObserver implements Observer {
  public final CachedResource resource;

  public final LiveData source;

  public ErrorResponseObserver(CachedResource resource, LiveData source) {
    this.resource = resource;
    this.source = source;
  }

  @Override
  public final void onChanged(Object value) {
    ApiResponse response = (ApiResponse) value;
    // Removing the source makes later emissions ignored, so only one outcome is ever published.
    resource.result.removeSource(source);
    int statusCode = response.statusCode;
    boolean successful;
    // For example, 204 counts as success, while 304 or 404 count as errors.
    if (200 <= statusCode && 299 >= statusCode) {
      successful = true;
    } else {
      successful = false;
    }

    if (successful) {
      AppExecutors executors = resource.appExecutors;
      Runnable task = new SuccessRunnable(resource, response);
      executors.mainThread.execute(task);
    } else {
      MediatorLiveData result = resource.result;
      Resource error = Resource.error(response.errorMessage, null);
      result.setValue(error);
    }
  }
}
