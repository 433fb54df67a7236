package app.inject.factory;

import app.repository.NetworkOnlyRepository;

/**
 * Each get() builds a new SiteLocationViewModel, fetching the repository from provider every time.
 */
public final class ViewModelFactory implements n.a.a {

	public final n.a.a<NetworkOnlyRepository> provider;

	public ViewModelFactory (n.a.a<NetworkOnlyRepository> provider) {

		this.provider = provider;
	}

	@Override
	public final Object get () {

		final NetworkOnlyRepository repository = provider.get();

		return new SiteLocationViewModel(repository);
	}
}
