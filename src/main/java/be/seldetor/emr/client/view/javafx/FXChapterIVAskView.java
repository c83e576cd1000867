/*
 * Builds the JavaFX screen for composing a Chapter IV ask request. A lazily created
 * FXChapterIVDetailsPane fills the center, and a bottom bar holds the response message,
 * offline/INSS/paragraph warnings, a progress indicator and the cancel and send buttons. Presenter
 * calls mostly forward to the details pane, while details-pane events and button actions are
 * rebroadcast to every registered ChapterIVAskViewListener. attach() builds the layout once,
 * registers with the ViewManager and binds label visibility; detach() undoes those bindings.
 * setModel rebinds the send button and the paragraph warning to the new model's properties, and
 * setResponse replaces the message text.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.AbstractChapterIVViewListener;
import be.seldetor.emr.client.view.ChapterIVAskView;
import be.seldetor.emr.client.view.ChapterIVAskViewListener;
import be.seldetor.emr.client.view.ChapterIVDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddedDocument;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXError;
import be.seldetor.emr.dto.javafx.FXParagraphExclusion;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVerseList;
import be.seldetor.emr.dto.javafx.FXWarning;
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
import java.util.function.Function;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * The injector hands out one instance, so listeners, the model and the lazily built controls
 * outlive each attach/detach cycle.
 */
@Singleton
public class FXChapterIVAskView extends BorderPane implements ChapterIVAskView, ChapterIVDetailsPaneListener {
    private static final Logger LOG = Logger.getLogger(FXChapterIVAskView.class.getName());
    /**
     * Paragraph code compared with model.getParagraph().getParagraph() to decide whether the
     * extension warning label is shown.
     */
    private static final String PARAGRAPH_9210000 = "9210000";
    /**
     * Language for every I18N-decorated control here; when it is null, setResponse's error text
     * falls back to I18NUtility.getMessage instead of the language-specific lookup.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    protected final ViewManager viewManager;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second registration
     * of the same listener.
     */
    protected final Collection<ChapterIVAskViewListener> listeners = new LinkedHashSet<>();
    protected final Context context;
    protected final Stage root;
    /**
     * True only when a patient was set whose INSS is null or empty; it both shows the INSS label
     * and disables the send button.
     */
    private final SimpleBooleanProperty inssMissing = new SimpleBooleanProperty();
    /**
     * Holds the response message; its text being non-empty is what makes the message container
     * visible.
     */
    private final Text messageTypeText = new Text();
    /**
     * Built during field initialisation, which works because the BorderPane constructor has
     * already run and widthProperty() exists.
     */
    private final TextFlow messageTypeLabel = buildMessageTypeLabel();
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * May be null; setModel only unbinds model-dependent bindings when a previous model was set.
     */
    private FXChapterIVAskRequest model;
    private FXChapterIVDetailsPane detailsPane;
    private Button sendButton;
    private Button cancelButton;
    private VBox messageContainer;
    private Label offlineErrorLabel;
    private Label inssMissingLabel;
    private Label paragraph9210000WarningLabel;

    @Inject
    public FXChapterIVAskView(ViewManager viewManager, Context context, @Root Stage root) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
    }

    @Override
    public void setVerses(FXVerseList verseList, FXPatient patient) {
        getDetailsPane().setVerses(verseList, patient);
    }

    @Override
    public void setAddedDocuments(Collection<FXAddedDocument> addedDocuments) {
        getDetailsPane().setAddedDocuments(addedDocuments);
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Child views are not supported by this view; any call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init() runs first so the pane has its center and bottom before the ViewManager places
        // it.
        init();

        viewManager.attach(this, ViewLocation.CHAPTER_IV_CREATE_ASK);

        // The offline label is visible exactly while the context reports being offline.
        getOfflineErrorLabel().visibleProperty().bind(SyncProperties.sync(context.onlineProperty().not()));
        getInssMissingLabel().visibleProperty().bind(inssMissingProperty());
        // The text node is added here and removed again in detach, so the message only lives in
        // the label while attached.
        messageTypeLabel.getChildren().add(messageTypeText);
    }

    @Override
    public void detach() {
        messageTypeLabel.getChildren().clear();
        // Closes any calendar popups the details pane opened, so they are not left showing after
        // the view is removed.
        getDetailsPane().hideCalendarPopups();
        getInssMissingLabel().visibleProperty().unbind();
        getOfflineErrorLabel().visibleProperty().unbind();
        viewManager.detach(this, ViewLocation.CHAPTER_IV_CREATE_ASK);
    }

    @Override
    public void disable() {
        // Disables the whole pane and shows the spinner while a request runs; done() reverses all
        // three steps.
        setDisable(true);
        progressIndicator.setVisible(true);
        getDetailsPane().setDisable(true);
    }

    @Override
    public void done() {
        progressIndicator.setVisible(false);
        setDisable(false);
        getDetailsPane().setDisable(false);
    }

    /**
     * Built once on first use and reused by buildBottom.
     */
    public VBox getMessageContainer() {
        if (messageContainer == null) {
            VBox box = new VBox();
            box.setAlignment(Pos.TOP_LEFT);
            box.setMaxWidth(FXTools.scaleEmsToScreen(60.0));
            // Binding managed to visible makes the hidden container take no layout space.
            box.managedProperty().bind(box.visibleProperty());
            box.setVisible(false);

            box.getChildren().addAll(messageTypeLabel);
            // Visibility follows the message text: empty text hides the container, so clearing the
            // text in setResponse or setModel hides it.
            box.visibleProperty().bind(messageTypeText.textProperty().isNotEmpty());

            messageContainer = box;
        }
        return messageContainer;
    }

    /**
     * Applies the result of a send to the message area; a null response just leaves the message
     * cleared and hidden.
     */
    @Override
    public void setResponse(final FXChapterIVAskResponseWrapper response) {
        // Unbinding first stops an earlier I18N binding from overwriting the cleared text or the
        // new message.
        messageTypeText.textProperty().unbind();
        messageTypeText.setText("");
        messageTypeLabel.getStyleClass().removeAll("error-label-without-icon");
        if (response != null) {
            if (response.getSucces()) {
                I18NControlDecorator.I18N(messageTypeText, "administrative.chapterIV.successmessage", recordLanguageProperty());
            } else {
                // Builds the failure text for a given language: for each error a localized title,
                // its description and URL, then the same for each warning, then the fault code and
                // message if a fault code is present, each part followed by a newline. For
                // example, error code 12 is looked up under
                // "administrative.chapterIV.ask.results.popup.error12".
                Function<Language, String> textFunction = language -> {
                    StringBuilder errorStr = new StringBuilder();

                    for (FXError error : response.getErrors()) {
                        // A null language uses the default lookup; otherwise the message is
                        // resolved for that specific language.
                        if (language == null) {
                            errorStr.append(I18NUtility.getMessage("administrative.chapterIV.ask.results.popup.error" + error.getError()));
                        } else {
                            errorStr.append(I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.results.popup.error" + error.getError(), language));
                        }
                        errorStr.append("\n");
                        errorStr.append(error.getDescription());
                        errorStr.append("\n");
                        errorStr.append(error.getUrl());
                        errorStr.append("\n");
                    }
                    for (FXWarning warning : response.getWarnings()) {
                        if (language == null) {
                            errorStr.append(I18NUtility.getMessage("administrative.chapterIV.consult.results.warning" + warning.getWarning()));
                        } else {
                            errorStr.append(I18NUtility.getMessageForLanguage("administrative.chapterIV.consult.results.warning" + warning.getWarning(), language));
                        }
                        errorStr.append("\n");
                        errorStr.append(warning.getDescription());
                        errorStr.append("\n");
                        errorStr.append(warning.getUrl());
                        errorStr.append("\n");
                    }
                    // A fault code that is null or empty adds nothing, so a response with only
                    // errors shows no fault line.
                    if (response.getFaultCode() != null && !"".equals(response.getFaultCode())) {
                        errorStr.append(response.getFaultCode());
                        errorStr.append(":");
                        errorStr.append(" ");
                        errorStr.append(response.getFaultMessage());
                        errorStr.append("\n");

                    }
                    LOG.info("Chapter IV response was not successful : \n" + errorStr);
                    return errorStr.toString();
                };
                // The function is handed to I18NControlDecorator together with the record language
                // property, which supplies the language it receives.
                I18NControlDecorator.I18N(messageTypeText, textFunction, recordLanguageProperty());
                // The parent is the message TextFlow while attached; the error style class is
                // added only on the failure path.
                messageTypeText.getParent().getStyleClass().add("error-label-without-icon");
            }
        }
    }

    @Override
    public void setFocusOnBottomButton() {
        // Deferred to a later pulse of the FX thread so focus is requested after pending state
        // changes; focus goes to cancel when send is disabled, because a disabled button cannot
        // take focus.
        Platform.runLater(() -> {
            if (getSendButton().isDisable()) {
                getCancelButton().requestFocus();
            } else {
                getSendButton().requestFocus();
            }
        });
    }

    @Override
    public void setPatient(FXPatient patient) {
        // A null patient counts as not missing; StringUtils.isEmpty treats both null and "" INSS
        // as missing.
        boolean isInssMissing = patient != null && StringUtils.isEmpty(patient.getPerson().getInss());
        setInssMissing(isInssMissing);
    }

    @Override
    public void hideValidationErrors() {
        getDetailsPane().hideValidationErrors();
    }

    @Override
    public void setParagraphData(List<Paragraph> data) {
        getDetailsPane().setParagraphs(data);
    }

    @Override
    public void updateAttachments() {
        getDetailsPane().updateAttachments();
    }

    @Override
    public void showVersesError(final String errorMessage) {
        getDetailsPane().showVersesError(errorMessage);
    }

    @Override
    public boolean validate() {
        return getDetailsPane().validate();
    }

    @Override
    public void addListener(ChapterIVAskViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ChapterIVAskViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showAgreementInfoLine(String agreementInfo) {
        getDetailsPane().showAgreementInfoLine(agreementInfo);
    }

    @Override
    public void showEndDateError(String errorMessage) {
        getDetailsPane().showEndDateError(errorMessage);
        // Also re-enables the view, since this error ends a send that had disabled the pane and
        // shown the spinner.
        done();
    }

    @Override
    public void showAgeOutOfRangeError(boolean show) {
        getDetailsPane().showAgeOutOfRangeError(show);
    }

    @Override
    public void showParagraphError(boolean show) {
        getDetailsPane().showParagraphError(show);

    }

    @Override
    public void onOpenAddedDocument(final FXAddedDocument addedDocument) {
        // The on... callbacks from here on come from the details pane, which registered this view
        // as its listener, and are relayed unchanged to every listener.
        listeners.forEach(l -> l.onOpenAddedDocument(addedDocument));
    }

    @Override
    public void onAttachment(final FXAddedDocument addedDocument) {
        listeners.forEach(l -> l.onAttachment(addedDocument));
    }

    @Override
    public void onAttachmentDeleted(FXChapterIVAskRequestAnnex annex) {
        listeners.forEach(l -> l.onAttachmentDeleted(annex));
    }

    @Override
    public void showEndDateWarning(boolean show) {
        getDetailsPane().showEndDateWarning(show);
    }

    @Override
    public void onDecisionReferenceChanged(String decisionReference) {
        listeners.forEach(l -> l.onDecisionReferenceChanged(decisionReference));
    }

    @Override
    public void onParagraphSelected(Paragraph paragraph) {
        listeners.forEach(l -> l.onParagraphSelected(paragraph));
    }

    @Override
    public void onMedicationSearch() {
        listeners.forEach(AbstractChapterIVViewListener::onMedicationSearch);
    }

    @Override
    public void setParagraphText(String paragraph) {
        getDetailsPane().setParagraphText(paragraph);
    }

    @Override
    public void setIncludedMedications(List<String> includedMedications) {
        getDetailsPane().setIncludedMedications(includedMedications);
    }

    @Override
    public void setExclusionsRules(List<String> exclusionRules) {
        getDetailsPane().setExclusionRules(exclusionRules);
    }

    @Override
    public void setParagraphExclusions(List<FXParagraphExclusion> paragraphExclusions) {
        getDetailsPane().setParagraphExclusions(paragraphExclusions);
    }

    @Override
    public void setAnnexObligated(boolean annexObligated) {
        getDetailsPane().setAnnexObligated(annexObligated);
    }

    @Override
    public void hideAttachmentError() {
        getDetailsPane().hideAttachmentError();
    }

    @Override
    public void showFreeAttachmentError(String message) {
        getDetailsPane().showFreeAttachmentError(message);
    }

    @Override
    public void onOpenAnnex(FXChapterIVAskRequestAnnex annex) {
        listeners.forEach(l -> l.onOpenAnnex(annex));
    }

    @Override
    public void onStartDateChanged(Date startDate) {
        listeners.forEach(l -> l.onStartDateChanged(startDate));
    }

    @Override
    public void onVerseSelected() {
        listeners.forEach(AbstractChapterIVViewListener::onVerseSelected);
    }

    @Override
    public void setEndDate(Date endDate) {
        getDetailsPane().setEndDate(endDate);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        // The property drives the I18N controls in this view, and the details pane gets its own
        // copy of the language.
        recordLanguageProperty.set(recordLanguage);
        getDetailsPane().setRecordLanguage(recordLanguage);
    }

    protected FXChapterIVAskRequest getModel() {
        return model;
    }

    /**
     * Swaps the model: clears the message, drops bindings to the old model, hands the new one to
     * the details pane and rebinds. With a null model the send button keeps whatever disable state
     * the last binding left.
     */
    @Override
    public void setModel(FXChapterIVAskRequest model) {
        messageTypeText.textProperty().unbind();
        messageTypeText.setText("");
        if (this.model != null) {
            getSendButton().disableProperty().unbind();
            getParagraph9210000WarningLabel().visibleProperty().unbind();
        }
        this.model = model;

        getDetailsPane().setModel(model);

        if (model != null) {
            // Send is disabled when offline, when the model is not dirty or when the INSS is
            // missing; for example online, dirty and INSS present gives enabled, and a change in
            // any of the three bound properties recomputes it.
            getSendButton().disableProperty().bind(new BooleanBinding() {
                {
                    bind(SyncProperties.sync(context.onlineProperty()));
                    bind(inssMissingProperty());
                    bind(model.dirtyProperty());
                }

                @Override
                protected boolean computeValue() {
                    return !context.isOnline() || !model.getDirty() || isInssMissing();
                }
            });
            // Shown only for an EXTENSION request whose selected paragraph code equals
            // PARAGRAPH_9210000; a null paragraph keeps it hidden.
            getParagraph9210000WarningLabel().visibleProperty().bind(new BooleanBinding() {
                {
                    bind(model.typeProperty());
                    bind(model.paragraphProperty());
                }

                @Override
                protected boolean computeValue() {
                    return model.getType() == ChapterIVAskRequestType.EXTENSION && model.getParagraph() != null && PARAGRAPH_9210000.equals(model.getParagraph().getParagraph());
                }
            });
        }
    }

    protected void init() {
        // The center is set on the first call, so later attach calls reuse the same layout instead
        // of rebuilding it.
        if (getCenter() == null) {
            setCenter(getDetailsPane());
            setBottom(buildBottom());
        }
    }

    /**
     * Lays out, left to right, the growing message container, a column of warning labels and the
     * button row with spinner, cancel and send.
     */
    protected HBox buildBottom() {
        progressIndicator.setPrefHeight(FXConstants.PIXELS_30);
        progressIndicator.setMaxHeight(FXConstants.PIXELS_30);

        VBox vBox = new VBox();
        vBox.setSpacing(FXConstants.PIXELS_10);
        vBox.setPadding(new Insets(FXConstants.PIXELS_20, 0, 0, 0));
        vBox.getChildren().addAll(getOfflineErrorLabel(), getInssMissingLabel(), getParagraph9210000WarningLabel());

        HBox buttonBox = new HBox();
        buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
        buttonBox.setSpacing(FXConstants.PIXELS_10);
        buttonBox.getStyleClass().addAll("min-width-22em", "max-height-2p5");
        buttonBox.getChildren().addAll(progressIndicator, getCancelButton(), getSendButton());

        HBox hBox = new HBox();
        hBox.setAlignment(Pos.BOTTOM_RIGHT);
        hBox.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.417),
                FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417)));
        hBox.setSpacing(FXConstants.PIXELS_10);
        hBox.getChildren().addAll(getMessageContainer(), vBox, buttonBox);
        // ALWAYS gives the message container all spare horizontal space, pushing labels and
        // buttons to the right.
        HBox.setHgrow(getMessageContainer(), Priority.ALWAYS);

        return hBox;
    }

    /**
     * Created once; its text follows the record language.
     */
    protected Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "administrative.chapterIV.ask.new.cancel", recordLanguageProperty());

            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel only notifies listeners; any closing or resetting is left to them.
            cancelButton.setOnAction(action -> listeners.forEach(AbstractChapterIVViewListener::onAskCancel));
            cancelButton.getStyleClass().addAll("emr-button", "min-width-8p5");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            // A plain Tab while send is disabled notifies onSendButtonTab, so listeners get the
            // same hook as when tabbing from an enabled send button; the event is not consumed, so
            // normal traversal still happens.
            cancelButton.setOnKeyPressed(key -> {
                if (new KeyCodeCombination(KeyCode.TAB).match(key) &&
                        getSendButton().isDisable()) {
                    listeners.forEach(l -> l.onSendButtonTab());
                }
            });
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    /**
     * Created once and starts disabled; setModel binds its disable state once a model is set.
     */
    protected Button getSendButton() {
        if (sendButton == null) {
            Button sendButton = I18NControlDecorator.I18N(new Button(), "administrative.chapterIV.ask.new.send", recordLanguageProperty());

            sendButton.setPrefHeight(FXConstants.PIXELS_30);
            sendButton.setMaxHeight(FXConstants.PIXELS_30);
            sendButton.setDisable(true);
            // Disables the pane and shows the spinner before notifying onAskSend; the listeners
            // are expected to call done() or showEndDateError() to re-enable it.
            sendButton.setOnAction(actionEvent -> {
                setDisable(true);
                progressIndicator.setVisible(true);
                listeners.forEach(AbstractChapterIVViewListener::onAskSend);
            });
            sendButton.getStyleClass().addAll("emr-button", "min-width-10em");
            sendButton.setGraphic(FXTools.getLabel("ui-icon-send"));
            // The filter consumes Tab without Shift before default focus traversal, leaving focus
            // handling to the listeners; Shift+Tab still moves backwards normally.
            sendButton.addEventFilter(KeyEvent.KEY_PRESSED, e -> {
                if (e.getCode() == KeyCode.TAB &&
                        !e.isShiftDown()) {
                    e.consume();
                    listeners.forEach(ChapterIVAskViewListener::onSendButtonTab);
                }
            });
            sendButton.setId("CHAPTERIV_SEND_BUTTON");
            this.sendButton = sendButton;
        }
        return sendButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Created on first use by any delegating method; this view registers as its listener so pane
     * events come back through the on... methods.
     */
    private FXChapterIVDetailsPane getDetailsPane() {
        if (detailsPane == null) {
            FXChapterIVDetailsPane detailsPane = new FXChapterIVDetailsPane(root, context, false);
            detailsPane.addListener(this);

            this.detailsPane = detailsPane;
        }
        return detailsPane;
    }

    private TextFlow buildMessageTypeLabel() {
        TextFlow textFlow = new TextFlow();
        // Keeps the message at least half as wide as this pane; hidden text takes no space because
        // managed follows visible.
        textFlow.minWidthProperty().bind(widthProperty().divide(2));
        textFlow.managedProperty().bind(textFlow.visibleProperty());
        textFlow.getStyleClass().add("text");
        return textFlow;
    }

    /**
     * Created once and styled as an error; its visibility is bound in attach and unbound in
     * detach.
     */
    private Label getOfflineErrorLabel() {
        if (offlineErrorLabel == null) {
            Label offlineErrorLabel = I18NControlDecorator.I18N(new Label(), "insurance.civics.error.offline", recordLanguageProperty());
            offlineErrorLabel.getStyleClass().add("error-label");
            offlineErrorLabel.managedProperty().bind(offlineErrorLabel.visibleProperty());
            this.offlineErrorLabel = offlineErrorLabel;
        }
        return offlineErrorLabel;
    }

    /**
     * Visibility is bound to inssMissing in attach.
     */
    private Label getInssMissingLabel() {
        if (inssMissingLabel == null) {
            Label inssMissingLabel = I18NControlDecorator.I18N(new Label(), "administrative.chapterIV.error.inss", recordLanguageProperty());
            inssMissingLabel.getStyleClass().add("error-label");
            inssMissingLabel.managedProperty().bind(inssMissingLabel.visibleProperty());
            this.inssMissingLabel = inssMissingLabel;
        }
        return inssMissingLabel;
    }

    /**
     * Visibility is bound in setModel to the extension-and-paragraph condition.
     */
    private Label getParagraph9210000WarningLabel() {
        if (paragraph9210000WarningLabel == null) {
            Label paragraph9210000WarningLabel = I18NControlDecorator.I18N(new Label(), "administrative.chapterIV.error.9210000", recordLanguageProperty());
            // The tooltip text is resolved once through I18NUtility.getMessage when the label is
            // built, while the label text follows the record language.
            paragraph9210000WarningLabel.setTooltip(new Tooltip(I18NUtility.getMessage("administrative.chapterIV.error.9210000")));
            paragraph9210000WarningLabel.getStyleClass().add("error-label");
            paragraph9210000WarningLabel.managedProperty().bind(paragraph9210000WarningLabel.visibleProperty());
            this.paragraph9210000WarningLabel = paragraph9210000WarningLabel;
        }
        return paragraph9210000WarningLabel;
    }

    private boolean isInssMissing() {
        return inssMissing.get();
    }

    private void setInssMissing(boolean inssMissing) {
        this.inssMissing.set(inssMissing);
    }

    /**
     * Exposed for the label binding in attach and the send-button binding in setModel.
     */
    private SimpleBooleanProperty inssMissingProperty() {
        return inssMissing;
    }
}
