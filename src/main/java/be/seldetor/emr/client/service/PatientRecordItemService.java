/*
 * Extends RecordItemService for patient record items, adding a refresh that takes the patient and
 * the item and returns a T.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

public interface PatientRecordItemService <T extends FXPatientRecordItem> extends RecordItemService<T> {

    T refresh(FXPatient patient, T item);
}
