/*
 * Hands out a Helena session key and reuses the one cached in LocalContext until it is missing or
 * expired. In that case it posts to a configured REST endpoint to open a new session and caches
 * the result. The cache lives in the shared context, so every caller of getHelenaSessionKey gets
 * the same key. Creating a session needs a non-blank user NIHII and an on-behalf-of context, whose
 * id selects the endpoint path.
 */
package be.seldetor.emr.client.provider.helena;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Inject;

import jakarta.inject.Singleton;
import jakarta.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class HelenaSessionKeyProvider {

    private final LocalContext context;
    private final RestClient restClient;

    private FXUser user;

    @Inject
    public HelenaSessionKeyProvider(final LocalContext context, final RestClient restClient) {
        this.context = context;
        this.restClient = restClient;
    }

    /**
     * Return the Helena session key in cache. If the key is expired or doesn't exist, get a new
     * one.
     *
     * @return a Helena session key
     */
    public HelenaSessionKey getHelenaSessionKey() {
        HelenaSessionKey sessionKey = context.getHelenaSessionKey();

        // Either a missing or an expired key triggers a round trip. The new key replaces the
        // cached one before it is returned, so the next call reuses it.
        if (sessionKey == null || sessionKey.isExpired()) {
            sessionKey = createHelenaSession();
            context.setHelenaSessionKey(sessionKey);

        }

        return sessionKey;
    }

    /**
     * Create a new Helena session and return the new session key.
     *
     * @return a Helena session key
     */
    private HelenaSessionKey createHelenaSession() {
        // Fails before any network call. A blank NIHII (null, empty or whitespace only) throws
        // with a localized message, and nothing is cached.
        if (StringUtils.isBlank(context.getUserNihii())) {
            throw new IllegalArgumentException(
                    I18NUtility.getMessage("physio.helena.invalidNihii.errorMessage"));
        }

        // Get a valid session key
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.session",
                context.getOnBehalfof().getId());
        // The POST carries no body. The path comes from configuration resolved for the
        // on-behalf-of id.
        final Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType()).post(null);

        // Manage the response
        ServiceBase.checkPostOK(response);

        // Reached only after the status check in checkPostOK. The response body is then mapped to
        // a HelenaSessionKey.
        return response.readEntity(HelenaSessionKey.class);
    }
}
