/*
 * Adapts one in-memory certificate and private key to the WSS4J Crypto interface by extending
 * CryptoBase. Certificate lookups always yield a one-element array holding that certificate,
 * whatever the CryptoType. Both values are fixed at construction, so one instance serves exactly
 * one key pair.
 */
package be.seldetor.emr.common.credential;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.regex.Pattern;

import javax.security.auth.callback.CallbackHandler;

import org.apache.wss4j.common.crypto.CryptoBase;
import org.apache.wss4j.common.crypto.CryptoType;

public class CCKeyStoreCrypto extends CryptoBase {
    private final X509Certificate certificate;
    private final PrivateKey privateKey;

    public CCKeyStoreCrypto(final X509Certificate certificate, final PrivateKey privateKey) {
        this.certificate = certificate;
        this.privateKey = privateKey;
    }

    @Override
    public X509Certificate[] getX509Certificates(CryptoType cryptoType) {
        return new X509Certificate[]{certificate};
    }

    @Override
    public String getX509Identifier(X509Certificate cert) {
        return null;
    }

    @Override
    public PrivateKey getPrivateKey(X509Certificate certificate, CallbackHandler callbackHandler) {
        return null;
    }

    @Override
    public PrivateKey getPrivateKey(final PublicKey publicKey, final CallbackHandler callbackHandler) {
        return null;
    }

    /**
     * Identifier and password are both ignored, so any lookup through this overload gets the key
     * given to the constructor.
     */
    @Override
    public PrivateKey getPrivateKey(String identifier, String password) {
        return privateKey;
    }

    @Override
    public void verifyTrust(final X509Certificate[] x509Certificates, final boolean b, final Collection<Pattern> collection, final Collection<Pattern> collection1) {
        // not implemented
    }

    @Override
    public void verifyTrust(final PublicKey publicKey) {
        // not implemented
    }
}
