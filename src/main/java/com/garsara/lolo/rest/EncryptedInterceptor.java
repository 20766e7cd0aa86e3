/*
 * An OkHttp interceptor that turns each outgoing request into an encrypted one, using one fresh
 * nonce per call. RequestCrypto encrypts the locale, the package id, any auth token, non-multipart
 * POST bodies and the query string with that nonce, and the nonce itself is sent in X-Nonce. The
 * response body is then decrypted with the same nonce plus the server's X-Nonce header before it
 * goes back up the chain. Locale, user agent and SettingsHandler are fixed at construction, but
 * the token is read again on every request.
 */
package com.garsara.lolo.rest;

import app.log.Logger;

import android.text.TextUtils;

import com.garsara.lolo.handler.SettingsHandler;
import com.garsara.lolo.util.RequestCrypto;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.Buffer;

/**
 * 此类主要是对请求做处理 ，如果是加密的请求， 需要将请求加密然后再在返回值做解密之后，再返回
 */
public class EncryptedInterceptor implements Interceptor {

    private final String locale;
    private final String userAgent;
    private final SettingsHandler settingsHandler;

    public EncryptedInterceptor(String locale, String userAgent, SettingsHandler settingsHandler) {
        this.locale = locale;
        this.userAgent = userAgent;
        this.settingsHandler = settingsHandler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // This single nonce is shared by every encrypt call below and by the response decrypt, so
        // it has to exist before any of them runs.
        String nonce = RequestCrypto.generateNonce();

        //加密之前的基本头信息
        String encryptedLocale =  RequestCrypto.encrypt(this.locale, nonce);

        String appPackage = "com.garsara.videoeditor";
        //加密包名信息
        String appId = RequestCrypto.encrypt(appPackage, nonce);

        // If encrypting the locale yields null, the header falls back to plain X-Locale with the
        // raw value; otherwise it is sent as enc-X-Locale. header() replaces any existing value,
        // and Accept and Content-Type become encrypted/json even for GETs.
        Request.Builder builder = originalRequest.newBuilder()
                .header((encryptedLocale != null ? "enc-" : "") + RestApi.HEADER_LOCALE, encryptedLocale != null ? encryptedLocale : this.locale)
                .header(RestApi.HEADER_NONCE, nonce)
                .header("Accept", "encrypted/json")
                .header("Content-Type", "encrypted/json; charset=utf-8")
                .header("User-Agent", userAgent)
                .header("enc-" + RestApi.HEADER_APP_ID, appId);//发送加密之后的包名信息

        // TextUtils.isEmpty treats both null and "" as empty, so no token header is sent in either
        // case.
        if (!TextUtils.isEmpty(settingsHandler.getAuthToken())) {
            String token = RequestCrypto.encrypt(settingsHandler.getAuthToken(), nonce);
            builder.header("enc-" + RestApi.HEADER_AUTH_TOKEN, token);
        }

        // Only POSTs that have a body are rewritten; other methods keep their body untouched.
        if (originalRequest.method().equals("POST") && originalRequest.body() != null) {
            RequestBody body = originalRequest.body();
            MediaType mediaType = body.contentType();
            //multipart bodies keep their own content type and are not encrypted
            if (mediaType != null && "multipart".equals(mediaType.type())) {
                // This overrides the encrypted/json Content-Type set above, so the multipart
                // boundary reaches the server.
                builder.header("Content-Type", body.contentType().toString());
            } else {
                // bodyToByteArray returns an empty array on IOException, so a failed read still
                // sends an encrypted empty body.
                byte[] bodyByteArray = bodyToByteArray(body);//请求体加密之前 获取请求体的字节数组
                byte[] encryptedBody = RequestCrypto.encrypt(bodyByteArray, nonce);
                RequestBody postBody = RequestBody.create(MediaType.parse("encrypted/json; charset=utf-8"), encryptedBody);
                builder.post(postBody);
                // The length is set to the ciphertext size, not the plaintext size.
                builder.header("Content-Length", String.valueOf(encryptedBody.length));
            }
        }

        HttpUrl url = originalRequest.httpUrl();
        String encodedQuery = url.encodedQuery();

        if (encodedQuery != null) {
            // The whole encoded query string is replaced by its encrypted form; the path is left
            // as it is.
            HttpUrl encryptedUrl = url.newBuilder().query(RequestCrypto.encrypt(encodedQuery, nonce)).build();
            builder.url(encryptedUrl);
        }

        Request request = builder.build();

        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        if (body != null) {
            // body.bytes() reads the whole response into memory and consumes it, which is why a
            // new ResponseBody with the same content type replaces it.
            byte[] decryptedBody =
                    RequestCrypto.decrypt(body.bytes(), nonce, response.header(RestApi.HEADER_NONCE));
            // An empty decrypted result is passed on as an empty body.
            response = response.newBuilder().body(ResponseBody.create(body.contentType(), decryptedBody)).build();
            if (decryptedBody.length != 0) {
                if (response.code() < 200 || response.code() > 299) {
                    if (response.code() == 403) {

                    }
                }
            }
        }
        return response;
    }

    /**
     * Serialises the body into an okio Buffer and returns every byte; on failure it logs and
     * returns an empty array rather than throwing.
     */
    private static byte[] bodyToByteArray(final RequestBody request) {
        try {
            Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readByteArray();
        } catch (final IOException e) {
            Logger.log("Could not convert body to string.");
            return new byte[0];
        }
    }
}
