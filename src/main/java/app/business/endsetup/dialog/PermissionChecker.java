/*
 * Checks and requests runtime permissions for MainActivity. Each has method returns true outright
 * below Android 6.0, where permissions are granted at install, and otherwise asks ContextCompat
 * for the current grant. requestPermissions stores the caller's callback on the activity, then
 * asks the system for storage and camera together when either is missing.
 */
package app.business.endsetup.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

public class PermissionChecker {

    public final MainActivity activity;

    public PermissionChecker (MainActivity activity) {
        this.activity = activity;
    }

    public boolean hasCameraPermission () {
        boolean granted = false;

        if (isPreMarshmallow()) {
            granted = true;
        } else {
            granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }

        return granted;
    }

    public boolean hasLocationPermission () {
        boolean granted = false;

        if (isPreMarshmallow()) {
            granted = true;
        } else {
            granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }

        return granted;
    }

    public boolean hasStoragePermission () {
        boolean granted = false;

        if (isPreMarshmallow()) {
            granted = true;
        } else {
            granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        return granted;
    }

    /**
     * API level M is Android 6.0, the first release with runtime permission prompts.
     */
    public final boolean isPreMarshmallow () {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public void requestPermissions (PermissionCallback callback) {

        // The callback is stored even when no request follows, and it replaces any earlier one.
        activity.permissionHandler = callback;

        // Location is not part of this request, and both permissions are asked for even when only
        // one is missing.
        if ((! hasCameraPermission()) || (! hasStoragePermission())) {
            ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA ,
            }, 12);
        }
    }
}
