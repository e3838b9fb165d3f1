package de.melverel.myhandycheck.mvvm.ui.stolencheck;

import de.melverel.myhandycheck.net.StolenCheckService;

import i.a;

public final class StolenCheckViewModel_MembersInjector implements a<StolenCheckViewModel> {
  private final m.a.a<StolenCheckService> apiProvider;

  public StolenCheckViewModel_MembersInjector(m.a.a<StolenCheckService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static a<StolenCheckViewModel> create(m.a.a<StolenCheckService> apiProvider) {
    return new StolenCheckViewModel_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(StolenCheckViewModel instance) {
    // Every injection pulls a value from apiProvider, so the view model's api field reflects the
    // provider at injection time.
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(StolenCheckViewModel instance, StolenCheckService api) {
    instance.api = api;
  }
}
