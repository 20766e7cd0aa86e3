/*
 * Supplies the RestClient singleton from the module's provideRestClient and feeds it four other
 * bindings: the application Context, SettingsHandler, RealmProvider and Bus. attach resolves all
 * four before get is called, and getDependencies names them so the graph links them first.
 */
package com.garsara.lolo.inject;

import android.content.Context;

import com.garsara.lolo.handler.SettingsHandler;
import com.garsara.lolo.rest.RestClient;
import com.garsara.lolo.util.RealmProvider;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for {@link LoloModule#provideRestClient}, contributed by {@link LoloModule$$ModuleAdapter}.
 */
final class ProvideRestClientAdapter extends ProvidesBinding<RestClient> implements Provider<RestClient> {
  private final LoloModule module;
  private Binding<Context> context;
  private Binding<SettingsHandler> settingsHandler;
  private Binding<RealmProvider> realmProvider;
  private Binding<Bus> bus;

  ProvideRestClientAdapter(LoloModule module) {
    super("com.garsara.lolo.rest.RestClient", IS_SINGLETON, "com.garsara.lolo.inject.LoloModule", "provideRestClient");
    this.module = module;
    setLibrary(true);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key string must equal the key of the binding that provides it, character for character;
    // the context key carries the ForApplication qualifier.
    context = (Binding<Context>) linker.requestBinding("@com.garsara.lolo.inject.ForApplication()/android.content.Context", LoloModule.class, getClass().getClassLoader());
    settingsHandler = (Binding<SettingsHandler>) linker.requestBinding("com.garsara.lolo.handler.SettingsHandler", LoloModule.class, getClass().getClassLoader());
    realmProvider = (Binding<RealmProvider>) linker.requestBinding("com.garsara.lolo.util.RealmProvider", LoloModule.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LoloModule.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(settingsHandler);
    getBindings.add(realmProvider);
    // Keep this list in step with attach, so the graph's checks see every binding that get reads.
    getBindings.add(bus);
  }

  @Override
  public RestClient get() {
    // The arguments go in provideRestClient's order: context, settings handler, realm provider,
    // bus; RestClient stores them as given.
    return module.provideRestClient(context.get(), settingsHandler.get(), realmProvider.get(), bus.get());
  }
}
