package be.seldetor.emr.client.ws.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.dto.java.InstallationUUID;
import be.seldetor.emr.stubserver.StubServer;

import jakarta.ws.rs.ProcessingException;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.Properties;
import java.util.UUID;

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
        try (InputStream in = RestClientImplTest.class.getResourceAsStream("/application.properties")) {
            settings.load(in);
        }
        final StubServer server = StubServer.create(dir, null, settings);
        server.start(0);
        final String url = "https://localhost:" + server.startTls(0) + "/";
        try {
            final RestClientImpl restClient = new RestClientImpl(new LocalContext(new Context(), new ContextScope()),
                    new InstallationUUID(UUID.randomUUID()));
            assertEquals(200, restClient.createClient(false, true).target(url).request().get().getStatus());
            assertThrows(ProcessingException.class, () -> restClient.createClient(false, false).target(url).request().get());
        } finally {
            server.stop();
        }
    }
}
