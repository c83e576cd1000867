/*
 * Lists the two authentication signature kinds: EID and KEYSTORE.
 */
package be.seldetor.commons.core.domain.ehealth;

public enum EhealthAuthenticationSignature {
    EID,
    KEYSTORE;
}
