/*
 * Declares queries over a patient's medication entries: by treatment group, by one status with
 * paging, by several statuses, and by treatment. It also finds the most recent entry with the same
 * medication and the date of the last prescription for a code.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationTreatment;
import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Date;
import java.util.List;

public interface MedicationEntryDao extends SubContactItemDao<FXMedicationEntry> {

    List<FXMedicationEntry> findByMedicationTreatmentGroups(FXPatient patient, List<FXMedicationTreatmentGroup> treatmentGroups);

    List<FXMedicationEntry> findByStatus(FXPatient patient, StatusType status, PaginatedRequest paginatedRequest, Integer maxResults);

    List<FXMedicationEntry> findByStatuses(FXPatient patient, List<StatusType> statuses, Integer maxResults);

    FXMedicationEntry findLastWithSameMedication(FXPatient patient, FXMedication fxMedication);

    List<FXMedicationEntry> findByMedicationTreatment(FXPatient patient, FXMedicationTreatment fxTreatment);

    /**
     * Returns a single Date rather than an entry, keyed by the Long code.
     */
    Date findLastPrescriptionDate(FXPatient patient, Long fmhCode);
}
