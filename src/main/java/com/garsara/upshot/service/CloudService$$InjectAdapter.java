/*
 * Dagger binding for CloudService. attach looks up bindings for RestClient, Bus and
 * SettingsHandler by their class-name keys. get builds a CloudService with its no-argument
 * constructor and then runs injectMembers, which copies one instance from each binding into the
 * service's package-visible fields. attach must run before get or injectMembers, because the three
 * binding fields stay null until it does.
 */
package com.garsara.upshot.service;

import com.garsara.lolo.handler.SettingsHandler;
import com.garsara.lolo.rest.RestClient;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class CloudService$$InjectAdapter extends Binding<CloudService> implements Provider<CloudService>, MembersInjector<CloudService> {
  private Binding<RestClient> restClientBinding;
  private Binding<Bus> busBinding;
  private Binding<SettingsHandler> settingsHandlerBinding;

  public CloudService$$InjectAdapter() {
    // The first key serves provision requests and the second serves member injection; false marks
    // the binding as not a singleton, so each get builds a new service.
    super("com.garsara.upshot.service.CloudService", "members/com.garsara.upshot.service.CloudService", false, CloudService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    restClientBinding = (Binding<RestClient>) linker.requestBinding("com.garsara.lolo.rest.RestClient", CloudService.class, getClass().getClassLoader());
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CloudService.class, getClass().getClassLoader());
    settingsHandlerBinding = (Binding<SettingsHandler>) linker.requestBinding("com.garsara.lolo.handler.SettingsHandler", CloudService.class, getClass().getClassLoader());
  }

  @Override
  public CloudService get() {
    CloudService result = new CloudService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CloudService object) {
    object.restClient = restClientBinding.get();
    object.bus = busBinding.get();
    object.settingsHandler = settingsHandlerBinding.get();
  }
}
