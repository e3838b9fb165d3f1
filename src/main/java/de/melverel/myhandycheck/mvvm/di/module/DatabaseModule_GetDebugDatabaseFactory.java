/*
 * Built the same way as DatabaseModule_GetDatabaseFactory, but it calls
 * DatabaseModule.getDebugDatabase instead; both yield AppDatabase, so which database a consumer
 * receives depends on which of the two factories is passed to it as its provider.
 */
package de.melverel.myhandycheck.mvvm.di.module;

import android.content.Context;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_GetDebugDatabaseFactory implements Factory<AppDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public DatabaseModule_GetDebugDatabaseFactory(DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // The Context comes from contextProvider on every call and is not stored.
    return getDebugDatabase(module, contextProvider.get());
  }

  public static DatabaseModule_GetDebugDatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new DatabaseModule_GetDebugDatabaseFactory(module, contextProvider);
  }

  public static AppDatabase getDebugDatabase(DatabaseModule instance, Context context) {
    AppDatabase appDatabase = instance.getDebugDatabase(context);
    // Rejects a null debug database with a NullPointerException rather than returning it.
    Preconditions.checkNotNull(appDatabase, "Cannot return null from a non-@Nullable @Provides method");
    return appDatabase;
  }
}
