package de.melverel.myhandycheck.mvvm.util.firebase;

import de.melverel.myhandycheck.room.AppDatabase;

import i.a;

public final class FCMessagingService_MembersInjector implements a<FCMessagingService> {
  private final m.a.a<AppDatabase> appDatabaseProvider;

  public FCMessagingService_MembersInjector(m.a.a<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static a<FCMessagingService> create(m.a.a<AppDatabase> appDatabaseProvider) {
    return new FCMessagingService_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(FCMessagingService instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  /**
   * Writes appDatabase directly, so FCMessagingService.appDatabase cannot be private; the static
   * form lets callers supply the database without a provider.
   */
  public static void injectAppDatabase(FCMessagingService instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
