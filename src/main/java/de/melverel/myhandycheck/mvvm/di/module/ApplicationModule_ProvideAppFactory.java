/*
 * Hands the App from an ApplicationModule to the Dagger graph; get() defers to the static
 * provideApp, which calls the module each time and keeps no copy.
 */
package de.melverel.myhandycheck.mvvm.di.module;

import de.melverel.myhandycheck.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAppFactory implements Factory<App> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAppFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public App get() {
    return provideApp(module);
  }

  public static ApplicationModule_ProvideAppFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAppFactory(module);
  }

  public static App provideApp(ApplicationModule instance) {
    App app = instance.provideApp();
    // A null from the module fails here with a NullPointerException instead of being injected.
    Preconditions.checkNotNull(app, "Cannot return null from a non-@Nullable @Provides method");
    return app;
  }
}
