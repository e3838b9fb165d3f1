/*
 * Supplies a DiagnosticsModel built by ApplicationModule from a Context fetched from
 * contextProvider on every get(). Its output is the type that
 * ApplicationModule_ProvideDiagnosticsFactory reads through its diagnosticsModelProvider, so a
 * provider of this kind can feed that factory.
 */
package de.melverel.myhandycheck.mvvm.di.module;

import android.content.Context;

import de.melverel.diagnostics.engine.DiagnosticsModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDiagnosticsModelFactory implements Factory<DiagnosticsModel> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideDiagnosticsModelFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DiagnosticsModel get() {
    return provideDiagnosticsModel(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDiagnosticsModelFactory create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDiagnosticsModelFactory(module, contextProvider);
  }

  public static DiagnosticsModel provideDiagnosticsModel(ApplicationModule instance, Context context) {
    DiagnosticsModel diagnosticsModel = instance.provideDiagnosticsModel(context);
    // Throws a NullPointerException with this message if the module returns null, so consumers
    // never receive a null model.
    Preconditions.checkNotNull(diagnosticsModel, "Cannot return null from a non-@Nullable @Provides method");
    return diagnosticsModel;
  }
}
