/*
 * Supplies the app's User by handing the instance from the SettingsHandler binding to the module's
 * provideUser. As a singleton, the graph builds the User once and gives every later request that
 * same object.
 */
package com.garsara.lolo.inject;

import com.garsara.lolo.bean.User;
import com.garsara.lolo.handler.SettingsHandler;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for {@link LoloModule#provideUser}, contributed by {@link LoloModule$$ModuleAdapter}.
 */
final class ProvideUserAdapter extends ProvidesBinding<User> implements Provider<User> {
  private final LoloModule module;
  private Binding<SettingsHandler> settingsHandler;

  ProvideUserAdapter(LoloModule module) {
    super("com.garsara.lolo.bean.User", IS_SINGLETON, "com.garsara.lolo.inject.LoloModule", "provideUser");
    this.module = module;
    setLibrary(true);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // This adapter needs no context, only SettingsHandler, which it looks up by its plain class
    // key.
    settingsHandler = (Binding<SettingsHandler>) linker.requestBinding("com.garsara.lolo.handler.SettingsHandler", LoloModule.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(settingsHandler);
  }

  @Override
  public User get() {
    return module.provideUser(settingsHandler.get());
  }
}
