/*
 * Runs the message and letter services against a StubServer on a free local port, over the
 * program's own REST client. setUp reads application.properties, starts the server, builds the
 * base URL, and signs the context in with a token. It then wires MessageServiceOnline and
 * PatientCommunicationServiceOnline to one RestClientImpl. The test seeds the server by posting
 * entities through that same client, then reads and changes them through the services. tearDown
 * stops the server after every test.
 */
package be.seldetor.emr.client.service.online;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.message.MessageCache;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.client.ws.FXOAuthTokenResponse;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.client.ws.impl.RestClientImpl;
import be.seldetor.emr.common.dto.message.MessageSearchRequest;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageStatus;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.dto.java.InstallationUUID;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;
import be.seldetor.emr.stubserver.StubServer;

import com.google.inject.Guice;
import com.google.inject.Injector;

import jakarta.ws.rs.client.Entity;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The inbox and sent box as the program reaches them: the message and letter services post and read on the
 * client's REST paths (application.properties) in its configured media type (rest.defaultMediaType), against the
 * server stand-in that keeps what the eHealthBox delivered and what was sent.
 */
class MessageExchangeTest {

    private StubServer server;
    /**
     * The REST root on the local server; every path posted or read is relative to it.
     */
    private String base;
    private RestClient restClient;
    private MessageServiceOnline messages;
    private PatientCommunicationServiceOnline communication;

    @BeforeEach
    void setUp(@TempDir final Path dir) throws Exception {
        final Properties settings = new Properties();
        try (InputStream in = MessageExchangeTest.class.getResourceAsStream("/application.properties")) {
            settings.load(in);
        }
        // The server keeps its data under this test's temporary directory, so no test sees
        // another's messages.
        server = StubServer.create(dir, null, settings);
        // Port 0 lets the system pick a free port, which server.port() then reports.
        server.start(0);
        // Only the path of rest.endpoint is kept; the host and port become those of the local
        // server.
        base = "http://localhost:" + server.port() + URI.create(settings.getProperty("rest.endpoint")).getPath()
                + settings.getProperty("rest.endpoint.resources");

        final LocalContext context = new LocalContext(new Context(), new ContextScope());
        final FXUser user = new FXUser();
        // User id 2 is the one that appears in the seeding paths below.
        user.setId(2L);
        user.setConfidentiality(ConfidentialityType.NA);
        context.setUser(user);
        context.setOnBehalfof(user);
        final Injector injector = Guice.createInjector();
        // signed in: the program's REST client sends its token, in the configured media type (rest.defaultMediaType)
        final FXOAuthTokenResponse signedIn = new FXOAuthTokenResponse();
        signedIn.setAccessToken("token");
        signedIn.setExpiresIn(60);
        // The context carries a token, so the REST client sends it with each request.
        context.setQuaroMexToken(new CCToken(signedIn));
        restClient = new RestClientImpl(context, new InstallationUUID(UUID.randomUUID()));
        // initBackend points the client at the local server before any service or post uses it.
        restClient.initBackend(base);
        messages = new MessageServiceOnline(injector, detachAsIs(), context, restClient,
                (AccessManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AccessManager.class}, (p, m, a) -> true),
                new MessageCache());
        communication = new PatientCommunicationServiceOnline(injector, restClient, context, new FetchIdFromLocalIdVisitor(injector));
    }

    @AfterEach
    void tearDown() {
        // Stopping after every test means each test starts a server of its own.
        server.stop();
    }

    @Test
    void receivedMessageIsReadAndSentLetterIsInTheSentBox() throws Exception {
        // an eHealthBox message the server received for the user
        final FXMessage received = new FXMessage();
        received.setDirection(MessageDirectionType.IN);
        received.setType(MessageType.LAB_RESULT);
        received.setSubject("Lab result");
        // The message is stored for user 2, the user signed in during setUp.
        post("/user/message/index/2", received);

        final List<FXMessage> inbox = messages.search(search(MessageDirectionType.IN));
        assertEquals(List.of("Lab result"), inbox.stream().map(FXMessage::getSubject).toList());
        // The new message counts as unread until its status is set to READ, which drops the count
        // from 1 to 0.
        assertEquals(1L, messages.getUnreadCount(MessageDirectionType.IN));
        messages.updateReadStatus(inbox.get(0), MessageStatusINType.READ);
        assertEquals(0L, messages.getUnreadCount(MessageDirectionType.IN));

        final FXLetter letter = new FXLetter();
        letter.setFreeTextContent("Referral");
        // The letter is stored for user 2 and patient 7; a patient with id 7 is attached before
        // sending, matching the path.
        final FXLetter sent = post("/patient/letter/index/2/7", letter);
        final FXPatient patient = new FXPatient();
        patient.setId(7L);
        sent.setPatient(patient);
        // Sending reports no denied consents.
        assertTrue(communication.sendLetter(sent).getDeniedConsents().isEmpty());

        final List<FXMessage> sentBox = messages.search(search(MessageDirectionType.OUT));
        // The sent box lists the letter with its free text as subject, and the inbox still holds
        // only the lab result.
        assertEquals(List.of("Referral"), sentBox.stream().map(FXMessage::getSubject).toList());
        assertEquals(List.of("Lab result"), messages.search(search(MessageDirectionType.IN)).stream().map(FXMessage::getSubject).toList());
    }

    private static MessageSearchRequest search(final MessageDirectionType direction) {
        final MessageSearchRequest request = new MessageSearchRequest();
        request.setDirection(direction);
        // Searches are limited to messages in FINAL status.
        request.setStatus(MessageStatus.FINAL);
        return request;
    }

    /** An entity that the server stored, posted in the client's media type. */
    @SuppressWarnings("unchecked")
    private <T> T post(final String path, final T entity) {
        // The Accept header and the body use the client's default media type, and the reply is
        // read back as the entity's own class, so the caller gets the server's stored copy.
        return restClient.resource().path(path).request(restClient.getDefaultMediaType())
                .post(Entity.entity(entity, restClient.getDefaultMediaType()), (Class<T>) entity.getClass());
    }

    /** Without a local database the services' entities are handed back as the server sent them. */
    @SuppressWarnings("unchecked")
    private static SyncAndDetachStrategy<FXMessage> detachAsIs() {
        // Each call returns its first argument unchanged, or null when there is none.
        return (SyncAndDetachStrategy<FXMessage>) Proxy.newProxyInstance(MessageExchangeTest.class.getClassLoader(),
                new Class<?>[] {SyncAndDetachStrategy.class}, (p, m, a) -> a != null && a.length > 0 ? a[0] : null);
    }
}
