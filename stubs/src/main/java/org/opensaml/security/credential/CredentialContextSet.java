// Stand-in for OpenSAML's security API (not served; wss4j is used without it): the contexts of a credential.
package org.opensaml.security.credential;

public class CredentialContextSet {
}
