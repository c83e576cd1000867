/*
 * Declares the patient service: CRUD and sync for FXPatient, lookups by id, INSS or persons, and
 * quick and advanced searches returning FXSearchPatientResponse. It also covers merging,
 * suggestions and bulk id listings.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSuggestionData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface PatientService extends CRUDService<FXPatient>, SyncedService<FXPatient> {

    FXPatient findById(final Long id);

    List<FXPatient> findByIds(final Collection<Long> ids);

    FXPatient findCachedById(final Long id);

    /**
     * Both cache methods return void. cacheByIds takes a Set, so its ids are distinct before the
     * call.
     */
    void cacheById(final Long id);

    void cacheByIds(final Set<Long> ids);

    /**
     * Turns a search result item into a full FXPatient.
     */
    FXPatient getPatient(FXSearchPatientResponseItem item);

    FXPatient refresh(FXPatient patient);

    FXSearchPatientResponse quickSearch(String query);

    /**
     * Takes the same query String as quickSearch and returns the same response type.
     */
    FXSearchPatientResponse quickSearchAll(String query);

    FXSearchPatientResponse findLastAccessedPatientRecords();

    /**
     * Redeclares the inherited CRUD update with FXPatient as its type.
     */
    @Override
    FXPatient update(FXPatient patient);


    FXSearchPatientResponse advancedSearch(FXSearchPatientData data);

    FXPatient findByINSS(String inss);

    /**
     * Takes the target as a full object but the other patient only by its id, and returns an
     * FXPatient.
     */
    FXPatient mergePatients(FXPatient targetPatient, Long patientToMergeId);

    List<FXPatient> findBySimilarDomicileAddress(final FXPatient item);

    /**
     * Suggestions are keyed by an id plus first name, last name, gender and date of birth.
     */
    List<FXPatientSuggestionData> findSuggestions(Long keyId, String keyFirstName, String keyLastName, Gender gender, LocalDate dateOfBirth);

    List<FXPatient> findByPersons(List<FXPerson> persons);

    /**
     * Bulk listings: all ids, active ids, and full patients that have an active prescription.
     */
    List<Long> getAllPatientIds();
    List<Long> getActivePatientIds();
    List<FXPatient> findAllWithActivePrescription();
}
