package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.service.BarometerService;
import be.seldetor.emr.client.service.PatientImportService;
import be.seldetor.emr.client.service.PssService;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXImportPatientData;

import java.lang.reflect.Field;
import java.nio.file.Path;

import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The barometer check that the program runs once a minute, against the server stand-in that answers it with a body:
 * each call gives its connection back to the pool, which would otherwise be used up after twenty calls. Likewise a
 * call that answers null on an error status, whose error body it does not read.
 */
class ConnectionReleaseTest {

    @Test
    void callsThatReadNoBodyReleaseTheirConnection(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final BarometerService barometers = session.get(BarometerService.class);
            for (int i = 0; i < 25; i++) {
                barometers.verifySubscriberExpiration();
            }
            assertEquals(0, leased(session));
        }
    }

    @Test
    void callsThatAnswerNullOnAnErrorStatusReleaseTheirConnection(@TempDir final Path dir) throws Exception {
        final String path = Configuration.getProperty("rest.endpoint.pss.indicationCode");
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            // a path the stand-in keeps nothing at: it answers 404 with an error body
            Configuration.setProperty("rest.endpoint.pss.indicationCode", "/nothing/{userId}/4242");
            final PssService pss = session.get(PssService.class);
            for (int i = 0; i < 25; i++) {
                assertNull(pss.getIndicationCode(null, "R05", null, null));
            }
            assertEquals(0, leased(session));
        } finally {
            Configuration.setProperty("rest.endpoint.pss.indicationCode", path);
        }
    }

    @Test
    void verifyingAnImportDocumentThatIsGoneReleasesItsConnection(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXImportPatientData model = new FXImportPatientData();
            for (int i = 0; i < 25; i++) {
                assertNull(session.get(PatientImportService.class).verifyPatient(4242L, model));
            }
            assertEquals(0, leased(session));
        }
    }

    private static int leased(final StandInSession session) throws ReflectiveOperationException {
        final Field pool = session.get(RestClient.class).getClass().getDeclaredField("connectionManager");
        pool.setAccessible(true);
        return ((PoolingHttpClientConnectionManager) pool.get(session.get(RestClient.class))).getTotalStats().getLeased();
    }
}
