/*
 * Declares the substitution overview, which shows two access lists of FXSubstitutionAccess plus
 * tenant users and reports to SubstitutionOverviewListener. Callers can also read the selected
 * substitution.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTenantUser;

import java.util.List;

public interface SubstitutionOverview extends View, HasListeners<SubstitutionOverviewListener> {

	void setPracticesHaveAccessToCurrentPractice(List<FXSubstitutionAccess> rowData);

	void setCurrentPracticeHasAccess(List<FXSubstitutionAccess> rowData);
	
	void setTenantUsers(List<FXTenantUser> users);

	/**
	 * Each of the two access lists has its own show and hide mask pair, separate from the other
	 * list's pair.
	 */
	void showPracticesHaveAccessToCurrentPracticeLoadingMask();

	void hidePracticesHaveAccessToCurrentPracticeLoadingMask();

	void showCurrentPracticeHasAccessLoadingMask();

	void hideCurrentPracticeHasAccessLoadingMask();

	FXSubstitutionAccess getSelectedSubstitution();
}
