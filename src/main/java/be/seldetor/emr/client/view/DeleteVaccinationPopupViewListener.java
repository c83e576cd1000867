/*
 * Cancel, or delete carrying the reason text from the popup.
 */
package be.seldetor.emr.client.view;

public interface DeleteVaccinationPopupViewListener {

    void onCancel();

    void onDelete(String reason);
}
