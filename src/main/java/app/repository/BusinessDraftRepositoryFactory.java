/*
 * Typed provider for BusinessDraftRepository. The DAO and the API come from separate providers and
 * are passed DAO first, matching the constructor, and repositories share them only if those
 * providers are scoped.
 */
package app.repository;

import app.net.auth.InstallationApi;
import app.persistence.dao.BusinessDraftsDao;

/**
 * Each get() returns a new BusinessDraftRepository from the drafts DAO and the API, both read at
 * call time.
 */
public final class BusinessDraftRepositoryFactory implements javax.inject.Provider<BusinessDraftRepository> {
  public final javax.inject.Provider<BusinessDraftsDao> businessDraftsDaoProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public BusinessDraftRepositoryFactory(javax.inject.Provider<BusinessDraftsDao> businessDraftsDaoProvider,
      javax.inject.Provider<InstallationApi> apiProvider) {
    this.businessDraftsDaoProvider = businessDraftsDaoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public BusinessDraftRepository get() {
    return new BusinessDraftRepository(businessDraftsDaoProvider.get(), apiProvider.get());
  }
}
