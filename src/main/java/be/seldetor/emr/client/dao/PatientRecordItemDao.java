/*
 * Generic base for DAOs of items tied to a patient record, with T bound to subtypes of
 * FXPatientRecordItem. It adds save operations that take the owning patient, and queries by
 * patient with paging, status and confidentiality filters. The health approach, pregnancy and
 * child info DAOs inherit all of these.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.List;

public interface PatientRecordItemDao<T extends FXPatientRecordItem> extends RecordItemDao<T> {

    String TITLE = "title";
    String PATIENT = "patient";
    String ORIGINAL_AUTHOR = "originalAuthor";

    T sync(T item, FXPatient fxPatient);

    /**
     * Save/update item in the database
     *
     * @return saved/updated item
     */
    T syncUnchanged(T item, FXPatient fxPatient);

    /**
     * The two findByPatient overloads return raw Object[] rows, while findImmediateByPatient
     * returns typed items.
     */
    List<Object[]> findByPatient(FXPatient fxPatient, PaginatedRequest paginatedRequest, Integer maxResults);

    List<T> findImmediateByPatient(FXPatient fxPatient, PaginatedRequest paginatedRequest, Integer maxResults);

    List<Object[]> findByPatient(FXPatient fxPatient, StatusType statusType, PaginatedRequest paginatedRequest, Integer maxResults);

    /**
     * Confidentiality levels are varargs, so callers may pass none, one or many; passing none
     * gives an empty array, not null.
     */
    List<T> findByPatientWithConf(FXPatient fxPatient, ConfidentialityType... confidentialities);

    List<T> findByPatientWithConf(FXPatient fxPatient, StatusType statusType, ConfidentialityType... confidentialities);

    List<T> findByPatientWithConf(FXPatient fxPatient, List<StatusType> statusTypes, ConfidentialityType... confidentialities);
}
