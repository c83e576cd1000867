/*
 * Contract for the insurance overview screen. The caller pushes the insurability and GMR responses
 * with their update indicators, and the sync state of each through FXPatientSync. A set of
 * visibility flags controls the prolong, create, stop, payment and extra information parts of the
 * GMR area. The insurer contact details and the record language are set separately.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXUser;

/**
 * Screen managing all insurance related info
 */
public interface ReimbursementOverview extends View, HasListeners<ReimbursementOverviewListener> {

	void setInsurabilityResponse(FXInsurabilityResponse insurabilityResponse);

	void setInsurabilityUpdateIndicatorVisible(boolean visible);

	void showLoadingMask();

	void setGMRUpdateIndicatorVisible(boolean visible);

	/**
	 * The flag named myCareNet is passed with the response; setMyCareNetGMR hands over such a
	 * response on its own.
	 */
	void setGMR(FXGMRResponse gmrResponse, boolean myCareNet);

	void setGMRError(final String errorMessage);

	/**
	 * Takes a boxed Boolean, so null is a possible argument besides true and false.
	 */
	void showGMRSuccessfulCreationMessage(Boolean success);

	void setLabelPrinterConfigured(boolean enabled);

	void setPatientSyncGMD(FXPatientSync patientSyncGMD);

	void setPatientSyncInsurability(FXPatientSync patientSyncInsurability);

	void setProlongGMRVisible(boolean visible);

	void setExtraGMRInformationVisible(boolean visible);

	void setCreateGMRVisible(boolean visible);

	void setStopGMRVisible(boolean visible);

	void setGMRPaymentVisible(boolean visible);

	/**
	 * Builds the extra information from the current GMR contact person and the user passed as
	 * dtpGeneralPractitioner.
	 */
	void setExtraInformationTextFlow(FXContactPerson currentGMR, FXUser dtpGeneralPractitioner);

	void setInsuranceContactInformation(VISupport visSupport);

	void setMyCareNetGMR(FXGMRResponse gmrResponse);

	void setRecordLanguage(Language recordLanguage);
}
