/*
 * Callbacks from a vaccination popup: close, institution search text, failure, and eHealth
 * communication exceptions handed to the owner.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface AbstractVaccinationControllerListener {
	void onVaccinationPopupClose();

	void onInstitutionSearch(String searchText);
	
	void onVaccinationFailed();
	
	void onEHealthCommunicationException(EHealthCommunicationException exception);
}
