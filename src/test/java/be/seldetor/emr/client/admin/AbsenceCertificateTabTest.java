/*
 * Opens a session in a temporary folder, creates two patients, opens a record controller for each
 * and shares one tab page between them. Each record's Absence certificates tab is then shown in
 * turn, and the test checks that the page is handed that record's patient. Work on JavaFX objects
 * runs through FxTestSupport.onFx, and private fields are read by reflection.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.PatientRecordController;
import be.seldetor.emr.client.controller.impl.PatientRecordControllerImpl;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.AbsenceCertificateTabView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.FXAbsenceBrowserContext;
import be.seldetor.emr.client.view.javafx.FXAbsenceCertificateTabView;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.FxTestSupport;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The patient record's Absence certificates tab: with two records open, each record's tab hands the page its own patient. */
class AbsenceCertificateTabTest {

    @Test
    void eachOpenRecordsTabServesItsOwnPatient(@TempDir final Path dir) throws Exception {
        // The try closes the session, and JUnit removes the temporary folder.
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient dubois = session.get(PatientService.class).create(patient("Dubois"));
            final FXPatient peeters = session.get(PatientService.class).create(patient("Peeters"));
            // signed in as a caregiver's login gives it
            final FXUser user = session.token.getUser();
            // The user is set on the LocalContext after its confidentiality level is changed.
            user.setConfidentiality(ConfidentialityType.C6);
            session.get(LocalContext.class).setUser(user);
            // Two separate get calls must give two controllers; if they gave the same one, the
            // second setPatient would replace the first patient and the first assertion would
            // fail.
            final PatientRecordController first = FxTestSupport.onFx(() -> session.get(PatientRecordController.class));
            final PatientRecordController second = FxTestSupport.onFx(() -> session.get(PatientRecordController.class));
            // onFx needs a result, so the block returns null.
            FxTestSupport.onFx(() -> {
                first.setPatient(dubois);
                second.setPatient(peeters);
                return null;
            });
            // the tab's page, in the place the record view gives it when shown
            final FXAbsenceCertificateTabView page = (FXAbsenceCertificateTabView) FxTestSupport.onFx(() -> session.get(AbsenceCertificateTabView.class));
            // The page is registered at the location that the record's tab looks for.
            session.get(ViewManager.class).registerLocation(page, ViewLocation.ABSENCE_CERTIFICATE);
            // Both assertions compare resource ids as strings.
            assertEquals(dubois.getResourceId().toString(), servedPatient(first, page));
            assertEquals(peeters.getResourceId().toString(), servedPatient(second, page));
        }
    }

    /** Shows the record's Absence certificates tab and gives the patient resource id it hands the page, then leaves the tab. */
    private static String servedPatient(final PatientRecordController record, final FXAbsenceCertificateTabView page) throws Exception {
        // Private field names are looked up by name, so renaming either field breaks the test with
        // NoSuchFieldException.
        final Field tab = PatientRecordControllerImpl.class.getDeclaredField("absenceCertificateTabController");
        tab.setAccessible(true);
        final Controller absence = (Controller) tab.get(record);
        final Field browser = FXAbsenceCertificateTabView.class.getDeclaredField("absenceBrowserContext");
        browser.setAccessible(true);
        return FxTestSupport.onFx(() -> {
            // Activate, read and deactivate all run in one FX call, so the next record starts with
            // the tab inactive.
            absence.activate();
            final String served = ((FXAbsenceBrowserContext) browser.get(page)).getPatientResourceId();
            absence.deactivate();
            return served;
        });
    }

    /**
     * An empty patient with only a last name, gender and birth date, passed to
     * PatientService.create above.
     */
    private static FXPatient patient(final String lastName) {
        final FXPatient patient = FXPatientFactory.createEmptyPatient();
        patient.getPerson().setLastName(lastName);
        patient.getPerson().setGender(Gender.MALE);
        patient.getPerson().setBirthDate(LocalDate.of(1975, 4, 15));
        return patient;
    }
}
