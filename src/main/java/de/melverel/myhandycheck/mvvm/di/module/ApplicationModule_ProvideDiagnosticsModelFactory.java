package de.melverel.myhandycheck.mvvm.di.module;

import android.content.Context;

import de.melverel.diagnostics.engine.DiagnosticsModel;

import i.b.b;
import i.b.d;

import m.a.a;

/**
 * Each get() asks contextProvider for a Context and calls provideDiagnosticsModel again. No model
 * is kept here, so whether one model is shared is up to the module or the caller.
 */
public final class ApplicationModule_ProvideDiagnosticsModelFactory implements b<DiagnosticsModel> {
  private final ApplicationModule module;

  private final a<Context> contextProvider;

  public ApplicationModule_ProvideDiagnosticsModelFactory(ApplicationModule module, a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DiagnosticsModel get() {
    return provideDiagnosticsModel(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDiagnosticsModelFactory create(ApplicationModule module, a<Context> contextProvider) {
    return new ApplicationModule_ProvideDiagnosticsModelFactory(module, contextProvider);
  }

  /**
   * Static form for callers that already hold a Context.
   */
  public static DiagnosticsModel provideDiagnosticsModel(ApplicationModule instance, Context context) {
    DiagnosticsModel diagnosticsModel = instance.provideDiagnosticsModel(context);
    d.c(diagnosticsModel, "Cannot return null from a non-@Nullable @Provides method");
    return diagnosticsModel;
  }
}
