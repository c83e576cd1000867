/*
 * Prescription template editor. A presenter sets an FXPrescriptionTemplate, asks the view to save
 * it, and after saving can call resetFocus to return focus to the first field.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

public interface EditPrescriptionTemplateView extends AbstractPrescriptionTemplateView, HasListeners<EditPrescriptionTemplateViewListener> {

    /**
     * Enregistrer le FXPrescriptionTemplate à partir de la vue
     */
    void save();

    /**
     * Définir le model, un FXPrescriptionTemplate au composant de l'éditeur
     *
     * @param prescriptionTemplate le model à définir
     */
    void setModel(final FXPrescriptionTemplate prescriptionTemplate);

    /**
     * Réinitialiser la focus au premier champs après l'enregistrement
     */
    void resetFocus();
}
