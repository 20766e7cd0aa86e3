package com.garsara.lolo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the encrypted REST protocol, shared by the app and the server.
 * <p>
 * Each request carries a fresh nonce; headers, query and body are sealed with AES-GCM under a key
 * made from the app id and that nonce. A response is sealed under a key made from the request's
 * nonce and the response's own nonce. A sealed message is a random 12-byte IV followed by the
 * ciphertext and its tag; text goes as URL-safe Base64, so it fits a header and a query.
 */
public final class RequestCrypto {
    private static final String SECRET = "com.garsara.videoeditor";
    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    private RequestCrypto() {
    }

    /**
     * 16 random bytes as URL-safe Base64.
     */
    public static String generateNonce() {
        byte[] nonce = new byte[16];
        RANDOM.nextBytes(nonce);
        // 16 bytes encode to 22 characters without padding.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(nonce);
    }

    /**
     * Gives the sealed text, or null when it cannot be sealed (no text or no nonce).
     */
    public static String encrypt(String text, String nonce) {
        if (text == null) {
            return null;
        }
        byte[] sealed = encrypt(text.getBytes(StandardCharsets.UTF_8), nonce);
        return sealed.length == 0 ? null : Base64.getUrlEncoder().withoutPadding().encodeToString(sealed);
    }

    /**
     * Gives the plain text of {@link #encrypt(String, String)}'s output, or null.
     */
    public static String decrypt(String text, String nonce) {
        if (text == null) {
            return null;
        }
        try {
            byte[] plain = decrypt(Base64.getUrlDecoder().decode(text), nonce);
            // Empty plain text also comes back as null, since an empty array stands for both a
            // failure and an empty message.
            return plain.length == 0 ? null : new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Seals data under the key of the given nonces (one for a request, request and response
     * nonce for a response); an empty array when it cannot.
     */
    public static byte[] encrypt(byte[] data, String... nonces) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV for every message; reusing an IV under the same key breaks GCM's secrecy.
            RANDOM.nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv, nonces).doFinal(data);
            // Layout: 12-byte IV, then the ciphertext with its 16-byte tag; 5 plain bytes give 12
            // + 5 + 16 = 33.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return out;
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Opens data sealed under the key of the given nonces; an empty array when it cannot (wrong
     * nonce, altered or plain data).
     */
    public static byte[] decrypt(byte[] data, String... nonces) {
        try {
            byte[] iv = Arrays.copyOf(data, IV_LENGTH);
            return cipher(Cipher.DECRYPT_MODE, iv, nonces).doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private static Cipher cipher(int mode, byte[] iv, String... nonces) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(SECRET.getBytes(StandardCharsets.UTF_8));
        for (String nonce : nonces) {
            // Each nonce is length-prefixed, so ("ab", "c") and ("a", "bc") give different keys.
            // Order matters too, so a response's key takes the request nonce first.
            digest.update((":" + nonce.length() + ":" + nonce).getBytes(StandardCharsets.UTF_8));
        }
        // Keeps the first 16 of the 32 digest bytes, which makes an AES-128 key.
        SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digest.digest(), 16), "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128-bit tag: on decrypt, doFinal throws when the data or the tag was altered, and the
        // caller turns that into an empty array.
        cipher.init(mode, key, new GCMParameterSpec(128, iv));
        return cipher;
    }
}
