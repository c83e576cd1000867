/*
 * Adds cancel and update callbacks to the shared prescription template listener.
 */
package be.seldetor.emr.client.view;

public interface EditPrescriptionTemplateViewListener extends AbstractPrescriptionTemplateViewListener {

    /**
     * On Cancel click.
     */
    void onCancel();

    /**
     * On Update click.
     */
    void onPrescriptionTemplateUpdate();
}
