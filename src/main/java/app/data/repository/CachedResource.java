package app.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.net.auth.ApiResponse;

import fr.zalvonex.nexusone.agirplus.vo.Resource;

import androidx.lifecycle.Observer;

/**
 * Watches the source from createCall once. Its first response becomes the final success or error.
 */
public abstract class CachedResource<T> {

public final AppExecutors appExecutors;

public final MediatorLiveData<Resource<T>> result = new MediatorLiveData();

public LiveData source;

public abstract LiveData<ApiResponse<T>> createCall();

public CachedResource( AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
        Resource loading = Resource.loading(null);
        this.result.setValue(loading);
    }

/**
 * Subclass fields are set only after this constructor has run, so the source from createCall is
 * taken and watched on the first call.
 */
public LiveData<Resource<T>> asLiveData() {
        if (source == null) {
        source =  this.createCall();
        Observer observer = new ErrorResponseObserver(this, source);

        this.result.addSource(source, observer);
        }
        return result;
    }
}
