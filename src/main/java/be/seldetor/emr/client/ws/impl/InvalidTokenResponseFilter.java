/*
 * Checks every response's WWW-Authenticate header. When it contains invalid_token, the filter
 * requests logout on the shared LocalContext, closes the unread entity stream and throws
 * InvalidTokenException to abort the call. The flag is set before the throw, so code handling the
 * exception finds logout already requested.
 */
package be.seldetor.emr.client.ws.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.exceptions.InvalidTokenException;

import jakarta.ws.rs.client.ClientRequestContext;
import jakarta.ws.rs.client.ClientResponseContext;
import jakarta.ws.rs.client.ClientResponseFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class InvalidTokenResponseFilter implements ClientResponseFilter {

    public static final String WWW_AUTHENTICATE_HEADER = "WWW-Authenticate";
    private static final Logger LOG = Logger.getLogger(InvalidTokenResponseFilter.class.getName());

    private final LocalContext context;

    public InvalidTokenResponseFilter(final LocalContext context) {
        this.context = context;
    }

    @Override
    public void filter(final ClientRequestContext requestContext, final ClientResponseContext responseContext) {
        final String authenticateHeader = responseContext.getHeaderString(WWW_AUTHENTICATE_HEADER);
        // StringUtils.contains is false for a missing (null) header, so such responses pass
        // untouched. The match is case-sensitive and can occur anywhere in the header value.
        if (StringUtils.contains(authenticateHeader, "invalid_token")) {
            context.setTriggerLogout(true);
            // This must run before the throw, because nothing in this filter gets another chance
            // to close the stream afterwards.
            releaseConnection(responseContext);
            throw new InvalidTokenException("QuaroMex token expired. New Login required.");
        }
    }

    /**
     * The response body is never read because the filter throws, so the entity stream is closed here
     * to give the pooled connection back. Failures while closing must not mask the InvalidTokenException
     * that drives logout.
     */
    private void releaseConnection(final ClientResponseContext responseContext) {
        try {
            final InputStream entityStream = responseContext.getEntityStream();
            if (entityStream != null) {
                entityStream.close();
            }
        } catch (IOException | RuntimeException e) {
            LOG.log(Level.FINE, "Could not close entity stream of an invalid_token response", e);
        }
    }
}
