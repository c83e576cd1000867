/*
 * Callbacks from the medication details pane, on top of linking health approaches. They cover
 * template selection, the template and form dirty signals, error messages, and clearing or
 * changing the posology type.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;

public interface MedicationDetailsPaneListener extends LinkedHealthApproachesListener {

    void onPrescriptionTemplateSelected(FXOnlinePrescriptionTemplate fxOnlinePrescriptionTemplate);

    void onTemplateDirty();

    void onError(String message);

    void onFormDirty();

    void onClearPosology();

    void onPosologyTypeChanged();
}
