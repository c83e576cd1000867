/*
 * Fetches a status page with a single HTTP GET through the client injected under the name
 * StatusPage. It turns the JSON body into a StatusPageResponse, and it throws when the reply shows
 * no usable result.
 */
package be.seldetor.emr.client.service.impl.statuspage.pagerduty;

import be.seldetor.emr.client.service.impl.statuspage.pagerduty.dto.StatusPageResponse;

import jakarta.inject.Inject;
import jakarta.inject.Named;
import jakarta.inject.Singleton;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.core.Response;

@Singleton
public class PagerDutyStatusPageFetcher {
    private final Client client;

    @Inject
    public PagerDutyStatusPageFetcher(@Named("StatusPage") final Client client) {
        this.client = client;
    }

    public StatusPageResponse getStatusPage(final String url) {
        // Try-with-resources closes the Response on every path, including the throwing one, which
        // frees the underlying connection.
        try (Response response = client
                .target(url)
                .request()
                .get()) {
            // Accepts only a status from 200 to 399 with a body. For example, 204 fails because it
            // has no entity, and a 404 with a body fails with that body added to the message.
            if (response.getStatus() < 200 || response.getStatus() >= 400 || !response.hasEntity()) {
                throw new IllegalStateException("Error getting status page : "
                        + response.getStatus()
                        + (response.hasEntity() ? " : " + response.readEntity(String.class) : ""));
            }
            // Readable only after the check above, so a failed request never reaches this mapping.
            return response.readEntity(StatusPageResponse.class);
        }
    }
}
