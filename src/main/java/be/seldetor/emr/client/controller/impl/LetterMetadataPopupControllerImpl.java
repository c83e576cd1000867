/*
 * Runs a popup for editing a letter's metadata, holding the letter, patient and record language
 * and pushing them to the view only while active, or all at once on activate. Cancel asks for
 * confirmation through Dialogs when the letter is dirty and notifies listeners only on OK, while
 * save re-enables the view and notifies listeners straight away. deactivate detaches the view and
 * clears its model, so the stored letter survives for the next activation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.LetterMetadataPopupController;
import be.seldetor.emr.client.controller.LetterMetadataPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LetterMetadataPopupView;
import be.seldetor.emr.client.view.LetterMetadataPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class LetterMetadataPopupControllerImpl
		extends
		ControllerWithListenersImpl<LetterMetadataPopupControllerListener>
		implements
		LetterMetadataPopupController, LetterMetadataPopupViewListener {

	protected final LetterMetadataPopupView letterMetadataPopupView;

	private FXLetter letter;
	private FXPatient patient;
	private Language recordLanguage;

	@Inject
	public LetterMetadataPopupControllerImpl(
			final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final LetterMetadataPopupView letterMetadataPopupView) {
		super(injector, context, dialogs, letterMetadataPopupView);
		this.letterMetadataPopupView = letterMetadataPopupView;
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		letterMetadataPopupView.setRecordLanguage(getRecordLanguage());
		letterMetadataPopupView.setModel(getModel());
		letterMetadataPopupView.addListener(this);
		letterMetadataPopupView.attach();
	}

	@Override
	public void deactivate() {
		letterMetadataPopupView.detach();
		letterMetadataPopupView.removeListener(this);
		letterMetadataPopupView.setModel(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onLetterMetadataCancel() {
		// The view stays disabled while the confirmation dialog is open; letterMetadataCancel
		// re-enables it whatever the answer. A null or clean letter skips the dialog and is
		// treated as confirmed.
		setViewDisable(true);
		if (getModel() != null && getModel().getDirty()) {
			dialogs.messageKey("letters.new.addMetadata.confirmation.cancel", "application.popup.close.confirm.title", getRecordLanguage(), true, value -> letterMetadataCancel(value));
		} else {
			letterMetadataCancel(Dialogs.DialogResult.OK);
		}
	}

	private void letterMetadataCancel(final Dialogs.DialogResult value) {
		setViewDisable(false);
		if (value == Dialogs.DialogResult.OK) {
			listeners.forEach(LetterMetadataPopupControllerListener::onMetadataCancel);
		}
	}

	@Override
	public void onLetterMetadataSave() {
		// Nothing is validated or persisted here; listeners get onMetadataSave and do the rest.
		setViewDisable(false);
		listeners.forEach(LetterMetadataPopupControllerListener::onMetadataSave);
	}

	protected FXPatient getPatient() {
		return this.patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (patient != null) {
			// The language comes from the patient's context; a null patient leaves the previous
			// language in place.
			this.setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
		}
	}

	protected Language getRecordLanguage() {
		return this.recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		// While inactive the language is only stored; activate passes it to the view before the
		// model.
		if (isActive()) {
			this.letterMetadataPopupView.setRecordLanguage(recordLanguage);
		}
	}

	private FXLetter getModel() {
		return this.letter;
	}

	@Override
	public void setModel(final FXLetter letter) {
		// The check compares identity only: the same instance is not pushed again, but a different
		// instance that is equal to it still refreshes the view.
		if (this.letter == letter) {
			return;
		}

		this.letter = letter;
		if (isActive()) {
			this.letterMetadataPopupView.setModel(this.letter);
		}
	}
}
