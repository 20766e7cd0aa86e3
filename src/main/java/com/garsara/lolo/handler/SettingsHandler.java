/*
 * Stores the auth token and the signed-in user in the injected SharedPreferences, the user as Gson
 * JSON under its own key. isLoggedIn derives login state from the token alone, not from whether a
 * user is stored.
 */
package com.garsara.lolo.handler;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garsara.lolo.bean.User;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SettingsHandler {
    private static final String K_AUTH_TOKEN = "pref_auth_token";
    private static final String K_REG_TOKEN = "pref_reg_token";
    private static final String K_USER = "pref_user";

    @Inject
    SharedPreferences preferences;

    public String getAuthToken() {
        return preferences.getString(K_AUTH_TOKEN, null);
    }

    public void setAuthToken(String authToken) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getAuthToken already sees the new value.
        preferences.edit().putString(K_AUTH_TOKEN, authToken).apply();
    }

    public String getRegToken() {
        return preferences.getString(K_REG_TOKEN, null);
    }

    public void setUser(User user) {
        Gson gson = new Gson();
        preferences.edit().putString(K_USER, gson.toJson(user)).apply();
    }

    public User getUser() {
        Gson gson = new Gson();
        String userJson = preferences.getString(K_USER, null);
        User user = null;

        // With no stored JSON the method returns null, so callers must handle a missing user.
        if(userJson != null) {
            user = gson.fromJson(userJson, User.class);
        }

        return user;
    }

    public boolean isLoggedIn() {
        // A null or an empty token both count as logged out.
        return !TextUtils.isEmpty(getAuthToken());
    }
}
