package app.data.repository;

import androidx.lifecycle.LiveData;

import app.net.auth.ApiResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import r.a0;

/**
 * Wraps a single call. Its response or its failure becomes one ApiResponse value.
 */
public class CallLiveData extends LiveData {

    public final r.d call;
    public AtomicBoolean started = new AtomicBoolean(false);

    public CallLiveData(LiveDataCallAdapter responseType, r.d call) {
        this.call=call;
    }

    @Override
    public void h() {

        // compareAndSet enqueues the call at most once, however often h() runs.
        if (started.compareAndSet(false, true)) {
            call.n(new r.f_2() {
                @Override
                public void b(r.d call, a0 response) {
                    ApiResponse apiResponse = new ApiResponse(response);
                    j(apiResponse);
                }

                @Override
                public void a(r.d call, Throwable throwable) {
                    ApiResponse apiResponse = new ApiResponse(throwable);
                    j(apiResponse);
                }
            });
        }
    }
}
