// Stand-in for com.google.android.gms.common.GoogleApiAvailability (Google Play services): only
// the members the app calls. The stand-in services are always present, so the check answers
// available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always SUCCESS whatever the context, unlike Play services, which checks the services
     * installed.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** No status other than SUCCESS is ever returned, so nothing is left for the user to resolve. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
