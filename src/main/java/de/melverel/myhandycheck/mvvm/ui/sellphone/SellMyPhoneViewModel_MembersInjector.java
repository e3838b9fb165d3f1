/*
 * Sets two dependencies on a SellMyPhoneViewModel, an AppDatabase and a TimeHelper, each from its
 * own provider kept since construction. injectMembers fetches both and writes them in a fixed
 * order, database first, through the two static setters, which can also be called on their own.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;
import de.melverel.myhandycheck.utils.TimeHelper;

import dagger.MembersInjector;

public final class SellMyPhoneViewModel_MembersInjector implements MembersInjector<SellMyPhoneViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<TimeHelper> timeHelperProvider;

  public SellMyPhoneViewModel_MembersInjector(Provider<AppDatabase> appDatabaseProvider,
      Provider<TimeHelper> timeHelperProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.timeHelperProvider = timeHelperProvider;
  }

  public static MembersInjector<SellMyPhoneViewModel> create(Provider<AppDatabase> appDatabaseProvider,
      Provider<TimeHelper> timeHelperProvider) {
    return new SellMyPhoneViewModel_MembersInjector(appDatabaseProvider, timeHelperProvider);
  }

  @Override
  public void injectMembers(SellMyPhoneViewModel instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
    // Runs only after the database is set; if the first provider throws, timeHelper stays unset.
    injectTimeHelper(instance, timeHelperProvider.get());
  }

  public static void injectAppDatabase(SellMyPhoneViewModel instance, AppDatabase appDatabase) {
    // Both fields are assigned directly, so they must stay non-private and visible in this
    // package.
    instance.appDatabase = appDatabase;
  }

  public static void injectTimeHelper(SellMyPhoneViewModel instance, TimeHelper timeHelper) {
    instance.timeHelper = timeHelper;
  }
}
