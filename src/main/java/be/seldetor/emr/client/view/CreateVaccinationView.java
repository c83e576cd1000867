/*
 * Vaccination creation view built on AbstractVaccinationView. The controller gives it the patient
 * together with a read-only flag, and a planned item, and listens through
 * CreateVaccinationViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

public interface CreateVaccinationView extends AbstractVaccinationView, HasListeners<CreateVaccinationViewListener> {
    void setPatient(FXPatient patient, final boolean readOnly);

    void setPlannedItem(FXPlannedItem plannedItem);
}
