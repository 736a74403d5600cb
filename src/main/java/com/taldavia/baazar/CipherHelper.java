package com.taldavia.baazar;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a key derived by PBKDF2WithHmacSHA1 (10 iterations, 256 bits), as
 * Base64 text: the encoding of every socket argument, and of the user id kept in prefs "key".
 */
public class CipherHelper {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    /**
     * The key is derived once per instance, not per call. A missing PBKDF2 factory becomes an
     * IllegalStateException.
     */
    public CipherHelper(String password, String salt, String iv) {
        try {
            byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(), 10, 256)).getEncoded();
            this.key = new SecretKeySpec(derived, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // AES/CBC needs exactly 16 IV bytes. Any other length makes init fail in run, where it
        // surfaces as an IllegalArgumentException.
        this.iv = new IvParameterSpec(iv.getBytes());
    }

    public String encrypt(String plain) {
        // Base64.DEFAULT adds line breaks to the text, and decrypt's Base64.decode accepts them.
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    /** The plain text; IllegalArgumentException when the text is not of this encoding. */
    public String decrypt(String sealed) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(sealed, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] input) {
        try {
            // A new Cipher is made on every call, since Cipher instances are not thread-safe. This
            // lets one helper serve callers on several threads.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, iv);
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
