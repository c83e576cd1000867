/*
 * Pairs a KeyStore with the password that opens it; the password array is stored and returned as
 * the same instance, so a caller's changes show through.
 */
package be.seldetor.emr.client.service.online.sts;

import java.security.KeyStore;

public class KeyStoreCredential {

    private final KeyStore keyStore;
    private final char[] password;

    public KeyStoreCredential(final KeyStore keyStore, final char[] password) {
        this.keyStore = keyStore;
        this.password = password;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public char[] getPassword() {
        return password;
    }
}
