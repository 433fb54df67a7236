package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;
import app.persistence.dao.BusinessDraftsDao;
import app.persistence.dao.OffersDao;
import app.persistence.dao.ProductsDao;

/**
 * Holds the DAOs, executors and API that OffersResource and its observers use. productDao holds
 * the OffersDao and offerDao holds the ProductsDao.
 */
public class OfferDataSources {

    public final OffersDao productDao;
    public final AppExecutors executors;
    public final ProductsDao offerDao;
    public final BusinessDraftsDao businessDomainDao;
    public final InstallationApi api;

    public OfferDataSources(AppExecutors executors, OffersDao productDao, ProductsDao offerDao, BusinessDraftsDao businessDomainDao, InstallationApi api) {
        this.productDao = productDao;
        this.executors = executors;
        this.api = api;
        this.offerDao=offerDao;
        this.businessDomainDao=businessDomainDao;
    }
}
