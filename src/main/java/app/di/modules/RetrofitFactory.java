/*
 * Assembles the Retrofit instance used to create API services. It reads the base URL from the
 * string resource base_url and checks that the URL ends in a slash. It then joins that URL with
 * the OkHttp client from clientProvider, a Gson converter and two custom call adapter factories. A
 * new Retrofit is built on each get call.
 */
package app.di.modules;

import android.content.Context;

import app.data.repository.BaseApiResponseCallAdapterFactory;
import app.data.repository.LiveDataCallAdapterFactory;

import fr.zalvonex.nexusone.agirplus.R;

import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit.gson.GsonConverterFactory;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Provider<Retrofit> {

  public final NetworkModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Context> contextProvider;

  public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    OkHttpClient client = clientProvider.get();
    Context context = contextProvider.get();

    String baseUrl = context.getString(R.string.base_url);
    Objects.requireNonNull(baseUrl, "baseUrl == null");
    HttpUrl httpUrl = HttpUrl.get(baseUrl);
    List<String> pathSegments = httpUrl.pathSegments();
    // The last path segment is empty only when the URL ends in /. Path /api/ gives the segments
    // api and an empty one and passes, while /api gives just api and throws, since Retrofit
    // resolves relative endpoint paths against this base.
    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
      throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
    }

    Gson gson = new Gson();
    Objects.requireNonNull(client, "client == null");

    // Built-in converters first, custom ones next, platform ones last. The custom call adapters
    // stay in this order, ahead of the platform default adapters.
    return new Retrofit.Builder().client(client).baseUrl(httpUrl)
        .addConverterFactory(new GsonConverterFactory(gson))
        .addCallAdapterFactory(new LiveDataCallAdapterFactory())
        .addCallAdapterFactory(new BaseApiResponseCallAdapterFactory())
        .build();

  }

}
