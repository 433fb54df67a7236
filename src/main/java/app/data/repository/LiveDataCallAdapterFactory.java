/*
 * Lets Retrofit interface methods return LiveData<ApiResponse<T>>: it accepts only that shape and
 * builds an adapter for body type T.
 */
package app.data.repository;

import androidx.lifecycle.LiveData;

import app.net.auth.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit  retrofit) {

            if (getRawType(type) != LiveData.class) {
                // Returning null tells Retrofit this factory does not handle the type, so other
                // factories are tried.
                return null;
            }

            Type observableType = getParameterUpperBound(0, (ParameterizedType) type);
            Class<?> rawObservableType = getRawType(observableType);

            if (rawObservableType != ApiResponse.class) {
                throw new IllegalArgumentException("type must be a resource");
            }

            // A raw ApiResponse has no type argument from which to read the body type.
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalArgumentException("resource must be parameterized");
            }

            // For example, LiveData<ApiResponse<Offers>> yields Offers, so the response body is
            // converted to Offers.
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
            return new LiveDataCallAdapter<>(bodyType);
        }
    }
