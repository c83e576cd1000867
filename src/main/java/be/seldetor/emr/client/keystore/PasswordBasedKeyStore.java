/*
 * Keeps a Properties map in a file encrypted with a password-derived AES key from the BC provider.
 * The constructor derives the key from the secret, a salt from the lowercased practice plus the
 * keystore name, and a file path under the configured database directory. load and save stream
 * that file through a cipher built from this key and salt. Callers read or set properties between
 * load and save; load adds to the entries already in memory rather than clearing them.
 */
package be.seldetor.emr.client.keystore;

import be.seldetor.emr.common.utils.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PasswordBasedKeyStore {

    public static final String USERNAME = "username";

    public static final String PASSWORD = "password";

    public static final String PRACTICE = "practice";

    public static final String DATABASE_PASS_KEY = "databasePassKey";

    public static final String FILESTORE_PASS_KEY = "filestorePassKey";

    public static final String KEYSTORE_EXT = ".keystore";

    protected static final String SALT_CHARSET = "UTF-8";

    private static final String KEY_ALGORITHM = "PBEWITHSHA256AND256BITAES-CBC-BC";

    private static final int KEY_ITERATIONS = 20000;

    private final Key key;

    private final String salt;

    private final Path path;

    private final Properties properties = new Properties();

    protected PasswordBasedKeyStore(final String practice, final String keystoreName, final String encryptionSecret) {
        // load and save need a non-null secret, because both build their cipher from this key.
        this.key = encryptionSecret != null ? newKey(encryptionSecret) : null;
        // Example: practice "Main" and keystore name "jdoe" give salt "mainjdoe" and the path
        // <database.directory>/main/jdoe.keystore.
        this.salt = practice.toLowerCase() + keystoreName;
        this.path = getPathToFilename(practice, keystoreName + KEYSTORE_EXT);
    }

    protected static Path getPathToFilename(final String practice, final String fileName) {
        return Path.of(Configuration.getProperty("database.directory"), practice.toLowerCase(), fileName.toLowerCase());
    }

    public void load() throws IOException {
        try (InputStream in = decrypt(Files.newInputStream(getPath()))) {
            properties.load(in);
        }
    }

    public void save() throws IOException {
        // Closing the cipher stream writes the final padded block, so the file is complete only
        // once try-with-resources has closed it.
        try (OutputStream out = encrypt(Files.newOutputStream(getPath()))) {
            properties.store(out, null);
        }
    }

    public void delete() throws IOException {
        Files.deleteIfExists(getPath());
    }

    public String getProperty(final String key) {
        return properties.getProperty(key);
    }

    public void setProperty(final String key, final String value) {
        properties.setProperty(key, value);
    }

    protected Key getKey() {
        return key;
    }

    protected Path getPath() {
        return path;
    }

    protected InputStream decrypt(final InputStream inputStream) {
        return new CipherInputStream(inputStream, newCipher(salt, Cipher.DECRYPT_MODE));
    }

    protected OutputStream encrypt(final OutputStream outputStream) {
        return new CipherOutputStream(outputStream, newCipher(salt, Cipher.ENCRYPT_MODE));
    }

    private Cipher newCipher(final String salt, final int opmode) {
        try {
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            // Salt and iteration count are supplied here rather than in the key spec, so the same
            // secret with another practice or keystore name gives a different cipher key.
            cipher.init(opmode, key, new PBEParameterSpec(salt.getBytes(SALT_CHARSET), KEY_ITERATIONS));
            return cipher;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException
                | UnsupportedEncodingException e) {
            // Checked crypto failures, such as an unknown algorithm or a rejected key, are
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    private Key newKey(final String password) {
        try {
            // The factory asks for the BC provider by name, so that provider must be registered;
            // if it is not, NoSuchProviderException is wrapped in a RuntimeException.
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM, "BC");
            return keyFactory.generateSecret(new PBEKeySpec(password.toCharArray()));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchProviderException e) {
            throw new RuntimeException(e);
        }
    }
}
