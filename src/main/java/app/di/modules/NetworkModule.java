/*
 * Empty module type held by ApiServiceFactory, RetrofitFactory and SslClientFactory.
 */
package app.di.modules;

public class NetworkModule {
}
