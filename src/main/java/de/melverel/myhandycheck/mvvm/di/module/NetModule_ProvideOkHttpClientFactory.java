/*
 * Supplies the OkHttpClient from NetModule.provideOkHttpClient as a Dagger Factory that needs only
 * the module instance; the static provideOkHttpClient can also be called directly with a module.
 */
package de.melverel.myhandycheck.mvvm.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Each get() calls provideOkHttpClient again, and this class does not hold the returned OkHttpClient.
 */
public final class NetModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  public NetModule_ProvideOkHttpClientFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static NetModule_ProvideOkHttpClientFactory create(NetModule module) {
    return new NetModule_ProvideOkHttpClientFactory(module);
  }

  public static OkHttpClient provideOkHttpClient(NetModule instance) {
    OkHttpClient client = instance.provideOkHttpClient();
    // If the module returns null, Dagger's Preconditions throws a NullPointerException with this
    // message instead of handing null on.
    Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
