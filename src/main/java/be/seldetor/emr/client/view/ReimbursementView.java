/*
 * Contract for the insurance container screen with query, overview and history tabs. Unlike most
 * views here, it declares addListener and removeListener itself instead of extending HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface ReimbursementView extends View {
	/**
	 * Add a newListener to the view
	 * 
	 * @param newListener
	 */
	void addListener(final ReimbursementViewListener newListener);

	/**
	 * Remove a Listener from the view
	 * 
	 * @param oldListener
	 */
	void removeListener(final ReimbursementViewListener oldListener);

	/**
	 * Set the language
	 *
	 * @param recordLanguage
	 */
	void setRecordLanguage(final Language recordLanguage);
}
