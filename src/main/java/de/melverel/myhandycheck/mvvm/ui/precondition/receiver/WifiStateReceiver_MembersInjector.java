package de.melverel.myhandycheck.mvvm.ui.precondition.receiver;

import de.melverel.myhandycheck.room.AppDatabase;

import i.a;

public final class WifiStateReceiver_MembersInjector implements a<WifiStateReceiver> {
  private final m.a.a<AppDatabase> dbProvider;

  public WifiStateReceiver_MembersInjector(m.a.a<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static a<WifiStateReceiver> create(m.a.a<AppDatabase> dbProvider) {
    return new WifiStateReceiver_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(WifiStateReceiver instance) {
    // injectMembers delegates to the static injectDb so both paths set the field the same single
    // way.
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(WifiStateReceiver instance, AppDatabase db) {
    instance.db = db;
  }
}
