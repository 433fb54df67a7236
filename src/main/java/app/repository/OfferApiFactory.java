package app.repository;

import app.net.auth.InstallationApi;

/**
 * Each get() returns a new NetworkOnlyRepository that receives only the API.
 */
public final class OfferApiFactory implements n.a.a<NetworkOnlyRepository> {
  public final n.a.a<InstallationApi> apiProvider;

  public OfferApiFactory(n.a.a<InstallationApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public NetworkOnlyRepository get() {
    return new NetworkOnlyRepository(apiProvider.get());
  }
}
