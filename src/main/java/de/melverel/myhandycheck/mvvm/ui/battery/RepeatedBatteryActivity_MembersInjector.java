/*
 * The Dagger members injector for RepeatedBatteryActivity. injectMembers takes an AppDatabase from
 * the provider and stores it in the activity's appDatabase field. The static injectAppDatabase
 * performs only that assignment.
 */
package de.melverel.myhandycheck.mvvm.ui.battery;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class RepeatedBatteryActivity_MembersInjector implements MembersInjector<RepeatedBatteryActivity> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public RepeatedBatteryActivity_MembersInjector(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<RepeatedBatteryActivity> create(Provider<AppDatabase> appDatabaseProvider) {
    return new RepeatedBatteryActivity_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(RepeatedBatteryActivity instance) {
    // The provider is asked on every call, so a call may return a new database unless its binding
    // is scoped.
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAppDatabase(RepeatedBatteryActivity instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
