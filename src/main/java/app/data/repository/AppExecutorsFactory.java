/*
 * Provides AppExecutors; each get() builds a new instance with its own disk thread, and Holder
 * shares one factory.
 */
package app.data.repository;

public final class AppExecutorsFactory implements javax.inject.Provider<AppExecutors> {

    @Override
    public AppExecutors get() {
        return new AppExecutors();
    }

    public static final class Holder {
        public static final AppExecutorsFactory INSTANCE = new AppExecutorsFactory();
    }
}
