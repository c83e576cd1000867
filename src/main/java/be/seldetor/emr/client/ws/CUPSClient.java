/*
 * Supplies a JAX-RS WebTarget through a single resource method.
 */
package be.seldetor.emr.client.ws;

import jakarta.ws.rs.client.WebTarget;

public interface CUPSClient {

    WebTarget resource();
}
