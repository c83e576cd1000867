/*
 * A singleton confirmation dialog that tells registered listeners whether the user chose to create
 * or to cancel. Closing the dialog and pressing cancel both disable it and send the cancel
 * notification; the create action disables it and sends the create notification. init builds the
 * contents once and ties the title and message labels to translation keys under the record
 * language.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.EnrollmentExistsDialog;
import be.seldetor.emr.client.view.EnrollmentExistsDialogListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.javafx.controls.Dialog;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.Stage;

@Singleton
public class FXEnrollmentExistsDialog extends FXCreationDialog implements EnrollmentExistsDialog {

	/**
	 * An insertion-ordered set, so listeners are told in the order they were added and adding the
	 * same listener twice has no effect.
	 */
	protected final Collection<EnrollmentExistsDialogListener> listeners = new LinkedHashSet<EnrollmentExistsDialogListener>();

	@Inject
	public FXEnrollmentExistsDialog(@Root Stage root) {
		super(root);

		setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {
			@Override
			public void handle(Dialog.DialogEvent event) {
				// The dialog is disabled before any listener runs.
				setDisable(true);

				for (EnrollmentExistsDialogListener listener : listeners) {
					listener.onEnrollmentExistsDialogCancel();
				}
			}
		});

		setOnCancel(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				setDisable(true);

				for (EnrollmentExistsDialogListener listener : listeners) {
					listener.onEnrollmentExistsDialogCancel();
				}
			}
		});

		setOnCreate(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				setDisable(true);

				for (EnrollmentExistsDialogListener listener : listeners) {
					listener.onEnrollmentExistsDialogCreate();
				}
			}
		});
	}

	@Override
	public void addListener(EnrollmentExistsDialogListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(EnrollmentExistsDialogListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void init() {
		// The null check stops repeated calls from rebuilding the contents or decorating the
		// labels again.
		if (getContents() == null) {
			super.init();
			I18NControlDecorator.I18N(titleLabel, "careapproach.diabetespass.check.alreadyexisting.cancel.line1",
					recordLanguageProperty());
			I18NControlDecorator.I18N(label, "careapproach.diabetespass.check.alreadyexisting.cancel.line2", recordLanguageProperty());
		}
	}
}
