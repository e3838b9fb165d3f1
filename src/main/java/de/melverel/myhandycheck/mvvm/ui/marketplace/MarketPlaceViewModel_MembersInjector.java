/*
 * The Dagger members injector for MarketPlaceViewModel. injectMembers asks the provider for an
 * AppDatabase on each call and assigns it to the view model's appDatabase field. injectAppDatabase
 * does only that assignment for a database the caller already holds.
 */
package de.melverel.myhandycheck.mvvm.ui.marketplace;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class MarketPlaceViewModel_MembersInjector implements MembersInjector<MarketPlaceViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public MarketPlaceViewModel_MembersInjector(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<MarketPlaceViewModel> create(Provider<AppDatabase> appDatabaseProvider) {
    return new MarketPlaceViewModel_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(MarketPlaceViewModel instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAppDatabase(MarketPlaceViewModel instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
