package app.data.repository;

import androidx.lifecycle.LiveData;

import app.repository.OffersResource;

import fr.zalvonex.nexusone.agirplus.vo.Resource;

/**
 * Loading starts in the constructor. It emits loading, then waits for the offers table's first
 * value before going to the network.
 */
public abstract  class NetworkBoundResource<ResultType, RequestType> {
        public final AppExecutors appExecutors;

        public final k.p.s<Resource<ResultType>> result = new k.p.s();

        /**
         * Skips emission when the new value equals the current one. Two nulls also count as equal.
         */
        public final void setResource( Resource<ResultType> newValue) {
                Object oldValue = this.result.d();
                boolean same = false;
                if (oldValue == null) {
                        if (newValue == null) {
                                same = true;
                            }
                    } else if (newValue != null) {
                        same = oldValue.equals(newValue);
                    }

                if (!same) {
                        this.result.l(newValue);
                    }
            }

        /**
         * Publishes loading with null data first, so observers see a state before the database
         * answers.
         */
        public NetworkBoundResource( AppExecutors appExecutors) {
                this.appExecutors = appExecutors;
                Resource loading = Resource.loading((Object)null);
                this.result.l((loading));

                LiveData dbSource = ((OffersResource)(this)).dataSources.productDao.loadOffers();

                DbSourceObserver observer = new DbSourceObserver(this, dbSource);
                this.result.m(dbSource, observer);
            }
    }
