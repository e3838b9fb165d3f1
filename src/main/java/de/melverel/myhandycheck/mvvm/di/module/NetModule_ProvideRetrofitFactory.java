/*
 * Produces a Retrofit.Builder rather than a finished Retrofit from NetModule.provideRetrofit, so
 * whoever receives it still has to call build. get() resolves the Gson provider and then the
 * client provider, in that order, and passes both values to the static provideRetrofit, which
 * callers may also use with values they already hold.
 */
package de.melverel.myhandycheck.mvvm.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Combines a Gson and an OkHttpClient taken from the providers passed in. Whichever OkHttpClient provider is supplied
 * decides which client feeds the result.
 */
public final class NetModule_ProvideRetrofitFactory implements Factory<Retrofit.Builder> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  /**
   * The client source is fixed at construction; switching between the cached and non-cached
   * clients means passing a different provider to create.
   */
  private final Provider<OkHttpClient> clientProvider;

  public NetModule_ProvideRetrofitFactory(NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return provideRetrofit(module, gsonProvider.get(), clientProvider.get());
  }

  public static NetModule_ProvideRetrofitFactory create(NetModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> clientProvider) {
    return new NetModule_ProvideRetrofitFactory(module, gsonProvider, clientProvider);
  }

  public static Retrofit.Builder provideRetrofit(NetModule instance, Gson gson, OkHttpClient client) {
    Retrofit.Builder builder = instance.provideRetrofit(gson, client);
    Preconditions.checkNotNull(builder, "Cannot return null from a non-@Nullable @Provides method");
    return builder;
  }
}
