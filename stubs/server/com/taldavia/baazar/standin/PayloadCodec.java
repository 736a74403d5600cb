package com.taldavia.baazar.standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payload encoding of the app's protocol: each socket argument is AES/CBC/PKCS5Padding with a
 * PBKDF2WithHmacSHA1 key (10 iterations, 256 bits), sent as Base64.
 */
public class PayloadCodec {
    private final SecretKeySpec key;
    private final IvParameterSpec iv = new IvParameterSpec("4139745117154120".getBytes(StandardCharsets.US_ASCII));

    public PayloadCodec() {
        try {
            byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                    "PBKDF2_PASSWORD_PLACEHOLDER".toCharArray(), "PBKDF2_SALT_PLACEHOLDER".getBytes(StandardCharsets.UTF_8),
                    10, 256)).getEncoded();
            key = new SecretKeySpec(derived, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String plain) {
        return Base64.getMimeEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String sealed) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(sealed)), StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, iv);
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException("not a payload of this protocol", e);
        }
    }
}
