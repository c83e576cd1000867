/*
 * Callbacks that a planning dashboard pane fires for its buttons, its count label and clicks on
 * calendar dates.
 */
package be.seldetor.emr.client.view.javafx;

import java.util.Date;

public interface PlanningDashboardPaneListener {

	void onCreateAppointment();

	void onViewAppointments();

	void onDateClicked(Date date);

	void onExecuteSessions();
}
