/*
 * Tells Dagger what LoloModule offers: the types that may be injected through it and one binding
 * for each provider method. Each binding is registered under a key string, the type name, with the
 * ForApplication qualifier prefixed for the Context. These keys must match what other bindings
 * request; for example SettingsHandler's adapter requests the plain SharedPreferences key.
 */
package com.garsara.lolo.inject;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

/**
 * Registers the bindings provided by {@link LoloModule}.
 */
public final class LoloModule$$ModuleAdapter extends ModuleAdapter<LoloModule> {
  private static final String[] injectableTypes = {
      "members/com.garsara.upshot.share.ShareDialogActivity",
      "members/com.garsara.upshot.service.CloudService",
  };
  private static final Class<?>[] staticInjections = {
  };
  private static final Class<?>[] includes = {
  };

  public LoloModule$$ModuleAdapter() {
    // Marks the module as not overriding others, complete and a library, with no includes or
    // static injections.
    super(LoloModule.class, injectableTypes, staticInjections,
        false /*overrides*/,
        includes,
        true /*complete*/,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup bindings,
      LoloModule module) {
    // Eight bindings, one for each of LoloModule's eight @Provides methods.
    bindings.contributeProvidesBinding("android.app.Application", new ProvideApplicationAdapter(module));
    bindings.contributeProvidesBinding("@com.garsara.lolo.inject.ForApplication()/android.content.Context", new ProvideContextAdapter(module));
    bindings.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusAdapter(module));
    bindings.contributeProvidesBinding("com.garsara.lolo.rest.RestClient", new ProvideRestClientAdapter(module));
    bindings.contributeProvidesBinding("com.garsara.lolo.bean.User", new ProvideUserAdapter(module));
    bindings.contributeProvidesBinding("com.garsara.lolo.handler.LocationHandler", new ProvideLocationHandlerAdapter(module));
    bindings.contributeProvidesBinding("com.garsara.lolo.util.RealmProvider", new ProvideRealmProviderAdapter(module));
  }
}
