/*
 * Builds one editable row for a claim-form attachment: a type selector with a delete button, a
 * title field shown only for the OTHER type, and buttons that open a pop-up or pick a file whose
 * name is then displayed. The controls are bound two-way to the given Attachment, so edits go
 * straight into it. Delete and pop-up actions are only forwarded to registered listeners.
 * Validation marks a blank name, a missing type or a blank OTHER title with a tooltip error, and
 * once a validation fails, every later edit re-runs it until it passes or the errors are hidden.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.ToStringConverter;
import be.seldetor.emr.client.view.ClaimFormAttachmentPaneListener;
import be.seldetor.emr.client.view.javafx.eagreement.Attachment;
import be.seldetor.emr.client.view.javafx.eagreement.Helpers;
import be.seldetor.emr.common.dto.agreement.AttachmentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class FXClaimFormAttachmentPane extends GridPane {

	private final Language recordLanguage;
	/**
	 * Insertion-ordered set: adding the same listener twice keeps one entry, and callbacks run in
	 * the order the listeners were added.
	 */
	private final Collection<ClaimFormAttachmentPaneListener> listeners = new LinkedHashSet<>();
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

	private final Label nameLabel;
	private final FormFieldContainer nameContainer;
	private final ComboBox<AttachmentType> typeComboBox;
	private final FormFieldContainer typeContainer;
	private final TextField titleTextField;
	private final FormFieldContainer titleContainer;

	/**
	 * Toggled by validate() itself: it is true after a failed check, so each edit re-validates
	 * live, and false after a pass or after hideValidationErrors().
	 */
	private boolean autoValidate = false;

	/**
	 * Shared by the type box, the title field and the name label; it fires on any change but only
	 * acts while autoValidate is set.
	 */
	private final InvalidationListener invalidationListener = observable -> {
		if (autoValidate) {
			validate();
		}
	};


	public FXClaimFormAttachmentPane(Stage root, final Attachment attachment, Language recordLanguage) {
		this.recordLanguage = recordLanguage;

		nameLabel = new Label();
		nameContainer = formFieldContainerHelper.get(nameLabel);

		typeComboBox = new ComboBox<>();
		typeComboBox.getItems().addAll(List.of(AttachmentType.values()));
		typeComboBox.valueProperty().bindBidirectional(SyncProperties.sync(attachment.typeProperty()));
		typeComboBox.valueProperty().addListener(invalidationListener);
		// Shows each type through I18NUtility in the record's language rather than the enum's own
		// text.
		typeComboBox.setConverter(new ToStringConverter<AttachmentType>() {
			@Override
			public String toString(final AttachmentType object) {
				return I18NUtility.getMessage(object, FXClaimFormAttachmentPane.this.recordLanguage);
			}
		});

		typeContainer = formFieldContainerHelper.get(typeComboBox);

		TransparentButton deleteButton = new TransparentButton();
		deleteButton.setGraphic(FXTools.buildDeleteGraphic());
		// Only notifies listeners; removing the pane and the attachment is left to them.
		deleteButton.setOnAction(event -> {
			listeners.forEach(l -> l.onDelete(attachment));
		});

		titleTextField = new TextField();
		titleTextField.textProperty().bindBidirectional(SyncProperties.sync(attachment.titleProperty()));
		titleTextField.textProperty().addListener(invalidationListener);
		HBox.setHgrow(titleTextField, Priority.ALWAYS);

		titleContainer = formFieldContainerHelper.get(titleTextField);
		// Binding managed to visible makes a hidden title take no grid space, so row 1 collapses
		// unless the type is OTHER.
		titleContainer.managedProperty().bind(titleContainer.visibleProperty());
		titleContainer.visibleProperty().bind(attachment.typeProperty().isEqualTo(AttachmentType.OTHER));
		GridPane.setHgrow(titleContainer, Priority.ALWAYS);

		Button openAttachmentPopUpButton = new TransparentButton();
		openAttachmentPopUpButton.setGraphic(FXTools.getLabel("ui-icon-letters"));
		openAttachmentPopUpButton.setOnAction(event -> {
			listeners.forEach(l -> l.onOpenAttachmentPopUp(attachment));
		});

		Button openFileChooserButton = new TransparentButton();
		openFileChooserButton.setGraphic(FXTools.buildAttachmentGraphic());
		openFileChooserButton.setOnAction(event -> {
			openFileChooser(root, attachment);
		});

		// The name comes only from the attachment, for example after a file is picked, and its
		// change also triggers live validation.
		nameLabel.textProperty().bind(attachment.nameProperty());
		nameLabel.textProperty().addListener(invalidationListener);

		HBox contentHBox = new HBox(openAttachmentPopUpButton, openFileChooserButton, nameContainer);
		contentHBox.setAlignment(Pos.CENTER_LEFT);

		getStyleClass().addAll("grey-border");
		setPadding(new Insets(FXConstants.PIXELS_5));

		getColumnConstraints().add(Helpers.createColumnConstraint(90, HPos.LEFT));
		getColumnConstraints().add(Helpers.createColumnConstraint(10, HPos.RIGHT));

		// Row 0 holds the type and the delete button, row 1 the title in the first column, and row
		// 2 the file controls spanning both columns.
		addRow(0, typeContainer, deleteButton);
		add(titleContainer, 0, 1, 1, 1);
		add(contentHBox, 0, 2, 2, 1);
	}

	public void addListener(ClaimFormAttachmentPaneListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(ClaimFormAttachmentPaneListener listener) {
		this.listeners.remove(listener);
	}

	public void setAutoValidate(boolean autoValidate) {
		this.autoValidate = autoValidate;
	}

	/**
	 * Every check runs even after one fails, so all bad fields get their marker at once, and a
	 * field that passes has its old error cleared.
	 */
	public boolean validate() {
		boolean valid = true;
		boolean nameIsBlank = StringUtils.isBlank(nameLabel.textProperty().get());
		showOrHideError(nameIsBlank, nameContainer, "validation.error.notnull");
		valid &= !nameIsBlank;

		boolean typeIsNull = typeComboBox.getValue() == null;
		showOrHideError(typeIsNull, typeContainer, "validation.error.notnull");
		valid &= !typeIsNull;

		// The title is required only for OTHER, the same condition that makes the title field
		// visible.
		if (typeComboBox.getValue() == AttachmentType.OTHER) {
			boolean titleIsBlank = StringUtils.isBlank(titleTextField.textProperty().get());
			showOrHideError(titleIsBlank, titleContainer, "validation.error.notnull");
			valid &= !titleIsBlank;
		}

		autoValidate = !valid;

		return valid;
	}

	public void hideValidationErrors(){
		// Also stops live validation, so hidden errors don't come back on the next edit.
		autoValidate = false;
		showOrHideError(false, nameContainer, null);
		showOrHideError(false, typeContainer, null);
		showOrHideError(false, titleContainer, null);
	}

	protected void showOrHideError(boolean showError, FormFieldContainer formFieldContainer,
								   String msgKey) {
		if (showError) {
			formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
			formFieldContainer.setErrorMessage(
				I18NUtility.getMessageForLanguage(msgKey, recordLanguage));
			// Setting 0 before 1 makes the value change even when the field was already marked in
			// error.
			formFieldContainer.setErrorExists(0);
			formFieldContainer.setErrorExists(1);
		} else {
			formFieldContainer.setErrorExists(0);
			formFieldContainer.setErrorMessage(null);
		}
	}

	private void openFileChooser(Stage root, Attachment attachment) {
		FileChooser fileChooser = new FileChooser();
		// Cancelling the dialog returns null and leaves the attachment untouched.
		File file = fileChooser.showOpenDialog(root);
		if (file != null) {
			updateAttachmentWithFile(attachment, file);
		}
	}

	private void updateAttachmentWithFile(Attachment attachment, File file) {
		try {
			String fileName = file.getName();
			// The copy keeps the original extension: picking scan.pdf gives a temp file that
			// starts with "attachment" and ends in .pdf, while a file with no extension gets a
			// bare "." suffix.
			Path tempFile = Files.createTempFile("attachment", "." + FilenameUtils.getExtension(fileName));

			Files.copy(file.toPath(), tempFile, StandardCopyOption.REPLACE_EXISTING);

			// Path and name are set only after the copy succeeds, so an IOException leaves the
			// attachment as it was and reaches the caller unchecked.
			attachment.setPath(tempFile);
			attachment.setName(fileName);
		} catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

}
