package app.inject.provider;

import app.repository.SavingsBonusRepository;

/**
 * Each get() builds a new BusinessNumberViewModel, fetching the repository from provider every
 * time.
 */
public final class ServiceFactory implements n.a.a {

	public final n.a.a<SavingsBonusRepository> provider;

	public ServiceFactory (n.a.a<SavingsBonusRepository> provider) {

		this.provider = provider;
	}

	@Override
	public final Object get () {

		final SavingsBonusRepository repository = provider.get();

		return new BusinessNumberViewModel(repository);
	}
}
