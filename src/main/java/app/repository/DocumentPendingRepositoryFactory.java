/*
 * Typed provider for DocumentPendingRepository that passes the API first and the draft store
 * second, as its constructor takes them. Sharing of either depends on the scope of the provider it
 * comes from.
 */
package app.repository;

import app.net.auth.InstallationApi;
import app.draft.store.BusinessDraftStore;

/**
 * Each get() builds a new DocumentPendingRepository, reading both dependencies from their
 * providers at call time.
 */
public final class DocumentPendingRepositoryFactory implements javax.inject.Provider<DocumentPendingRepository> {
  public final javax.inject.Provider<InstallationApi> apiProvider;

  public final javax.inject.Provider<BusinessDraftStore> draftStoreProvider;

  public DocumentPendingRepositoryFactory(javax.inject.Provider<InstallationApi> apiProvider,
      javax.inject.Provider<BusinessDraftStore> draftStoreProvider) {
    this.apiProvider = apiProvider;
    this.draftStoreProvider = draftStoreProvider;
  }

  @Override
  public DocumentPendingRepository get() {
    return new DocumentPendingRepository(apiProvider.get(), draftStoreProvider.get());
  }
}
