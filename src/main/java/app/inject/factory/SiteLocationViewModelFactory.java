/*
 * Provider for SiteLocationViewModel. The network-only repository is fetched at get() time, so
 * each view model gets whatever instance the provider's scope yields, and the raw return type
 * means callers cast.
 */
package app.inject.factory;

import app.repository.NetworkOnlyRepository;

/**
 * Each get() builds a new SiteLocationViewModel, fetching the repository from provider every time.
 */
public final class SiteLocationViewModelFactory implements javax.inject.Provider {

	public final javax.inject.Provider<NetworkOnlyRepository> provider;

	public SiteLocationViewModelFactory (javax.inject.Provider<NetworkOnlyRepository> provider) {

		this.provider = provider;
	}

	@Override
	public final Object get () {

		final NetworkOnlyRepository repository = provider.get();

		return new SiteLocationViewModel(repository);
	}
}
