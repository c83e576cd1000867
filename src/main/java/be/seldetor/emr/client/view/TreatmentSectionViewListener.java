/*
 * Events from the treatment section, on top of the generic sub-contact section events: create and
 * edit for medications, vaccinations and treatments, vaccination delete, and a medication
 * selection change.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;

public interface TreatmentSectionViewListener extends SubContactSectionViewListener {
    
    void onMedicationCreate();
    
    void onVaccinationCreate();
    
    void onTreatmentCreate();

    void onMedicationEdit(FXMedicationEntry medicationEntry);
    
    void onTreatmentEdit(FXTreatment treatment);
    
    void onVaccinationEdit(FXVaccination vaccination);

    void onVaccinationDelete(FXVaccination vaccination);
    
    /**
     * Carries no argument, so the receiver must read the current medication selection itself.
     */
    void onMedicationSelectionChanged();

}
