/*
 * Extends the browser view callbacks with try-and-buy and window activation events.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.javafx.FXTarificationBrowserViewListener;

public interface TarificationViewListener extends FXTarificationBrowserViewListener {

	void onTryAndBuy();

	void onWindowActivated();

}
