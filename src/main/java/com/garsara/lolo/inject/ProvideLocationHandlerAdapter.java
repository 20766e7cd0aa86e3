/*
 * Supplies the LocationHandler by passing the application Context to the module's
 * provideLocationHandler. The graph first calls attach to resolve the context binding and only
 * then calls get; getDependencies reports that binding so the graph can check and link it.
 */
package com.garsara.lolo.inject;

import android.content.Context;

import com.garsara.lolo.handler.LocationHandler;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for {@link LoloModule#provideLocationHandler}, contributed by {@link LoloModule$$ModuleAdapter}.
 */
final class ProvideLocationHandlerAdapter extends ProvidesBinding<LocationHandler> implements Provider<LocationHandler> {
  private final LoloModule module;
  private Binding<Context> context;

  ProvideLocationHandlerAdapter(LoloModule module) {
    super("com.garsara.lolo.handler.LocationHandler", IS_SINGLETON, "com.garsara.lolo.inject.LoloModule", "provideLocationHandler");
    this.module = module;
    setLibrary(true);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Looks the context up by its qualified key; until this has run, context is null and get would
    // fail.
    context = (Binding<Context>) linker.requestBinding("@com.garsara.lolo.inject.ForApplication()/android.content.Context", LoloModule.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override
  public LocationHandler get() {
    return module.provideLocationHandler(context.get());
  }
}
