/*
 * Publishes each offers-table value it observes as a success resource; FetchRunnable attaches it
 * after the fetched offers are stored.
 */
package app.data.repository;

import fr.zalvonex.nexusone.agirplus.vo.Resource;

import androidx.lifecycle.Observer;

public final class SuccessObserver implements Observer {
  public final NetworkBoundResource resource;

  public SuccessObserver(NetworkBoundResource resource) {
    this.resource = resource;
  }

  @Override
  public final void onChanged(Object value) {
    resource.setResource(Resource.success(value));
  }
}
