/*
 * Holds a Java KeyStore and its password together with two credential sets, one for authentication
 * and one for encryption, each made of a certificate, an alias and a private key. All eight
 * constructor arguments are required and are never reassigned afterwards. Public keys come from
 * the matching certificate. The identifier and the validity dates come from the authentication
 * certificate alone. The fingerprint combines both certificates, and getBytes serializes the whole
 * store with the held password.
 */
package be.seldetor.commons.core.domain.ehealth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.time.Instant;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.Validate;

@SuppressWarnings("squid:S00100")
class BaseEhealthKeystore implements EhealthKeystore {

    private final KeyStore keystore;
    private final char[] password;
    private final EhealthCertificate authenticationCertificate;
    private final String authenticationAlias;
    private final PrivateKey authenticationPrivateKey;
    private final EhealthCertificate encryptionCertificate;
    private final String encryptionAlias;
    private final PrivateKey encryptionPrivateKey;

    BaseEhealthKeystore(final KeyStore keystore, final char[] password, final EhealthCertificate authenticationCertificate, final String authenticationAlias, final PrivateKey authenticationPrivateKey, final EhealthCertificate encryptionCertificate, final String encryptionAlias, final PrivateKey encryptionPrivateKey) {
        // Validate.notNull returns its argument, so each field is checked and assigned in one
        // step; any null argument makes construction throw before the object exists.
        this.keystore = Validate.notNull(keystore);
        this.password = Validate.notNull(password);
        this.authenticationCertificate = Validate.notNull(authenticationCertificate);
        this.authenticationAlias = Validate.notNull(authenticationAlias);
        this.authenticationPrivateKey = Validate.notNull(authenticationPrivateKey);
        this.encryptionCertificate = Validate.notNull(encryptionCertificate);
        this.encryptionAlias = Validate.notNull(encryptionAlias);
        this.encryptionPrivateKey = Validate.notNull(encryptionPrivateKey);
    }

    @Override
    public KeyStore getStore() {
        return keystore;
    }

    @Override
    public byte[] getBytes() {
        // Writes the store into an in-memory stream protected by the same password it holds, so
        // the bytes can be loaded again with getPassword. The four checked exceptions of
        // KeyStore.store are wrapped in an unchecked IllegalStateException, which means callers
        // need no try block.
        try {
            try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                keystore.store(stream, password);
                return stream.toByteArray();
            }
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            throw new IllegalStateException("Error converting keystore to byte array", e);
        }
    }

    @Override
    public char[] getPassword() {
        // Return a new array to prevent changing the values.
        return password.clone();
    }

    @Override
    public EhealthCertificateIdentifier getCertificateIdentifier() {
        // The identifier is taken only from the authentication certificate; the encryption
        // certificate plays no part in it.
        return authenticationCertificate.getCertificateIdentifier();
    }

    @Override
    public EhealthCertificate getAuthenticationCertificate() {
        return authenticationCertificate;
    }

    @Override
    public String getAuthenticationAlias() {
        return authenticationAlias;
    }

    @Override
    public PublicKey getAuthenticationPublicKey() {
        return authenticationCertificate.getPublicKey();
    }

    @Override
    public PrivateKey getAuthenticationPrivateKey() {
        return authenticationPrivateKey;
    }

    @Override
    public EhealthCertificate getEncryptionCertificate() {
        return encryptionCertificate;
    }

    @Override
    public String getEncryptionAlias() {
        return encryptionAlias;
    }

    @Override
    public PublicKey getEncryptionPublicKey() {
        return encryptionCertificate.getPublicKey();
    }

    @Override
    public PrivateKey getEncryptionPrivateKey() {
        return encryptionPrivateKey;
    }

    @Override
    public String getFingerPrint() {
        // Joins the two SHA-1 fingerprints as text, authentication first and encryption second,
        // then hashes that joined text again with SHA-1 into a 40-character hex string. Swapping
        // the two certificates therefore gives a different fingerprint, and changing either
        // certificate changes the result.
        return DigestUtils.sha1Hex(authenticationCertificate.getSha1FingerPrint() + encryptionCertificate.getSha1FingerPrint());
    }

    @Override
    public Instant getValidFromDate() {
        // Validity is read from the authentication certificate only; an earlier start or expiry of
        // the encryption certificate is not reflected here or in getExpirationDate.
        return authenticationCertificate.getValidFromDate();
    }

    @Override
    public Instant getExpirationDate() {
        return authenticationCertificate.getExpirationDate();
    }
}
