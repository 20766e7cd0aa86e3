/*
 * Supplies the app-wide objects Dagger injects, all derived from the Application given to the
 * constructor. Every provider except SharedPreferences is a singleton, so each of those objects is
 * created once per object graph. RestClient is assembled from the application Context,
 * SettingsHandler, RealmProvider and Bus, which Dagger resolves from this module and from
 * SettingsHandler's own binding.
 */
package com.garsara.lolo.inject;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garsara.lolo.bean.User;
import com.garsara.lolo.handler.DefaultLocationHandler;
import com.garsara.lolo.handler.LocationHandler;
import com.garsara.lolo.handler.SettingsHandler;
import com.garsara.lolo.rest.RestClient;
import com.garsara.lolo.util.RealmProvider;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class LoloModule {
    private final Application application;

    public LoloModule(Application application) {
        this.application = application;
    }

    @Provides @Singleton
    Application provideApplication() {
        return application;
    }

    @Provides @Singleton @ForApplication
    Context provideContext() {
        return application.getApplicationContext();
    }

    /**
     * Not a singleton, so each injection calls getDefaultSharedPreferences again.
     */
    @Provides
    SharedPreferences provideSharedPreferences(@ForApplication Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    @Singleton
    Bus provideBus() {
        // ThreadEnforcer.ANY lets events be posted from any thread.
        return new Bus(ThreadEnforcer.ANY);
    }

    @Provides @Singleton
    RestClient provideRestClient(@ForApplication Context context, SettingsHandler settingsHandler, RealmProvider realmProvider, Bus bus) { return new RestClient(context, settingsHandler, realmProvider, bus); }

    @Provides
    @Singleton
    User provideUser(SettingsHandler settingsHandler) {
        return settingsHandler.getUser();
    }

    @Provides
    @Singleton
    LocationHandler provideLocationHandler(@ForApplication Context context) {
        return new DefaultLocationHandler();
    }

    @Provides
    @Singleton
    RealmProvider provideRealmProvider(@ForApplication Context context) {
        return new RealmProvider(context);
    }
}
