package app.di.modules;

import android.content.Context;

import app.data.repository.BaseApiResponseCallAdapterFactory;
import app.data.repository.LiveDataCallAdapterFactory;

import fr.zalvonex.nexusone.agirplus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import p.a0;
import p.w;

import r.c0;
import r.t;
import r.x;

public final class RetrofitFactory implements Provider<c0> {

  public final NetworkModule module;

  public final Provider<a0> clientProvider;

  public final Provider<Context> contextProvider;

  public RetrofitFactory(NetworkModule module, Provider<a0> clientProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public c0 get() {
    a0 client = clientProvider.get();
    Context context = contextProvider.get();
    x platform = x.a;
    ArrayList converterFactories = new ArrayList<>();
    ArrayList callAdapterFactories = new ArrayList<>();

    String baseUrl = context.getString(R.string.base_url);
    Objects.requireNonNull(baseUrl, "baseUrl == null");
    w.a urlBuilder = new w.a();
    urlBuilder.d(null, baseUrl);
    w httpUrl = urlBuilder.a();
    List<String> pathSegments = httpUrl.i_2;
    // A base URL ending in / has an empty last segment. Path /api/ gives [api, ""]; path /api
    // gives [api] and is rejected.
    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
      throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
    }

    l.c.c.i gson = new l.c.c.i();
    converterFactories.add(new r.h0.a.a(gson));
    // These stay in this order, ahead of the platform default adapters added below.
    callAdapterFactories.add(new LiveDataCallAdapterFactory());
    callAdapterFactories.add(new BaseApiResponseCallAdapterFactory());

    Objects.requireNonNull(client, "client == null");
    Executor callbackExecutor = platform.a();

    // Platform default call adapters go after the custom ones
    ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
    // Every call adapter list ends with this factory. When platform.b is set, r.g.a is placed just
    // before it.
    r.i defaultCallAdapterFactory = new r.i(callbackExecutor);
    allCallAdapterFactories.addAll(platform.b
        ? Arrays.asList(new r.e.a[]{r.g.a, defaultCallAdapterFactory})
        : Collections.singletonList(defaultCallAdapterFactory));

    // Built-in converters first, custom ones next, platform ones last
    ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.b ? 1 : 0));
    // The capacity above is 1 built-in + 1 custom + 1 if platform.b is set, so it is 2 or 3.
    allConverterFactories.add(new r.c());
    allConverterFactories.addAll(converterFactories);
    allConverterFactories.addAll(platform.b ? Collections.singletonList(t.a) : Collections.emptyList());

    // Both lists are wrapped read-only before being passed on, and the local lists are not changed
    // afterwards.
    return new c0(client, httpUrl, Collections.unmodifiableList(allConverterFactories),
        Collections.unmodifiableList(allCallAdapterFactories), callbackExecutor, false);

  }

}
