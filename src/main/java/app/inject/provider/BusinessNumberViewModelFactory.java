/*
 * Provider for BusinessNumberViewModel. The savings bonus repository comes from the wrapped
 * provider at get() time, so sharing between view models follows that provider's scope, and
 * callers receive Object.
 */
package app.inject.provider;

import app.repository.SavingsBonusRepository;

/**
 * Each get() builds a new BusinessNumberViewModel, fetching the repository from provider every
 * time.
 */
public final class BusinessNumberViewModelFactory implements javax.inject.Provider {

	public final javax.inject.Provider<SavingsBonusRepository> provider;

	public BusinessNumberViewModelFactory (javax.inject.Provider<SavingsBonusRepository> provider) {

		this.provider = provider;
	}

	@Override
	public final Object get () {

		final SavingsBonusRepository repository = provider.get();

		return new BusinessNumberViewModel(repository);
	}
}
