/*
 * Checks that ResultCodeServiceOnline.quickSearch puts the chosen language into the request it
 * sends. A JDK HttpServer on a free loopback port answers every call under /emr with an empty JSON
 * array and records the query string of the request. A hand-made RestClient points the service at
 * that server, and the test then compares the recorded query with the expected one.
 */
package be.seldetor.emr.client.service.online;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.providers.RESTClientProvider;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXUser;

import com.sun.net.httpserver.HttpServer;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The quick search of result codes asks the server for the codes of a search key in the language given. */
class ResultCodeServiceOnlineTest {

    /** A search in French asks for French. */
    @Test
    void quickSearchSendsItsLanguage() throws Exception {
        // A one-element array lets the handler lambda, which runs on the server's thread, hand the
        // query back to the test method.
        final String[] query = new String[1];
        // Port 0 lets the system pick a free port, and getAddress gives the real one back when the
        // target URL is built.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/emr", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            // The request body is read in full before the answer is sent.
            exchange.getRequestBody().readAllBytes();
            // An empty JSON array makes quickSearch return no codes, which the first assertion
            // checks as size 0.
            final byte[] none = "[]".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, none.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(none);
            }
        });
        server.start();
        try {
            final Client client = new RESTClientProvider().get();
            final WebTarget backend = client.target("http://localhost:" + server.getAddress().getPort() + "/emr");
            final LocalContext context = new LocalContext(new Context(), new ContextScope());
            final FXUser user = new FXUser();
            user.setId(7L);
            context.setOnBehalfof(user);
            // Both the plain and the chunked resource return the local server's target, and
            // initBackend does nothing, so either target the service asks for is the local one.
            final ResultCodeServiceOnline service = new ResultCodeServiceOnline(new RestClient() {
                @Override
                public WebTarget resource() {
                    return backend;
                }

                @Override
                public MediaType getDefaultMediaType() {
                    return MediaType.APPLICATION_JSON_TYPE;
                }

                @Override
                public WebTarget chunkedResource() {
                    return backend;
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
            }, context);

            assertEquals(0, service.quickSearch("cholesterol", Language.FR).size());
            // The whole query must equal language=FR, so the search key cholesterol reaches the
            // server through some part of the request other than the query string.
            assertEquals("language=FR", query[0]);
        } finally {
            // A delay of 0 stops the server at once, and the finally block runs even when an
            // assertion fails.
            server.stop(0);
        }
    }
}
