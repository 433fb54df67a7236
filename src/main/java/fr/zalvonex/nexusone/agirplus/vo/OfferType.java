/*
 * Seven offer categories, kept separate from the OfferCode constants.
 */
package fr.zalvonex.nexusone.agirplus.vo;

public enum OfferType {
    ISOLATION,
    CHAUFFAGE_PERFORMANT,
    ECS,
    FROID,
    CLIM_PERFORMANTE,
    CHAUFFAGE_SOLAIRE,
    ECLAIRAGE
}
