package app.data.repository;

import androidx.lifecycle.LiveData;

import app.net.auth.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import r.c0;
import r.g0;

public class LiveDataCallAdapterFactory extends r.e.a {
        @Override
        public r.e<?, ?> a(Type type, Annotation[] annotations, c0  retrofit) {

            // Types whose raw class is not LiveData get null, so only LiveData is adapted here.
            if (g0.f(type) != LiveData.class) {
                return null;
            }

            Type observableType = g0.e(0, (ParameterizedType) type);
            Class<?> rawObservableType = g0.f(observableType);

            // The only accepted shape is LiveData<ApiResponse<T>>, and the adapter is built with
            // T. For example, ApiResponse<Offers> gives Offers.
            if (rawObservableType != ApiResponse.class) {
                throw new IllegalArgumentException("type must be a resource");
            }

            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalArgumentException("resource must be parameterized");
            }

            Type bodyType = g0.e(0, (ParameterizedType) observableType);
            return new LiveDataCallAdapter<>(bodyType);
        }
    }
