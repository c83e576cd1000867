/*
 * Adds to the inform-patient callbacks one that puts an eHealth consent for a patient using the
 * selected card numbers.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreatePatientConsentPopupControllerListener extends InformPatientPopupControllerListener {

	void onPutEHealthPatientConsent(FXPatient fxPatient, CardNumbers selectedCardNumbers);
}
