/*
 * Events of AgreementOverviewV2Controller: edit or extend an FXAgreementV2 with its ClaimType, or
 * a notice that agreements were updated.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementV2;

public interface AgreementOverviewV2ControllerListener {

	void onAgreementEdit(FXAgreementV2 agreement, ClaimType type);
	void onAgreementExtend(FXAgreementV2 agreement, ClaimType type);
	void onAgreementsUpdated();
}
