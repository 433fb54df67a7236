// Stand-in for com.google.android.gms.location.SettingsClient (Google Play services). The app
// only obtains it.
package com.google.android.gms.location;

public class SettingsClient {
}
