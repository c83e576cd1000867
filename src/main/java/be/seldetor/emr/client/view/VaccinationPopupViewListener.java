/*
 * The single callback fired when the vaccination popup closes.
 */
package be.seldetor.emr.client.view;

public interface VaccinationPopupViewListener {

    void onVaccinationPopupClose();
}
