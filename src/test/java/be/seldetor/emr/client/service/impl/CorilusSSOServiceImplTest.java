/*
 * Checks requestToken of the sign-on service against a JDK HttpServer bound to the loopback
 * address on a free port. The "corilus.sso.endpoint" setting is pointed at that server. The
 * handler records the request URI and body and answers the JSON string "token-1". The service gets
 * a RestClient whose getClient and getExternalClient both return the JAX-RS client from
 * RESTClientProvider, while resource and chunkedResource return null.
 */
package be.seldetor.emr.client.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import be.seldetor.emr.client.di.providers.RESTClientProvider;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;

import com.sun.net.httpserver.HttpServer;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The sign-on service's login: the token the endpoint answers, for the login name and password it was sent. */
class CorilusSSOServiceImplTest {

    /** The password goes in the body of the request, not in its URL. */
    @Test
    void passwordTravelsInTheBodyNotTheUrl() throws Exception {
        // Slot 0 holds the request URI and slot 1 the body. An array is used so the handler lambda
        // can write to it.
        final String[] received = new String[2];
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the endpoint is configured.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sso/getlogintoken", exchange -> {
            received[0] = exchange.getRequestURI().toString();
            received[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The quotes make the answer a JSON string, which the service is expected to return
            // unquoted as "token-1".
            final byte[] token = "\"token-1\"".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, token.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(token);
            }
        });
        server.start();
        try {
            Configuration.setProperty("corilus.sso.endpoint", "http://localhost:" + server.getAddress().getPort() + "/sso");
            final Client client = new RESTClientProvider().get();
            final CorilusSSOServiceImpl service = new CorilusSSOServiceImpl(new RestClient() {
                @Override
                public WebTarget resource() {
                    return null;
                }

                @Override
                public MediaType getDefaultMediaType() {
                    return MediaType.APPLICATION_JSON_TYPE;
                }

                @Override
                public WebTarget chunkedResource() {
                    return null;
                }

                @Override
                public Client getClient() {
                    return client;
                }

                @Override
                public Client getExternalClient() {
                    return client;
                }

                @Override
                public void initBackend(final String backend) {
                }
            });

            assertEquals("token-1", service.requestToken("drhouse", "secret1"));
            assertFalse(received[0].contains("secret1"), received[0]);
            // The body must be form-encoded, with loginName first and loginPassword second.
            assertEquals("loginName=drhouse&loginPassword=secret1", received[1]);
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges, and sits in
            // finally so it runs even when an assertion fails.
            server.stop(0);
        }
    }
}
