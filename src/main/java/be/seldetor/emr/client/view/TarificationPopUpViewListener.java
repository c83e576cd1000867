/*
 * Adds a popup close callback to the FXTarificationBrowserViewListener callbacks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.javafx.FXTarificationBrowserViewListener;

public interface TarificationPopUpViewListener extends FXTarificationBrowserViewListener {

	void onTarificationPopupClose();
}
