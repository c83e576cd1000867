/*
 * Fetches a CSRF token from the configured CareProvider base URL, sending the caller's
 * authorization header. It returns the token as a header name and value pair for later requests. A
 * status other than 200 or an incomplete token yields an empty Optional instead of an exception,
 * and the JSON body is mapped onto a private nested bean.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.CareProviderSecurityService;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.inject.Named;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.javatuples.Pair;

public class CareProviderSecurityServiceImpl  extends ServiceBase implements CareProviderSecurityService {

    private static final Logger LOG = LogManager.getLogger(CareProviderSecurityServiceImpl.class);

    /**
     * Named client bound for CareProvider calls, separate from the general RestClient used by the
     * other services.
     */
    private final Client restClient;

    @Inject
    public CareProviderSecurityServiceImpl(@Named("CareProvider") final Client restClient) {
        this.restClient = restClient;
    }

    @Override
    public Optional<Pair<String, String>> requestToken(final String authorizationToken) {
        LOG.info("Requesting CareProvider CSRF token.");
        final Response response = ssoResource()
                .path("/api/csrf")
                .request(MediaType.APPLICATION_JSON)
                .header("Authorization", authorizationToken)
                .get();

        // Only exactly 200 counts as success; any other status, including other 2xx codes, returns
        // empty after logging.
        if(response.getStatus() != 200) {
            LOG.error("Failed to request CareProvider CSRF token. Status code: [{}]", response.getStatus());
            response.close();
            return Optional.empty();
        }

        final CareProviderCsrfToken token = response.readEntity(CareProviderCsrfToken.class);

        // Both the header name and the token must be non-blank; values of only whitespace count as
        // blank.
        if(token == null || StringUtils.isBlank(token.getHeaderName()) || StringUtils.isBlank(token.getToken())) {
            LOG.warn("CareProvider CSRF token is empty.");
            return Optional.empty();
        }

        LOG.info("Adding CareProvider CSRF token to the request in header {}.", token.getHeaderName());
        // Both values are trimmed, so whitespace around them in the response does not end up in
        // the outgoing header.
        return Optional.of(Pair.with(StringUtils.trim(token.getHeaderName()), StringUtils.trim(token.getToken())));
    }

    private WebTarget ssoResource() {
        return restClient.target(Configuration.getProperty("browser.careprovider.base.url"));
    }

    /**
     * Target of readEntity for the JSON body, populated through its setters and read only through
     * its getters.
     */
    private static class CareProviderCsrfToken {

        private String token;
        private String headerName;

        public String getToken() {
            return token;
        }

        public void setToken(final String token) {
            this.token = token;
        }

        public String getHeaderName() {
            return headerName;
        }

        public void setHeaderName(final String headerName) {
            this.headerName = headerName;
        }
    }
}
