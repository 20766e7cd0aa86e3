/*
 * Stand-in for the app's API server (the server behind Constants.DEFAULT_ENDPOINT, not part of
 * this source): a small real HTTP server on loopback for the calls the app makes (register, login,
 * generate, save, uploadInit, uploadChunk). It speaks EncryptedInterceptor's protocol through
 * RequestCrypto, keeps device accounts, password hashes and tokens, gives media ids, joins the
 * uploaded chunks into one file by part number and serves that file at the media's share URL.
 */
package com.garsara.lolo.server;

import com.garsara.lolo.util.PasswordHasher;
import com.garsara.lolo.util.RequestCrypto;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class ApiServer {
    private static final String APP_ID = "com.garsara.videoeditor";
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final File mediaDir;
    /** Device id to account. */
    private final Map<String, Account> accounts = new HashMap<>();
    /** Auth token to device id. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Media> media = new HashMap<>();

    /**
     * Listens on 127.0.0.1 at port (0 picks a free one); joined uploads go to mediaDir.
     */
    public ApiServer(int port, File mediaDir) throws IOException {
        this.mediaDir = mediaDir;
        mediaDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static class Account {
        String deviceId;
        String name;
        String passwordHash;
    }

    private static class Media {
        String owner;
        String mediaKey;
        JsonObject metadata;
        final Map<Integer, File> parts = new TreeMap<>();
        File joined;
    }

    /** A refused call: the HTTP status and RestException's fields. */
    private static class Refused extends RuntimeException {
        final int status;
        final int errorCode;

        Refused(int status, int errorCode, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/v/")) {
            serveVideo(exchange, path.substring(3));
            return;
        }
        String nonce = exchange.getRequestHeaders().getFirst("X-Nonce");
        try {
            String appId = RequestCrypto.decrypt(exchange.getRequestHeaders().getFirst("enc-X-Lolo-AppId"), nonce);
            if (!APP_ID.equals(appId)) {
                throw new Refused(405, 405, "invalid client");
            }
            String device = tokens.get(RequestCrypto.decrypt(
                    exchange.getRequestHeaders().getFirst("enc-X-Lolo-AuthToken"), nonce));
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject json = new JsonObject();
            if (contentType != null && contentType.startsWith("encrypted/json") && body.length > 0) {
                byte[] plain = RequestCrypto.decrypt(body, nonce);
                if (plain.length == 0) {
                    throw new Refused(400, 200, "body does not decrypt");
                }
                json = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            String[] p = path.split("/");
            Object reply;
            if (path.equals("/upshot/auth/register")) {
                reply = register(json);
            } else if (path.equals("/upshot/auth/login")) {
                reply = login(json);
            } else if (device == null) {
                throw new Refused(401, 401, "not logged in");
            } else if (path.equals("/upshot/media/generate")) {
                String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                Media m = new Media();
                m.owner = device;
                media.put(id, m);
                reply = Map.of("id", id, "uploadBaseURL", url());
            } else if (path.equals("/upshot/media/save")) {
                String id = str(json, "id");
                ownMedia(id, device).metadata = json;
                reply = Map.of("list", List.of(Map.of("shareURL", url() + "/v/" + id)));
            } else if (p.length == 5 && path.startsWith("/upshot/media/uploadInit/")) {
                Media m = ownMedia(p[4], device);
                m.mediaKey = UUID.randomUUID().toString();
                reply = Map.of("id", p[4], "mediaKey", m.mediaKey, "status", "uploading");
            } else if (p.length == 8 && path.startsWith("/upshot/media/uploadChunk/")) {
                reply = uploadChunk(ownMedia(p[4], device), p, body, contentType);
            } else {
                throw new Refused(404, 404, "no such call: " + path);
            }
            respond(exchange, nonce, 200, reply);
        } catch (Refused e) {
            respond(exchange, nonce, e.status, Map.of("message", e.getMessage(), "errorCode", e.errorCode, "code", e.status));
        } catch (RuntimeException e) {
            respond(exchange, nonce, 400, Map.of("message", String.valueOf(e), "errorCode", 0, "code", 400));
        }
    }

    private Object register(JsonObject json) {
        String deviceId = str(json, "deviceId");
        if (accounts.containsKey(deviceId)) {
            throw new Refused(400, 100, "device already registered");
        }
        return signIn(addAccount(deviceId, str(json, "password")));
    }

    /**
     * A device that has no account yet gets one at its first login.
     */
    private Object login(JsonObject json) {
        String deviceId = str(json, "deviceId");
        Account account = accounts.get(deviceId);
        if (account == null) {
            account = addAccount(deviceId, str(json, "password"));
        } else if (!account.passwordHash.equals(PasswordHasher.hash(str(json, "password")))) {
            throw new Refused(401, 507, "wrong password");
        }
        return signIn(account);
    }

    private Account addAccount(String deviceId, String password) {
        Account account = new Account();
        account.deviceId = deviceId;
        account.name = "user" + (accounts.size() + 1);
        account.passwordHash = PasswordHasher.hash(password);
        accounts.put(deviceId, account);
        return account;
    }

    private Object signIn(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.deviceId);
        return Map.of("success", true, "authToken", token,
                "user", Map.of("userId", account.deviceId, "name", account.name));
    }

    private Media ownMedia(String id, String device) {
        Media m = media.get(id);
        if (m == null || !m.owner.equals(device)) {
            throw new Refused(404, 404, "no media " + id);
        }
        return m;
    }

    /**
     * Keeps part p[6] of p[7]; when every part is in, joins them in part order.
     */
    private Object uploadChunk(Media m, String[] p, byte[] body, String contentType) {
        if (!p[5].equals(m.mediaKey)) {
            throw new Refused(403, 403, "wrong media key");
        }
        int partNumber = Integer.parseInt(p[6]);
        int numberOfParts = Integer.parseInt(p[7]);
        byte[] chunk = filePart(body, contentType);
        try {
            File part = new File(mediaDir, p[4] + ".part" + partNumber);
            Files.write(part.toPath(), chunk);
            m.parts.put(partNumber, part);
            if (m.parts.size() == numberOfParts) {
                m.joined = new File(mediaDir, p[4] + ".mp4");
                try (OutputStream out = new FileOutputStream(m.joined)) {
                    for (File f : m.parts.values()) {
                        Files.copy(f.toPath(), out);
                        f.delete();
                    }
                }
                m.parts.clear();
            }
        } catch (IOException e) {
            throw new Refused(500, 500, "cannot store part: " + e);
        }
        return Map.of("id", p[4], "mediaKey", m.mediaKey, "status", m.joined != null ? "readyToPublish" : "uploading");
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] filePart(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            throw new Refused(400, 0, "not multipart");
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0];
        int start = indexOf(body, boundary.getBytes(StandardCharsets.ISO_8859_1), 0);
        while (start >= 0) {
            int dataStart = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 4;
            int end = indexOf(body, ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1), dataStart);
            if (dataStart < 4 || end < 0) {
                break;
            }
            if (new String(body, start, dataStart - start, StandardCharsets.ISO_8859_1).contains("name=\"file\"")) {
                return Arrays.copyOfRange(body, dataStart, end);
            }
            start = end + 2;
        }
        throw new Refused(400, 0, "no file part");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String str(JsonObject json, String name) {
        if (!json.has(name) || json.get(name).isJsonNull() || json.get(name).getAsString().isEmpty()) {
            throw new Refused(400, 0, "missing " + name);
        }
        return json.get(name).getAsString();
    }

    /** The share URL: the joined video, plain. */
    private void serveVideo(HttpExchange exchange, String id) throws IOException {
        Media m = media.get(id);
        if (m == null || m.joined == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, m.joined.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(m.joined.toPath(), out);
        }
    }

    /** Answers under a fresh response nonce, sealed with the request's nonce and that one. */
    private static void respond(HttpExchange exchange, String nonce, int status, Object reply) throws IOException {
        byte[] json = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        String responseNonce = RequestCrypto.generateNonce();
        byte[] sealed = RequestCrypto.encrypt(json, nonce, responseNonce);
        exchange.getResponseHeaders().set("X-Nonce", responseNonce);
        exchange.getResponseHeaders().set("Content-Type", "encrypted/json; charset=utf-8");
        exchange.sendResponseHeaders(status, sealed.length == 0 ? -1 : sealed.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(sealed);
        }
    }

    /**
     * Starts the server: {@code ApiServer [port [mediaDir]]}, port 8080 by default.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("api-server").toFile();
        ApiServer server = new ApiServer(port, dir);
        System.out.println("API server stand-in at " + server.url() + " (media in " + dir + ")");
    }
}
