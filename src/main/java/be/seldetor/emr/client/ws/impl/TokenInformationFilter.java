/*
 * Adds the practice header and a bearer Authorization header to each outgoing request, using the
 * token held in the LocalContext. The token is read on every request, so a new login takes effect
 * without rebuilding the client.
 */
package be.seldetor.emr.client.ws.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.common.exceptions.InvalidTokenException;

import jakarta.ws.rs.client.ClientRequestContext;
import jakarta.ws.rs.client.ClientRequestFilter;
import jakarta.ws.rs.core.MultivaluedMap;

public class TokenInformationFilter implements ClientRequestFilter {

    private static final String UNSECURED_RESOURCE = "unsecured";
    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String PRACTICE = "practice";
    private final LocalContext context;

    public TokenInformationFilter(final LocalContext context) {
        this.context = context;
    }

    @Override
    public void filter(final ClientRequestContext requestContext) {
        final MultivaluedMap<String, Object> headers = requestContext.getHeaders();
        final String requestUri = requestContext.getUri().toString();
        final CCToken quaroMexToken = context.getQuaroMexToken();
        // The practice header is added whenever a token exists, even on unsecured requests.
        if (quaroMexToken != null) {
            headers.putSingle(PRACTICE, quaroMexToken.getPractice());
        }

        // Any URI whose text contains "unsecured" anywhere skips the token checks. Otherwise a
        // missing or expired token throws before the request is sent.
        if (!requestUri.contains(UNSECURED_RESOURCE)) {
            if (quaroMexToken == null) {
                throw new InvalidTokenException("QuaroMex token missing. New Login required.");
            }
            if (quaroMexToken.isExpired()) {
                throw new InvalidTokenException("QuaroMex token expired. New Login required.");
            }
            headers.putSingle(AUTHORIZATION_HEADER, "Bearer " + quaroMexToken.getAccessToken());
        }
    }
}
