/*
 * Runs on the disk executor after a successful offers fetch: stores each offer with a known code,
 * along with its products and their business domains, then switches to the main thread to re-read
 * the table.
 */
package app.data.repository;

import app.net.auth.ApiResponse;
import app.repository.OffersResource;

import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDomainEntity;
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.OfferEntity;
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.ProductEntity;
import fr.zalvonex.nexusone.agirplus.vo.OfferCode;
import fr.zalvonex.nexusone.agirplus.vo.Offers;

public final class OfferSyncTask implements Runnable {
  public final NetworkBoundResource resource;

  public final ApiResponse response;

  public OfferSyncTask(NetworkBoundResource resource, ApiResponse response) {
    this.resource = resource;

    this.response = response;
  }

  @Override
  public final void run() {
    OffersResource offersResource = (OffersResource) resource;
    // The response body must be an Offers, or the cast throws.
    for (OfferEntity offerEntity : ((Offers) response.body).getOfferEntityList()) {
      // only offers whose code is one of the known offer codes are stored
      OfferCode[] codes = OfferCode.values();
      boolean knownCode = false;
      for (int index = 0; index < codes.length; index++) {
        OfferCode code = codes[index];
        // Compared by reference against each constant, so a null code matches none and that offer
        // is skipped.
        if (offerEntity.getOfferCode() == code) {
          knownCode = true;
          break;
        }
      }

      if (knownCode) {
        offersResource.dataSources.offersDao.insertOffer(offerEntity);
        for (ProductEntity productEntity : offerEntity.getProductEntityList()) {
          // Each product is stamped with its parent's offer code, and each business domain with
          // its product's reference, before being written, so the rows keep the links the response
          // nests.
          productEntity.setOfferCode(offerEntity.getOfferCode());
          if (productEntity.getBusinessDomainEntity() != null) {
            for (BusinessDomainEntity businessDomainEntity : productEntity.getBusinessDomainEntity()) {
              businessDomainEntity.setRef(productEntity.getReference());
              offersResource.dataSources.productsDao.insertBusinessDomain(businessDomainEntity);
            }
          }

          offersResource.dataSources.productsDao.insertProduct(productEntity);
        }
      }
    }

    // Also runs when the list is empty or nothing matched, so the resource still ends with a
    // success read from the table.
    resource.appExecutors.mainThread.execute(new FetchRunnable(resource));
  }
}
