/*
 * Vaccination view that manages EditVaccinationViewListener instances through HasListeners and
 * adds a patient setter to the shared vaccination view contract.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EditVaccinationView extends AbstractVaccinationView, HasListeners<EditVaccinationViewListener> {

   void setPatient(FXPatient patient);
}
