/*
 * Overview-level events: switching between the indication and vaccination views, and toggling
 * deleted entries.
 */
package be.seldetor.emr.client.view;

public interface VaccinationsOverviewListener {

    // TODO make one method, and refine parameter
    void onVaccinationIndicationSwitch();

    void onShowDeletedVaccinations(Boolean value);

}
