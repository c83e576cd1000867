/*
 * Assent refusal popup controller: the owner supplies the consents as a set, a module string and
 * the patient, and choices go to AssentRefusalPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Set;

public interface AssentRefusalPopupController extends Controller, HasListeners<AssentRefusalPopupControllerListener> {

	void setConsents(Set<FXConsent> fxConsents);
	void setModule(String module);
	void setPatient(FXPatient fxPatient);
	
}
