package app.repository;

import app.net.auth.InstallationApi;
import app.draft.store.BusinessDraftStore;

/**
 * Each get() builds a new DocumentPendingRepository, reading both dependencies from their
 * providers at call time.
 */
public final class DraftSyncFactory implements n.a.a<DocumentPendingRepository> {
  public final n.a.a<InstallationApi> apiProvider;

  public final n.a.a<BusinessDraftStore> draftStoreProvider;

  public DraftSyncFactory(n.a.a<InstallationApi> apiProvider,
      n.a.a<BusinessDraftStore> draftStoreProvider) {
    this.apiProvider = apiProvider;
    this.draftStoreProvider = draftStoreProvider;
  }

  @Override
  public DocumentPendingRepository get() {
    return new DocumentPendingRepository(apiProvider.get(), draftStoreProvider.get());
  }
}
