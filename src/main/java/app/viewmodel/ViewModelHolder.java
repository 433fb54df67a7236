/*
 * ViewModel that only keeps the OfferDataSources passed in, as a public field.
 */
package app.viewmodel;

import app.repository.OfferDataSources;

import androidx.lifecycle.ViewModel;

public class ViewModelHolder extends ViewModel {

    public OfferDataSources model;

    public ViewModelHolder(OfferDataSources dataSources) {
        this.model = dataSources;
    }
}
