/*
 * Bundles five collaborators fixed at construction; the offers load and sync read offersDao,
 * productsDao and api through it, and NetworkBoundResource reads offersDao in its constructor.
 */
package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;
import app.persistence.dao.BusinessDraftsDao;
import app.persistence.dao.OffersDao;
import app.persistence.dao.ProductsDao;

/**
 * Holds the DAOs, executors and API that OffersResource and its observers use.
 */
public class OfferDataSources {

    public final OffersDao offersDao;
    /**
     * The offers observers take their executors from NetworkBoundResource.appExecutors, not from
     * this field.
     */
    public final AppExecutors executors;
    public final ProductsDao productsDao;
    public final BusinessDraftsDao businessDraftsDao;
    public final InstallationApi api;

    public OfferDataSources(AppExecutors executors, OffersDao offersDao, ProductsDao productsDao, BusinessDraftsDao businessDraftsDao, InstallationApi api) {
        this.offersDao = offersDao;
        this.executors = executors;
        this.api = api;
        this.productsDao=productsDao;
        this.businessDraftsDao=businessDraftsDao;
    }
}
