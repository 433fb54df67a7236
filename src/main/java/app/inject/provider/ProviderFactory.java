package app.inject.provider;

import app.repository.InstallerRepository;

/**
 * Each get() builds a new InstallersViewModel, fetching the repository from provider every time.
 */
public final class ProviderFactory implements n.a.a {

	public final n.a.a<InstallerRepository> provider;

	public ProviderFactory (n.a.a<InstallerRepository> provider) {

		this.provider = provider;
	}

	@Override
	public final Object get () {

		final InstallerRepository repository = provider.get();

		return new InstallersViewModel(repository);
	}
}
