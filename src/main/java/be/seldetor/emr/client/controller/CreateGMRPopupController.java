/*
 * Controller contract for a GMR popup that takes a contact person model, VISupport contact
 * information and the patient, and reports through CreateGMRPopupControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateGMRPopupController extends Controller, HasListeners<CreateGMRPopupControllerListener> {

	void setModel(FXContactPerson fxContactPerson);

	void setContactInformation(VISupport viSupport);

	void setPatient(FXPatient fxPatient);

}
