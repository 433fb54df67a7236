package app.data.repository;

import fr.zalvonex.nexusone.agirplus.vo.Resource;

import k.p.v;

/**
 * Publishes each reloaded database value as success through setResource, which drops unchanged
 * values.
 */
public final class SuccessObserver implements v {
  public final NetworkBoundResource resource;

  public SuccessObserver(NetworkBoundResource resource) {
    this.resource = resource;
  }

  @Override
  public final void b(Object value) {
    NetworkBoundResource resource = this.resource;
    resource.setResource(Resource.success(value));
  }
}
