/*
 * After a failed fetch, republishes each cached table value as an error carrying the response's
 * error message.
 */
package app.data.repository;

import app.net.auth.ApiResponse;

import fr.zalvonex.nexusone.agirplus.vo.Resource;

import androidx.lifecycle.Observer;

public final class ErrorObserver implements Observer {
  public final NetworkBoundResource resource;

  public final ApiResponse response;

  public ErrorObserver(NetworkBoundResource resource, ApiResponse response) {
    this.resource = resource;
    this.response = response;
  }

  @Override
  public final void onChanged(Object value) {
    String message = this.response.errorMessage;
    // setResource drops the update if it equals the current value.
    resource.setResource(Resource.error(message, value));
  }
}
