/*
 * Callbacks from the insurance history: edit, delete or select one health insurance, or toggle an
 * InsuranceType, where selected tells whether it was switched on or off.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;

public interface ReimbursementHistoryViewListener {
	void onHealthInsuranceEdit(FXHealthInsurance healthInsurance);

	void onHealthInsuranceDelete(FXHealthInsurance healthInsurance);

	void onInsuranceTypeClicked(InsuranceType insuranceType, boolean selected);

	void onHealthInsuranceSelected(final FXHealthInsurance healthInsurance);
}
