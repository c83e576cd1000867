/*
 * Keeps, per user and practice, two secrets read from a password-protected keystore: a 32-byte
 * printable DB passkey and a 16-byte key derived from it with PBKDF2. loadDBPasskeyBytes is the
 * entry point. On a cache miss it calls loadPasskeyBytes, which reads the keystore through the
 * inherited readKeystoreContents, checks the passkey and fills both maps. resetDb drops the
 * database, deletes the keystore file and forgets both cached entries, so a later load starts
 * over. The lock-file methods only test or delete the ".lock.db" file that shares the keystore's
 * base name.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.LocalDatabaseService;
import be.seldetor.emr.client.utils.DatabaseUtils;

import jakarta.inject.Singleton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

@Singleton
public class LocalDatabaseServiceImpl extends PasswordBasedKeystore implements LocalDatabaseService {

    private static final int DB_KEY_LENGTH = 32;
    private static final String FILESTORE_KEY_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final int FILESTORE_KEY_ITERATIONS = 65536;
    /**
     * 128 bits gives the 16-byte array that follows the 32 passkey bytes in the keystore contents.
     */
    private static final int FILESTORE_KEY_LENGTH_BITS = 128;

    /**
     * Keyed by the lower-cased [username, practice] list; List equality compares elements, so a
     * freshly built list finds the stored entry and "Dr" and "dr" share one.
     */
    private final Map<List<String>, byte[]> dbPasskeys = new HashMap<>();
    private final Map<List<String>, byte[]> filestorePasskeys = new HashMap<>();

    private static byte[] generateDbPasskey() {
        SecureRandom random = new SecureRandom() {
            @Override
            public int nextInt() {
                // next(7) yields 0..127 from the secure generator, so bit 7 is never set, which
                // the assert restates.
                int next = next(7);
                assert (next & 0x80) == 0;
                // map to printable ASCII, replacing space, '$' and DEL
                next = next | 0x20;
                // OR-ing 0x20 lifts every value into 0x20..0x7f, e.g. 0x05 becomes 0x25 and 0x45
                // becomes 0x65; after the three swaps every byte lies in 0x21..0x7e, never '$'.
                switch (next) {
                case 0x7f:
                    next = (byte) '!';
                    break;
                case 0x24:
                    next = (byte) 'A';
                    break;
                case 0x20:
                    next = (byte) '_';
                    break;
                }
                return next;
            }
        };
        // Each of the 32 bytes comes from one nextInt call, so the passkey can later be decoded as
        // US-ASCII text.
        byte[] dbkey = new byte[DB_KEY_LENGTH];
        for (int i = 0; i < DB_KEY_LENGTH; ++i) {
            dbkey[i] = (byte) random.nextInt();
        }
        return dbkey;
    }

    /**
     * Accepts only bytes the generator can produce: bit 7 clear and bit 5 set, or one of the
     * substitutes '_' and 'A', which have bit 5 clear; any other byte is reported as a probable
     * wrong password.
     */
    private static void verifyDbPasskey(final byte[] passkey) {
        for (byte b : passkey) {
            // lightweight check that the bytes look like a passkey from generateDbPasskey()
            if ((b & 0xA0) != 0x20 && b != '_' && b != 'A') {
                throw new IllegalArgumentException("Keystore contains illegal characters - wrong password?");
            }
            // Space, '$' and DEL pass the bit test but are never generated, so they fall through
            // to the throw; all other bytes continue with the next one.
            switch (b) {
            case 0x20:
            case 0x24:
            case 0x7f:
                break;
            default:
                continue;
            }
            throw new IllegalArgumentException("Keystore contains illegal characters - wrong password?");
        }
    }

    /**
     * PBKDF2-HMAC-SHA1 with 65536 iterations over the UTF-8 salt bytes returns the raw 16 key
     * bytes; a missing algorithm or bad spec becomes an unchecked RuntimeException.
     */
    private static byte[] generateFilestorePasskey(final String password, final String salt) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(FILESTORE_KEY_ALGORITHM);
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), FILESTORE_KEY_ITERATIONS,
                    FILESTORE_KEY_LENGTH_BITS);
            SecretKey key = factory.generateSecret(spec);
            return key.getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<String> createUsernamePracticeList(final String username, final String practice) {
        return Arrays.asList(username.toLowerCase(), practice.toLowerCase());
    }

    @Override
    public void resetDb(final String username, final String practice) throws IOException {
        // After this runs, neither map holds the user and practice, so the next loadDBPasskeyBytes
        // goes through loadPasskeyBytes again.
        DatabaseUtils.dropDatabase(username, practice);
        dbPasskeys.remove(createUsernamePracticeList(username, practice));
        deleteFile(new File(getFileBasename(username, practice) + ".keystore"));
        filestorePasskeys.remove(createUsernamePracticeList(username, practice));
    }

    @Override
    public boolean isDbLocked(final String username, final String practice) {
        final File dbLockFile = new File(getFileBasename(username, practice) + ".lock.db");
        return dbLockFile.exists();
    }

    @Override
    public void unlockDb(final String username, final String practice) {
        final File dbLockFile = new File(getFileBasename(username, practice) + ".lock.db");
        // delete returns false for a missing file or a failed delete, and then there is no pause;
        // an interrupt ends the one-second pause early.
        final boolean deleteSuccess = dbLockFile.delete();
        if (deleteSuccess) {
            // wait a moment after removing the lock file
            try {
                Thread.sleep(1000L);
            } catch (final InterruptedException ignore) {
            }
        }
    }

    /*
     * Returns the cached DB passkey, loading it from the keystore on first use.
     */
    protected synchronized byte[] loadDBPasskeyBytes(final String username, final String practice, final String password) {
        byte[] dbpasskey = dbPasskeys.get(createUsernamePracticeList(username, practice));
        if (dbpasskey == null) {
            loadPasskeyBytes(username, practice, password);
            dbpasskey = dbPasskeys.get(createUsernamePracticeList(username, practice));
        }
        return dbpasskey;
    }

    private void deleteFile(final File file) throws IOException {
        // A file that does not exist is left alone; the IOException is thrown only when the delete
        // fails and the file is still there afterwards.
        if (file.exists() && !file.delete()) {
            if (file.exists()) {
                throw new IOException("Cannot delete \"%s\"".formatted(file));
            }
        }
    }

    private void loadPasskeyBytes(final String username, final String practice, final String password) {
        try (
                final InputStream in =
                        readKeystoreContents(username, practice, password, new ContentProvider() {
                            @Override
                            public void write(final OutputStream out) throws IOException {
                                // Written in the order read below: 32 passkey bytes, then the key
                                // derived from that passkey (as US-ASCII text) with this user and
                                // practice's salt.
                                final byte[] dbPasskey = generateDbPasskey();
                                out.write(dbPasskey);
                                out.write(generateFilestorePasskey(new String(dbPasskey, StandardCharsets.US_ASCII),
                                        generateSalt(username, practice)));
                            }
                        })) {
            final byte[] bytes = new byte[DB_KEY_LENGTH];
            final byte[] bytesFromAESKey = new byte[FILESTORE_KEY_LENGTH_BITS / 8];
            in.read(bytes);
            verifyDbPasskey(bytes);
            dbPasskeys.put(createUsernamePracticeList(username, practice), bytes);

            // The next 16 bytes are the filestore key; they are cached only once verifyDbPasskey
            // has passed, since a failure throws before this line.
            in.read(bytesFromAESKey);
            filestorePasskeys.put(createUsernamePracticeList(username, practice), bytesFromAESKey);
        } catch (IOException e) {
            // A wrapped BadPaddingException means decryption failed and is reported as a wrong
            // password; any other I/O failure is rethrown unchecked.
            if (e.getCause() instanceof BadPaddingException) {
                throw new IllegalArgumentException("Keystore cannot be decrypted - wrong password?", e);
            }
            throw new RuntimeException(e);
        }
    }
}
