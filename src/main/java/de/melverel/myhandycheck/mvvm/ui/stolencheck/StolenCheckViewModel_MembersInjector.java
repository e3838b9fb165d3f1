/*
 * Gives a StolenCheckViewModel its StolenCheckService: injectMembers gets one from the provider
 * held since construction and injectApi stores it in the view model's api field.
 */
package de.melverel.myhandycheck.mvvm.ui.stolencheck;

import javax.inject.Provider;

import de.melverel.myhandycheck.net.StolenCheckService;

import dagger.MembersInjector;

public final class StolenCheckViewModel_MembersInjector implements MembersInjector<StolenCheckViewModel> {
  private final Provider<StolenCheckService> apiProvider;

  public StolenCheckViewModel_MembersInjector(Provider<StolenCheckService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<StolenCheckViewModel> create(Provider<StolenCheckService> apiProvider) {
    return new StolenCheckViewModel_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(StolenCheckViewModel instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(StolenCheckViewModel instance, StolenCheckService api) {
    // Plain field write; api must not be private, or this package could not reach it.
    instance.api = api;
  }
}
