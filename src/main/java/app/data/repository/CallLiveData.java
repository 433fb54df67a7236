/*
 * Turns a Retrofit Call into LiveData: the request is sent when the LiveData first gains an active
 * observer, and its single outcome, a response or a failure, is wrapped in an ApiResponse and
 * published.
 */
package app.data.repository;

import androidx.lifecycle.LiveData;

import app.net.auth.ApiResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallLiveData extends LiveData {

    public final Call call;
    public AtomicBoolean started = new AtomicBoolean(false);

    public CallLiveData(LiveDataCallAdapter callAdapter, Call call) {
        this.call=call;
    }

    @Override
    public void onActive() {

        // compareAndSet enqueues the call at most once, however often onActive() runs.
        if (started.compareAndSet(false, true)) {
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    ApiResponse apiResponse = new ApiResponse(response);
                    // postValue is used because it may be called from any thread; the value
                    // reaches observers on the main thread.
                    postValue(apiResponse);
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    ApiResponse apiResponse = new ApiResponse(throwable);
                    postValue(apiResponse);
                }
            });
        }
    }
}
