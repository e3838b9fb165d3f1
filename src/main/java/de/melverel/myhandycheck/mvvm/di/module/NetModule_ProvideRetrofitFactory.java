package de.melverel.myhandycheck.mvvm.di.module;

import com.google.gson.Gson;

import i.b.b;
import i.b.d;

import m.a.a;

import n.c0;

import retrofit2.t;

/**
 * Combines a Gson and a c0 taken from the providers passed in. Whichever c0 provider is supplied
 * decides which client feeds the result.
 */
public final class NetModule_ProvideRetrofitFactory implements b<t.b> {
  private final NetModule module;

  private final a<Gson> gsonProvider;

  private final a<c0> clientProvider;

  public NetModule_ProvideRetrofitFactory(NetModule module, a<Gson> gsonProvider, a<c0> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public t.b get() {
    // gsonProvider is asked before clientProvider, following Java's left-to-right argument order.
    return provideRetrofit(module, gsonProvider.get(), clientProvider.get());
  }

  public static NetModule_ProvideRetrofitFactory create(NetModule module, a<Gson> gsonProvider,
      a<c0> clientProvider) {
    return new NetModule_ProvideRetrofitFactory(module, gsonProvider, clientProvider);
  }

  public static t.b provideRetrofit(NetModule instance, Gson gson, c0 client) {
    t.b builder = instance.provideRetrofit(gson, client);
    d.c(builder, "Cannot return null from a non-@Nullable @Provides method");
    return builder;
  }
}
