/*
 * Prescription-template creation view built on AbstractPrescriptionTemplateView with
 * CreatePrescriptionTemplateViewListener registration. A caller sets an FXPrescriptionTemplate,
 * triggers save, and can reset focus.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

public interface CreatePrescriptionTemplateView extends AbstractPrescriptionTemplateView, HasListeners<CreatePrescriptionTemplateViewListener> {
    void save();

    void setModel(final FXPrescriptionTemplate prescriptionTemplate);

    void resetFocus();
}
