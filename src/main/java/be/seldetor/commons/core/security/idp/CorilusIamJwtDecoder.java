/*
 * Tells whether an issuer is accepted and validates an access token, throwing on failure.
 */
package be.seldetor.commons.core.security.idp;

public interface CorilusIamJwtDecoder {
    boolean isValidIssuer(String issuer);

    void validateJwtToken(String accessToken);
}
