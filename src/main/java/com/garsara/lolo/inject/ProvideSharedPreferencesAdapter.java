/*
 * Supplies SharedPreferences from the module's provideSharedPreferences and the application
 * Context. Unlike the other adapters here it is NOT_SINGLETON, so the graph calls get, and with it
 * the module method, on every injection.
 */
package com.garsara.lolo.inject;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for {@link LoloModule#provideSharedPreferences}, contributed by {@link LoloModule$$ModuleAdapter}.
 */
final class ProvideSharedPreferencesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
  private final LoloModule module;
  private Binding<Context> context;

  ProvideSharedPreferencesAdapter(LoloModule module) {
    super("android.content.SharedPreferences", NOT_SINGLETON, "com.garsara.lolo.inject.LoloModule", "provideSharedPreferences");
    this.module = module;
    setLibrary(true);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Resolves the qualified context binding that get passes on; attach must run before get.
    context = (Binding<Context>) linker.requestBinding("@com.garsara.lolo.inject.ForApplication()/android.content.Context", LoloModule.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override
  public SharedPreferences get() {
    // Each call asks the context binding again; that binding is a singleton, so the same
    // application Context comes back each time.
    return module.provideSharedPreferences(context.get());
  }
}
