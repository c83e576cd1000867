/*
 * Hashing and encryption helpers: PBKDF2 password hashes, HMAC-SHA512 and RSA encryption with a
 * public key.
 */
package be.seldetor.emr.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public final class CryptoUtils {

    /**
     * Changing the iteration count or the key length changes every hash, so hashes stored earlier
     * would no longer match.
     */
    private static final int PBKDF2_ITERATIONS = 1000;
    /**
     * In bits, as PBEKeySpec expects: 512 bits are 64 bytes, which hex-encode to 128 characters.
     */
    private static final int PBKDF2_KEY_LENGTH = 512;
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private CryptoUtils() {
    }

    /** Hex-encoded PBKDF2WithHmacSHA1 hash of the password, with the given salt (UTF-8). */
    public static String PBKDF2WithHmacSHA1(final String password, final String salt) {
        try {
            // A null password or salt fails here with NullPointerException before any hashing.
            final PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), PBKDF2_ITERATIONS,
                    PBKDF2_KEY_LENGTH);
            return Hex.encodeHexString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded());
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            // An unsupported algorithm or key spec is rethrown unchecked, so callers need no
            // catch.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the 64-byte HMAC-SHA512 of the message; an unusable key is the only failure passed
     * on as a checked exception.
     */
    public static byte[] hmacSHA512(final byte[] key, final byte[] message) throws InvalidKeyException {
        try {
            final Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(key, "RAW"));
            return mac.doFinal(message);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] encryptRSA(final byte[] data, final PublicKey publicKey) {
        try {
            final Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // With PKCS#1 v1.5 padding the data may be at most the key size in bytes minus 11, for
            // example 245 bytes for a 2048-bit key; longer data fails and is rethrown as
            // IllegalStateException. The output is as long as the modulus, and the random padding
            // makes each result differ.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
