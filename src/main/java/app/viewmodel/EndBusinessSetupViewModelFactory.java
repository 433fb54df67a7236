package app.viewmodel;

import app.draft.store.BusinessDraftStore;
import app.repository.BusinessDraftRepository;

@SuppressWarnings("rawtypes")
public final class EndBusinessSetupViewModelFactory implements n.a.a {
  public final n.a.a<BusinessDraftRepository> dataSourceProvider;

  public final n.a.a<BusinessDraftStore> cacheProvider;

  public EndBusinessSetupViewModelFactory(n.a.a<BusinessDraftRepository> dataSourceProvider,
      n.a.a<BusinessDraftStore> cacheProvider) {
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
