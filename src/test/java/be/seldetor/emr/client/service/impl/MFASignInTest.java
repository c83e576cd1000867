/*
 * Runs the MFA sign-in of MFAServiceImpl, and then OauthServiceImpl's token request, against a
 * StubServer started for each test in a temporary directory. Each server has one user and one
 * access line, and the global Configuration is pointed at its port and at that directory. No SMS
 * is sent anywhere: a log handler on the server's Mfa logger keeps the code from the last message.
 * The tests follow the login order: the PIN alone is refused, a code is sent and validated, the
 * device is registered, and the PIN then succeeds with the device's one-time password.
 */
package be.seldetor.emr.client.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import be.seldetor.emr.bindings.corilus.mfa.MFAJacksonModule;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthPinSmsValidatePinResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSKeyRingEntry;
import be.seldetor.emr.client.di.providers.MFAKeystoreProvider;
import be.seldetor.emr.client.di.providers.RESTClientProvider;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.MFASMSCodeRequiredException;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.java.InstallationUUID;
import be.seldetor.emr.stubserver.StubServer;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.crypto.KeyGenerator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MFA sign-in as the login screen runs it, against the server stand-in: e-mail and PIN, the SMS code on a
 * first sign-in, the device registered then, its one-time password on the next sign-in, and the sign-in
 * service's token for the MFA identity.
 */
class MFASignInTest {

    /**
     * The handler reads the SMS codes from the messages of this logger.
     */
    private final Logger smsLog = Logger.getLogger("be.seldetor.emr.stubserver.Mfa");
    /**
     * A one-slot array lets the anonymous handler store the code. Each publish overwrites it, so
     * it always holds the latest code.
     */
    private final String[] lastCode = new String[1];
    private final Handler smsReader = new Handler() {
        @Override
        public void publish(final LogRecord record) {
            // replaceAll keeps only the digits after a trailing "code ". A message that does not
            // end that way is stored whole.
            lastCode[0] = record.getMessage().replaceAll(".*code (\\d+)$", "$1");
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private StubServer server;
    private MFAServiceImpl mfa;
    private InstallationUUID installation;

    @BeforeEach
    void start(@TempDir final Path dir) throws Exception {
        // This single user line supplies the login "gp", the practice "practice1", the e-mail and
        // the PIN "1234" that the tests use.
        Files.writeString(dir.resolve("users.txt"), "gp secret practice1 GP gp@example.org 1234 +32470000001 -\n");
        Files.writeString(dir.resolve("stubserver-access.txt"), "MEDICAL CRUDM GP\n");
        final Properties settings = new Properties();
        // getResourceAsStream gives null when the resource is missing, and load then throws.
        try (InputStream in = MFASignInTest.class.getResourceAsStream("/application.properties")) {
            settings.load(in);
        }
        server = StubServer.create(dir.resolve("data"), dir.resolve("users.txt").toString(), settings);
        // Port 0 leaves the choice of port to the server; it is read back through port() for the
        // endpoints.
        server.start(0);
        Configuration.setProperty("mfa.rest.endpoint", "http://localhost:" + server.port());
        Configuration.setProperty("rest.endpoint", "http://localhost:" + server.port() + "/emr");
        // The device secret file mfa.properties is looked up in database.directory, which is why
        // the second test writes there.
        Configuration.setProperty("database.directory", dir.toString());
        smsLog.addHandler(smsReader);
        // A fresh installation UUID is made for each test, and the same one is passed to
        // OauthServiceImpl.
        installation = new InstallationUUID(UUID.randomUUID());
        mfa = new MFAServiceImpl(new RESTClientProvider().jacksonModule(new MFAJacksonModule()).get(), null, installation,
                new MFAKeystoreProvider().get(), KeyGenerator.getInstance("AES"), Clock.systemUTC(), null);
    }

    @AfterEach
    void stop() {
        // The logger is global, so the handler is removed to stop it from writing into a later
        // test's array.
        smsLog.removeHandler(smsReader);
        server.stop();
    }

    @Test
    void signsInBySmsThenByRegisteredDeviceAndGetsTheUsersToken() throws Exception {
        // On a first sign-in no device is registered, so the PIN alone leads to a request for an
        // SMS code.
        assertThrows(MFASMSCodeRequiredException.class, () -> mfa.authenticateUsingEMailPin("gp@example.org", "1234"));
        final WSAuthPinSmsValidatePinResponse sent = mfa.authenticateUsingEMailPin_sendSMSCode("gp@example.org", "1234");
        // lastCode holds the code logged while the SMS was being sent, just before.
        final MFAToken bySms = mfa.authenticateUsingEMailPin_validateSMSCode(sent, lastCode[0], null);
        // Registering the device stores its secret, so the next PIN sign-in passes without an SMS.
        mfa.registerDevice(bySms);

        final MFAToken byDevice = mfa.authenticateUsingEMailPin("gp@example.org", "1234");
        assertEquals(bySms.getCorilusPersonId(), byDevice.getCorilusPersonId());
        // The token is asked for practice1 with the device-based MFA token, and it must name the
        // user "gp" with the same person id.
        final CCToken token = new OauthServiceImpl(new RESTClientProvider().get(), installation).requestToken("practice1", byDevice);
        assertEquals("gp", token.getUser().getUsername());
        assertEquals(byDevice.getCorilusPersonId(), token.getUser().getCorilusPersonId());
    }

    @Test
    void refusesWrongPinWrongSmsCodeAndAnotherDevicesPassword() throws Exception {
        // A wrong PIN is answered with status 400.
        assertEquals(400, assertThrows(HTTPClientException.class, () -> mfa.authenticateUsingEMailPin("gp@example.org", "4321")).getStatusCode());
        final WSAuthPinSmsValidatePinResponse sent = mfa.authenticateUsingEMailPin_sendSMSCode("gp@example.org", "1234");
        // Adding one modulo a million and padding to six digits always gives a different six-digit
        // code; for example 999999 becomes 000000.
        final String wrong = String.format("%06d", (Integer.parseInt(lastCode[0]) + 1) % 1_000_000);
        // A wrong SMS code is answered with status 401.
        assertEquals(401, assertThrows(HTTPClientException.class, () -> mfa.authenticateUsingEMailPin_validateSMSCode(sent, wrong, null)).getStatusCode());

        // a device secret that the service did not issue for this installation no longer signs in: the SMS is asked again
        final MFAToken bySms = mfa.authenticateUsingEMailPin_validateSMSCode(sent, lastCode[0], null);
        assertNotNull(bySms.getIdentityToken());
        // This overwrites the device secret file with a secret for this person id that the service
        // never issued.
        Files.writeString(Path.of(Configuration.getProperty("database.directory"), "mfa.properties"),
                bySms.getCorilusPersonId() + "=AAAAAAAAAAAAAAAAAAAAAA==\n");
        assertThrows(MFASMSCodeRequiredException.class, () -> mfa.authenticateUsingEMailPin("gp@example.org", "1234"));
    }

    /** A key-ring entry of the signed-in user, updated, is read back with its new value. */
    @Test
    void updatedKeyRingEntryIsReadBackWithItsNewValue() throws Exception {
        final WSAuthPinSmsValidatePinResponse sent = mfa.authenticateUsingEMailPin_sendSMSCode("gp@example.org", "1234");
        final MFAToken bySms = mfa.authenticateUsingEMailPin_validateSMSCode(sent, lastCode[0], null);
        final WSKeyRingEntry entry = new WSKeyRingEntry();
        entry.setKeyId("ehealthbox");
        entry.setKeyValue("first");
        mfa.createKeyRingEntry(bySms, entry);

        // The same entry object is reused, so the update is sent with the same key id and only a
        // new value.
        entry.setKeyValue("second");
        mfa.updateKeyRingEntry(bySms, entry);
        // The entry is read back by its key id and must hold the updated value.
        assertEquals("second", mfa.getKeyRingEntry(bySms, "ehealthbox").getKeyValue());
    }
}
