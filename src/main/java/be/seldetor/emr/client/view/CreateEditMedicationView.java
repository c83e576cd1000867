/*
 * Receives prescription template data; unlike the sibling views, it does not extend View.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPrescriptionTemplateData;

public interface CreateEditMedicationView {

    void setPrescriptionTemplateData(final FXPrescriptionTemplateData prescriptionTemplateData);

}
