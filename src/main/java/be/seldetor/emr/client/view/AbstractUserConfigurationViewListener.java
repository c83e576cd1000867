/*
 * Events from the user configuration view: the address of a clicked hyperlink and a save request.
 */
package be.seldetor.emr.client.view;

public interface AbstractUserConfigurationViewListener {

	/**
	 * Event called when a hyperlink is clicked.
	 * 
	 * @param urlAddress
	 */
	void onHyperlinkClicked(String urlAddress);

	/**
	 * Is called when the configuration is saved
	 */
	void onSave();
}
