/*
 * Dagger members injector that assigns the database from its provider to the activity's
 * appDatabase field. create is a static factory for the constructor, and injectAppDatabase sets
 * the field directly from a given value, without consulting the provider.
 */
package de.melverel.myhandycheck;

import dagger.MembersInjector;
import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public BaseActivity_MembersInjector(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<AppDatabase> appDatabaseProvider) {
    return new BaseActivity_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAppDatabase(BaseActivity instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
