/*
 * Declares the view side of a physio contact screen. A presenter pushes the record language, the
 * FXContact model, tarification errors and the payment button's visibility into it. User actions
 * go to listeners of type T, registered through HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.response.TarificationError;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXContact;

import java.util.List;

/**
 * T is bounded by AbstractPhysioContactViewListener, so every registered listener receives the
 * contact callbacks.
 */
public interface AbstractPhysioContactView<T extends AbstractPhysioContactViewListener> extends View, HasListeners<T> {

	/**
	 * Set the record language
	 * 
	 * @param recordLanguage
	 */
	void setRecordLanguage(final Language recordLanguage);

	/**
	 * Set the model
	 * 
	 * @param contact
	 */
	void setModel(final FXContact contact);

	/**
	 * Show the tarification errors
	 * 
	 * @param errors
	 *            Error reports
	 */
	void setTarificationErrors(List<TarificationError> errors);

	/**
	 * Show or hide the payment button
	 * 
	 * @param show
	 *            indicate if the button must be shown
	 */
	void setPaymentButtonVisible(boolean show);
}
