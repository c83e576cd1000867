/*
 * Adds a practice header, taken from the QuaroMex token held in the shared LocalContext, to
 * each outgoing request. With no token set, the request goes out without the header; putSingle
 * replaces any practice value already present.
 */
package be.seldetor.emr.client.ws.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.ws.CCToken;

import jakarta.ws.rs.client.ClientRequestContext;
import jakarta.ws.rs.client.ClientRequestFilter;
import jakarta.ws.rs.core.MultivaluedMap;

public class PracticeFilter implements ClientRequestFilter {

    private static final String PRACTICE_HEADER = "practice";

    private final LocalContext context;

    public PracticeFilter(final LocalContext context) {
        this.context = context;
    }

    @Override
    public void filter(final ClientRequestContext requestContext) {
        final CCToken quaroMexToken = context.getQuaroMexToken();
        if (quaroMexToken != null) {
            final MultivaluedMap<String, Object> headers = requestContext.getHeaders();
            headers.putSingle(PRACTICE_HEADER, quaroMexToken.getPractice());
        }
    }
}
