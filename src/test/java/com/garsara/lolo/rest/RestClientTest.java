/*
 * Runs the REST client against a local ApiServer kept in a temporary folder, covering registration
 * and login, refusal of a wrong password or a call without a token, RequestCrypto's round trips
 * and its failure results, and how EncryptedInterceptor seals a query and handles a reply it
 * cannot read. Before each test the static endpoint is pointed at a fresh server and a
 * SettingsHandler gets its preferences by reflection, and only then is the client built; the
 * server is stopped after each test.
 */
package com.garsara.lolo.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.preference.PreferenceManager;

import com.garsara.lolo.bean.LoginRequest;
import com.garsara.lolo.bean.LoginResponse;
import com.garsara.lolo.bean.RegisterRequest;
import com.garsara.lolo.bean.RegisterResponse;
import com.garsara.lolo.handler.SettingsHandler;
import com.garsara.lolo.server.ApiServer;
import com.garsara.lolo.util.PasswordHasher;
import com.garsara.lolo.util.RealmProvider;
import com.garsara.lolo.util.RequestCrypto;
import com.squareup.okhttp.Connection;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.otto.Bus;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okio.Buffer;
import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RestClient restClient;
    private SettingsHandler settingsHandler;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The endpoint is taken from server.url() rather than a fixed address, and the server
        // keeps its data in a folder that is new for each test.
        server = new ApiServer(0, tmp.newFolder());
        Constants.DEFAULT_ENDPOINT = server.url();
        Application app = RuntimeEnvironment.getApplication();
        // what Dagger's SettingsHandler adapter does: the field is package-private
        settingsHandler = new SettingsHandler();
        Field preferences = SettingsHandler.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(settingsHandler, PreferenceManager.getDefaultSharedPreferences(app));
        // Each test gets a new RealmProvider and Bus, so nothing carries over from one test's
        // client to the next.
        restClient = new RestClient(app, settingsHandler, new RealmProvider(app), new Bus());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LoginRequest login(String deviceId, String password) {
        LoginRequest request = new LoginRequest();
        request.deviceId = deviceId;
        request.password = password;
        return request;
    }

    @Test
    public void registersAndLogsInThroughTheEncryptedClient() {
        RegisterRequest register = new RegisterRequest();
        register.deviceId = "device-1";
        // The password sent is the hash of the device id; the login below reuses that same hashed
        // value, so both calls must agree on it.
        register.password = PasswordHasher.hash("device-1");
        RegisterResponse registered = restClient.get().register(register).toBlocking().single();
        assertTrue(registered.success);
        assertEquals("device-1", registered.user.userId);

        LoginResponse loggedIn = restClient.get().login(login("device-1", register.password)).toBlocking().single();
        assertTrue(loggedIn.success);
        // The client does not keep the login token on its own here: the test stores it in the
        // settings so that the next call can carry it.
        settingsHandler.setAuthToken(loggedIn.authToken);
        assertTrue(settingsHandler.isLoggedIn());
        // the stored token now goes (encrypted) with each call, so the server hands out a media id
        assertEquals(server.url(), restClient.get().generateVideoId().toBlocking().single().uploadBaseURL);
    }

    @Test
    public void refusesAWrongPasswordAndCallsWithoutAToken() {
        // This call's result is not checked; only the second login, with a different password for
        // the same device, must be refused.
        restClient.get().login(login("device-2", "right")).toBlocking().single();
        try {
            restClient.get().login(login("device-2", "wrong")).toBlocking().single();
            fail("a wrong password logged in");
        } catch (RetrofitError e) {
            assertEquals(401, e.getResponse().getStatus());
            // The refusal is read twice: as the HTTP status 401 and as the error code in the JSON
            // body, parsed as a RestException.
            assertEquals(RestException.INVALID_PASSWORD, ((RestException) e.getBodyAs(RestException.class)).errorCode);
        }
        try {
            restClient.get().generateVideoId().toBlocking().single();
            fail("no token, yet a media id");
        } catch (RetrofitError e) {
            // No token was ever stored in this test, so the media id call must fail; its status is
            // compared with the UNAUTHORIZED constant.
            assertEquals(RestException.UNAUTHORIZED, e.getResponse().getStatus());
        }
    }

    @Test
    public void cryptoRoundTripsOrGivesNothing() {
        String nonce = RequestCrypto.generateNonce();
        String responseNonce = RequestCrypto.generateNonce();
        String query = RequestCrypto.encrypt("fill=true&fullscreen=true", nonce);
        // The ciphertext holds only letters, digits, '-' and '_', so it can sit in a URL query
        // without escaping.
        assertTrue(query.matches("[A-Za-z0-9_-]+"));
        assertEquals("fill=true&fullscreen=true", RequestCrypto.decrypt(query, nonce));
        byte[] body = "{\"deviceId\":\"d\"}".getBytes(StandardCharsets.UTF_8);
        // The byte form round-trips with one nonce and also with a request and a response nonce
        // together.
        assertArrayEquals(body, RequestCrypto.decrypt(RequestCrypto.encrypt(body, nonce), nonce));
        assertArrayEquals(body, RequestCrypto.decrypt(RequestCrypto.encrypt(body, nonce, responseNonce), nonce, responseNonce));

        // Failure comes in two shapes: the string form gives null for a missing nonce or a wrong
        // nonce, while the byte form gives an empty array.
        assertNull(RequestCrypto.encrypt("text", null));
        assertNull(RequestCrypto.decrypt(query, responseNonce));
        // Each byte case must give an empty array: the wrong nonce, a missing response nonce, and
        // plain bytes that were never encrypted.
        assertEquals(0, RequestCrypto.decrypt(RequestCrypto.encrypt(body, nonce), responseNonce).length);
        assertEquals(0, RequestCrypto.decrypt(RequestCrypto.encrypt(body, nonce, responseNonce), nonce, null).length);
        assertEquals(0, RequestCrypto.decrypt(body, nonce, responseNonce).length);
    }

    @Test
    public void sealsTheEscapedQueryAndPassesOnAnUnreadableReplyAsEmpty() throws Exception {
        // A one-slot array, because the anonymous chain can only capture effectively final locals
        // yet must hand back the request it saw.
        Request[] sent = new Request[1];
        Interceptor.Chain chain = new Interceptor.Chain() {
            @Override
            public Request request() {
                // The term carries an escaped '&' and '=', which must stay escaped inside the
                // sealed query or the server would read them as extra parameters.
                return new Request.Builder().url(server.url() + "/upshot/search/generic?type=video&term=rock%26roll%3D1").build();
            }

            @Override
            public Response proceed(Request request) {
                sent[0] = request;
                // a plain reply that does not decrypt
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                        .body(ResponseBody.create(null, 2, new Buffer().writeUtf8("{}"))).build();
            }

            @Override
            public Connection connection() {
                // No connection is given; the test expects intercept to run without one.
                return null;
            }
        };
        Response response = new EncryptedInterceptor("en_US", "agent", settingsHandler).intercept(chain);
        // The query that was sent is decrypted with the nonce from its own header and must equal
        // the original, escapes and all.
        assertEquals("type=video&term=rock%26roll%3D1",
                RequestCrypto.decrypt(sent[0].httpUrl().encodedQuery(), sent[0].header(RestApi.HEADER_NONCE)));
        // A reply that cannot be decrypted is passed on as an empty body rather than failing the
        // call.
        assertEquals(0, response.body().bytes().length);
    }
}
