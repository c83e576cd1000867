/*
 * Contract for the quick insurability search screen. setSearchModel binds the request to search
 * with, and the caller then fills the result, error messages, insurer contact details and GMR
 * data.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;

import java.util.List;

/**
 * Quick search screen for insurabilities
 */
public interface ReimbursementQueryView extends View, HasListeners<ReimbursementQueryViewListener> {

	void setSearchModel(final FXReimbursementRequest reimbursementRequest);

	/**
	 * Besides the response, three flags are passed: whether the patient is insurable, whether
	 * RIZIV is valid, and whether the GMR can be edited.
	 */
	void setResultModel(FXInsurabilityResponse insurabilityResponse, boolean isInsurable, boolean isRIZIVValid, final boolean gmrEditable);

	/**
	 * Takes a list, so several error messages can be shown at once; setErrorDetailMessage adds a
	 * single detail text.
	 */
	void setInsurabilityErrorMessages(List<String> errorMessages);

	void setInsuranceContactInformation(VISupport visSupport);

	void setErrorDetailMessage(String errorDetailMessage);

	void setGMR(FXGMRResponse model, boolean myCareNet);

	void setGMRErrorMessage(final String errorMessage);

	void setRecordLanguage(Language language);
}
