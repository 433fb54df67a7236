// Stand-in for com.google.android.gms.location.LocationRequest (Google Play services): only the
// members the app calls.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Starts at high accuracy, where Play services starts at balanced power.
     */
    private int priority = PRIORITY_HIGH_ACCURACY;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
