/*
 * Agreement events: parameter, episode, agreement and prescription changes, a letter link, a saved
 * document, and an eAgreement request sent for a physio approach.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

public interface AgreementControllerListener {
	
	void onParametersChanged();
	void onLetterLink(FXLetter letter);
	void onDocumentSaved();
	void onAgreementsUpdated();
	void onEpisodeChanged();
	void onEagreementRequestSent(FXPhysioApproach physioApproach);
	void onPrescriptionsUpdated();

}
