package app.inject.provider;

import app.repository.InstallerRepository;
import app.repository.SavingsBonusRepository;

/**
 * Each get() asks both providers, savings bonus first and then installer, and builds a new
 * BusinessQuestionsViewModel.
 */
public final class StateFactory implements javax.inject.Provider {

	public final javax.inject.Provider<SavingsBonusRepository> firstProvider;
	public final javax.inject.Provider<InstallerRepository> secondProvider;

	public StateFactory (javax.inject.Provider<SavingsBonusRepository> f, javax.inject.Provider<InstallerRepository> s) {

		this.firstProvider = f;
		this.secondProvider = s;
	}

	@Override
	public final Object get () {

		final SavingsBonusRepository f = firstProvider.get();
		final InstallerRepository s = secondProvider.get();

		return new BusinessQuestionsViewModel(f, s);
	}
}
