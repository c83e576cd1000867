/*
 * Declares the controller contract for creating prescriptions. The caller supplies medication
 * entries, the patient and a from-contact-screen flag, and passes in each choice list (amounts,
 * periodicities, administration units and routes) through its own setter. Further entries can be
 * added later, one FXMedicationEntry or one MedicationData at a time, through the integrate
 * methods.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface CreatePrescriptionsController extends
                                                   Controller,
                                                   HasListeners<CreatePrescriptionsControllerListener> {

    void setModel(List<FXMedicationEntry> medicationEntries);

    void setPatient(FXPatient patient);

    void setFromContactScreen(boolean fromContactScreen);

    void reset();

    /**
     * Takes the same List<FXMedicationEntry> type as setModel, so callers pick between the two by
     * intent, not by argument type.
     */
    void repeatMedication(List<FXMedicationEntry> medicationEntries);

    /**
     * Amounts are plain Integers, unlike the other choice lists below, which use lookup types.
     */
    void setAmounts(List<Integer> amounts);

    void setPeriodicities(List<Periodicity> periodicities);

    void setAdministrationUnits(List<AdministrationUnit> administrationUnits);

    void setAdministrationRoutes(List<AdministrationRoute> administrationRoutes);

    /**
     * Takes a bare String, the only text input among these methods.
     */
    void setMedicationSuggestion(String text);

    void integrateMedication(FXMedicationEntry medicationEntry);

    void integrateMedicationData(MedicationData medicationData);
}
