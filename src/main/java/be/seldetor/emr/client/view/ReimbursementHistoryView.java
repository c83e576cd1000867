/*
 * Contract for the insurance history screen. The caller fills the health insurances, the GMR
 * history of contact persons and the set of years, and marks which insurance is selected. The
 * SelectionState can be read and replaced as a whole, so the caller can keep what is selected and
 * restore it later.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;

import java.time.Year;
import java.util.List;
import java.util.Set;

public interface ReimbursementHistoryView extends View, HasListeners<ReimbursementHistoryViewListener> {

	void setSelectedHealthInsurance(FXHealthInsurance healthInsurance);

	/**
	 * Show the loading mask and disable everything on the screen
	 */
	void showLoadingMask();

	void setRecordLanguage(Language language);

	/**
	 * Get the selection state for the view.
	 */
	SelectionState getSelectionState();

	/**
	 * Set a new SelectionState for the view.
	 */
	void setSelectionState(SelectionState selectionState);

	/**
	 * Set whether a health insurance has been created.
	 */
	void setHealthInsuranceCreated(boolean healthInsuranceCreated);

	/**
	 * Sets the health insurances shown; setSelectedHealthInsurance picks out one of them.
	 */
	void setHealthInsurances(List<FXHealthInsurance> health);

	void setGMRHistory(final List<FXContactPerson> contactPersons);

	/**
	 * Years come as a Set, so each year appears once no matter how many entries fall in it.
	 */
	void setChronicleYears(Set<Year> years);

	void setGmrAccessEnabled(boolean enabled);
}
