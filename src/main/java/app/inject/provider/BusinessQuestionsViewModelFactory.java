/*
 * Provider for BusinessQuestionsViewModel, which needs both the savings bonus and the installer
 * repositories. Neither repository is cached here: each get() defers to the providers, so whether
 * two view models share a repository depends on those providers' scopes. The raw Provider type
 * makes get() return Object.
 */
package app.inject.provider;

import app.repository.InstallerRepository;
import app.repository.SavingsBonusRepository;

/**
 * Each get() asks both providers, savings bonus first and then installer, and builds a new
 * BusinessQuestionsViewModel.
 */
public final class BusinessQuestionsViewModelFactory implements javax.inject.Provider {

	public final javax.inject.Provider<SavingsBonusRepository> savingsBonusRepositoryProvider;
	public final javax.inject.Provider<InstallerRepository> installerRepositoryProvider;

	public BusinessQuestionsViewModelFactory (javax.inject.Provider<SavingsBonusRepository> savingsBonusRepositoryProvider, javax.inject.Provider<InstallerRepository> installerRepositoryProvider) {

		this.savingsBonusRepositoryProvider = savingsBonusRepositoryProvider;
		this.installerRepositoryProvider = installerRepositoryProvider;
	}

	@Override
	public final Object get () {

		final SavingsBonusRepository savingsBonusRepository = savingsBonusRepositoryProvider.get();
		final InstallerRepository installerRepository = installerRepositoryProvider.get();

		// The two repositories have different types, so swapping the arguments would not compile.
		return new BusinessQuestionsViewModel(savingsBonusRepository, installerRepository);
	}
}
