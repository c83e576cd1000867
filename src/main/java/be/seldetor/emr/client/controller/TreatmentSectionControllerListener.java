/*
 * Extends the common section listener with create and edit callbacks for medication, vaccination
 * and treatment entries.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;

public interface TreatmentSectionControllerListener extends AbstractSectionControllerListener {

    void onMedicationCreate();

    void onVaccinationCreate();

    void onTreatmentCreate();

    void onMedicationEdit(FXMedicationEntry selectedItem);

    void onTreatmentEdit(FXTreatment selectedItem);

    void onVaccinationEdit(FXVaccination selectedItem);

    /**
     * A delete callback is declared only for vaccinations, and medication and treatment entries
     * have none here.
     */
    void onVaccinationDelete(FXVaccination selectedItem);

    /**
     * This callback carries no argument, unlike the edit callbacks, which receive the selected
     * item.
     */
    void onMedicationSelectionChanged();
}
