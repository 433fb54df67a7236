/*
 * Four fixed navigation destinations, with no data or behaviour attached.
 */
package fr.zalvonex.nexusone.agirplus.vo;

public enum NavigationItem {
    SEARCH,
    NEW,
    CALCUL,
    MORE
}
