/*
 * Drives the sick-leave attestation service through a session built from the GP online-only
 * injector. A patient with an insurer is stored, a sick leave is built for them, and the service
 * is first asked to attest with no destinations, which must throw IllegalArgumentException. The
 * destinations the service proposes are then copied and passed back in a second request. The
 * response is checked for the destination names, one sent and one printed notice, each file
 * starting with the PDF marker, and the sick leave carrying the attestation's id. The request
 * helper fills every other field of the request record the same way for both calls.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.MultEMediattService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.data.multemediatt.AttestationRequestRecord;
import be.seldetor.emr.client.view.data.multemediatt.AttestationResponse;
import be.seldetor.emr.client.view.data.multemediatt.Destination;
import be.seldetor.emr.client.view.data.multemediatt.Diagnose;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** MultEMediatt: an absence certificate's incapacity notice, one for each chosen destination, sorted by what became of it. */
class MultEMediattTest {

    /**
     * JUnit gives the test a fresh temporary directory, which is handed to the session for its
     * files.
     */
    @TempDir
    Path dir;

    /**
     * No destination is refused before anything is sent; the insurer's notice goes out by eHealthBox and the patient's
     * copy is printed, each downloaded as a PDF, and the sick leave comes back with the attestation's id.
     */
    @Test
    void noticesAreSentOrPrintedByTheirDestination() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Peeters");
            patient.getPerson().setFirstName("Jan");
            patient.getPerson().setGender(Gender.MALE);
            patient.getPerson().setBirthDate(LocalDate.of(1985, 7, 30));
            patient.getPerson().setInss("85073003328");
            // The later steps use the patient returned by create, not the one built above, so the
            // insurance and the sick leave refer to the stored patient.
            final FXPatient saved = session.get(PatientService.class).create(patient);
            final FXHealthInsurance insurance = new FXHealthInsurance();
            insurance.setPatient(saved);
            // The company name set here is the first display name the response is expected to
            // list.
            insurance.setCompanyId("306");
            insurance.setCompanyName("Mutualité chrétienne");
            session.get(HealthInsuranceService.class).create(insurance);

            final FXSickLeave sickLeave = new FXSickLeave();
            sickLeave.setPatient(saved);
            sickLeave.setReason(SickLeaveReasonType.ILLNESS);
            // From and to are both taken from the current time, so the leave spans a single day.
            sickLeave.setDateFrom(new Date());
            sickLeave.setDateTo(new Date());
            sickLeave.setActionDate(new Date());
            sickLeave.setLanguage(Language.NL);
            final MultEMediattService service = session.get(MultEMediattService.class);
            // An empty destination list is refused before anything is sent, so the call throws and
            // no notice is produced.
            assertThrows(IllegalArgumentException.class, () -> service.createAttestation(request(saved, sickLeave, List.of())));

            // Each proposed destination is rebuilt from its own selected flag, name, receiver,
            // channels, diagnose inclusion types and dataset, so the request carries the service's
            // proposal field for field; toList gives an unmodifiable list.
            final List<Destination> destinations = service.getDestinations(saved, sickLeave).getDestinations().stream()
                    .map(d -> new Destination(d.isSelected(), d.getName(), d.getReceiver(), d.getChannels(), d.getDiagnoseInclusionTypes(), d.getDataset()))
                    .toList();
            final AttestationResponse response = service.createAttestation(request(saved, sickLeave, destinations));

            // Expected order: the insurer first, then the patient by first and last name.
            assertEquals(List.of("Mutualité chrétienne", "Jan Peeters"), response.getDestinationDisplayNames());
            assertEquals(1, response.getAttestationDocumentsSent().size());
            assertEquals(1, response.getAttestationDocumentsPrinted().size());
            // The sent notice and the printed notice are checked the same way.
            for (File notice : List.of(response.getAttestationDocumentsSent().get(0), response.getAttestationDocumentsPrinted().get(0))) {
                // Arrays.copyOf pads with zero bytes when the file has fewer than four bytes, so a
                // short file fails the comparison instead of throwing.
                assertArrayEquals("%PDF".getBytes(), Arrays.copyOf(Files.readAllBytes(notice.toPath()), 4));
            }
            // The UUID is compared as text because the sick leave holds it as a string.
            assertEquals(response.getUuid().toString(), response.getSickLeave().getMultEmediattUuid());
        }
    }

    private static AttestationRequestRecord request(final FXPatient patient, final FXSickLeave sickLeave, final List<Destination> destinations) {
        // Besides patient, sick leave and destinations, every request gets the same empty lists,
        // an empty Diagnose, null and the flags false, true, false; only the destinations differ
        // between the two calls.
        return new AttestationRequestRecord(patient, sickLeave, destinations, List.of(), new Diagnose(), List.of(), null, false, true, false);
    }
}
