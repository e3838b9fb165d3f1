package de.melverel.myhandycheck.mvvm.di.module;

import i.b.b;
import i.b.d;

import n.c0;

/**
 * Each get() calls provideOkHttpClient again, and this class does not hold the returned c0.
 */
public final class NetModule_ProvideOkHttpClientFactory implements b<c0> {
  private final NetModule module;

  public NetModule_ProvideOkHttpClientFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public c0 get() {
    return provideOkHttpClient(module);
  }

  public static NetModule_ProvideOkHttpClientFactory create(NetModule module) {
    return new NetModule_ProvideOkHttpClientFactory(module);
  }

  public static c0 provideOkHttpClient(NetModule instance) {
    c0 client = instance.provideOkHttpClient();
    d.c(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
