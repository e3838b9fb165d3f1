package de.melverel.myhandycheck.mvvm.ui.welcomeback;

import de.melverel.myhandycheck.room.AppDatabase;

import i.a;

public final class WelcomeBackViewModel_MembersInjector implements a<WelcomeBackViewModel> {
  private final m.a.a<AppDatabase> dbProvider;

  public WelcomeBackViewModel_MembersInjector(m.a.a<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static a<WelcomeBackViewModel> create(m.a.a<AppDatabase> dbProvider) {
    return new WelcomeBackViewModel_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(WelcomeBackViewModel instance) {
    // Calls dbProvider.get() once per injected instance and stores the result in the
    // package-visible db field.
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(WelcomeBackViewModel instance, AppDatabase db) {
    instance.db = db;
  }
}
