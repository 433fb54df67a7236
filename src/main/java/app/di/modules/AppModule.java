/*
 * Empty module type held by ApplicationContextFactory and NexusOneDatabaseFactory.
 */
package app.di.modules;

public class AppModule {
}
