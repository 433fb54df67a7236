/*
 * Receives whether a requested permission was granted, as a single boolean.
 */
package app.business.endsetup.dialog;

public interface PermissionCallback {

    void onResult (boolean granted);
}
