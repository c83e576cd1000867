/*
 * Navigation callbacks of the template view for new, overview and edit, none of them with
 * arguments.
 */
package be.seldetor.emr.client.view;

public interface MedicationTemplateViewListener {
    void onMedicationTemplateNew();
    void onMedicationTemplateOverview();
    void onMedicationTemplateEdit();
}
