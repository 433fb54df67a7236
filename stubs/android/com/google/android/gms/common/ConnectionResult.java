// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services): only the
// members the app calls. Play services are not on the Robolectric host.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
