/*
 * Adds patient-scoped medication queries on top of SubContactItemService for FXMedicationEntry.
 * Every method takes an FXPatient context. Queries filter by treatment group, MedicationStatusType
 * or StatusType, and the single-status queries take a PaginatedRequest. Monitoring goes through a
 * request/response pair of FX types, evaluation returns an untyped Jackson JsonNode, prefill
 * returns a list of entries, and findLastPrescriptionDate returns a Date for one medication id.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Date;
import java.util.List;

public interface MedicationEntryService extends SubContactItemService<FXMedicationEntry> {

    /**
     * Returns a plain boolean per patient context.
     */
    boolean canExportToVitalink(FXPatient context);
    /**
     * Filters by MedicationStatusType, a different enum from the StatusType used by findByStatus.
     */
    List<FXMedicationEntry> findLatestInTreatmentGroupByStatus(FXPatient context, MedicationStatusType currentStatus, PaginatedRequest paginatedRequest);
    /**
     * Takes the treatment groups chosen by the caller and returns the entries in them.
     */
    List<FXMedicationEntry> findByMedicationTreatmentGroups(FXPatient context, List<FXMedicationTreatmentGroup> selectedGroups);
    /**
     * The paginated single-status query; findByStatuses accepts several statuses and takes no
     * PaginatedRequest.
     */
    List<FXMedicationEntry> findByStatus(FXPatient context, final StatusType statusType, PaginatedRequest paginatedRequest);
    List<FXMedicationEntry> findByStatuses(FXPatient context, List<StatusType> statuses);

    /**
     * Takes a monitoring request for the patient and returns a typed
     * FXMedicationMonitoringResponse.
     */
    FXMedicationMonitoringResponse monitorMedicationEntry(FXPatient context, FXMedicationMonitoringRequest request);

    /**
     * Returns a raw JsonNode, so callers must read the result's structure themselves.
     */
    JsonNode evaluateMedication(FXPatient context, List<FXMedicationEntry> prescriptions);



    /**
     * Prefill a list of FXMedicationEntries
     *
     * @param fxPatient
     * @param fxMedicationTreatmentGroups
     * @return
     */
    List<FXMedicationEntry> prefill(final FXPatient fxPatient, final List<FXMedicationEntry> fxMedicationTreatmentGroups);

    /**
     * Finds the last prescription date for the current medication of the
     * patient that matches the given medicationId
     * @param context
     * @param medicationId
     * @return
     */
    Date findLastPrescriptionDate(FXPatient context, Long medicationId);
}
