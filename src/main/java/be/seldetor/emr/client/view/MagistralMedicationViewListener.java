/*
 * Single callback for a tab press in the magistral medication view.
 */
package be.seldetor.emr.client.view;

public interface MagistralMedicationViewListener {

    void onTabPress();
}
