/*
 * Drives the popup for revoking a patient's consent. A revoke first saves the current patient
 * model asynchronously, stores the saved patient, then calls the patient consent service with the
 * card numbers and reports the result to listeners. Errors split three ways: eHealth communication
 * failures go to listeners, eID failures show an insert-eID message, and anything else is logged
 * and shown as a localized error. Print and open copy a bundled revoke PDF in the record language
 * to a temp file and either print it or open it through host services.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.RevokePatientConsentPopupController;
import be.seldetor.emr.client.controller.RevokePatientConsentPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PatientConsentService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.RevokePatientConsentPopupView;
import be.seldetor.emr.client.view.RevokePatientConsentPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

public class RevokePatientConsentPopupControllerImpl extends AbstractInformPatientPopupControllerImpl<RevokePatientConsentPopupControllerListener>
		implements RevokePatientConsentPopupController, RevokePatientConsentPopupViewListener
{

	protected final HostServicesDelegate hostServicesDelegate;
	private final PrinterService printerService;

	@Inject
	public RevokePatientConsentPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final RevokePatientConsentPopupView popupView, final PrinterService printerService, final HostServicesDelegate hostServicesDelegate)
	{
		super(injector, context, dialogs, popupView);
		this.printerService = printerService;
		this.hostServicesDelegate = hostServicesDelegate;
	}

	@Override
	public void onRevoke(CardNumbers cardNumbers)
	{
		// The model is read on the calling thread and captured by the async save lambda.
		FXPatient model = getModel();
		setViewDisable(true);

		// The two calls are chained: the consent revoke starts only in the save's success callback
		// and uses the patient that the save returned.
		doAsync(() -> saveAsyncModel(model), updatedPatient -> {
			setPatient(updatedPatient);

			doAsync(() -> injector.getInstance(PatientConsentService.class).revokePatientConsent(updatedPatient, cardNumbers), value -> {
				listeners.forEach(l -> l.onEHealthPatientConsentRevoked(value));
				setViewDisable(false);
			}, exception -> {
				// Every branch of this failure callback ends with the view re-enabled; in the eID
				// branch this happens only once the message dialog is answered.
				if (exception instanceof EHealthCommunicationException communicationException)
				{
					listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
					setViewDisable(false);
				}
				else if (exception instanceof EIDException)
					dialogs.messageKey("ehealth.tr.revoke.pop-up.consent.inserteID", null, getRecordLanguage(), false,
							value -> setViewDisable(false));
				else
				{
					// For unexpected errors, the localized prefix and the original message are
					// joined with a space and wrapped in a new Exception so that the error dialog
					// shows both.
					logException(exception, Level.SEVERE);
					String errorMessage = String.join(" ", I18NUtility
							.getMessageForLanguage("Medical.privacyMgt.hubs.error.revokepatientconsent", getRecordLanguage()),
							exception.getMessage());
					dialogs.error(new Exception(errorMessage), () -> setViewDisable(false));
				}
			});
		});

	}

	@Override
	public void onPrint()
	{
		doAsync(() -> {
			// Only Language.FR picks the French PDF; any other record language, including null,
			// falls back to the NL file.
			String path = getRecordLanguage() == Language.FR ? "/pdfs/revoke_FR.pdf" : "/pdfs/revoke_NL.pdf";
			try (InputStream fileInputStream = this.getClass().getResourceAsStream(path))
			{
				// The current time in the prefix gives calls made in different milliseconds
				// different temp file names.
				File file = FileUtils.createTmpFile("Revoke" + System.currentTimeMillis(), ".pdf", true);
				FileUtils.copyInputStreamToFile(fileInputStream, file);
				return file;
			}
		}, file -> {
			try
			{
				// Printing failures are only logged; the user sees no dialog, and this action
				// never disables the view.
				printerService.printLetter(file);
			}
			catch (IOException | PrinterException exception)
			{
				logException(exception, Level.WARNING);
			}
		}, exception -> logException(exception, Level.WARNING));
	}

	@Override
	public void onOpenConsent()
	{
		doAsync(() -> {
			// Uses the same language choice as onPrint; on success the temp file is handed to
			// hostServicesDelegate.showDocument.
			String path = getRecordLanguage() == Language.FR ? "/pdfs/revoke_FR.pdf" : "/pdfs/revoke_NL.pdf";
			try (InputStream fileInputStream = this.getClass().getResourceAsStream(path))
			{
				File file = FileUtils.createTmpFile("Revoke" + System.currentTimeMillis(), ".pdf", true);
				FileUtils.copyInputStreamToFile(fileInputStream, file);
				return file;
			}
		}, hostServicesDelegate::showDocument, exception -> logException(exception, Level.WARNING));
	}

	@Override
	protected void onReadEIDFinished(FXPatient updatedPatient, String eidCardNumber)
	{
		// After the parent handling, the card number read from the eID is marked as not entered
		// manually, and the revoke starts without further user action.
		super.onReadEIDFinished(updatedPatient, eidCardNumber);
		CardNumbers cardNumbers = new CardNumbers();
		cardNumbers.setEidCardNumber(eidCardNumber);
		cardNumbers.setEidCardNumberEnteredManually(false);
		onRevoke(cardNumbers);

	}

}
