/*
 * Receives the health approach document popup's close and print actions.
 */
package be.seldetor.emr.client.view;

public interface HealthApproachDocumentPopupViewListener {

    void onClose();

    void onPrint();
}
