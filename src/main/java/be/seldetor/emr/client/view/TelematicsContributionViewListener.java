/*
 * Callbacks for link clicks, the CEBAM preference, eGMR subscription, and loading sumehr and
 * medication scheme statistics for a chosen user.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXUser;

public interface TelematicsContributionViewListener {

	void onLinkClicked(String url);

	void onCEBAMPrefChange(boolean newValue);

	void onSubscribeEGMR();

	void loadSumehrStatistics(final FXUser selectedUser);

	void loadMedicationSchemeStatistics(final FXUser selectedUser);

}
