/*
 * An OkHttp interceptor that adds the locale, user agent and a fixed app id as plain headers, plus
 * the auth token when SettingsHandler holds a non-empty one. It then proceeds and returns the
 * server's response unchanged, with no encryption or nonce.
 */
package com.garsara.lolo.rest;

import android.text.TextUtils;

import com.garsara.lolo.handler.SettingsHandler;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 此类主要是对请求做处理
 */
public class PlainInterceptor implements Interceptor {

    private final String locale;
    private final String userAgent;
    private final SettingsHandler settingsHandler;

    public PlainInterceptor(String locale, String userAgent, SettingsHandler settingsHandler) {
        this.locale = locale;
        this.userAgent = userAgent;
        this.settingsHandler = settingsHandler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // header() replaces any value the request already had for these names. The app id is the
        // same package string that EncryptedInterceptor sends encrypted.
        Request.Builder builder = originalRequest.newBuilder()
                .header(RestApi.HEADER_LOCALE, locale)
                .header("User-Agent", userAgent)
                .header(RestApi.HEADER_APP_ID, "com.garsara.videoeditor");

        if (!TextUtils.isEmpty(settingsHandler.getAuthToken())) { //如果auth token不为空
            builder.header(RestApi.HEADER_AUTH_TOKEN, settingsHandler.getAuthToken());//添加一个token到请求头授权
        }

        Request request = builder.build();

        Response response = chain.proceed(request);

        if (response.code() < 200 || response.code() > 299) {

        }
        return response;
    }
}
