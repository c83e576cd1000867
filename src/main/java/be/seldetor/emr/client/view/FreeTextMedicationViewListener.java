/*
 * Single callback, onTabPress, for a free-text medication view's listener.
 */
package be.seldetor.emr.client.view;

public interface FreeTextMedicationViewListener {
    void onTabPress();
}
