package de.melverel.myhandycheck;

import de.melverel.myhandycheck.room.AppDatabase;

public final class BaseActivity_MembersInjector implements i.a<BaseActivity> {
  private final m.a.a<AppDatabase> appDatabaseProvider;

  public BaseActivity_MembersInjector(m.a.a<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static i.a<BaseActivity> create(m.a.a<AppDatabase> appDatabaseProvider) {
    return new BaseActivity_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // appDatabase is fetched from the provider on every call and written straight into the field.
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAppDatabase(BaseActivity instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
