/*
 * Supplies the OkHttpClient returned by NetModule.provideNonCachedOkHttpClient. It shares the
 * OkHttpClient type with NetModule_ProvideOkHttpClientFactory, so a consumer such as
 * NetModule_ProvideRetrofitFactory gets this client only when this factory is the provider passed
 * to it.
 */
package de.melverel.myhandycheck.mvvm.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetModule_ProvideNonCachedOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  public NetModule_ProvideNonCachedOkHttpClientFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Calls the module again each time; no client is kept here.
    return provideNonCachedOkHttpClient(module);
  }

  public static NetModule_ProvideNonCachedOkHttpClientFactory create(NetModule module) {
    return new NetModule_ProvideNonCachedOkHttpClientFactory(module);
  }

  public static OkHttpClient provideNonCachedOkHttpClient(NetModule instance) {
    OkHttpClient client = instance.provideNonCachedOkHttpClient();
    Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
