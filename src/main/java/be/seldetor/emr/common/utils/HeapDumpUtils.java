/*
 * Writes, moves and encrypts heap dumps of the client, so that support can be sent one without
 * patient data leaving the machine in the clear. A dump is encrypted with AES-GCM under a key
 * derived (SHA-256) from the user's file passkey; the random IV is written before the cipher text.
 */
package be.seldetor.emr.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.sun.management.HotSpotDiagnosticMXBean;

public final class HeapDumpUtils {

    private static final String HEAPDUMP = "quaromex.hprof";
    private static final String MOVED = "moved_";
    private static final String ENCRYPTED = "encrypted_";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH = 128;

    private HeapDumpUtils() {
    }

    /** Dumps the live heap into the database directory and leaves only its encrypted copy there. */
    public static void createHeapDump(final byte[] passkey) throws IOException {
        final String directory = Configuration.getProperty("database.directory");
        final String moved = directory + MOVED + HEAPDUMP;
        Files.deleteIfExists(Path.of(moved));
        ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class).dumpHeap(moved, true);
        encryptHeapDump(moved, directory + ENCRYPTED + HEAPDUMP, passkey);
    }

    public static void moveHeapDump(final String source, final String target) throws IOException {
        Files.move(Path.of(source), Path.of(target), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Encrypts source into target and deletes source. */
    public static void encryptHeapDump(final String source, final String target, final byte[] passkey) throws IOException {
        try {
            final byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            final byte[] key = MessageDigest.getInstance("SHA-256").digest(passkey);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_LENGTH, iv));
            try (InputStream in = Files.newInputStream(Path.of(source)); OutputStream out = Files.newOutputStream(Path.of(target))) {
                out.write(iv);
                try (OutputStream encrypted = new CipherOutputStream(out, cipher)) {
                    in.transferTo(encrypted);
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        Files.delete(Path.of(source));
    }
}
