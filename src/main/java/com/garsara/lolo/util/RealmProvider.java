/*
 * Opens the app's Realm at schema version 1. Each getRealm call builds a fresh configuration, and
 * a stored schema that needs migration makes Realm delete and recreate the whole file.
 */
package com.garsara.lolo.util;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Singleton;

@Singleton
public class RealmProvider {

    private Context context;

    public RealmProvider(Context applicationContext) {
        this.context = applicationContext;
    }

    public Realm getRealm() {
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder(context)
                .schemaVersion(1L)
                .deleteRealmIfMigrationNeeded()
                .build();

        return Realm.getInstance(realmConfiguration);
    }
}
