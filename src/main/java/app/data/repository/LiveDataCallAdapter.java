/*
 * Retrofit call adapter that returns each call as a CallLiveData and reports the body type chosen
 * by LiveDataCallAdapterFactory.
 */
package app.data.repository;

import androidx.lifecycle.LiveData;

import app.net.auth.ApiResponse;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

public final class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>>{
    public final Type responseType;

    public LiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public LiveData<ApiResponse<R>> adapt(Call call) {

        // The call is not sent here; CallLiveData sends it once it becomes active.
        return new CallLiveData(this,call);
    }
}
