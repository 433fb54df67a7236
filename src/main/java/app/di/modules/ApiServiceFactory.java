/*
 * Builds the InstallationApi service from the Retrofit instance that retrofitProvider supplies on
 * each get call. Before creating the proxy, it checks that InstallationApi is an interface and
 * that no interface in its hierarchy declares type parameters, and fails with
 * IllegalArgumentException otherwise.
 */
package app.di.modules;

import app.net.auth.InstallationApi;

import java.util.ArrayDeque;
import java.util.Collections;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Provider<InstallationApi> {

  public final NetworkModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @SuppressWarnings("null")
  @Override
  public InstallationApi get() {
    Retrofit retrofit = retrofitProvider.get();

    if (!InstallationApi.class.isInterface()) {
      throw new IllegalArgumentException("API declarations must be interfaces.");
    }

    // Neither the API interface nor its super-interfaces may declare type parameters
    ArrayDeque<Class<?>> pending = new ArrayDeque<>(1);
    pending.add(InstallationApi.class);
    // Breadth-first walk: each interface is taken from the front and its direct super-interfaces
    // are appended, so a generic parent reached by any path is caught and named together with
    // InstallationApi.
    while (!pending.isEmpty()) {
      Class<?> candidate = pending.removeFirst();
      if (candidate.getTypeParameters().length != 0) {
        StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
        message.append(candidate.getName());
        if (candidate != InstallationApi.class) {
          message.append(" which is an interface of ");
          message.append(InstallationApi.class.getName());
        }
        throw new IllegalArgumentException(message.toString());
      }
      Collections.addAll(pending, candidate.getInterfaces());
    }

    // Retrofit builds a dynamic proxy whose methods become HTTP calls, using the converters and
    // call adapters of that Retrofit instance.
    InstallationApi apiService = retrofit.create(InstallationApi.class);

    // Retrofit.create never returns null, so this branch cannot be taken.
    if (apiService == null) {

      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");

    }

    return apiService;

  }

}
