/*
 * Outcomes are continue, with the consents as a list where the controller receives a set, or
 * cancel.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXConsent;

import java.util.List;

/**
 * The listener of the AssentRefusalPopupController.
 * 
 */
public interface AssentRefusalPopupControllerListener {

	void onContinue(List<FXConsent> consents);
	void onPopupCancel();
	
}
