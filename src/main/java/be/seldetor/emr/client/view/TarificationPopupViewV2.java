/*
 * Declares a second tarification popup that is itself a TarificationBrowserListener. It takes a
 * patient, loads its web page, shows a loading page and can close itself.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.jxbrowser.tarification.TarificationBrowserListener;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface TarificationPopupViewV2 extends View, HasListeners<TarificationPopupV2ViewListener>, TarificationBrowserListener {

	void setPatient(FXPatient model);

	void loadWebPage();
	
	void showLoadingPage();

	void closePopup();
}
