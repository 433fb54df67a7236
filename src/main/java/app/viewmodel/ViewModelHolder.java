package app.viewmodel;

import app.repository.OfferDataSources;

import k.p.d0;

/**
 * Holds the OfferDataSources it was built with, in a public, reassignable field.
 */
public class ViewModelHolder extends d0 {

    public OfferDataSources dataSources;

    public ViewModelHolder(OfferDataSources dataSources) {
        this.dataSources = dataSources;
    }
}
