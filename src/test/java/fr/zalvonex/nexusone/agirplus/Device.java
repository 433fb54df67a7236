/*
 * Sets the device state a launch needs. android makes Retrofit detect the Android platform.
 * network replaces the active network's capabilities with either an empty set or one carrying
 * Wi-Fi.
 */
package fr.zalvonex.nexusone.agirplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The device side a run sets: the network the app sees. */
public final class Device {
    private Device() {
    }

    /** Retrofit hands callbacks to the main thread, as on a device, only when it takes the VM for Android's. */
    public static void android() {
        String vm = System.getProperty("java.vm.name");
        // Class.forName initialises Platform, so its detection runs while the name reads Dalvik,
        // and the finally restores the real name. A class that was already initialised is not
        // checked again.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public static void wifi() {
        network(true);
    }

    public static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (wifi) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }
}
