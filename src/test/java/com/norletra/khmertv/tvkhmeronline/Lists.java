package com.norletra.khmertv.tvkhmeronline;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Test helpers: list files as the storage server holds them, and waiting on the app's threads. */
class Lists {
    /** A list file of channels named by their first link, "" standing for a missing one. */
    static String json(String[]... channels) {
        StringBuilder data = new StringBuilder();
        for (String[] links : channels) {
            data.append(data.length() == 0 ? "" : ",").append("{\"image\":\"http://127.0.0.1:1/logo.png\"");
            for (int i = 0; i < 5; i++) {
                data.append(",\"link").append(i + 1).append("\":\"").append(i < links.length ? links[i] : "").append('"');
            }
            data.append('}');
        }
        return "{\"data\":[" + data + "]}";
    }

    /** The AES encoding that the list files travel in. */
    static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[16]));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF_8)));
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // the clock moves on too, for the app's delayed messages
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
