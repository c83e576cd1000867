/*
 * Callbacks fired when one of the three insurance tabs is chosen, so the controller can show the
 * matching content.
 */
package be.seldetor.emr.client.view;

public interface ReimbursementViewListener {

	/**
	 * Show the "Insurability query" tab
	 */
	void onQuerySelected();

	/**
	 * Show the "Insurability overview" tab
	 */
	void onOverviewSelected();

	/**
	 * Show the "Insurance history" tab
	 */
	void onHistorySelected();

}
