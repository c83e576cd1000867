/*
 * Contract for the Pss popup, which shows a web page given by its URL. The controller drives it
 * through loading and closing calls, and hears back through PssPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface PssPopupView extends View, HasListeners<PssPopupViewListener> {

	/**
	 * Load the given url with in the view
	 *
	 * @param url
	 */
	void loadWebPage(String url);

	/**
	 * Show the loading page while the webpage is loading.
	 *
	 */
	void showLoadingPage();

	/**
	 * Close the popup.
	 */
	void closePopup();
}
