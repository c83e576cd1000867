/*
 * Adds a save callback to the events shared by the vaccination views.
 */
package be.seldetor.emr.client.view;

public interface CreateVaccinationViewListener extends AbstractVaccinationViewListener {
    void onVaccinationSave();
}
