/*
 * Offer codes a draft or setup carries, read by Gson by name.
 */
package fr.zalvonex.nexusone.agirplus.vo;

public enum OfferCode {
    ISOLATION,
    BOIS,
    GAZ_FIOUL,
    PAC,
    CET,
    FRIGO,
    CLIM_PERFORMANTE,
    CES,
    AIR,
    ECLAIRAGE
}
