/*
 * Exercises RestClientImpl.createClient against two local servers. The first test starts the
 * StubServer with the test classpath's application.properties and adds a TLS port. It then sends a
 * GET through a client built with the second flag true, expecting 200, and through one built with
 * it false, expecting a ProcessingException. The second test runs a plain JDK HttpServer that
 * records the request body, posts a journal search with one domain predicate, and looks for the
 * domain value in what arrived.
 */
package be.seldetor.emr.client.ws.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.dto.request.JournalDomainPredicate;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.enums.journal.Domain;
import be.seldetor.emr.common.enums.journal.FilterElement;
import be.seldetor.emr.common.enums.journal.QueryOperator;
import be.seldetor.emr.dto.java.InstallationUUID;
import be.seldetor.emr.stubserver.StubServer;

import com.sun.net.httpserver.HttpServer;

import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.client.Entity;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Outside development the backend clients are pinned: they trust only the certificate of certificates/quaromex.jks,
 * the one the server stand-in serves over TLS, which the default trust of the unpinned clients refuses.
 */
class RestClientImplTest {

    @Test
    void pinnedClientReachesTheServerOfThePinnedCertificate(@TempDir final Path dir) throws Exception {
        final Properties settings = new Properties();
        // getResourceAsStream returns null when the resource is absent, and Properties.load then
        // throws a NullPointerException. The test therefore needs application.properties on the
        // test classpath.
        try (InputStream in = RestClientImplTest.class.getResourceAsStream("/application.properties")) {
            settings.load(in);
        }
        final StubServer server = StubServer.create(dir, null, settings);
        // Port 0 lets the system choose a free port. The value startTls(0) gives back is used as
        // the port of the https URL.
        server.start(0);
        final String url = "https://localhost:" + server.startTls(0) + "/";
        try {
            final RestClientImpl restClient = new RestClientImpl(new LocalContext(new Context(), new ContextScope()),
                    new InstallationUUID(UUID.randomUUID()));
            assertEquals(200, restClient.createClient(false, true).target(url).request().get().getStatus());
            // The same URL through a client built with the second flag false must fail before any
            // response arrives. The JAX-RS client reports that as a ProcessingException, not as an
            // HTTP status.
            assertThrows(ProcessingException.class, () -> restClient.createClient(false, false).target(url).request().get());
        } finally {
            // Stopping in finally releases the ports even when an assertion fails.
            server.stop();
        }
    }

    /** The journal log's filter reaches the server with its values (a search for a domain, not for every item). */
    @Test
    void journalSearchIsSentWithItsPredicatesValues() throws Exception {
        // The handler runs on the server's own thread. The body is handed back through an
        // AtomicReference, which the test thread reads after the post has returned.
        final AtomicReference<String> sent = new AtomicReference<>();
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            sent.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends no response body, so the client has nothing to read and close()
            // ends the response at once.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            final RestClientImpl restClient = new RestClientImpl(new LocalContext(new Context(), new ContextScope()),
                    new InstallationUUID(UUID.randomUUID()));
            final JournalDomainPredicate domain = new JournalDomainPredicate();
            domain.setElement(FilterElement.DOMAIN);
            domain.setOperator(QueryOperator.IS_EQUAL_TO);
            domain.setValue(Domain.CONTACT);
            final JournalSearchRequest request = new JournalSearchRequest();
            request.setPredicates(List.of(domain));
            // The request is serialized with the client's default media type, so the assertion
            // checks whatever format that type produces. Closing the response frees the
            // connection.
            restClient.createClient(false, false).target("http://localhost:" + server.getAddress().getPort() + "/").request()
                    .post(Entity.entity(request, restClient.getDefaultMediaType())).close();
            // The sent body doubles as the failure message, so a failing run shows exactly what
            // reached the server.
            assertTrue(sent.get().contains("CONTACT"), sent.get());
        } finally {
            // stop(0) shuts the server down without waiting for exchanges still open.
            server.stop(0);
        }
    }
}
