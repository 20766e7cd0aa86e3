/*
 * Lets Dagger build SettingsHandler objects and fill their preferences field. attach must run
 * first to look up the SharedPreferences binding from the linker; get then creates a handler
 * through the no-argument constructor and passes it to injectMembers, which copies in the current
 * SharedPreferences.
 */
package com.garsara.lolo.handler;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * Binding that creates {@code SettingsHandler} instances and injects their preferences.
 */
public final class SettingsHandler$$InjectAdapter extends Binding<SettingsHandler> implements Provider<SettingsHandler>, MembersInjector<SettingsHandler> {
    private Binding<SharedPreferences> preferencesBinding;

    public SettingsHandler$$InjectAdapter() {
      // Passes the provide key, the members key, true for singleton scope to match @Singleton, and
      // the class that requires this binding.
      super("com.garsara.lolo.handler.SettingsHandler", "members/com.garsara.lolo.handler.SettingsHandler", true, SettingsHandler.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      preferencesBinding = (Binding<SharedPreferences>)linker.requestBinding("android.content.SharedPreferences", SettingsHandler.class, getClass().getClassLoader());
    }

    @Override
    public SettingsHandler get() {
      SettingsHandler result = new SettingsHandler();
      injectMembers(result);
      return result;
    }

    @Override
    public void injectMembers(SettingsHandler object) {
      // Needs attach to have run, since preferencesBinding is null until then.
      object.preferences = preferencesBinding.get();
    }
}
