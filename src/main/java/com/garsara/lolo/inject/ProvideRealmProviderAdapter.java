/*
 * Supplies the RealmProvider, made once per graph, from the module's provideRealmProvider and the
 * application Context.
 */
package com.garsara.lolo.inject;

import android.content.Context;

import com.garsara.lolo.util.RealmProvider;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for {@link LoloModule#provideRealmProvider}, contributed by {@link LoloModule$$ModuleAdapter}.
 */
final class ProvideRealmProviderAdapter extends ProvidesBinding<RealmProvider> implements Provider<RealmProvider> {
  private final LoloModule module;
  private Binding<Context> context;

  ProvideRealmProviderAdapter(LoloModule module) {
    super("com.garsara.lolo.util.RealmProvider", IS_SINGLETON, "com.garsara.lolo.inject.LoloModule", "provideRealmProvider");
    this.module = module;
    setLibrary(true);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Resolves the ForApplication context binding; attach has to run before get, which reads it.
    context = (Binding<Context>) linker.requestBinding("@com.garsara.lolo.inject.ForApplication()/android.content.Context", LoloModule.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Lists the context as a dependency of get, so the graph links and validates it together with
    // this binding.
    getBindings.add(context);
  }

  @Override
  public RealmProvider get() {
    // As a singleton binding, this runs once per graph, and that call fixes the context the
    // RealmProvider gets.
    return module.provideRealmProvider(context.get());
  }
}
