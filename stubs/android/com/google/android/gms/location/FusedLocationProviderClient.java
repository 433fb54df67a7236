// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Google Play services):
// only the members the app calls. It reports the position set through
// LocationServices.setLocation: at once to a new update request when one is known, then each time
// it is set again.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, Handler> registeredCallbacks = new LinkedHashMap<>();

    public Task<Location> getLastLocation() {
        return new Task<>(LocationServices.getCurrentLocation(), null);
    }

    /**
     * The request is ignored and updates come only when setLocation is called, unlike Play
     * services, which delivers fixes at the request's intervals.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        registeredCallbacks.put(callback, handler);
        Location location = LocationServices.getCurrentLocation();
        if (location != null) {
            deliver(callback, handler, location);
        }
        return new Task<>(null, null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        registeredCallbacks.remove(callback);
        return new Task<>(null, null);
    }

    static void deliverToRegisteredCallbacks(Location location) {
        if (location == null) {
            return;
        }
        for (Map.Entry<LocationCallback, Handler> entry : registeredCallbacks.entrySet()) {
            deliver(entry.getKey(), entry.getValue(), location);
        }
    }

    private static void deliver(final LocationCallback callback, Handler handler, final Location location) {
        handler.post(() -> {
            // A callback removed before the post runs gets nothing.
            if (registeredCallbacks.containsKey(callback)) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        });
    }
}
