// Stand-in for com.google.android.gms.location.LocationServices (Google Play services): only the
// members the app calls, plus setLocation. The host has no location hardware, so the device
// position is whatever a run or a test hands to setLocation; until then there is no fix.
package com.google.android.gms.location;

import android.app.Activity;
import android.location.Location;

public class LocationServices {
    private static Location currentLocation;

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient();
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient();
    }

    /**
     * Stand-in only: sets the device position (null for none) and delivers it to every callback
     * registered through requestLocationUpdates.
     */
    public static void setLocation(Location location) {
        currentLocation = location;
        FusedLocationProviderClient.deliverToRegisteredCallbacks(location);
    }

    static Location getCurrentLocation() {
        return currentLocation;
    }
}
