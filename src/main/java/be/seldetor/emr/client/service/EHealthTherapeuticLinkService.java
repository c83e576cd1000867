/*
 * Reads, checks, creates and revokes eHealth therapeutic links for a patient. The create and
 * revoke calls also need the patient's card numbers, and they return an action response.
 * hasTherapeuticLink returns a general eHealth response rather than a boolean.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.common.enums.ehealth.EHealthTherapeuticLinkType;
import be.seldetor.emr.dto.javafx.FXEHealthGetTherpeuticLinksResponse;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticLinkActionResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EHealthTherapeuticLinkService {

	FXEHealthGetTherpeuticLinksResponse getTherapeuticLink(final FXPatient patient);

	/**
	 * Revoking names the specific link type, while putTherapeuticLink takes none.
	 */
	FXEHealthTherapeuticLinkActionResponse revokeTherapeuticLink(final FXPatient patient, final EHealthTherapeuticLinkType linkType, final CardNumbers cardNumbers);

	/**
	 * Uses the card numbers to create the link for the given patient.
	 */
	FXEHealthTherapeuticLinkActionResponse putTherapeuticLink(final FXPatient patient, final CardNumbers cardNumbers);

	FXEHealthResponse hasTherapeuticLink(final FXPatient patient);

}
