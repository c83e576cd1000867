/*
 * Invitation popup callbacks: show statistics for an FXStatisticsQuery, or close;
 * HomeControllerListener declares the same statistics method.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

public interface HelenaPatientInvitationPopupControllerListener {

	void onShowHelenaPatientInvitationStatistics(FXStatisticsQuery query);

	void onHelenaPatientInvitationPopupClose();

}
