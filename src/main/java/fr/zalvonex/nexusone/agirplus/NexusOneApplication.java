package fr.zalvonex.nexusone.agirplus;

import android.app.Application;

import app.di.FragmentInjectionCallbacks;
import app.di.component.DaggerAppComponent;
import app.di.modules.AppModule;
import app.di.modules.NetworkModule;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.ui.SampleActivity;
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddEquipmentsActivity;

import java.util.Collections;
import java.util.Map;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.HasAndroidInjector;
import dagger.internal.DaggerCollections;

/**
 * androidInjector() exposes the injector assigned in onCreate; before onCreate has run it returns null.
 */
public class NexusOneApplication extends Application implements HasAndroidInjector {

    public DispatchingAndroidInjector<Object> injector;

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once per process, so the component and its fresh AppModule and
        // NetworkModule are built once here.
        DaggerAppComponent appComponent = new DaggerAppComponent(new AppModule(), new NetworkModule(), this, null);

        // Injector factories per activity class, handed to the dispatching injector
        Map injectorFactories = DaggerCollections.newLinkedHashMapWithExpectedSize(3);
        injectorFactories.put(MainActivity.class, appComponent.mainActivitySubcomponentFactoryProvider);
        injectorFactories.put(SampleActivity.class, appComponent.sampleActivitySubcomponentFactoryProvider);
        injectorFactories.put(AddEquipmentsActivity.class, appComponent.addEquipmentsActivitySubcomponentFactoryProvider);
        // Only a read-only view of the map reaches the injector, so code holding the injector cannot add
        // activity entries.
        Map activityInjectorFactories = injectorFactories.isEmpty()
                ? Collections.emptyMap()
                : Collections.unmodifiableMap(injectorFactories);
        Map emptyInjectorFactories = Collections.emptyMap();
        injector = DispatchingAndroidInjector_Factory.newInstance(activityInjectorFactories, emptyInjectorFactories);

        // Registered after injector is assigned, so the callbacks for the first activity already
        // find it set.
        registerActivityLifecycleCallbacks(new FragmentInjectionCallbacks());

    }
}
