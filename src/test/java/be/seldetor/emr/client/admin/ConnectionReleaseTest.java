package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.service.BarometerService;
import be.seldetor.emr.client.ws.RestClient;

import java.lang.reflect.Field;
import java.nio.file.Path;

import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The barometer check that the program runs once a minute, against the server stand-in that answers it with a body:
 * each call gives its connection back to the pool, which would otherwise be used up after twenty calls.
 */
class ConnectionReleaseTest {

    @Test
    void callsThatReadNoBodyReleaseTheirConnection(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final BarometerService barometers = session.get(BarometerService.class);
            for (int i = 0; i < 25; i++) {
                barometers.verifySubscriberExpiration();
            }
            final Field pool = session.get(RestClient.class).getClass().getDeclaredField("connectionManager");
            pool.setAccessible(true);
            assertEquals(0, ((PoolingHttpClientConnectionManager) pool.get(session.get(RestClient.class))).getTotalStats().getLeased());
        }
    }
}
