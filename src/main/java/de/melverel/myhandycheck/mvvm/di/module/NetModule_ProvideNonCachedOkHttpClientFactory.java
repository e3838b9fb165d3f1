package de.melverel.myhandycheck.mvvm.di.module;

import i.b.b;
import i.b.d;

import n.c0;

/**
 * Same shape and type as NetModule_ProvideOkHttpClientFactory, differing only in the module method
 * called. Swapping the two factories therefore still compiles.
 */
public final class NetModule_ProvideNonCachedOkHttpClientFactory implements b<c0> {
  private final NetModule module;

  public NetModule_ProvideNonCachedOkHttpClientFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public c0 get() {
    return provideNonCachedOkHttpClient(module);
  }

  public static NetModule_ProvideNonCachedOkHttpClientFactory create(NetModule module) {
    return new NetModule_ProvideNonCachedOkHttpClientFactory(module);
  }

  public static c0 provideNonCachedOkHttpClient(NetModule instance) {
    c0 client = instance.provideNonCachedOkHttpClient();
    d.c(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
