package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.service.PatientExportService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export of a patient record (job 12) as the GP product joins it: the server tells that a stored patient may be exported. */
class PatientExportTest {

    @Test
    void storedPatientMayBeExported(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Peeters");
            patient.getPerson().setFirstName("Jan");
            patient.getPerson().setGender(Gender.MALE);
            patient.getPerson().setBirthDate(LocalDate.of(1980, 3, 15));
            final FXPatient stored = session.get(PatientService.class).create(patient);
            assertTrue(session.get(PatientExportService.class).canBeExported(stored, DocumentType.GPSMF));
        }
    }
}
