/*
 * Provider for InstallersViewModel. The installer repository is fetched from the provider at get()
 * time, and the raw Provider type means callers receive Object and cast.
 */
package app.inject.provider;

import app.repository.InstallerRepository;

/**
 * Each get() builds a new InstallersViewModel, fetching the repository from provider every time.
 */
public final class InstallersViewModelFactory implements javax.inject.Provider {

	public final javax.inject.Provider<InstallerRepository> provider;

	public InstallersViewModelFactory (javax.inject.Provider<InstallerRepository> provider) {

		this.provider = provider;
	}

	@Override
	public final Object get () {

		final InstallerRepository repository = provider.get();

		return new InstallersViewModel(repository);
	}
}
