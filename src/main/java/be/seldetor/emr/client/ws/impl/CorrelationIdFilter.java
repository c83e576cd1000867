/*
 * Stamps every outgoing request with a fresh random UUID in the Correlation-Id header; putSingle
 * replaces any value already set.
 */
package be.seldetor.emr.client.ws.impl;

import jakarta.ws.rs.client.ClientRequestContext;
import jakarta.ws.rs.client.ClientRequestFilter;
import jakarta.ws.rs.core.MultivaluedMap;

import java.util.UUID;

public class CorrelationIdFilter implements ClientRequestFilter {

    private static final String CORRELATION_ID_HEADER = "Correlation-Id";

    @Override
    public void filter(final ClientRequestContext requestContext) {
        MultivaluedMap<String, Object> headers = requestContext.getHeaders();
        headers.putSingle(CORRELATION_ID_HEADER, UUID.randomUUID().toString());
    }
}
