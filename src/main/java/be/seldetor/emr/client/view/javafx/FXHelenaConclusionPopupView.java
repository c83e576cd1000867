/*
 * Shows a popup in which the user writes a conclusion for a Helena publication of a lab result or
 * a document, then sends or cancels it. setModel binds the text area two-way to the model's
 * conclusion property and sets the title and the attachment-warning visibility from the model.
 * Replacing the model unbinds the old one first. Send and Cancel only notify listeners; a listener
 * calls showError to reveal the error label, which send() and detach() hide again. The content is
 * built lazily, only on the first init().
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.client.view.HelenaConclusionPopupView;
import be.seldetor.emr.client.view.HelenaConclusionPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.data.HelenaConclusionModel;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_200;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_400;
import static be.seldetor.javafx.util.FXTools.buildCancelGraphic;
import static be.seldetor.javafx.util.FXTools.buildDataQualityDisclaimer;
import static be.seldetor.javafx.util.FXTools.calculatePixelSize;

@Singleton
public class FXHelenaConclusionPopupView extends FXPopupView implements HelenaConclusionPopupView {

	protected final Context context;

	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	/**
	 * A LinkedHashSet notifies listeners in registration order and ignores duplicate
	 * registrations.
	 */
	private final Collection<HelenaConclusionPopupViewListener> listeners = new LinkedHashSet<>();

	/**
	 * Holds the model currently bound to the controls, or null when none is set.
	 */
	private HelenaConclusionModel model;

	private Label attachmentWarning;
	private TextArea helenaConclusion;
	private Label helenaError;
	private Button cancelButton;
	private Button sendButton;

	@Inject
	public FXHelenaConclusionPopupView(@Root final Stage owner, final Context context) {
		// The popup size is given in em units rather than pixels.
		super(owner,80,30, LengthUnit.EM);
		this.context = context;

		setTitleAlignment(Pos.CENTER_LEFT);
		setTitleVisible(true);
	}

	@Override
	public void setModel(HelenaConclusionModel<? extends FXSubContactItem> model) {
		// The old model is unbound before the new one is bound, so the text area is never
		// bidirectionally linked to two models at once. Passing null leaves the popup cleared and
		// unbound.
		final var oldModel = this.model;
		if (oldModel != null) {
			unbindProperties(oldModel);
		}
		this.model = model;
		if (model != null) {
			bindProperties(model);
		}
	}

	@Override
	public void showError() {
		getHelenaError().setVisible(true);
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	@Override
	public void addListener(final HelenaConclusionPopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final HelenaConclusionPopupViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void detach() {
		// The conclusion text and the error state are reset before the popup closes, so the next
		// opening starts empty.
		getHelenaConclusion().clear();
		getHelenaError().setVisible(false);
		super.detach();
	}

	@Override
	protected void init() {
		// The getContents() check builds the layout only on the first call; later calls reuse the
		// cached controls.
		if (getContents() == null) {
			final var helenaConclusion = getHelenaConclusion();
			final var attachmentWarning = getAttachmentWarning();
			attachmentWarning.setPadding(new Insets(PIXELS_10, 0,PIXELS_10,0));

			// The button spacing is 0.843 em, converted to pixels.
			final var controls = new HBox(calculatePixelSize(0.843,LengthUnit.EM));
			controls.setAlignment(Pos.CENTER_RIGHT);
			controls.setPadding(new Insets(PIXELS_10, 0,PIXELS_10,0));
			controls.getChildren().addAll(
					getHelenaError(),
					getCancelButton(),
					getSendButton(),
					buildDataQualityDisclaimer(I18N(
							new Tooltip(), "general.disclaimerDataSharing",
							context.userLanguageProperty()))
			);

			final var contents = new VBox();
			contents.setPadding(new Insets(PIXELS_10, PIXELS_20, PIXELS_10, PIXELS_20));
			contents.getChildren().addAll(attachmentWarning, helenaConclusion, controls);
			body.setCenter(contents);
		}
	}

	private void bindProperties(HelenaConclusionModel<? extends FXSubContactItem> model) {
		getHelenaConclusion().textProperty().bindBidirectional(sync(model.helenaConclusionProperty()));
		// A LAB_RESULT item gets the lab-result title; every other item type, including null, gets
		// the document title.
		if(model.getSubContactItemType() == SubContactItemType.LAB_RESULT) {
			I18N(titleLabel, "Medical.privacyMgt.helena.labresult.title", recordLanguageProperty);
		} else {
			I18N(titleLabel, "Medical.privacyMgt.helena.document.title", recordLanguageProperty);
		}
		getAttachmentWarning().setVisible(model.showAttachmentWarning());
	}

	private void unbindProperties(final HelenaConclusionModel<? extends FXSubContactItem> oldModel) {
		getHelenaConclusion().textProperty().unbindBidirectional(sync(oldModel.helenaConclusionProperty()));
		// After unbinding, the text is emptied so the old model's conclusion is not shown while no
		// model is bound.
		getHelenaConclusion().setText("");
		getAttachmentWarning().setVisible(false);
	}

	private void send() {
		// Any earlier error is hidden before the listeners run, so the label reappears only if a
		// listener reports this attempt as failed through showError.
		getHelenaError().setVisible(false);
		listeners.forEach(listener -> listener.onHelenaPublicationRequested());
	}

	private void cancel() {
		listeners.forEach(HelenaConclusionPopupViewListener::onHelenaPublicationRequestCancelled);
	}

	private Label getAttachmentWarning() {
		if(attachmentWarning == null) {
			final var attachmentWarning = new Label();
			I18N(attachmentWarning, "Medical.privacyMgt.helena.document.attachmentwarning", recordLanguageProperty);
			// Binding managed to visible lets the hidden warning take no space in the VBox, so the
			// text area moves up.
			attachmentWarning.managedProperty().bind(attachmentWarning.visibleProperty());

			this.attachmentWarning = attachmentWarning;
		}
		return attachmentWarning;
	}

	private TextArea getHelenaConclusion() {
		if(helenaConclusion == null) {
			final var helenaConclusion = new TextArea();
			helenaConclusion.setPrefWidth(PIXELS_400);
			helenaConclusion.setPrefHeight(PIXELS_200);
			helenaConclusion.getStyleClass().add("focused");

			this.helenaConclusion = helenaConclusion;
		}
		return helenaConclusion;
	}

	private Label getHelenaError() {
		if(helenaError == null) {
			final var helenaError = new Label();
			I18N(helenaError, "Medical.privacyMgt.helena.document.error", recordLanguageProperty);
			// The error label starts hidden. Its managed flag is not bound, so it keeps its width
			// in the button row even while invisible and the buttons do not shift when it appears.
			helenaError.setVisible(false);
			helenaError.getStyleClass().add("error-label-without-icon");
			helenaError.setAlignment(Pos.CENTER_RIGHT);
			helenaError.setPadding(new Insets(0,PIXELS_10,0,0));

			this.helenaError = helenaError;
		}
		return helenaError;
	}

	private Button getCancelButton() {
		if(cancelButton == null) {
			final var cancelButton = new Button();
			I18N(cancelButton, "popup.btn.cancel", recordLanguageProperty);
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(buildCancelGraphic());
			cancelButton.managedProperty().bind(cancelButton.visibleProperty());

			cancelButton.setPrefHeight(PIXELS_30);
			cancelButton.setMaxHeight(PIXELS_30);
			cancelButton.setOnAction(event -> cancel());

			this.cancelButton = cancelButton;
		}
		return cancelButton;
	}

	private Button getSendButton() {
		if(sendButton == null) {
			final var sendButton = new Button();
			I18N(sendButton, "Medical.privacyMgt.helena.document.send", recordLanguageProperty);
			sendButton.getStyleClass().addAll("emr-button");
			sendButton.setGraphic(FXTools.getLabel("ui-icon-send"));
			sendButton.setPrefHeight(PIXELS_30);
			sendButton.setMaxHeight(PIXELS_30);
			sendButton.managedProperty().bind(sendButton.visibleProperty());
			sendButton.setOnAction(event -> send());

			this.sendButton = sendButton;
		}
		return sendButton;
	}

}
