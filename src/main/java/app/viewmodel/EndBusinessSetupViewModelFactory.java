package app.viewmodel;

import app.draft.store.BusinessDraftStore;
import app.repository.BusinessDraftRepository;

@SuppressWarnings("rawtypes")
public final class EndBusinessSetupViewModelFactory implements javax.inject.Provider {
  public final javax.inject.Provider<BusinessDraftRepository> dataSourceProvider;

  public final javax.inject.Provider<BusinessDraftStore> cacheProvider;

  public EndBusinessSetupViewModelFactory(javax.inject.Provider<BusinessDraftRepository> dataSourceProvider,
      javax.inject.Provider<BusinessDraftStore> cacheProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Each call creates a new view model; the repository is fetched before the store, so providers
   * with side effects run in that order.
   */
  @Override
  public Object get() {
    BusinessDraftRepository dataSource = dataSourceProvider.get();
    BusinessDraftStore cache = cacheProvider.get();
    return new EndBusinessSetupViewModel(dataSource, cache);
  }
}
