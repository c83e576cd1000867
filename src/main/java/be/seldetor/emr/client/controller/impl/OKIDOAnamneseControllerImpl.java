/*
 * Runs the anamnese part of an OKIDO contact on top of AbstractOKIDOControllerImpl, which receives
 * the ANAMNESE type. activate logs a tracking event, pushes the language, type and contact model
 * to the view, and attaches the view; deactivate detaches it and clears its model. addOKIDORules
 * is the hook through which the base class fills a sub contact with rule entries. Document and
 * scanner requests go to listeners tagged ANAMNESE, while a local file is turned into an
 * attachment letter here.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.OKIDOAnamneseController;
import be.seldetor.emr.client.controller.OKIDOAnamneseControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.OKIDOAnamneseView;
import be.seldetor.emr.client.view.OKIDOAnamneseViewListener;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;

/**
 * Implementation of {@link AbstractOKIDOControllerImpl} for anamnese OKIDO: reason and notes
 * rules, the functional and history rules, and the documents attached to the sub contact.
 */
public class OKIDOAnamneseControllerImpl
		extends
		AbstractOKIDOControllerImpl<OKIDOAnamneseControllerListener, OKIDOAnamneseViewListener>
		implements OKIDOAnamneseController, OKIDOAnamneseViewListener {

	private final OKIDOAnamneseView okidoAnamneseView;

	@Inject
	public OKIDOAnamneseControllerImpl(final Injector injector,
			final LocalContext context, final Dialogs dialogs,
			final OKIDOAnamneseView okidoAnamneseView) {
		super(injector, context, dialogs, okidoAnamneseView, OKIDOType.ANAMNESE);

		this.okidoAnamneseView = okidoAnamneseView;
	}

	@Override
	public void activate() {
		super.activate();

		injector.getInstance(MatomoTrackingService.class).trackOKIDOOpened(
				getOkidoType());

		// Passes the stored disable flag on as the view is shown, and deactivate resets it to
		// false.
		updateViewDisable(isViewDisable());

		okidoAnamneseView.setRecordLanguage(getRecordLanguage());
		okidoAnamneseView.setOkidoType(getOkidoType());
		okidoAnamneseView.setModel(getModel());
		okidoAnamneseView.addListener(this);
		okidoAnamneseView.attach();
	}

	@Override
	public void deactivate() {
		okidoAnamneseView.detach();
		okidoAnamneseView.removeListener(this);

		okidoAnamneseView.setModel(null);

		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	protected void addOKIDORules(final FXSubContact subContact) {
		// Reason
		createOKIDORule(subContact, OKIDOSubType.REASON);

		// Notes
		createOKIDORule(subContact, OKIDOSubType.NOTES);

		// Functional rules
		addFunctionalRules(subContact);

		// History rules
		addHistoryRules(subContact);
	}

	@Override
	protected void clear() {
		// Do nothing
	}

	@Override
	public void onAddDocument() {
		listeners.forEach(listener -> listener.onAddDocument(OKIDOType.ANAMNESE));
	}

	@Override
	public void onAddLetterToContact(final File file) {
		// Requires a loaded model with a current sub contact.
		final FXContact model = getModel();
		final FXSubContact currentSubContact = model.getCurrentSubContact();

		final FXLetter attachmentLetter;
		try {
			attachmentLetter = FXLetterUtility.createAttachmentLetter(file, model.getPatient(), getRecordLanguage(), LetterDirectionType.OUT);
			attachmentLetter.setOkidoType(OKIDOType.ANAMNESE);

			// The letter and the sub contact are linked in both directions, and the contact is
			// flagged dirty so it is saved.
			currentSubContact.getSubContactItems().add(attachmentLetter);
			attachmentLetter.getSubContacts().add(currentSubContact);
			model.setDirty(true);
		} catch (final IOException ioException) {
			// On IOException nothing is linked and the contact stays as it was, and the failure is
			// rethrown unchecked with the file name.
			throw new RuntimeException("Cannot open file " + file.getName());
		}

		if (isActive()) {
			// The document lines are refreshed only when the view is attached. Listeners are
			// notified either way.
			okidoAnamneseView.refreshDocumentLines();
		}

		listeners.forEach(listener -> listener.onAttachmentAdded(attachmentLetter));
	}

	@Override
	public void onOpenScanner() {
		listeners.forEach(listener -> listener.onOpenScanner(OKIDOType.ANAMNESE));
	}
}
