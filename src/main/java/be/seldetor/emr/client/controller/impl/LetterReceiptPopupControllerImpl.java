/*
 * Runs a popup for requesting letter receipts, holding the letter, patient and record language and
 * pushing them to the view only while active, or all at once on activate. Cancel asks for
 * confirmation through Dialogs when the letter is dirty and notifies listeners only on OK, and
 * save re-enables the view and notifies listeners. isDirty exposes the letter's dirty flag to
 * callers, and deactivate clears only the view, keeping the stored letter.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.LetterReceiptPopupController;
import be.seldetor.emr.client.controller.LetterReceiptPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LetterReceiptPopupView;
import be.seldetor.emr.client.view.LetterReceiptPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class LetterReceiptPopupControllerImpl
		extends
		ControllerWithListenersImpl<LetterReceiptPopupControllerListener>
		implements
		LetterReceiptPopupController, LetterReceiptPopupViewListener {

	protected final LetterReceiptPopupView letterReceiptPopupView;

	private FXPatient patient;
	private Language recordLanguage;
	private FXLetter letter;

	@Inject
	public LetterReceiptPopupControllerImpl(
			final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final LetterReceiptPopupView letterReceiptPopupView) {
		super(injector, context, dialogs, letterReceiptPopupView);
		this.letterReceiptPopupView = letterReceiptPopupView;
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		letterReceiptPopupView.setRecordLanguage(getRecordLanguage());
		letterReceiptPopupView.setModel(getModel());
		letterReceiptPopupView.addListener(this);
		letterReceiptPopupView.attach();
	}

	@Override
	public void deactivate() {
		letterReceiptPopupView.detach();
		letterReceiptPopupView.removeListener(this);
		letterReceiptPopupView.setModel(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public boolean isDirty() {
		FXLetter model = getModel();
		// A missing letter counts as not dirty, so cancelling with no model needs no confirmation.
		return model != null && model.getDirty();
	}

	@Override
	public void onLetterReceiptCancel() {
		// The view is not disabled before the dialog opens, but letterReceiptCancel always
		// re-enables it and notifies listeners only when the answer is OK.
		if (isDirty()) {
			dialogs.messageKey("letters.new.requestreceipts.confirmation.cancel", "application.popup.close.confirm.title", getRecordLanguage(), true, value -> letterReceiptCancel(value));
		} else {
			letterReceiptCancel(Dialogs.DialogResult.OK);
		}
	}

	private void letterReceiptCancel(final Dialogs.DialogResult value) {
		setViewDisable(false);
		if (value == Dialogs.DialogResult.OK) {
			listeners.forEach(LetterReceiptPopupControllerListener::onReceiptCancel);
		}
	}

	@Override
	public void onLetterReceiptSave() {
		// Nothing is persisted here; listeners receive onReceiptSave.
		setViewDisable(false);
		listeners.forEach(LetterReceiptPopupControllerListener::onReceiptSave);
	}

	protected FXPatient getPatient() {
		return this.patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (patient != null) {
			// The record language is refreshed only for a non-null patient; a null patient keeps
			// the previous language.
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
			this.letterReceiptPopupView.setRecordLanguage(recordLanguage);
		}
	}

	private FXLetter getModel() {
		return this.letter;
	}

	@Override
	public void setModel(final FXLetter letter) {
		// There is no identity check here, so every call replaces the letter and refreshes an
		// active view, even for the same instance.
		this.letter = letter;
		if (isActive()) {
			this.letterReceiptPopupView.setModel(this.letter);
		}
	}
}
