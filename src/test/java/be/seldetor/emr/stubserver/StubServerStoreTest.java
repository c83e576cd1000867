package be.seldetor.emr.stubserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The store rule the client's jobs rest on: what is posted on a collection path is read back on the item
 * path and in the collection's list filtered by the query, also after the server restarts on its folder.
 */
class StubServerStoreTest {

    private final HttpClient http = HttpClient.newHttpClient();

    @Test
    void storesThenReadsBackWithQueryFilter(@TempDir final Path dir) throws Exception {
        Files.writeString(dir.resolve("users.txt"), "gp secret practice1 GP\n");
        Files.writeString(dir.resolve("stubserver-access.txt"), "MEDICAL CRUDM GP\n");
        final Properties settings = new Properties();
        settings.setProperty("rest.endpoint", "http://localhost/emr");
        settings.setProperty("rest.endpoint.resources", "/resources");
        settings.setProperty("rest.endpoint.patient", "/patient/{id}");
        settings.setProperty("rest.endpoint.patient.index", "/patient/index/{userId}");
        settings.setProperty("rest.endpoint.patient.contact.index", "/patient/contact/index/{userId}/{patientId}");
        settings.setProperty("rest.endpoint.patient.contacts.all", "/patient/contacts/all/{userId}/{patientId}");

        StubServer server = start(dir, settings);
        final String created = send(server, "POST", "/patient/index/1",
                "<Patient><localId>1</localId><active>true</active><person><localId>2</localId><lastName>Peeters</lastName></person></Patient>");
        final String id = created.replaceAll("<person>.*</person>", "").replaceAll(".*<id>(\\d+)</id>.*", "$1");
        send(server, "POST", "/patient/contact/index/1/" + id, "<Contact><localId>3</localId><title>first</title></Contact>");
        send(server, "POST", "/patient/contact/index/1/" + id, "<Contact><localId>4</localId><title>second</title></Contact>");
        server.stop();

        server = start(dir, settings);
        assertTrue(send(server, "GET", "/patient/" + id, null).contains("<lastName>Peeters</lastName>"));
        final String filtered = send(server, "GET", "/patient/contacts/all/1/" + id + "?title=second", null);
        assertTrue(filtered.contains("<title>second</title>"));
        assertFalse(filtered.contains("<title>first</title>"));
        assertEquals("<list></list>", send(server, "GET", "/patient/contacts/all/1/" + id + "?title=third", null));
        server.stop();
    }

    private static StubServer start(final Path dir, final Properties settings) throws Exception {
        final StubServer server = StubServer.create(dir.resolve("data"), dir.resolve("users.txt").toString(), settings);
        server.start(0);
        return server;
    }

    private String send(final StubServer server, final String method, final String path, final String xml) throws Exception {
        final HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + server.port() + "/emr/resources" + path))
                .header("Content-Type", "application/xml").header("Accept", "application/xml")
                .method(method, xml == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(xml))
                .build();
        final HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }
}
