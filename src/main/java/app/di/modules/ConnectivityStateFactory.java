/*
 * Provider for ConnectivityState used by injection; it keeps the AppModule it was built with,
 * though get() creates the state itself without consulting it.
 */
package app.di.modules;

import app.viewmodel.ConnectivityState;

import javax.inject.Provider;

public final class ConnectivityStateFactory implements Provider<ConnectivityState> {

  public final AppModule module;

  public ConnectivityStateFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Has no dependencies and returns a fresh ConnectivityState on each call.
   */
  @Override
  public ConnectivityState get() {

    return new ConnectivityState();

  }

}
