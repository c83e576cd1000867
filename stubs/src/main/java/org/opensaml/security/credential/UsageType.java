// Stand-in for OpenSAML's security API (not served; wss4j is used without it): what a credential is used for.
package org.opensaml.security.credential;

public enum UsageType {
    ENCRYPTION, SIGNING, UNSPECIFIED
}
