package de.melverel.myhandycheck.mvvm.ui.precondition.receiver;

import de.melverel.myhandycheck.room.AppDatabase;

import i.a;

public final class GpsStatusReceiver_MembersInjector implements a<GpsStatusReceiver> {
  private final m.a.a<AppDatabase> dbProvider;

  public GpsStatusReceiver_MembersInjector(m.a.a<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static a<GpsStatusReceiver> create(m.a.a<AppDatabase> dbProvider) {
    return new GpsStatusReceiver_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(GpsStatusReceiver instance) {
    // Reads dbProvider on every call, so each injected receiver gets whatever the provider returns
    // at that moment.
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(GpsStatusReceiver instance, AppDatabase db) {
    instance.db = db;
  }
}
