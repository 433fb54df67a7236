/*
 * javax.inject provider that builds a new DocumentPendingViewModel on each get, fetching its
 * repository from dataSourceProvider at that moment, so the provider's scope decides sharing.
 */
package app.viewmodel;

import app.repository.DocumentPendingRepository;

@SuppressWarnings("rawtypes")
public final class DocumentPendingViewModelFactory implements javax.inject.Provider {
  public final javax.inject.Provider<DocumentPendingRepository> dataSourceProvider;

  public DocumentPendingViewModelFactory(javax.inject.Provider<DocumentPendingRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public Object get() {
    return new DocumentPendingViewModel(dataSourceProvider.get());
  }
}
