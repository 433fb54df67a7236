/*
 * Declares a single no-argument reload action for implementers to supply.
 */
package app.business.endsetup.dialog;

public interface Reloadable {

	void reload ();
}
