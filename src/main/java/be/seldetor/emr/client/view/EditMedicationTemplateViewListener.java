package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

/**
 * The listener for the view edit Custom medications view.
 */
public interface EditMedicationTemplateViewListener {

    /**
     * On Cancel click.
     */
    void onCancel();

    /**
     * Lorsqu'on appuye sur OK
     */
    void onMedicationTemplateSave(FXCustomMedicationTemplate editedMedicationTemplate);
}
