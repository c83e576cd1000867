/*
 * Used when the IAM decoder is not configured: it accepts no issuer and fails every token
 * validation with an InternalAuthenticationServiceException.
 */
package be.seldetor.commons.core.security.idp;

import org.springframework.security.authentication.InternalAuthenticationServiceException;

public class NoOpCorilusIamJwtDecoder implements CorilusIamJwtDecoder {
    @Override
    public boolean isValidIssuer(final String issuer) {
        return false;
    }

    @Override
    public void validateJwtToken(final String accessToken) {
        throw new InternalAuthenticationServiceException("The Corilus IAM is not configured");
    }

}
