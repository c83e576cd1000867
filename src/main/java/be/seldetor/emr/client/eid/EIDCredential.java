/*
 * Exposes the authentication key and certificate of an inserted eID card as an OpenSAML
 * X509Credential with signing usage. The constructor loads a BeID KeyStore bound to the given
 * BeIDCard. The certificate getters go through BeIDCard, and the private key comes from that
 * KeyStore under a fixed alias. Members with no eID counterpart return empty collections or null.
 */
package be.seldetor.emr.client.eid;

import be.fedict.commons.eid.client.BeIDCard;
import be.fedict.commons.eid.client.FileType;
import be.fedict.commons.eid.jca.BeIDKeyStoreParameter;
import be.fedict.commons.eid.jca.BeIDProvider;
import be.seldetor.emr.common.credential.KeyStoreCredentialException;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;

import javax.crypto.SecretKey;

import org.opensaml.security.credential.Credential;
import org.opensaml.security.credential.CredentialContextSet;
import org.opensaml.security.credential.UsageType;
import org.opensaml.security.x509.X509Credential;

public class EIDCredential implements X509Credential {
    static {
        Security.addProvider(new BeIDProvider());
    }

    private static final String ALIAS = "Authentication";

    final KeyStore keyStore;
    final BeIDCard beIDCard;

    /**
     * Certificate lookups call the BeIDCard, so this credential belongs inside the card's
     * connected window, such as the function passed to EIDConnector.withCard. Load failures
     * surface as the unchecked EIDException, and the fields are set only after loading succeeds.
     */
    public EIDCredential(final BeIDCard beIDCard) {
        try {
            KeyStore keyStore = KeyStore.getInstance("BeID");
            BeIDKeyStoreParameter keyStoreParameter = new BeIDKeyStoreParameter();
            keyStoreParameter.setBeIDCard(beIDCard);
            keyStore.load(keyStoreParameter);
            this.beIDCard = beIDCard;
            this.keyStore = keyStore;
        } catch (CertificateException | KeyStoreException | IOException | NoSuchAlgorithmException e) {
            throw new EIDException("Unable to load eID keystore", e);
        }
    }

    @Override
    public X509Certificate getEntityCertificate() {
        try {
            return beIDCard.getAuthenticationCertificate();
        } catch (Exception e) {
            throw new KeyStoreCredentialException(e);
        }
    }

    /**
     * Failures here become a plain RuntimeException, unlike getEntityCertificate's
     * KeyStoreCredentialException.
     */
    @Override
    public Collection<X509Certificate> getEntityCertificateChain() {
        try {
            return beIDCard.getCertificateChain(FileType.AuthentificationCertificate);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    @Override
    public Collection<X509CRL> getCRLs() {
        return Collections.emptyList();
    }

    @Override
    public String getEntityId() {
        return null;
    }

    @Override
    public UsageType getUsageType() {
        return UsageType.SIGNING;
    }

    @Override
    public Collection<String> getKeyNames() {
        return Collections.emptyList();
    }

    @Override
    public SecretKey getSecretKey() {
        return null;
    }

    @Override
    public CredentialContextSet getCredentialContextSet() {
        return null;
    }

    @Override
    public Class<? extends Credential> getCredentialType() {
        return EIDCredential.class;
    }

    @Override
    public PublicKey getPublicKey() {
        return getEntityCertificate().getPublicKey();
    }

    @Override
    public PrivateKey getPrivateKey() {
        try {
            return (PrivateKey) keyStore.getKey(ALIAS, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
