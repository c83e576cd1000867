/*
 * Prescription operations on top of the shared SubContactItemService contract for FXPrescription.
 * It covers paginated lookup per patient, the Kmehr content of a prescription as raw bytes,
 * creating a batch on Recipe, a PDF file for several prescriptions, and reading or integrating the
 * medication entry linked to a prescription.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import java.io.File;
import java.util.List;
import java.util.Optional;

public interface PrescriptionService extends SubContactItemService<FXPrescription> {
    List<FXPrescription> findByPatient(FXPatient patient, PaginatedRequest paginatedRequest);
    byte[] downloadKmehr(FXPrescription fxPrescription);
    List<FXPrescription> createAllOnRecipe(FXPatient fxPatient, List<FXPrescription> fxPrescriptions);
    void updateRecipeVision(FXPatient fxPatient, FXPrescription fxPrescription);

    File recipePdf(FXPatient fxPatient, List<FXPrescription> fxPrescriptions);

    /**
     * The Optional result lets callers handle a prescription that has no medication details
     * without checking for null.
     */
    Optional<FXMedicationEntry> getPrescriptionMedicationDetails(FXPatient patient, FXPrescription fxPrescription);
    FXPrescription integratePrescriptionMedication(FXPatient fxPatient, FXPrescription fxPrescription, FXMedicationEntry stopExisting);
}
