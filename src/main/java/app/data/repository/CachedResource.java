package app.data.repository;

import androidx.lifecycle.LiveData;

import app.net.auth.ApiResponse;

import fr.zalvonex.nexusone.agirplus.vo.Resource;

import k.p.v;

/**
 * Watches the source from loadFromDb once. Its first response becomes the final success or error.
 */
public abstract class CachedResource<T> {

public final AppExecutors appExecutors;

public final k.p.s<Resource<T>> result = new k.p.s();

public abstract LiveData<ApiResponse<T>> loadFromDb();

public CachedResource( AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
        Resource loading = Resource.loading( (Object)null);
        this.result.l((Resource)loading);

        LiveData source =  this.loadFromDb();
        v observer = new ErrorResponseObserver(this, source);

        this.result.m(source, observer);
    }
}
