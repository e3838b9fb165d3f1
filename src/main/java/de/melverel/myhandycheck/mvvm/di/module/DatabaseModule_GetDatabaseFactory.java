/*
 * Yields an AppDatabase from DatabaseModule.getDatabase, given a Context fetched from
 * contextProvider at each get(). The factory holds no database itself, so whether callers share
 * one instance depends on the module or on how the factory is wrapped.
 */
package de.melverel.myhandycheck.mvvm.di.module;

import android.content.Context;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_GetDatabaseFactory implements Factory<AppDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public DatabaseModule_GetDatabaseFactory(DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // The Context is resolved first, so a failing Context provider stops the call before
    // getDatabase runs.
    return getDatabase(module, contextProvider.get());
  }

  public static DatabaseModule_GetDatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new DatabaseModule_GetDatabaseFactory(module, contextProvider);
  }

  public static AppDatabase getDatabase(DatabaseModule instance, Context context) {
    AppDatabase appDatabase = instance.getDatabase(context);
    Preconditions.checkNotNull(appDatabase, "Cannot return null from a non-@Nullable @Provides method");
    return appDatabase;
  }
}
