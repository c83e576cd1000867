/*
 * Stores the STS session token per practice and user as an AES-GCM encrypted file in the
 * filestore, and reads it back. Both write and read build the path from the configured session
 * base directory, the context's practice and username, and a token name. They pass that same path
 * to FilestoreCore and to the Encryptor, together with the context's file passkey. Practice and
 * user are read from the LocalContext on every call, so the file addressed always follows the
 * current context.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EHealthSession;
import be.seldetor.emr.common.encryption.Encryptor;
import be.seldetor.emr.common.filestore.FilestoreCore;
import be.seldetor.emr.common.filestore.FilestoreException;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class EHealthSessionImpl implements EHealthSession {

    private static final Logger LOG = Logger.getLogger(EHealthSessionImpl.class.getName());

    private static final String SESSION_TOKEN = "session_token";
    private static final String SESSION_TOKEN_PRACTICE = "session_token_practice";
    private static final String GCM_EXT = "gcm";

    /**
     * Read once, when the instance is created, from the session.basedir property.
     */
    private final String sessionBasepath = Configuration.getProperty("session.basedir");
    private final LocalContext context;

    /**
     * Created directly rather than injected, and replaceable through the package-private setters
     * below.
     */
    private FilestoreCore core = new FilestoreCore();
    private Encryptor encryptor = new Encryptor();

    @Inject
    public EHealthSessionImpl(LocalContext context) {
        this.context = context;
    }

    @Override
    public void write(String stsToken, boolean practice) {
        final String filePath = generateFilePath(practice);

        try {
            // A blank or null token is not encrypted; null is handed to the filestore in its
            // place.
            final byte[] encryptedSts = StringUtils.isNotBlank(stsToken) ?
                    encryptor.encryptWithAESGCM(getFilestorePasskey(), stsToken.getBytes(StandardCharsets.UTF_8), filePath) : null;
            core.write(filePath, encryptedSts);

        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException |
                 FilestoreException e) {
            // Crypto and filestore failures are logged with the path and rethrown unchecked, so a
            // failed write always reaches the caller.
            LOG.log(Level.SEVERE, "Error writing STS token [%s]".formatted(filePath), e);
            throw new RuntimeException("Error occured while writing e-health session_token.gcm to disk: ", e);
        }
    }


    @Override
    public String read(boolean practice) {
        final String filePath = generateFilePath(practice);
        try {
            // A null result means nothing is stored at the path, which is reported as null.
            byte[] encryptedBytes = core.read(filePath, -1L);
            if (encryptedBytes == null) {
                return null;
            }
            // Passes the same generated path that write gave to encryptWithAESGCM.
            byte[] bytes = encryptor.decryptWithAESGCM(getFilestorePasskey(), encryptedBytes, filePath);
            return new String(bytes, StandardCharsets.UTF_8);

        } catch (FilestoreException | BadPaddingException | InvalidKeyException | IllegalBlockSizeException |
                 InvalidAlgorithmParameterException e) {
            // Unlike write, failures here are logged and swallowed, so callers cannot tell a read
            // error from a missing token.
            LOG.log(Level.SEVERE, "Error reading STS token [%s]".formatted(filePath), e);
            return null;
        }
    }

    void setCore(final FilestoreCore core) {
        this.core = core;
    }

    void setEncryptor(final Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    private byte[] getFilestorePasskey() {
        return context.getFilePasskey();
    }

    private String getUsername() {
        return context.getUsername();
    }

    private String getPractice() {
        return context.getPractice();
    }

    /**
     * Example: practice p1, user u1 and practice flag false give basedir/p1/u1/session_token.gcm,
     * using the platform separator. A true flag gives session_token_practice.gcm in the same
     * folder.
     */
    private String generateFilePath(final boolean practice) {
        String tenantId = getPractice();
        String currentUser = getUsername();
        StringBuilder sb = new StringBuilder(sessionBasepath).append(File.separatorChar).append(tenantId);
        sb.append(File.separatorChar).append(currentUser).append(File.separatorChar).append(practice ? SESSION_TOKEN_PRACTICE : SESSION_TOKEN)
                .append(".").append(GCM_EXT);
        return sb.toString();
    }
}
