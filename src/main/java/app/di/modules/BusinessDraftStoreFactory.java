/*
 * Supplies BusinessDraftStore objects, each built from the Application the given provider returns
 * at call time.
 */
package app.di.modules;

import android.app.Application;

import app.draft.store.BusinessDraftStore;

import javax.inject.Provider;

public final class BusinessDraftStoreFactory implements Provider<BusinessDraftStore> {

  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public BusinessDraftStoreFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Creates a new store on every call. Nothing in this factory reuses an earlier instance.
   */
  @Override
  public BusinessDraftStore get() {
    // Under DaggerAppComponent this provider always returns the one Application passed to the
    // component's constructor.
    Application application = applicationProvider.get();

    return new BusinessDraftStore(application);

  }

}
