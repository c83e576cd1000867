/*
 * Agreement overview events: edit or extend a given agreement, follow a letter link, or agreements
 * updated.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXLetter;

public interface AgreementOverviewControllerListener {
	
	void onAgreementEdit(FXAgreement agreement);
	void onAgreementExtend(FXAgreement agreement);
	void onLetterLink(FXLetter letter);
	void onAgreementsUpdated();

}
