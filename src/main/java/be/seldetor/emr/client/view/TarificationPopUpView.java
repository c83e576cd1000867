/*
 * Declares a tarification popup that takes a TarifPlusTarificationSessionKey, switches between
 * error, loading and printing pages, and registers TarificationPopUpViewListener callbacks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.response.TarifPlusTarificationSessionKey;

public interface TarificationPopUpView extends View, HasListeners<TarificationPopUpViewListener> {

	void setTarificationSessionKey(TarifPlusTarificationSessionKey tarifPlusTarificationSessionKey);

	void showErrorPage(String errorPage);

	void showLoadingPage();

    void showPrintingPage();
}
