// Stand-in for OpenSAML's security API (not served; wss4j is used without it): a credential with its keys.
package org.opensaml.security.credential;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Collection;

import javax.crypto.SecretKey;

public interface Credential {
    String getEntityId();

    UsageType getUsageType();

    Collection<String> getKeyNames();

    PublicKey getPublicKey();

    PrivateKey getPrivateKey();

    SecretKey getSecretKey();

    CredentialContextSet getCredentialContextSet();

    Class<? extends Credential> getCredentialType();
}
