/*
 * Supplies the application-wide Context, taken from the Application that applicationProvider
 * returns on each get call.
 */
package app.di.modules;

import android.app.Application;
import android.content.Context;

import javax.inject.Provider;

public final class ApplicationContextFactory implements Provider<Context> {

  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public ApplicationContextFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @SuppressWarnings("null")
  @Override
  public Context get() {
    Application application = applicationProvider.get();
    Context applicationContext = application.getApplicationContext();

    // A null context is rejected with NullPointerException rather than handed to dependants, as
    // required for a non-nullable provider method.
    if (applicationContext == null) {

      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");

    }

    return applicationContext;

  }

}
