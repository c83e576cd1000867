/*
 * Downloads the body of any URL as bytes through the RestClient's external client, with
 * per-request time limits. Any status other than 200 throws IllegalStateException, and the
 * response is closed on both paths.
 */
package be.seldetor.emr.client.ws;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.core.Response;

import java.net.URI;

@Singleton
public class ExternalFileDownloader {

    /**
     * Both limits are 5,000 ms and are passed as Jersey properties on each request, not set on the
     * shared client.
     */
    private static final int CONNECT_TIMEOUT_MS = 5_000;
    private static final int READ_TIMEOUT_MS = 5_000;

    private final RestClient restClient;

    @Inject
    public ExternalFileDownloader(final RestClient restClient) {
        this.restClient = restClient;
    }

    public byte[] download(final String url) {
        // URI.create throws IllegalArgumentException for a malformed url before any request is
        // sent.
        final Response response = restClient.getExternalClient().target(URI.create(url)).request()
                .property("jersey.config.client.connectTimeout", CONNECT_TIMEOUT_MS)
                .property("jersey.config.client.readTimeout", READ_TIMEOUT_MS)
                .get();
        try {
            if (response.getStatus() != Response.Status.OK.getStatusCode()) {
                throw new IllegalStateException("Download of " + url + " failed with HTTP " + response.getStatus());
            }
            return response.readEntity(byte[].class);
        } finally {
            response.close();
        }
    }
}
