/*
 * Callbacks from the details pane: download WMH, or change the patient's INSS to the given value.
 */
package be.seldetor.emr.client.view;

public interface ReimbursementOverviewDetailsPaneListener {
	void onDownloadWMHClicked();

	/**
	 * Change INSS number of the current patient
	 */
	void onChangeINSS(final String inss);
}
