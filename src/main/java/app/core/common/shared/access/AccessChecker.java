/*
 * One abstract method, so a lambda can implement it.
 */
package app.core.common.shared.access;

/**
 * Tells whether the bottom navigation bar may open its screens.
 */
public interface AccessChecker {

    boolean isAllowed();
}
