/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package app.business.endsetup.dialog;

public interface Marker {
}
