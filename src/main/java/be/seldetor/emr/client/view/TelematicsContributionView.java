/*
 * Declares the telematics contribution view. Callers fill the user and year choices, set initial
 * selections, then push user and practice statistics, sumehr and medication scheme counts, the
 * CEBAM preference and the MyCareNet GMR state. The view has its own add and remove listener
 * methods.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPrimotoStatistics;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.Set;

public interface TelematicsContributionView extends View {

	void addListener(TelematicsContributionViewListener listener);

	void removeListener(TelematicsContributionViewListener listener);

	void showLoadingMask(String loadingI18N);

	void disableScreenContents();

	void setUsers(Set<FXUser> users);

	void setYears(Set<Integer> years);

	void initUser(FXUser user);

	void initYear(Integer year);

	void setUserModel(FXPrimotoStatistics model);
	
	void setPracticeModel(FXPrimotoStatistics model);

	/**
	 * Returns a primitive int, so unlike getSelectedUser it cannot report an empty selection as
	 * null.
	 */
	int getSelectedYear();

	FXUser getSelectedUser();

	void setCEBAMPref(boolean active);

	/**
	 * Takes a total count and a count for the selected year; the practice variant below takes the
	 * same pair.
	 */
	void setSumehrStatisticsForUser(int sumehrCountForUser, int sumehrCountForUserAndYear);
	
	void setSumehrStatisticsForPractice(int sumehrCountForPractice, int sumehrCountForPracticeAndYear);

	void setMedicationSchemeStatistics(int medicationSchemeForUser);

	void setRegisteredToMyCareNetGMR(boolean hasBeenRegistered);

}
