/*
 * Exposes the SharedPreferences from ApplicationModule.provideSharedPreferences to the Dagger
 * graph; unlike the factories here that take a Context, it needs only the module instance.
 */
package de.melverel.myhandycheck.mvvm.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSharedPreferencesFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  public static ApplicationModule_ProvideSharedPreferencesFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideSharedPreferencesFactory(module);
  }

  public static SharedPreferences provideSharedPreferences(ApplicationModule instance) {
    // The module is asked again on each call; reuse of a single SharedPreferences object has to
    // come from the module or from whatever wraps this factory.
    SharedPreferences sharedPreferences = instance.provideSharedPreferences();
    Preconditions.checkNotNull(sharedPreferences, "Cannot return null from a non-@Nullable @Provides method");
    return sharedPreferences;
  }
}
