/*
 * Drives the popup for revoking a therapeutic relationship, either through eHealth or through a
 * hub, depending on a flag set beforehand with setIsEHealthRequest. Both paths save the patient
 * model asynchronously, store the saved patient, then call the matching service with the card
 * numbers, re-enable the view and notify listeners. Failures from either path share one handler
 * that sends eHealth communication errors to listeners, eID errors to an insert-eID message and
 * all else to a logged, localized error dialog. A finished eID read starts the revoke
 * automatically.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.RevokeTherapeuticRelationPopupController;
import be.seldetor.emr.client.controller.RevokeTherapeuticRelationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.service.EHealthTherapeuticLinkService;
import be.seldetor.emr.client.service.HubTherapeuticRelationshipService;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.RevokeTherapeuticRelationPopupView;
import be.seldetor.emr.client.view.RevokeTherapeuticRelationPopupViewListener;
import be.seldetor.emr.common.enums.ehealth.EHealthTherapeuticLinkType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticRelationship;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.logging.Level;

public class RevokeTherapeuticRelationPopupControllerImpl extends AbstractInformPatientPopupControllerImpl<RevokeTherapeuticRelationPopupControllerListener> implements RevokeTherapeuticRelationPopupController, RevokeTherapeuticRelationPopupViewListener
{
	private final RevokeTherapeuticRelationPopupView view;
	/**
	 * Defaults to false, so unless setIsEHealthRequest(true) was called, onRevokeTR takes the hub
	 * path.
	 */
	private boolean eHealthRequest;
	/**
	 * Used only on the eHealth path: its link type is sent to the service, and the object itself
	 * is passed back to listeners after a successful revoke.
	 */
	private FXEHealthTherapeuticRelationship therapeuticalRelationship;

	@Inject
	public RevokeTherapeuticRelationPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, RevokeTherapeuticRelationPopupView view)
	{
		super(injector, context, dialogs, view);
		this.view = view;
	}

	@Override
	public void onRevokeTR(CardNumbers cardNumbers)
	{
		if (iseHealthRequest())
			revokeEHealthTR(cardNumbers);
		else
			revokeHubTR(cardNumbers);
	}

	@Override
	public void setIsEHealthRequest(boolean eHealthRequest)
	{
		this.eHealthRequest = eHealthRequest;
	}

	@Override
	public void setEHealthTherapeuticRelationship(FXEHealthTherapeuticRelationship therapeuticalRelationship)
	{
		this.therapeuticalRelationship = therapeuticalRelationship;
	}

	@Override
	public void revokeEHealthTR(CardNumbers cardNumbers)
	{

		// When no relationship has been set, the service receives a null link type.
		EHealthTherapeuticLinkType eHealthTherapeuticLinkType = getTherapeuticalRelationship() != null ? getTherapeuticalRelationship().getTherapeuticLinkType() : null;
		setViewDisable(true);

		// Captured into a local now, so a later setEHealthTherapeuticRelationship call does not
		// change which relationship listeners receive.
		FXEHealthTherapeuticRelationship therapeuticalRelationship= getTherapeuticalRelationship();
		FXPatient model = getModel();

		// The revoke runs only in the save's success callback, using the patient that the save
		// returned.
		doAsync(() -> saveAsyncModel(model), updatedPatient -> {
			setPatient(updatedPatient);

			doAsync(() -> injector.getInstance(EHealthTherapeuticLinkService.class).revokeTherapeuticLink(updatedPatient, eHealthTherapeuticLinkType, cardNumbers),
					eHealthTherapeuticLinkActionResponse -> {
						setViewDisable(false);
						listeners.forEach(l -> l.onEHealthTherapeuticLinkRevoked(therapeuticalRelationship,eHealthTherapeuticLinkActionResponse));
					},
					exception -> handleRevokeTRException(exception));
		});
	}

	@Override
	public void revokeHubTR(CardNumbers cardNumbers)
	{
		FXPatient model = getModel();
		setViewDisable(true);

		doAsync(() -> saveAsyncModel(model), updatedPatient -> {
			setPatient(updatedPatient);

			// The hub service call yields no value, so the lambda returns null to fit doAsync's
			// value-returning form, and the success callback ignores that value.
			doAsync(() -> {
						injector.getInstance(HubTherapeuticRelationshipService.class).revokeTherapeuticRelationship(updatedPatient, cardNumbers);
						return null;
					},
					value -> {

						setViewDisable(false);
						listeners.forEach(l -> l.onHubTherapeuticLinkRevoked());

					},
					exception -> handleRevokeTRException(exception));
		});
	}

	@Override
	protected void onReadEIDFinished(FXPatient updatedPatient, String eidCardNumber)
	{
		// As in consent revocation, the eID card number is marked as read from the card, and the
		// flag decides which revoke path runs.
		super.onReadEIDFinished(updatedPatient, eidCardNumber);
		CardNumbers cardNumbers = new CardNumbers();
		cardNumbers.setEidCardNumber(eidCardNumber);
		cardNumbers.setEidCardNumberEnteredManually(false);
		onRevokeTR(cardNumbers);
	}

	/**
	 * Shared by both revoke paths; each branch ends with the view re-enabled, and the eID branch
	 * does so only after the message dialog is answered.
	 */
	private void handleRevokeTRException(Throwable exception)
	{
		if (exception instanceof EHealthCommunicationException communicationException)
		{
			listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
			setViewDisable(false);
		}
		else if (exception instanceof EIDException)
			dialogs.messageKey("Medical.privacyMgt.ehealth.inserteID.therapeuticalrelationship", null, getRecordLanguage(), false,
					value -> setViewDisable(false));
		else
		{
			logException(exception, Level.SEVERE);
			// The localized prefix and the exception's localized message are joined with a newline
			// into one Exception shown by the error dialog.
			dialogs.error(new Exception(I18NUtility
					.getMessageForLanguage("Medical.privacyMgt.hubs.error.revoketherapeuticalrelationship", getRecordLanguage()) + "\n" + exception.getLocalizedMessage()),
					() -> setViewDisable(false));
		}
	}

	private FXEHealthTherapeuticRelationship getTherapeuticalRelationship()
	{
		return therapeuticalRelationship;
	}

	private boolean iseHealthRequest()
	{
		return eHealthRequest;
	}

}
