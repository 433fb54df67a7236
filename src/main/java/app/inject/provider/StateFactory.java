package app.inject.provider;

import app.repository.InstallerRepository;
import app.repository.SavingsBonusRepository;

/**
 * Each get() asks both providers, savings bonus first and then installer, and builds a new
 * BusinessQuestionsViewModel.
 */
public final class StateFactory implements n.a.a {

	public final n.a.a<SavingsBonusRepository> firstProvider;
	public final n.a.a<InstallerRepository> secondProvider;

	public StateFactory (n.a.a<SavingsBonusRepository> f, n.a.a<InstallerRepository> s) {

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
