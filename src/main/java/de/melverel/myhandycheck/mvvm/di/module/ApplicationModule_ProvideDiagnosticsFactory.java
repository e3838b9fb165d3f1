/*
 * Builds a Diagnostics by passing a Context and a DiagnosticsModel, each taken from its own
 * provider, to ApplicationModule.provideDiagnostics. Whichever DiagnosticsModel provider is handed
 * to the constructor or to create decides where the model comes from. The static
 * provideDiagnostics lets callers pass values they already hold and skip the providers.
 */
package de.melverel.myhandycheck.mvvm.di.module;

import android.content.Context;

import de.melverel.diagnostics.engine.Diagnostics;
import de.melverel.diagnostics.engine.DiagnosticsModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDiagnosticsFactory implements Factory<Diagnostics> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DiagnosticsModel> diagnosticsModelProvider;

  public ApplicationModule_ProvideDiagnosticsFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<DiagnosticsModel> diagnosticsModelProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.diagnosticsModelProvider = diagnosticsModelProvider;
  }

  @Override
  public Diagnostics get() {
    // Both providers are queried on every call, Context first; whether they return shared or fresh
    // objects depends on those providers, not on this class.
    return provideDiagnostics(module, contextProvider.get(), diagnosticsModelProvider.get());
  }

  public static ApplicationModule_ProvideDiagnosticsFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<DiagnosticsModel> diagnosticsModelProvider) {
    return new ApplicationModule_ProvideDiagnosticsFactory(module, contextProvider, diagnosticsModelProvider);
  }

  public static Diagnostics provideDiagnostics(ApplicationModule instance, Context context, DiagnosticsModel diagnosticsModel) {
    Diagnostics diagnostics = instance.provideDiagnostics(context, diagnosticsModel);
    Preconditions.checkNotNull(diagnostics, "Cannot return null from a non-@Nullable @Provides method");
    return diagnostics;
  }
}
