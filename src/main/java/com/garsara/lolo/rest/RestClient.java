/*
 * Builds a new Retrofit RestApi on each get call. A fresh OkHttp client gets the timeouts and an
 * EncryptedInterceptor, which is given the device locale, a user agent and the SettingsHandler.
 * RestAdapter then binds RestApi to the base URL. The two shorter get overloads only fill in the
 * default endpoint and the 30-second timeout.
 */
package com.garsara.lolo.rest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garsara.lolo.handler.SettingsHandler;
import com.garsara.lolo.util.RealmProvider;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Makes the {@link RestApi} for a server: Retrofit on an OkHttp client whose
 * {@link EncryptedInterceptor} encrypts every request and decrypts every response.
 */
public class RestClient {
    private static final int DEFAULT_TIMEOUT_SECONDS = 30;

    private final Context context;
    private final SettingsHandler settingsHandler;
    private final RealmProvider realmProvider;
    private final Bus bus;

    public RestClient(Context context, SettingsHandler settingsHandler, RealmProvider realmProvider, Bus bus) {
        this.context = context;
        this.settingsHandler = settingsHandler;
        this.realmProvider = realmProvider;
        this.bus = bus;
    }

    /**
     * The API at {@link Constants#DEFAULT_ENDPOINT}.
     */
    public RestApi get() {
        return get(Constants.DEFAULT_ENDPOINT);
    }

    public RestApi get(String baseUrl) {
        return get(baseUrl, DEFAULT_TIMEOUT_SECONDS);
    }

    /**
     * @param timeout connect, read and write timeout in seconds
     */
    public RestApi get(String baseUrl, int timeout) {
        // A new client is made on every call, so each returned API has its own interceptor and its
        // own timeouts.
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(timeout, TimeUnit.SECONDS);
        client.setReadTimeout(timeout, TimeUnit.SECONDS);
        client.setWriteTimeout(timeout, TimeUnit.SECONDS);
        // Locale and user agent are read at this point, so a locale changed later reaches only the
        // APIs made after the change; Locale.toString gives values such as en_US.
        client.interceptors().add(new EncryptedInterceptor(Locale.getDefault().toString(), userAgent(), settingsHandler));

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(new OkClient(client))
                .build();
        // create returns a proxy whose calls go through this adapter, and with it through the
        // client's interceptor.
        return restAdapter.create(RestApi.class);
    }

    /**
     * e.g. "com.garsara.videoeditor/1.0 (Android 15)".
     */
    private String userAgent() {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the empty version
        }
        // If the package lookup fails the version stays empty, which gives e.g.
        // "com.garsara.videoeditor/ (Android 15)".
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
