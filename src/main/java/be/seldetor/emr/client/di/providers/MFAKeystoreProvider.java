/*
 * Loads a JKS keystore from a classpath resource and opens it with a password, taking both the
 * resource path and the password from Configuration. Any checked failure is rethrown as a Guice
 * ProvisionException, so a keystore problem surfaces as a provisioning error.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.service.impl.MFAServiceImpl;
import be.seldetor.emr.common.utils.Configuration;

import com.google.inject.Provider;
import com.google.inject.ProvisionException;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class MFAKeystoreProvider implements Provider<KeyStore> {
    @Override
    public KeyStore get() {
        final KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance("JKS");
            // The path is resolved through MFAServiceImpl's class, so a path without a leading
            // slash is relative to that class's package. Try-with-resources closes the stream once
            // load returns or throws.
            try (final InputStream inputStream = MFAServiceImpl.class.getResourceAsStream(Configuration.getProperty("mfa.keystore"))) {
                keyStore.load(inputStream, Configuration.getProperty("mfa.keystore.password").toCharArray());
            }
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            throw new ProvisionException("Could not load keystore", e);
        }
        return keyStore;
    }
}
