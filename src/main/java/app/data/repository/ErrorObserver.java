package app.data.repository;

import app.net.auth.ApiResponse;

import fr.zalvonex.nexusone.agirplus.vo.Resource;

import k.p.v;

/**
 * Publishes each cached database value as an error with the failed response's message, so the old
 * data stays visible.
 */
public final class ErrorObserver implements v {
  public final NetworkBoundResource resource;

  public final ApiResponse response;

  public ErrorObserver(NetworkBoundResource resource, ApiResponse response) {
    this.resource = resource;
    this.response = response;
  }

  @Override
  public final void b(Object value) {
    NetworkBoundResource resource = this.resource;
    String message = this.response.message;
    resource.setResource(Resource.error(message, value));
  }
}
