/*
 * Supplies the application Context under the ForApplication-qualified key, the same key the other
 * adapters here request when they need a context; a request for a plain Context would not match
 * it.
 */
package com.garsara.lolo.inject;

import android.content.Context;

import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Binding for {@link LoloModule#provideContext}, contributed by {@link LoloModule$$ModuleAdapter}.
 */
final class ProvideContextAdapter extends ProvidesBinding<Context> implements Provider<Context> {
  private final LoloModule module;

  ProvideContextAdapter(LoloModule module) {
    super("@com.garsara.lolo.inject.ForApplication()/android.content.Context", IS_SINGLETON, "com.garsara.lolo.inject.LoloModule", "provideContext");
    this.module = module;
    setLibrary(true);
  }

  @Override
  public Context get() {
    return module.provideContext();
  }
}
