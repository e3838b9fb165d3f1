package de.melverel.myhandycheck.mvvm.ui.welldone;

import de.melverel.myhandycheck.room.AppDatabase;

import i.a;

public final class WellDoneViewModel_MembersInjector implements a<WellDoneViewModel> {
  private final m.a.a<AppDatabase> appDatabaseProvider;

  public WellDoneViewModel_MembersInjector(m.a.a<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static a<WellDoneViewModel> create(m.a.a<AppDatabase> appDatabaseProvider) {
    return new WellDoneViewModel_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(WellDoneViewModel instance) {
    // Injection only sets appDatabase; the view model must not need it before injectMembers has
    // run.
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAppDatabase(WellDoneViewModel instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
