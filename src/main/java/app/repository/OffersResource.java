package app.repository;

import app.data.repository.AppExecutors;
import app.data.repository.NetworkBoundResource;

import fr.zalvonex.nexusone.agirplus.persistence.database.entity.OfferEntity;
import fr.zalvonex.nexusone.agirplus.vo.Offers;

import java.util.List;

/**
 * Offer list read from the database and refreshed from the network after the database first emits.
 */
public class OffersResource extends NetworkBoundResource<List<OfferEntity> ,Offers>
{

    /**
     * The session token, passed unchanged to api.getOffers.
     */
    public final String token;

    public final OfferDataSources dataSources;


    public OffersResource(OfferDataSources dataSources, AppExecutors appExecutors, String token) {
        // the base constructor reads the offers table before these fields are set, so it is handed dataSources
        super(appExecutors, dataSources);
        this.dataSources=dataSources;
        this.token =token;
    }
}
