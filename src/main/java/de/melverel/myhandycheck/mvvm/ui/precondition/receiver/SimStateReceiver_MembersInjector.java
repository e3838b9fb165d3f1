package de.melverel.myhandycheck.mvvm.ui.precondition.receiver;

import de.melverel.myhandycheck.room.AppDatabase;

import i.a;

public final class SimStateReceiver_MembersInjector implements a<SimStateReceiver> {
  private final m.a.a<AppDatabase> dbProvider;

  public SimStateReceiver_MembersInjector(m.a.a<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static a<SimStateReceiver> create(m.a.a<AppDatabase> dbProvider) {
    return new SimStateReceiver_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(SimStateReceiver instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(SimStateReceiver instance, AppDatabase db) {
    // Direct field write: SimStateReceiver.db must stay non-private and in this package for this
    // to compile.
    instance.db = db;
  }
}
