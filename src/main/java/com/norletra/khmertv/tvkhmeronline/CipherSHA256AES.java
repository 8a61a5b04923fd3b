/*
 * Decrypts Base64 text with AES in CBC mode under a 256-bit key made by hashing a passphrase with
 * SHA-256. The passphrase comes from SharedPrefs when the flag checkGetKeyAESAPIByRC is set, and
 * otherwise from SplashActivity's static key. SharedPrefs must therefore be usable, meaning the
 * application has been created, before this class is constructed.
 */
package com.norletra.khmertv.tvkhmeronline;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherSHA256AES {
    private final Cipher cipher;
    private final SecretKeySpec key;
    private AlgorithmParameterSpec spec;

    public CipherSHA256AES() throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        // SharedPrefs gives false for a flag that was never stored, so the SplashActivity key is
        // the fallback.
        if (SharedPrefs.getInstance().get("checkGetKeyAESAPIByRC", Boolean.class)) {
            // use the key stored in shared prefs
            messageDigest.update(SharedPrefs.getInstance().get("get_Key_AES_API", String.class).getBytes("UTF-8"));
        } else {
            // use the key from SplashActivity
            messageDigest.update(SplashActivity.key.getBytes("UTF-8"));
        }

        // SHA-256 output is exactly 32 bytes, so the copy fills the whole array and yields an
        // AES-256 key.
        byte[] keyBytes = new byte[32];
        System.arraycopy(messageDigest.digest(), 0, keyBytes, 0, keyBytes.length);

        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        key = new SecretKeySpec(keyBytes, "AES");

        spec = getIV();
    }

    /**
     * Builds a 16-byte IV, the AES block size; the constructor stores it and decrypt reuses it on
     * each call.
     */
    public AlgorithmParameterSpec getIV() {
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0x00);

        return new IvParameterSpec(iv);
    }

    public String decrypt(String cipherText) throws Exception {
        // Initialising before each call resets the CBC state, so one instance can decrypt several
        // strings in turn.
        cipher.init(Cipher.DECRYPT_MODE, key, spec);

        byte[] encrypted = Base64.decode(cipherText, Base64.DEFAULT);
        // doFinal removes the PKCS7 padding and may throw if the key does not match the data.
        byte[] decrypted = cipher.doFinal(encrypted);

        return new String(decrypted, "UTF-8");
    }
}
