/*
 * Base for per-user files encrypted with a password-based cipher. The file path is built from the
 * configured database directory and the lower-cased practice and username. readKeystoreContents
 * creates the file on first use, optionally filling it with initial content through an encrypting
 * stream, and then returns a stream that decrypts the file as it is read. The key comes from the
 * password, a salt made from practice and username, and a fixed iteration count. The method is
 * synchronized, so creating and opening a file are serialised on each instance.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.common.utils.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public abstract class PasswordBasedKeystore {

    protected static final String KEYSTORE_EXT = ".keystore";

    private static final Logger LOG = Logger.getLogger(PasswordBasedKeystore.class.getName());

    /**
     * The key factory is requested from the "BC" provider, so that provider has to be registered
     * for key creation to succeed.
     */
    private static final String KEY_ALGORITHM = "PBEWITHSHA256AND256BITAES-CBC-BC";
    private static final int KEY_ITERATIONS = 20000;

    /**
     * Builds a cipher ready for opmode (encrypt or decrypt); every checked crypto failure is
     * rethrown unchecked.
     */
    private static Cipher passwordToCipher(final String password, final String salt, final int opmode) {
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM, "BC");
            Key key = keyFactory.generateSecret(new PBEKeySpec(password.toCharArray()));
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            // The salt string is used as UTF-8 bytes and the key is stretched over KEY_ITERATIONS
            // rounds, so the same password, practice and username always reproduce the same key.
            cipher.init(opmode, key, new PBEParameterSpec(salt.getBytes(StandardCharsets.UTF_8), KEY_ITERATIONS));
            return cipher;
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchProviderException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Example: practice "Main" and username "Bob" give "mainbob"; because of the lower-casing,
     * names that differ only in case share a salt.
     */
    protected static String generateSalt(final String username, final String practice) {
        return practice.toLowerCase() + username.toLowerCase(); // Deterministic salt derived from practice and username
    }

    protected String getFileBasename(final String username, final String practice) {
        // Example: practice "Main" and username "Bob" give "<database.directory>/main/bob";
        // callers append an extension such as KEYSTORE_EXT.
        return Configuration.getProperty("database.directory") + File.separatorChar + practice.toLowerCase() + File.separatorChar + username.toLowerCase();
    }

    protected synchronized InputStream readKeystoreContents(final String username, final String practice, final String password, final ContentProvider initialContentProvider) throws IOException {
        File keyStoreFile = new File(getFileBasename(username, practice) + KEYSTORE_EXT);
        if (!keyStoreFile.exists()) {
            LOG.info("Creating new keystore: " + keyStoreFile.getPath());
            // Create keystore
            keyStoreFile.getParentFile().mkdirs();
            keyStoreFile.createNewFile();
            // Closing the stream in try-with-resources finishes the cipher and writes the final
            // padded block, so even with no initial content the file holds a valid encrypted empty
            // payload.
            try (CipherOutputStream out = new CipherOutputStream(new FileOutputStream(keyStoreFile), passwordToCipher(password, LocalDatabaseServiceImpl.generateSalt(username, practice), Cipher.ENCRYPT_MODE))) {
                if (initialContentProvider != null) {
                    initialContentProvider.write(out);
                }
            }
        }
        assert keyStoreFile.exists();
        LOG.info("Opening keystore: " + keyStoreFile.getPath());
        // Decryption happens lazily as the caller reads; the caller owns the returned stream and
        // must close it.
        return new CipherInputStream(new FileInputStream(keyStoreFile), passwordToCipher(password, generateSalt(username, practice), Cipher.DECRYPT_MODE));
    }

    /**
     * Callback that writes the initial plaintext; it is used only when the file is first created.
     */
    public interface ContentProvider {
        void write(OutputStream out) throws IOException;
    }
}
