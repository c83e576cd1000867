/*
 * Agreement consult overview controller bound to a patient via setPatient; its registered
 * listeners are AgreementControllerImpl instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controller.impl.AgreementControllerImpl;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface AgreementConsultOverviewController extends Controller, HasListeners<AgreementControllerImpl> {
	
	void setPatient(FXPatient patient);
}
