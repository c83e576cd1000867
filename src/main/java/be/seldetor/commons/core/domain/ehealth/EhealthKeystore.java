/*
 * Describes a loaded keystore that holds an authentication key pair and an encryption key pair,
 * and offers static unlock entry points that read a keystore from a path, from bytes or from a
 * stream. Every unlock path leads into the stream variant. That variant loads a
 * java.security.KeyStore and hands it to from, where EhealthKeystoreUtils picks the two entries
 * and a BaseEhealthKeystore is built. Checked failures are reported through EhealthKeystoreUnlock
 * rather than thrown. copy writes every key entry again under a new password and runs the result
 * through from.
 */
package be.seldetor.commons.core.domain.ehealth;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.Enumeration;

import org.slf4j.LoggerFactory;

public interface EhealthKeystore {

    KeyStore getStore();

    byte[] getBytes();

    char[] getPassword();

    EhealthCertificateIdentifier getCertificateIdentifier();

    EhealthCertificate getAuthenticationCertificate();

    String getAuthenticationAlias();

    PublicKey getAuthenticationPublicKey();

    PrivateKey getAuthenticationPrivateKey();

    EhealthCertificate getEncryptionCertificate();

    String getEncryptionAlias();

    PublicKey getEncryptionPublicKey();

    PrivateKey getEncryptionPrivateKey();

    String getFingerPrint();

    default boolean isNotExpired() {
        return !isExpired();
    }

    /**
     * A keystore whose expiration date equals the current instant is not yet expired, because
     * isBefore is strict.
     */
    default boolean isExpired() {
        return getExpirationDate().isBefore(Instant.now());
    }

    /**
     * Maps KeyStore.getType() onto KeystoreType; a type it does not know raises
     * EhealthKeystoreException with SERVICE_ERROR.
     */
    default KeystoreType getKeystoreType() {
        String storeType = getStore().getType();
        return KeystoreType.of(storeType).orElseThrow(
                () -> ExceptionBuilder.create(
                        EhealthKeystoreException::new,
                        BaseRuntimeException.BaseErrorCode.SERVICE_ERROR
                ).technicalMessage("EhealthKeystore is of an unsupported type: [{}]", storeType).build()
        );
    }

    /**
     * Keeps the current store type for the copy.
     */
    default EhealthKeystore copy(final char[] newPassword) {
        KeystoreType keystoreType = getKeystoreType();
        return copy(newPassword, keystoreType);
    }

    /**
     * Reads each entry with the current password and writes it under newPassword, so every key in
     * the original must open with getPassword(). Each failure becomes an EhealthKeystoreException,
     * and a failing alias is named in the message.
     */
    default EhealthKeystore copy(final char[] newPassword, final KeystoreType keystoreType) {
        KeyStore originalKeystore = getStore();
        KeyStore copiedKeystore;
        try {
            copiedKeystore = KeyStore.getInstance(keystoreType.asString());
        } catch (KeyStoreException e) {
            throw ExceptionBuilder.create(
                    EhealthKeystoreException::new,
                    BaseRuntimeException.BaseErrorCode.SERVICE_ERROR
            ).technicalMessage("Could not get new keystore instance for type [{}]", keystoreType)
                    .cause(e).build();
        }
        try {
            // A new KeyStore must be loaded before entries can be added; calling load with a null
            // stream creates an empty store.
            copiedKeystore.load(null, newPassword);
        } catch (IOException | NoSuchAlgorithmException | CertificateException e) {
            throw ExceptionBuilder.create(
                    EhealthKeystoreException::new,
                    BaseRuntimeException.BaseErrorCode.SERVICE_ERROR
            ).technicalMessage("Could not load new keystore with type [{}]", keystoreType)
                    .cause(e).build();
        }
        try {
            for (Enumeration<String> aliases = originalKeystore.aliases(); aliases.hasMoreElements(); ) {
                String alias = aliases.nextElement();
                try {
                    Key key = originalKeystore.getKey(alias, getPassword());
                    Certificate[] certificateChain = originalKeystore.getCertificateChain(alias);
                    // The chain is copied unchanged, so the copy keeps the same certificates under
                    // the same alias.
                    copiedKeystore.setKeyEntry(alias, key, newPassword, certificateChain);
                } catch (NoSuchAlgorithmException | UnrecoverableEntryException | KeyStoreException e) {
                    throw ExceptionBuilder.create(
                            EhealthKeystoreException::new,
                            BaseRuntimeException.BaseErrorCode.SERVICE_ERROR
                    ).technicalMessage("Could not copy key entry with alias [{}] from the original keystore to the new keystore", alias)
                            .cause(e).build();
                }
            }
        } catch (KeyStoreException e) {
            throw ExceptionBuilder.create(
                    EhealthKeystoreException::new,
                    BaseRuntimeException.BaseErrorCode.SERVICE_ERROR
            ).technicalMessage("Could not copy key entries from the original keystore to the new keystore")
                    .cause(e).build();
        }

        // Runs the copy through from, which finds the authentication and encryption entries again,
        // so the result depends only on the copied store.
        return from(copiedKeystore, newPassword);
    }

    Instant getValidFromDate();

    Instant getExpirationDate();

    /**
     * The two-argument unlock variants all assume PKCS12.
     */
    static EhealthKeystoreUnlock unlock(final Path keystore, final char[] password) {
        return unlock(keystore, password, KeystoreType.PKCS12);
    }

    static EhealthKeystoreUnlock unlock(final InputStream keystore, final char[] password) {
        return unlock(keystore, password, KeystoreType.PKCS12);
    }

    static EhealthKeystoreUnlock unlock(final byte[] keystore, final char[] password) {
        return unlock(keystore, password, KeystoreType.PKCS12);
    }

    static EhealthKeystoreUnlock unlock(final Path keystore, final char[] password, final KeystoreType keystoreType) {
        // Try-with-resources closes the stream after the stream variant returns, once load has
        // consumed it.
        try (InputStream is = Files.newInputStream(keystore)) {
            return unlock(is, password, keystoreType);
        } catch (IOException e) {
            // Only a failure to open or read the file reaches here; it is logged with the path and
            // reported as the false result.
            LoggerFactory.getLogger(EhealthKeystore.class).error("Error reading keystore from location: " + keystore, e);
            return new EhealthKeystoreUnlock(false);
        }
    }

    static EhealthKeystoreUnlock unlock(final byte[] keystore, final char[] password, final KeystoreType keystoreType) {
        try (InputStream is = new ByteArrayInputStream(keystore)) {
            return unlock(is, password, keystoreType);
        } catch (IOException e) {
            // Only the size is logged; the keystore bytes hold key material
            LoggerFactory.getLogger(EhealthKeystore.class).error("Error reading keystore of " + keystore.length + " bytes", e);
            return new EhealthKeystoreUnlock(false);
        }
    }

    /**
     * Turns every checked failure from KeyStore into an EhealthKeystoreUnlock. Runtime exceptions
     * thrown by from, such as a failed distinguished name parse, are not caught and reach the
     * caller.
     */
    static EhealthKeystoreUnlock unlock(final InputStream keystore, final char[] password, final KeystoreType keystoreType) {
        try {
            final KeyStore store = KeyStore.getInstance(keystoreType.asString());
            store.load(keystore, password);
            EhealthKeystore ehealthKeystore = from(store, password);
            return new EhealthKeystoreUnlock(ehealthKeystore);
        } catch (IOException e) {
            // Only this exact message together with an UnrecoverableKeyException cause builds the
            // result with true; any other IOException gives false, without logging.
            boolean isInvalidPasswordMessage = "keystore password was incorrect".equals(e.getMessage());
            boolean isInvalidPasswordCause = e.getCause() instanceof UnrecoverableKeyException;
            if (isInvalidPasswordMessage && isInvalidPasswordCause) {
                return new EhealthKeystoreUnlock(true);
            }
            return new EhealthKeystoreUnlock(false);
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
            // Logs the stream's toString, since no path is available at this level.
            LoggerFactory.getLogger(EhealthKeystore.class).error("Error reading keystore from location: " + keystore, e);
            return new EhealthKeystoreUnlock(false);
        }
    }

    /**
     * EhealthKeystoreUtils locates the two entries with the given password. Each certificate is
     * cast to X509Certificate, so a non-X.509 entry throws ClassCastException, and
     * EhealthCertificate.of then parses its subject DN.
     */
    static EhealthKeystore from(final KeyStore loadedKeystore, final char[] password) {
        final Entry authenticationEntry = EhealthKeystoreUtils.getAuthenticationCertificate(loadedKeystore, password);
        final Entry encryptionEntry = EhealthKeystoreUtils.getEncryptionCertificate(loadedKeystore, password);
        final EhealthCertificate authenticationCertificate = EhealthCertificate.of((X509Certificate) authenticationEntry.getKeyEntry().getCertificate());
        final String authenticationAlias = authenticationEntry.getAlias();
        final PrivateKey authenticationPrivateKey = authenticationEntry.getKeyEntry().getPrivateKey();
        final EhealthCertificate encryptionCertificate = EhealthCertificate.of((X509Certificate) encryptionEntry.getKeyEntry().getCertificate());
        final String encryptionAlias = encryptionEntry.getAlias();
        final PrivateKey encryptionPrivateKey = encryptionEntry.getKeyEntry().getPrivateKey();
        return new BaseEhealthKeystore(loadedKeystore, password, authenticationCertificate, authenticationAlias, authenticationPrivateKey,
                encryptionCertificate, encryptionAlias, encryptionPrivateKey);

    }

}
