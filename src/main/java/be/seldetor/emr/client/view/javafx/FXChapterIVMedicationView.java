/*
 * Builds and drives the form for composing a Chapter IV ask request: a title bar, a details pane
 * holding the form fields, and a bottom row with a progress indicator and cancel and send buttons.
 * Almost every setter and show or hide method forwards to the lazily built FXChapterIVDetailsPane.
 * Events coming back from that pane, which registers this view as its listener, are relayed to
 * every registered ChapterIVMedicationViewListener in registration order. attach() builds the
 * layout once before handing the view to the view manager. disable() and done() lock and unlock
 * the view around a long operation, and the send button locks it the same way before notifying
 * listeners, so done() is what unlocks it again.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.AbstractChapterIVViewListener;
import be.seldetor.emr.client.view.ChapterIVDetailsPaneListener;
import be.seldetor.emr.client.view.ChapterIVMedicationView;
import be.seldetor.emr.client.view.ChapterIVMedicationViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddedDocument;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.javafx.FXParagraphExclusion;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVerseList;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXChapterIVMedicationView extends BorderPane implements ChapterIVMedicationView, ChapterIVDetailsPaneListener {

	private final ViewManager viewManager;
	private final Stage root;
	private final Context context;

	/**
	 * A LinkedHashSet notifies listeners in the order they were added and ignores a second add of
	 * the same listener.
	 */
	private final Collection<ChapterIVMedicationViewListener> listeners = new LinkedHashSet<>();

	/**
	 * Holds the last value passed to setRecordLanguage; the details pane receives the same value
	 * at the same time.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	/**
	 * Created with the view rather than in init(), so disable() and done() can toggle its
	 * visibility even before the layout exists.
	 */
	private final FXProgressIndicator progressIndicator = new FXProgressIndicator();

	/**
	 * These nodes are created on first use by their getters, so code should always reach them
	 * through the getters and never read the fields directly.
	 */
	private FXChapterIVDetailsPane detailsPane;

	private Label title;
	private Button sendButton;
	private Button cancelButton;

	@Inject
	public FXChapterIVMedicationView(final ViewManager viewManager, @Root final Stage root, final Context context) {
		this.viewManager = viewManager;
		this.root = root;
		this.context = context;
		// init() replaces this padding with different insets on the first attach.
		setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
	}

	@Override
	public void attach() {
		// Builds the layout before the view is handed to the view manager; on later attaches
		// init() does nothing because the children already exist.
		init();
		viewManager.attach(this, ViewLocation.MEDICATION_CHAPTER_IV);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// This view exposes no child locations, so any request to host a sub-view fails.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detach() {
		viewManager.detach(this, ViewLocation.MEDICATION_CHAPTER_IV);

		// Closes any calendar popups the details pane still has open when the view is taken off
		// screen.
		getDetailsPane().hideCalendarPopups();
	}

	@Override
	public void done() {
		// Reverses disable(): it unlocks both this view and the pane and hides the progress
		// indicator.
		this.setDisable(false);
		getDetailsPane().setDisable(false);
		progressIndicator.setVisible(false);
	}

	@Override
	public void disable() {
		this.setDisable(true);
		getDetailsPane().setDisable(true);
		progressIndicator.setVisible(true);
	}

	@Override
	public void setVerses(final FXVerseList verseList, final FXPatient patient) {
		getDetailsPane().setVerses(verseList, patient);
	}

	@Override
	public void setAddedDocuments(final Collection<FXAddedDocument> addedDocuments) {
		getDetailsPane().setAddedDocuments(addedDocuments);
	}

	@Override
	public void setModel(final FXChapterIVAskRequest request) {
		// A non-null model means an earlier call bound the send button, so that binding is
		// released first; when the new request is null, the button keeps whatever disabled state
		// the old binding last computed.
		if(getDetailsPane().getModel() != null) {
			getSendButton().disableProperty().unbind();
		}

		getDetailsPane().setModel(request);

		if(request != null) {
			// Send is enabled only while online and the request has unsaved changes: online and
			// not dirty gives disabled, offline and dirty gives disabled, online and dirty gives
			// enabled.
			getSendButton().disableProperty().bind(new BooleanBinding() {
				{
					// The binding is recomputed whenever either the online state or the request's
					// dirty flag changes.
					bind(SyncProperties.sync(context.onlineProperty()));
					bind(request.dirtyProperty());
				}

				@Override
				protected boolean computeValue() {
					return !context.isOnline() || !request.getDirty();
				}
			});
		}
	}

	@Override
	public boolean validate() {
		// Returns the pane's verdict unchanged; this view adds no checks of its own.
		return getDetailsPane().validate();
	}

	@Override
	public void showVersesError(final String errorMessage) {
		getDetailsPane().showVersesError(errorMessage);
	}

	@Override
	public void addListener(final ChapterIVMedicationViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final ChapterIVMedicationViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onOpenAddedDocument(FXAddedDocument addedDocument) {
		listeners.forEach(l -> l.onOpenAddedDocument(addedDocument));
	}

	@Override
	public void showAgreementInfoLine(final String agreementInfo) {
		getDetailsPane().showAgreementInfoLine(agreementInfo);
	}

	@Override
	public void showEndDateError(final String errorMessage) {
		getDetailsPane().showEndDateError(errorMessage);
		// An end-date error also unlocks the view, so a send that locked the controls ends with
		// them usable again.
		done();
	}

	@Override
	public void showAgeOutOfRangeError(final boolean show) {
		// Age range errors are not shown in this view.
	}

	@Override
	public void onAttachment(final FXAddedDocument addedDocument) {
		listeners.forEach(l -> l.onAttachment(addedDocument));
	}

	@Override
	public void onAttachmentDeleted(final FXChapterIVAskRequestAnnex annex) {
		listeners.forEach(l -> l.onAttachmentDeleted(annex));
	}

	@Override
	public void updateAttachments() {
		getDetailsPane().updateAttachments();
	}

	@Override
	public void showParagraphError(boolean show) {
		getDetailsPane().showParagraphError(show);
	}

	@Override
	public void showEndDateWarning(boolean show) {
		getDetailsPane().showEndDateWarning(show);
	}

	@Override
	public void setParagraphData(List<Paragraph> value) {
		getDetailsPane().setParagraphs(value);
	}

	@Override
	public void onDecisionReferenceChanged(final String decisionReference) {
		listeners.forEach(l -> l.onDecisionReferenceChanged(decisionReference));
	}

	@Override
	public void onParagraphSelected(final Paragraph paragraph) {
		listeners.forEach(l -> l.onParagraphSelected(paragraph));
	}

	@Override
	public void onMedicationSearch() {
		// The method reference compiles because ChapterIVMedicationViewListener is a subtype of
		// AbstractChapterIVViewListener; each listener is called in registration order.
		listeners.forEach(AbstractChapterIVViewListener::onMedicationSearch);
	}

	@Override
	public void setParagraphText(final String paragraph) {
		getDetailsPane().setParagraphText(paragraph);
	}

	@Override
	public void setIncludedMedications(final List<String> includedMedications) {
		getDetailsPane().setIncludedMedications(includedMedications);
	}

	@Override
	public void setExclusionsRules(final List<String> exclusionRules) {
		getDetailsPane().setExclusionRules(exclusionRules);
	}

	@Override
	public void setParagraphExclusions(final List<FXParagraphExclusion> paragraphExclusions) {
		getDetailsPane().setParagraphExclusions(paragraphExclusions);
	}

	@Override
	public void setAnnexObligated(final boolean annexObligated) {
		getDetailsPane().setAnnexObligated(annexObligated);
	}

	@Override
	public void hideValidationErrors() {
		getDetailsPane().hideValidationErrors();
	}

	@Override
	public void hideAttachmentError() {
		getDetailsPane().hideAttachmentError();
	}

	@Override
	public void showFreeAttachmentError(final String message) {
		getDetailsPane().showFreeAttachmentError(message);
	}

	@Override
	public void onOpenAnnex(final FXChapterIVAskRequestAnnex annex) {
		listeners.forEach(l -> l.onOpenAnnex(annex));
	}

	@Override
	public void onStartDateChanged(final Date startDate) {
		listeners.forEach(l -> l.onStartDateChanged(startDate));
	}

	@Override
	public void onVerseSelected() {
		listeners.forEach(AbstractChapterIVViewListener::onVerseSelected);
	}

	@Override
	public void setEndDate(final Date endDate) {
		getDetailsPane().setEndDate(endDate);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
		// Stored locally for getRecordLanguage and pushed to the pane so its own labels follow the
		// same language.
		getDetailsPane().setRecordLanguage(recordLanguage);
	}

	protected void init() {
		// Children are empty only before the first init, so repeated attaches never rebuild or
		// duplicate the layout.
		if(getChildren().isEmpty()) {
			this.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_30, FXConstants.PIXELS_10, FXConstants.PIXELS_30));

			StackPane top = new StackPane(getTitle());
			top.getStyleClass().add("medications-wizard-top");
			top.setAlignment(Pos.CENTER_LEFT);
			top.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, 0));
			this.setTop(top);

			this.setCenter(getDetailsPane());

			progressIndicator.setPrefHeight(FXConstants.PIXELS_30);
			progressIndicator.setMaxHeight(FXConstants.PIXELS_30);

			final VBox vBox = new VBox();
			vBox.setSpacing(FXConstants.PIXELS_10);
			vBox.setPadding(new Insets(FXConstants.PIXELS_20, 0, 0, 0));

			final HBox buttonBox = new HBox();
			buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
			buttonBox.setSpacing(FXConstants.PIXELS_10);
			buttonBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_3, FXConstants.PIXELS_10, 0));
			buttonBox.getStyleClass().addAll("medications-wizard-bottom", "min-width-22em", "max-height-2p5");
			// Nodes sit left to right in this order, so the progress indicator appears just before
			// the cancel button.
			buttonBox.getChildren().addAll(progressIndicator, getCancelButton(), getSendButton());
			this.setBottom(buttonBox);
		}
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	protected Button getCancelButton() {
		if(cancelButton == null) {
			Button cancelButton = new Button(I18NUtility.getMessage("administrative.chapterIV.ask.new.cancel"));
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			// Cancel only notifies listeners; unlike send, it neither locks the view nor shows
			// progress.
			cancelButton.setOnAction(event -> listeners.forEach(AbstractChapterIVViewListener::onAskCancel));
			cancelButton.getStyleClass().addAll("emr-button", "min-width-8p5");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}

	protected Button getSendButton() {
		if(sendButton == null) {
			Button sendButton = new Button(I18NUtility.getMessage("administrative.chapterIV.ask.new.send"));
			sendButton.setPrefHeight(FXConstants.PIXELS_30);
			sendButton.setMaxHeight(FXConstants.PIXELS_30);
			// Starts disabled and stays so until setModel binds it to a non-null request.
			sendButton.setDisable(true);
			sendButton.setOnAction(event -> {
				// Locks this view, and with it the details pane as a child, and shows progress
				// before any listener runs; a listener is then expected to end the wait through
				// done() or showEndDateError.
				setDisable(true);
				progressIndicator.setVisible(true);
				listeners.forEach(AbstractChapterIVViewListener::onAskSend);
			});
			sendButton.getStyleClass().addAll("emr-button", "min-width-10em");
			sendButton.setGraphic(FXTools.getLabel("ui-icon-send"));
			this.sendButton = sendButton;
		}
		return this.sendButton;
	}

	private FXChapterIVDetailsPane getDetailsPane() {
		if(detailsPane == null) {
			// The pane reports its events back through this view, which is why every on... method
			// here relays to the listeners.
			FXChapterIVDetailsPane detailsPane = new FXChapterIVDetailsPane(root, context, true);
			detailsPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, 0));
			detailsPane.addListener(this);
			this.detailsPane = detailsPane;
		}
		return this.detailsPane;
	}

	private Label getTitle() {
		if(title == null) {
			Label title = new Label();
			title.getStyleClass().addAll("module-sub-title", "font25");
			this.title = title;
		}
		return this.title;
	}

	@Override
	public void setTitle(String aTitle) {
		// Goes through the getter, so a title set before init() is kept and shown once the layout
		// is built.
		getTitle().setText(aTitle);
	}
}
