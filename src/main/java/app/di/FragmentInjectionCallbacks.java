/*
 * Injects dependencies at two points in the Android lifecycle: once when an activity is created,
 * and again before each fragment attaches. Activity creation is the entry point. It injects the
 * activity, then registers a recursive fragment listener on that activity's support manager, so
 * fragments at any depth reach the same hook. The fragment hook looks outward from the fragment
 * for an object that carries an injector and hands the fragment to it. None of this runs unless
 * the class is registered with the Application as activity lifecycle callbacks.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.inject.Injectable;

import dagger.android.AndroidInjection;
import dagger.android.HasAndroidInjector;

/**
 * Injects every activity that has an injector when it is created, and every Injectable fragment
 * of a FragmentActivity, nested ones included, before it is attached.
 */
public class FragmentInjectionCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // The activity's own HasAndroidInjector marker decides whether injection runs.
        // AndroidInjection then looks up the activity's injector factory through the application,
        // so both sides must be wired.
        if (activity instanceof HasAndroidInjector) {
            AndroidInjection.inject(activity);
        }
        // The true flag makes the manager also report fragments of every child manager, so one
        // registration per activity reaches nested fragments. Each created activity instance
        // registers its own listener on its own manager.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(new FragmentCallbacks(), true);
        }
    }

    /**
     * Only creation needs work; the remaining callbacks are empty because the interface declares
     * them.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * The injector is taken from the nearest parent fragment that has one, else from the activity,
     * else from the application.
     */
    static final class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

        /**
         * Pre-attach fires before the fragment's own onAttach, so injected fields are already set
         * when its lifecycle code first reads them.
         */
        @Override
        public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f,
                @NonNull Context context) {
            // Fragments not marked Injectable are skipped, so they need no entry in any injector
            // map.
            if (!(f instanceof Injectable)) {
                return;
            }
            Fragment parent = f.getParentFragment();
            // Walks outward one level at a time and stops at the nearest ancestor with an
            // injector, or at null when the chain runs out. Example: for fragment C inside B
            // inside A, where only A has an injector, parent goes B, then A, and stops there.
            while (parent != null && !(parent instanceof HasAndroidInjector)) {
                parent = parent.getParentFragment();
            }
            Object host = parent;
            // With no such ancestor the activity is preferred and the application is the last
            // resort. The cast that follows requires the chosen host to implement
            // HasAndroidInjector, otherwise it throws ClassCastException.
            if (host == null) {
                host = f.getActivity() instanceof HasAndroidInjector
                        ? f.getActivity() : f.getActivity().getApplication();
            }
            ((HasAndroidInjector) host).androidInjector().inject(f);
        }
    }
}
