/*
 * Edit variant of the physio approach view. It adds setters for the confidentiality choices, the
 * consultative examination toggle, and a flag telling the view that loading payment options
 * failed.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ConfidentialityType;

import java.util.List;

public interface EditPhysioApproachView extends AbstractPhysioApproachView<EditPhysioApproachViewListener> {

	/**
	 * Set confidentialities
	 */
	void setConfidentialities(List<ConfidentialityType> confidentialityTypes);

	/**
	 * Set consultative examination on/off
	 */
	void setConsultativeExamination(boolean consultativeExamination);

	/**
	 * Set whether loading the payment options has failed
	 */
	void setPaymentOptionsLoadingHasFailed(boolean hasFailed);
}
