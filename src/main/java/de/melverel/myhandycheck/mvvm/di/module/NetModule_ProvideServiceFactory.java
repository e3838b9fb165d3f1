package de.melverel.myhandycheck.mvvm.di.module;

import de.melverel.myhandycheck.net.StolenCheckService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Each get() takes a new value from builderProvider and passes it to provideService. Each
 * StolenCheckService is built from whatever Retrofit.Builder that provider returns at that moment.
 */
public final class NetModule_ProvideServiceFactory implements Factory<StolenCheckService> {
  private final NetModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public NetModule_ProvideServiceFactory(NetModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public StolenCheckService get() {
    return provideService(module, builderProvider.get());
  }

  public static NetModule_ProvideServiceFactory create(NetModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new NetModule_ProvideServiceFactory(module, builderProvider);
  }

  public static StolenCheckService provideService(NetModule instance, Retrofit.Builder builder) {
    StolenCheckService stolenCheckService = instance.provideService(builder);
    Preconditions.checkNotNull(stolenCheckService, "Cannot return null from a non-@Nullable @Provides method");
    return stolenCheckService;
  }
}
