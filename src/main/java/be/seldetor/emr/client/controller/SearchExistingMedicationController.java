/*
 * Declares the contract for the controller that searches a patient's existing medication. Callers
 * supply the patient, the entries already in the prescription, and lookup lists of periodicities
 * and administration units. integrateMedicationData takes in a MedicationData object, and
 * registered SearchExistingMedicationControllerListener instances receive the outcomes.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface SearchExistingMedicationController extends Controller, HasListeners<SearchExistingMedicationControllerListener> {

    void setMedicationEntriesInPrescription(final List<FXMedicationEntry> medicationEntries);

    void setPatient(FXPatient patient);

    void reset();

    void setPeriodicities(List<Periodicity> periodicities);

    void setAdministrationUnits(List<AdministrationUnit> administrationUnits);

    /**
     * Integrates the given medication data.
     * @param medicationData    the {@link MedicationData}
     */
    void integrateMedicationData(MedicationData medicationData);
}
