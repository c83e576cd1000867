/*
 * Declares a tarification view with loading, printing and error page states and two URL methods,
 * goTo and loadUrl.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface TarificationView extends View, HasListeners<TarificationViewListener>{

	void showLoadingMask();
	
	void showPrintingMask();

	void showErrorPage(String page);

	void goTo(String url);
	
	void loadUrl(String url);
}
