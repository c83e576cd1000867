/*
 * Navigation callbacks for the medication view's sections, none with arguments, so the listener
 * decides what to load.
 */
package be.seldetor.emr.client.view;

public interface MedicationViewListener {
    void onMedicationCreate();
    void onMedicationOverview();
    void onMedicationPrescriptionOverview();
    void onMedicationEdit();
    void onMedicationScheme();
}
