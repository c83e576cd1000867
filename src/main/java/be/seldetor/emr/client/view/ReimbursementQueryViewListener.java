/*
 * Callbacks from the insurability search screen: run the search, open an email address or link,
 * download WMH, or change INSS.
 */
package be.seldetor.emr.client.view;

public interface ReimbursementQueryViewListener {

	void onSearch();

	void onEmailClicked(String emailTo);

	void onHyperlinkClicked(String urlString);

	void onDownloadWMHClicked();

	/**
	 * Open the insurance overview and change INSS number of the current patient
	 */
	void onChangeINSS(final String inss);
}
