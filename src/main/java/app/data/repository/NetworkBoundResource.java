/*
 * Base for a cache-then-network load of offers: the constructor publishes loading and watches the
 * offers table, then observers in this package chain the fetch, the store and the re-read,
 * publishing into result. Every update goes through setResource.
 */
package app.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.repository.OfferDataSources;

import fr.zalvonex.nexusone.agirplus.vo.Resource;

public abstract  class NetworkBoundResource<ResultType, RequestType> {
        public final AppExecutors appExecutors;

        public final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData();

        /**
         * Sets result only when the value differs: both null counts as the same, one null as
         * different, and otherwise equals decides, so observers are not notified again with an
         * equal value.
         */
        public final void setResource( Resource<ResultType> newValue) {
                Object oldValue = this.result.getValue();
                boolean same = false;
                if (oldValue == null) {
                        if (newValue == null) {
                                same = true;
                            }
                    } else if (newValue != null) {
                        same = oldValue.equals(newValue);
                    }

                if (!same) {
                        this.result.setValue(newValue);
                    }
            }

        public NetworkBoundResource( AppExecutors appExecutors, OfferDataSources dataSources) {
                this.appExecutors = appExecutors;
                Resource loading = Resource.loading(null);
                this.result.setValue((loading));

                LiveData dbSource = dataSources.offersDao.loadOffers();

                DbSourceObserver observer = new DbSourceObserver(this, dbSource);
                this.result.addSource(dbSource, observer);
            }
    }
