/*
 * Callbacks from the insurance overview: create, prolong, stop, edit or take over a GMR; create a
 * health insurance; print insurability; open an email address or link; download WMH; or change
 * INSS.
 */
package be.seldetor.emr.client.view;

public interface ReimbursementOverviewListener {

	void onCreateGMR();

	void onProlongGMR();

	void onStopGMR();

	void onCreateHealthInsurance();

	void onPrintInsurability();

	void onEmailClicked(final String email);

	void onHyperlinkClicked(final String urlString);

	void onDownloadWMHClicked();

	void onTakeOverGmr();

	/**
	 * Change INSS number of the current patient
	 */
	void onChangeINSS(final String inss);

	void onEditGMR();
}
