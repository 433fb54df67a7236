/*
 * Provider for LocationViewModel with no dependencies; Holder's INSTANCE is built by class
 * initialisation when Holder is first touched.
 */
package app.inject.factory;

/**
 * Holder creates INSTANCE on first use; each get() returns a new LocationViewModel.
 */
public final class LocationViewModelFactory implements javax.inject.Provider {

	public static final class Holder {

		public static final LocationViewModelFactory INSTANCE = new LocationViewModelFactory();
	}

	@Override
	public final Object get () {

		return new LocationViewModel();
	}
}
