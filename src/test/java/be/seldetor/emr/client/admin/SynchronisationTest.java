/*
 * Runs the online-offline product against the stub server. A patient is created, renamed while the
 * context is offline, and the rename must reach the server only after the context goes online and
 * syncUp is called. The server record is read and written directly over HTTP as XML, bypassing the
 * client, both to check the sync and to change the record behind the client's back. A second
 * offline rename of that changed record must then end in the conflict queue.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.sync.service.ConflictQueueService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.sync.service.impl.SynchronisationServiceImpl;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Synchronisation as the GP online-offline product joins it on the server stand-in: a change made offline
 * waits in the offline queue and reaches the server on the sync up; a change made offline to a patient that the
 * server changed meanwhile is refused there and lands in the conflict queue.
 */
class SynchronisationTest {

    @Test
    void offlineChangeSyncsUpAndStaleChangeConflicts(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOfflineInjector)) {
            final LocalContext context = session.get(LocalContext.class);
            // The service is cast to its implementation so the test can call syncUp itself.
            final SynchronisationServiceImpl sync = (SynchronisationServiceImpl) session.get(SynchronisationService.class);
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Peeters");
            final Long id = session.get(PatientService.class).create(patient).getId();
            // The patient's REST resource on the backend named by the sign-in token.
            final String item = session.token.getBackendUrl() + "/patient/" + id;
            final HttpClient http = HttpClient.newHttpClient();
            // Asks for XML so the body can be checked and edited as plain text.
            final HttpRequest read = HttpRequest.newBuilder(URI.create(item)).header("Accept", "application/xml").build();

            context.triggerOffline();
            rename(session, id, "Janssens");
            // While offline the update stays on the client, so the server still returns the old
            // name.
            assertTrue(http.send(read, HttpResponse.BodyHandlers.ofString()).body().contains("Peeters"));
            context.triggerOnline();
            // Pushes the queued offline rename to the server.
            sync.syncUp();
            assertTrue(http.send(read, HttpResponse.BodyHandlers.ofString()).body().contains("Janssens"));
            // A change made to an unchanged server record syncs without conflict.
            assertTrue(session.get(ConflictQueueService.class).isEmpty());

            // another client changes the patient on the server
            final String stored = http.send(read, HttpResponse.BodyHandlers.ofString()).body();
            // Writes the server copy back with the name altered, so the server record no longer
            // matches what the client last synced.
            http.send(HttpRequest.newBuilder(URI.create(item)).header("Content-Type", "application/xml")
                    .PUT(HttpRequest.BodyPublishers.ofString(stored.replace("Janssens", "Jansens"))).build(), HttpResponse.BodyHandlers.ofString());

            context.triggerOffline();
            rename(session, id, "Maes");
            context.triggerOnline();
            sync.syncUp();
            // Exactly one refused change is queued for the second offline rename.
            assertEquals(1L, session.get(ConflictQueueService.class).size());
        }
    }

    /**
     * Reads the patient through the session's PatientService, changes its last name and saves it;
     * the test's checks show the change reaches the server only while the context is online.
     */
    private static void rename(final StandInSession session, final Long id, final String lastName) {
        final PatientService offline = session.get(PatientService.class);
        final FXPatient local = offline.findById(id);
        local.getPerson().setLastName(lastName);
        offline.update(local);
    }
}
