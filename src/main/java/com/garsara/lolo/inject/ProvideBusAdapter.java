/*
 * Supplies the graph's otto Bus from the module's provideBus under the plain key
 * com.squareup.otto.Bus; as a singleton, every request within one graph gets the same bus.
 */
package com.garsara.lolo.inject;

import com.squareup.otto.Bus;

import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Binding for {@link LoloModule#provideBus}, contributed by {@link LoloModule$$ModuleAdapter}.
 */
final class ProvideBusAdapter extends ProvidesBinding<Bus> implements Provider<Bus> {
  private final LoloModule module;

  ProvideBusAdapter(LoloModule module) {
    super("com.squareup.otto.Bus", IS_SINGLETON, "com.garsara.lolo.inject.LoloModule", "provideBus");
    this.module = module;
    setLibrary(true);
  }

  @Override
  public Bus get() {
    return module.provideBus();
  }
}
