/*
 * Supplies the graph's Application by calling the module's provideApplication; IS_SINGLETON lets
 * the graph keep the first instance and hand it out again.
 */
package com.garsara.lolo.inject;

import android.app.Application;

import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Binding for {@link LoloModule#provideApplication}, contributed by {@link LoloModule$$ModuleAdapter}.
 */
final class ProvideApplicationAdapter extends ProvidesBinding<Application> implements Provider<Application> {
  private final LoloModule module;

  ProvideApplicationAdapter(LoloModule module) {
    super("android.app.Application", IS_SINGLETON, "com.garsara.lolo.inject.LoloModule", "provideApplication");
    this.module = module;
    // Marks it as a library binding, which Dagger does not report as unused.
    setLibrary(true);
  }

  @Override
  public Application get() {
    return module.provideApplication();
  }
}
