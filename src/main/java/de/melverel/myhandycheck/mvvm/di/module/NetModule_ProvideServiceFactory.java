package de.melverel.myhandycheck.mvvm.di.module;

import de.melverel.myhandycheck.net.StolenCheckService;

import i.b.b;
import i.b.d;

import m.a.a;

import retrofit2.t;

/**
 * Each get() takes a new value from builderProvider and passes it to provideService. Each
 * StolenCheckService is built from whatever t.b that provider returns at that moment.
 */
public final class NetModule_ProvideServiceFactory implements b<StolenCheckService> {
  private final NetModule module;

  private final a<t.b> builderProvider;

  public NetModule_ProvideServiceFactory(NetModule module, a<t.b> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public StolenCheckService get() {
    return provideService(module, builderProvider.get());
  }

  public static NetModule_ProvideServiceFactory create(NetModule module,
      a<t.b> builderProvider) {
    return new NetModule_ProvideServiceFactory(module, builderProvider);
  }

  public static StolenCheckService provideService(NetModule instance, t.b builder) {
    StolenCheckService stolenCheckService = instance.provideService(builder);
    d.c(stolenCheckService, "Cannot return null from a non-@Nullable @Provides method");
    return stolenCheckService;
  }
}
