/*
 * Declares a single no-argument run action that returns nothing.
 */
package app.business.endsetup.dialog;

public interface Task {

	void run ();
}
