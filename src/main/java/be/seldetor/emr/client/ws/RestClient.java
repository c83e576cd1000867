/*
 * Gives access to JAX-RS clients and web targets, including a chunked target and an external
 * client; TEXT_CSV holds the CSV media type string.
 */
package be.seldetor.emr.client.ws;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;

public interface RestClient {

    String TEXT_CSV = "text/csv";

    WebTarget resource();

    MediaType getDefaultMediaType();

    WebTarget chunkedResource();

    Client getClient();

    Client getExternalClient();

    void initBackend(final String backend);

}
