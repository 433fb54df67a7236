/*
 * Publishes each value it observes as a loading resource carrying that cached data, for use while
 * a fetch runs.
 */
package app.data.repository;

import fr.zalvonex.nexusone.agirplus.vo.Resource;

import androidx.lifecycle.Observer;

public final class LoadingObserver implements Observer {
  public final NetworkBoundResource resource;

  public LoadingObserver(NetworkBoundResource resource) {
    this.resource = resource;
  }

  @Override
  public final void onChanged(Object value) {
    resource.setResource(Resource.loading(value));
  }
}
