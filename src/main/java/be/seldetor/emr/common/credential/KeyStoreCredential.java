/*
 * Serves an eHealth credential from one alias of a java.security.KeyStore. Certificate, key and
 * chain are read from the store on every call rather than cached. Issuer, subject and public key
 * are all derived from getCertificate, and the private key comes from getKey with the stored
 * password. Checked KeyStore exceptions are rethrown as the unchecked KeyStoreCredentialException.
 * validateEHealthKeyStore inspects the whole store, not just the selected alias: it checks
 * validity dates, an optional one-month expiry margin and the expected two-alias layout.
 */
package be.seldetor.emr.common.credential;

import be.seldetor.emr.common.exceptions.CertificateAboutToExpiredException;
import be.seldetor.emr.common.utils.DateTimeUtils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * The KeyStoreCredential is a credential based on an iKeyStore (PKCS12 compatible).
 *
 */
public class KeyStoreCredential implements Credential {
    private final KeyStore keyStore;
    private final String alias;
    private final char[] password;

    /**
     * Creates a KeyStoreCredential based upon the keystore and alias as specified.
     *
     * @param keyStore the keyStore
     * @param alias    the alias
     * @param password the password used to access the private keys, may be {@code null}
     */
    public KeyStoreCredential(final KeyStore keyStore, final String alias, final char[] password) {
        this.keyStore = keyStore;
        this.alias = alias;
        // The caller's array is copied, so changing or clearing it afterwards does not alter the
        // password kept here; null is kept as null.
        this.password = password == null ? null : Arrays.copyOf(password, password.length);
    }

    /**
     * @see be.seldetor.emr.common.credential.Credential#getIssuer()
     */
    @Override
    public String getIssuer() {
        // Derived from the certificate on each call, so it follows the keystore entry currently
        // stored under this alias.
        return getCertificate().getIssuerDN().getName();
    }

    /**
     * @see be.seldetor.emr.common.credential.Credential#getIssuerQualifier()
     */
    @Override
    public String getIssuerQualifier() {
        return getCertificate().getIssuerX500Principal().toString();
    }

    /**
     * @see be.seldetor.emr.common.credential.Credential#getPublicKey()
     */
    @Override
    public PublicKey getPublicKey() {
        return getCertificate().getPublicKey();
    }

    /**
     * @see be.seldetor.emr.common.credential.Credential#getPrivateKey()
     */
    @Override
    public PrivateKey getPrivateKey() {
        try {
            // KeyStore.getKey returns null when the alias holds no key entry, so this can return
            // null instead of throwing; a wrong password surfaces as UnrecoverableKeyException,
            // wrapped below.
            return (PrivateKey) keyStore.getKey(alias, password);
        } catch (UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException e) {
            // NOSONAR
            throw new KeyStoreCredentialException(e);
        }
    }

    /**
     * @see be.seldetor.emr.common.credential.Credential#getCertificate()
     */
    @Override
    public X509Certificate getCertificate() {
        // Checked KeyStoreException, for example from an uninitialised store, is wrapped in the
        // unchecked KeyStoreCredentialException so the Credential signature needs no throws
        // clause.
        try {
            return (X509Certificate) keyStore.getCertificate(alias);
        } catch (KeyStoreException e) {
            // NOSONAR
            throw new KeyStoreCredentialException(e);
        }
    }

    /**
     * @return all the private keys in the keystore mapped to their aliases
     */
    public Map<String, PrivateKey> getPrivateKeys() {
        // Walks every alias in the store, not only this credential's, using the same password for
        // all; one alias needing a different password aborts the whole map with a
        // KeyStoreCredentialException.
        try {
            Map<String, PrivateKey> privateKeys = new HashMap<>();
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                // This loop variable shadows the alias field, which stays unchanged.
                String alias = aliases.nextElement();
                // An alias holding only a certificate makes getKey return null, so that alias is
                // still put in the map, mapped to null.
                privateKeys.put(alias, (PrivateKey) keyStore.getKey(alias, password));
            }
            return privateKeys;
        } catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException e) {
            // NOSONAR
            throw new KeyStoreCredentialException(e);
        }
    }

    /**
     * @see be.seldetor.emr.common.credential.Credential#getCertificateChain()
     */
    @Override
    public Certificate[] getCertificateChain() {
        try {
            // KeyStore.getCertificateChain returns null when the alias is not a key entry or has
            // no chain.
            return keyStore.getCertificateChain(alias);
        } catch (KeyStoreException e) {
            // NOSONAR
            throw new KeyStoreCredentialException(e);
        }
    }

    /**
     * @see be.seldetor.emr.common.credential.Credential#getSubject()
     */
    @Override
    public String getSubject() {
        return getCertificate().getSubjectDN().getName();
    }

    /**
     * @return the keyStore the underlying keystore
     */
    public KeyStore getKeyStore() {
        return keyStore;
    }

    /**
     * @return the alias the alias currently used
     */
    public String getAlias() {
        return alias;
    }

    /**
     * @return the password the password that will be used to access private keys
     */
    public char[] getPassword() {
        return password;
    }

    /**
     * Validates the KeyStoreCredential as an eHealth specific keystore credential.
     * In particular it checks all of the following:
     * * Contains 2 aliases
     * * One of them needs to be called "authentication".
     * * The certificates need to be valid (the lifetime will be checked).
     *
     * @param checkAboutToExpire if set to {@code true} the validation check will throw an exception if the
     *                           certificate will expire within 1 month.
     * @throws KeyStoreException                if the eHealth specific properties of the keystore are not valid
     * @throws CertificateExpiredException      if the certificate has expired
     * @throws CertificateNotYetValidException  if the certificate is not valid yet
     * @throws CertificateAboutToExpiredException if the certificate will expire within 1 month
     */
    public void validateEHealthKeyStore(final boolean checkAboutToExpire) throws KeyStoreException, CertificateExpiredException,
            CertificateNotYetValidException, CertificateAboutToExpiredException {
        KeyStore keyStore = getKeyStore();
        boolean authenticationPresent = false;
        int nrOfAliases = 0;
        // Every alias is visited even after authentication is found, because each certificate must
        // be validated and all aliases counted.
        for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements(); ) {
            String alias = aliases.nextElement();
            X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
            // Throws at the first alias whose certificate is outside its validity dates, so a date
            // problem is reported before any alias-layout problem.
            certificate.checkValidity(); // triggers exceptions for expired or not yet valid

            if (checkAboutToExpire) {
                try {
                    // Validity is checked at a date one month ahead, so a certificate whose
                    // notAfter falls before that date throws CertificateExpiredException here even
                    // though it passed the check at the current time.
                    certificate.checkValidity(DateTimeUtils.addMonthToCurrentDate(1));
                } catch (CertificateExpiredException e) {
                    // the checkValidity on the certificate always throws an exception when expiring within 1 month
                    // therefore, only here are we able to give a specific message to indicate, the cert is about to
                    // expire, and not expired
                    if (certificate.getNotAfter() != null) {
                        // The count is what DateTimeUtils computes between notAfter and now; a
                        // certificate ending 10 days from now passes the first check, fails this
                        // one, and reports the count for that 10-day gap.
                        long dayCount = DateTimeUtils.differenceInDays(certificate.getNotAfter(), new Date());
                        throw new CertificateAboutToExpiredException(dayCount);
                    } else {
                        // -1 marks that there was no notAfter date to count from.
                        throw new CertificateAboutToExpiredException(-1L);
                    }
                }
            }

            // The alias match is exact and case-sensitive.
            if ("authentication".equals(alias)) {
                authenticationPresent = true;
            }
            nrOfAliases++;
        }

        // Runs before the count check, so a store without authentication reports that even when
        // its alias count is also wrong; an empty store fails here.
        if (!authenticationPresent) {
            throw new KeyStoreException("Authentication certificate not found");
        }
        // Authentication plus exactly one other alias passes; a third alias gives "Expected two
        // aliases, but found 3".
        if (nrOfAliases != 2) {
            throw new KeyStoreException("Expected two aliases, but found " + nrOfAliases);
        }
    }
}
