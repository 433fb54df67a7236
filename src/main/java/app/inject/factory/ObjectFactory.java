package app.inject.factory;

/**
 * Holder creates INSTANCE on first use; each get() returns a new LocationViewModel.
 */
public final class ObjectFactory implements javax.inject.Provider {

	public static final class Holder {

		public static final ObjectFactory INSTANCE = new ObjectFactory();
	}

	@Override
	public final Object get () {

		return new LocationViewModel();
	}
}
