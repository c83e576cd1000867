/*
 * Declares token requests: one from a token endpoint and MFA token, one from a SAML assertion with
 * password and MFA code, and a substitution exchange for a user. Scopes are passed as varargs, so
 * they may be omitted.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.dto.javafx.FXUser;

public interface OauthService {

    CCToken requestToken(final String tokenEndpoint, final MFAToken mfaToken, String... scope);

    CCToken requestToken(final String samlAssertion, final String password, final String mfa, String... scope);

    CCToken requestSubstitutionToken(final String subjectToken, final CCToken token, final FXUser user);
}
