/*
 * Declares a generic CRUD service for patient record items of type T. It offers patient-scoped
 * finds by id, by a Collection of ids, or all items for a patient. It extends CRUDService
 * directly, not RecordItemService.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.Collection;
import java.util.List;

public interface PatientRecordItemOnlineOnlyService <T extends FXPatientRecordItem> extends CRUDService<T> {

    T findById(final FXPatient patient, final Long id);
    List<T> findByIds(final FXPatient patient, final Collection<Long> ids);
    List<T> findByPatient(final FXPatient patient);
}
