/*
 * Checks that DiabetesPasDataServiceOffline fills the response's medications from
 * MedicationEntryService.findByStatus, asked with ACTIVE, when the request asks for medications.
 * Every dependency is a java.lang.reflect.Proxy built by the service helper. The proxies from
 * empty return an empty list from methods declared to return List and null from all others. The
 * offline service therefore runs against a record that is empty apart from the one medication.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.ChapterIVConsultResponseService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXDiabetesPasDataRequest;
import be.seldetor.emr.dto.javafx.FXDiabetesPasDataResponse;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The diabetes pass's data gathered from the local record. */
class DiabetesPasDataServiceOfflineTest {

    @Test
    void requestedMedicationsAreTheActiveMedicationEntries() {
        final FXMedicationEntry metformin = new FXMedicationEntry();
        metformin.setFreeTextContent("Metformin 850 mg");
        final List<StatusType> askedStatuses = new ArrayList<>();
        // Every status that findByStatus is asked for is recorded, so the test can prove there was
        // exactly one call and that it asked for ACTIVE.
        final MedicationEntryService medications = service(MedicationEntryService.class, (method, args) -> {
            if (method.equals("findByStatus")) {
                // The status is the call's second argument.
                askedStatuses.add((StatusType) args[1]);
                return List.of(metformin);
            }
            // Any other method of the medication service answers with an empty list.
            return List.of();
        });
        // One dependency is passed as null; gathering medications completes without it.
        final DiabetesPasDataServiceOffline diabetesPas = new DiabetesPasDataServiceOffline(empty(ParameterGroupService.class),
                empty(ParameterGroupEntryService.class), empty(LabResultEntryService.class), empty(ContactPersonService.class),
                empty(EpisodeService.class), medications, empty(HealthApproachService.class), empty(ChapterIVConsultResponseService.class),
                empty(LookupService.class), null, empty(SubContactService.class));
        final FXDiabetesPasDataRequest request = new FXDiabetesPasDataRequest();
        request.setNeedMedications(true);
        // Besides the medication flag, the request carries an empty health approach.
        request.setHealthApproach(new FXHealthApproach());

        final FXDiabetesPasDataResponse response = diabetesPas.findDiabetesPasData(new FXPatient(), request, Language.NL);

        assertEquals(List.of("Metformin 850 mg"), response.getMedicationEntries().stream().map(FXMedicationEntry::getFreeTextContent).toList());
        // A single ACTIVE entry means the service neither repeats the query nor asks for other
        // statuses.
        assertEquals(List.of(StatusType.ACTIVE), askedStatuses);
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    private static <T> T empty(final Class<T> type) {
        // The answer is null for every call, which the service helper turns into an empty list
        // wherever a List is returned.
        return service(type, (method, args) -> null);
    }

    /** A local service that gives the answer's value, or an empty list where a list is returned. */
    private static <T> T service(final Class<T> type, final Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            final Object value = answer.answer(method.getName(), args);
            // Only a return type of exactly List is replaced, so a method declared to return a Set
            // or Collection still gets null.
            return value == null && List.class.equals(method.getReturnType()) ? List.of() : value;
        }));
    }
}
