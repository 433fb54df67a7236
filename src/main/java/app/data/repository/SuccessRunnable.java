/*
 * Main-thread task that completes a CachedResource with a success holding the response body.
 */
package app.data.repository;

import androidx.lifecycle.MediatorLiveData;

import app.net.auth.ApiResponse;

import fr.zalvonex.nexusone.agirplus.vo.Resource;

public final class SuccessRunnable implements Runnable {
  public final CachedResource resource;

  public final ApiResponse response;

  public SuccessRunnable(CachedResource resource, ApiResponse response) {
    this.resource = resource;
    this.response = response;
  }

  @Override
  public final void run() {
    MediatorLiveData result = this.resource.result;
    Resource success = Resource.success(this.response.body);
    // setValue must run on the main thread, which is why this is sent through the main-thread
    // executor.
    result.setValue(success);
  }
}
