/*
 * Shows and edits a single chapter IV ask request in a JavaFX pane. For each request type it fills
 * a three-column grid with fields and binds those fields both ways to the request model. It
 * registers the same fields with a form validator and marks the model dirty whenever the user
 * changes a field. A paragraph's verses appear as indented rows; each checkbox writes its
 * selection back to its verse and notifies the registered listeners. Annex rows go either under
 * the added document they belong to or into a general attachment box. Most controls are created
 * lazily by their getters and reused across models, so setModel has to unbind and unregister the
 * old model before it binds the new one.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.view.ChapterIVDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddedDocument;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestVerse;
import be.seldetor.emr.dto.javafx.FXParagraphExclusion;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVerse;
import be.seldetor.emr.dto.javafx.FXVerseList;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.AskCancellationGroup;
import be.seldetor.javafx.validation.AskClosureGroup;
import be.seldetor.javafx.validation.AskComplemetaryAnnexGroup;
import be.seldetor.javafx.validation.AskExtensionGroup;
import be.seldetor.javafx.validation.AskNewRequestGroup;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXChapterIVDetailsPane extends BorderPane {

    /**
     * Public flag bound to the visibility of the INSS error label. Setting it to true shows that
     * label; its managed state follows its visibility, so when hidden it takes no space.
     */
    public final SimpleBooleanProperty inssMissing = new SimpleBooleanProperty();

    /**
     * Translated through the record language and showing its messages as tooltips. setModel
     * replaces its model, validation group and registered fields each time, so it always reflects
     * the current request type.
     */
    protected final FormValidator<FXChapterIVAskRequest> formValidator;

    private static final double SPACING = 1.25;
    private static final int COM_WIDTH = 300;

    /**
     * Insertion-ordered set, so a listener added twice is stored once and all listeners are
     * notified in registration order.
     */
    private final Collection<ChapterIVDetailsPaneListener> listeners = new LinkedHashSet<>();

    /**
     * Owner stage, handed to the paragraph dropup when it is created.
     */
    private final Stage root;
    private final Context context;

    /**
     * Drives every translated label, tooltip and text built here. It also decides which
     * description buildText uses, so paragraph display text and sort order depend on it.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * End date warning. Its wrapping container's managed state is bound to this label's
     * visibility, so the warning row collapses when hidden.
     */
    private final TextFlow warningLabel = new TextFlow();
    /**
     * Every validator registration and error display goes through the form field container this
     * helper returns for a control.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    /**
     * Verse number to checkbox, filled by setVerses and read by selectVerses. Entries are only
     * put, so a later verse list with the same number replaces the earlier checkbox.
     */
    private final Map<Long, CheckBox> versesCheckBoxMap = new HashMap<>();
    /**
     * Document sequence to the box that holds the annex rows of that added document.
     * setAddedDocuments rebuilds it, and buildAttachmentsBox uses it to route each annex.
     */
    private final Map<String, VBox> addedDocumentsContainerMap = new HashMap<>();
    /**
     * Per-document attachment buttons, kept so hideAttachmentError can clear the error on each of
     * them.
     */
    private final Set<Button> addedDocumentButtons = new HashSet<>();

    /**
     * Forwards every decision reference change to the listeners. It is a field so that the same
     * instance can be added in bindProperties and removed in unbindProperties; only the EXTENSION
     * type attaches it.
     */
    private final ChangeListener<String> decisionReferenceListener = (obs, oldVal, newVal) -> listeners.forEach(l -> l.onDecisionReferenceChanged(newVal));

    /**
     * Sorts nulls last and all other paragraphs case-insensitively by their display text. For
     * example, a null and a non-null paragraph return 1, so the null goes after. Because buildText
     * depends on the record language, the order depends on the language at the time of sorting.
     */
    private final Comparator<? super Paragraph> PARAGRAPH_COMPARATOR = (a, b) -> {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return buildText(a).compareToIgnoreCase(buildText(b));
    };

    /**
     * Request currently shown; null means no request, and then setDirty and the dirty listener
     * re-attachments do nothing.
     */
    private FXChapterIVAskRequest model;
    /**
     * A single shared instance, so it can be detached before programmatic updates and re-attached
     * afterwards. Any invalidation of a watched property marks the model dirty.
     */
    private final InvalidationListener dirtyListener = observable -> setDirty(true);


    private VBox hyperLinkBox;
    private VBox layout;
    private FXCalendar startDate;
    private FXCalendar endDate;
    private TextField deliveryPlace;
    private Label attachmentLabel;
    private Button attachmentButton;
    private VBox attachmentsBox;
    private GridPane attachmentGridPane;
    private CheckBox complete;
    private Label inssMissingLabel;
    private TextField decisionReference;
    private TextField myReference;
    private TextFlow agreementInfoLine;
    private GridPane askTypeGrid;
    private VBox versesPane;
    private TextFlow paragraphError;
    private TextFlow ageErrorLine;
    private Dropup<Paragraph> searchParagraphDropup;

    private List<Paragraph> paragraphs;
    private Button medicationButton;
    private GridPane medicationGridPane;
    private ListView<String> includedMedicationListView;
    private ListView<FXParagraphExclusion> excludedMedicationListView;
    private ScrollPane content;
    private ScrollBar vScrollBar;
    private Label maxEndDateLabel;
    private TextFlow exclusionRulesTextFlow;
    /**
     * True while selectVerses checks boxes in code. The checkbox listener then only records the
     * selection on the verse, without notifying listeners or recomputing attachment visibility.
     */
    private boolean disableLinkEvents;
    /**
     * Last verse list passed to setVerses, read when deciding whether the general attachment box
     * is shown.
     */
    private FXVerseList verseList;

    /**
     * Called by the dropup when the user picks an entry. It returns null only because Callback
     * needs a Void result.
     */
    private final Callback<Paragraph, Void> onParagraphSelected = (e) -> {
        onParagraphChanged(e);
        return null;
    };

    /**
     * Text that becomes null or empty counts as clearing the paragraph, so the verses and errors
     * are reset through onParagraphChanged(null).
     */
    private final ChangeListener<String> paragraphDropupTextListener = (observable, oldValue, newValue) -> {
        if (StringUtils.isEmpty(newValue)) {
            onParagraphChanged(null);
        }
    };

    /**
     * Builds the whole content at once. disableParagraphSearch disables the paragraph dropup and
     * only hides the medication button, so that button still keeps its layout space.
     */
    public FXChapterIVDetailsPane(final Stage root, final Context context, boolean disableParagraphSearch) {
        super();
        this.root = root;
        this.context = context;

        // The validator is translated through the record language property, so its messages follow
        // later language changes.
        formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        warningLabel.getStyleClass().add("warning-label-without-icon");

        // getContent also creates the grid and header rows; the grid stays empty until setModel
        // configures it for a type.
        setCenter(getContent());
        setAlignment(content, Pos.TOP_CENTER);

        // These getters create the dropup and button on first use. This is also what guarantees
        // that the searchParagraphDropup field is set for methods that read it directly.
        getSearchParagraphDropup().setDisable(disableParagraphSearch);
        getMedicationButton().setVisible(!disableParagraphSearch);
    }

    /**
     * Rebuilds the annex rows from the current model's annexes.
     */
    public void updateAttachments() {
        buildAttachmentsBox();
    }

    /**
     * Applies a paragraph chosen in the dropup or set in code. The dirty listener is detached so
     * that writing the text does not count as a user edit. For a non-null paragraph, clean()
     * removes the old verses and attachments before the listeners, told about the new paragraph,
     * supply new data. A null paragraph leaves the dropup text as it is, but listeners are still
     * notified.
     */
    public void setParagraph(final Paragraph paragraph) {
        Dropup<Paragraph> searchParagraphDropup = getSearchParagraphDropup();
        searchParagraphDropup.textProperty().removeListener(dirtyListener);
        if (paragraph != null) {
            searchParagraphDropup.setValue(paragraph);
            searchParagraphDropup.setText(buildText(paragraph));
            clean();
        }
        // Puts the caret at the start so the beginning of a long paragraph text stays visible.
        searchParagraphDropup.getTextInputField().positionCaret(0);
        listeners.forEach(l -> l.onParagraphSelected(paragraph));
        // Re-attached only while a model is set, in the same way that setModel adds dirty
        // listeners only for a non-null model.
        if (getModel() != null) {
            searchParagraphDropup.textProperty().addListener(dirtyListener);
        }
    }

    /**
     * Rebuilds the verse rows for a paragraph. The patient's age comes from the birth date; with
     * no patient the age is 0, which can disable verses that have a minimum age. After the rows
     * are built, the model's stored verses are checked again without triggering listeners.
     */
    public void setVerses(final FXVerseList fxVerses, FXPatient patient) {

        final double age = patient != null ? DateTimeUtils.getAge(patient.getPerson().getBirthDate()) : 0;
        VBox layout = getLayout();
        layout.getChildren().clear();
        this.verseList = fxVerses;
        FXChapterIVAskRequest model = getModel();
        // Attachment box visibility starts hidden for every model type except COMPLEMENTARY_ANNEX,
        // and visible when there is no model. The verse rows below may then overrule this.
        if (model != null && model.getType() != ChapterIVAskRequestType.COMPLEMENTARY_ANNEX) {
            getAttachmentsBox().setVisible(false);
        } else {
            getAttachmentsBox().setVisible(true);
        }

        if (fxVerses != null && CollectionUtils.isNotEmpty(fxVerses.getVerseList())) {
            fxVerses.getVerseList().forEach(fxVerse -> {
                HBox hbox = new HBox(FXConstants.PIXELS_3);
                hbox.setAlignment(Pos.CENTER_LEFT);
                // One spacer per level above the first. For example, verseLevel 3 runs the loop
                // for i = 1 and 2, which indents the row by two 25-pixel regions.
                for (long i = 1; i < fxVerse.getVerseLevel(); i++) {
                    hbox.getChildren().add(buildRegion());
                }
                if (fxVerse.getCheckBoxInd()) {
                    CheckBox checkBox = new CheckBox();
                    // The verse always records the new selection. Only user clicks, when link
                    // events are not disabled, notify listeners and recompute whether the
                    // attachment box applies.
                    checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
                        if (!isDisableLinkEvents()) {
                            fxVerse.setSelected(newValue);
                            listeners.forEach(ChapterIVDetailsPaneListener::onVerseSelected);
                            getAttachmentsBox().setVisible(shouldShowAttachmentForOtherAddedDocuments());
                        } else {
                            fxVerse.setSelected(newValue);
                        }
                    });
                    // The id is the verse number as text.
                    checkBox.setId("" + fxVerse.getVerseNum());
                    checkBox.selectedProperty().addListener(dirtyListener);
                    // Disabled when the patient's age lies outside the verse's minimum or maximum
                    // age.
                    checkBox.setDisable(checkAge(fxVerse, age));
                    hbox.getChildren().add(checkBox);
                    // Registered by verse number so that selectVerses can find the box again.
                    versesCheckBoxMap.put(fxVerse.getVerseNum(), checkBox);
                } else {
                    // Verses without a checkbox also recompute visibility. The result depends on
                    // the whole verseList set above, so every row gives the same answer.
                    getAttachmentsBox().setVisible(shouldShowAttachmentForOtherAddedDocuments());
                }

                StringBuilder minCheckBox = new StringBuilder();
                // The minimum-checks hint is added only when this verse requires checks and its
                // parent does not. For example, a parent with minimum 2 and a child with minimum 1
                // shows the hint only on the parent.
                if (fxVerse.getMinCheckNum() > 0 && !hasParentMinCheckNum(fxVerse, fxVerses.getVerseList())) {
                    minCheckBox.append("\n").append(I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.mincheckboxes", getRecordLanguage(), fxVerse.getMinCheckNum()));
                }

                // Three specific characters are replaced with a plain apostrophe or double quote
                // before the text is shown.
                Text text = buildVerseText(fxVerse.getText().replace('\u0092', '\'').replace('\u0093', '"').replace('\u0094', '"'));
                Text checkBoxText = buildVerseText(minCheckBox.toString());
                checkBoxText.getStyleClass().add("small-bold-text");
                hbox.getChildren().add(new TextFlow(text, checkBoxText));
                layout.getChildren().add(hbox);
            });
            // Runs after every checkbox is in the map, so stored verse numbers can find their
            // boxes.
            if (model != null) {
                selectVerses(model.getVerses());
            }
        } else {
            // No verses to select; flag the request as changed
            setDirty(true);
        }
    }

    /**
     * Replaces the added-document section. Both maps and the link box are reset first. The box's
     * managed state follows its visibility, so it collapses when there are no documents. The new
     * per-document annex boxes start empty; annex rows appear in them only when updateAttachments
     * rebuilds them.
     */
    public void setAddedDocuments(final Collection<FXAddedDocument> addedDocuments) {
        addedDocumentsContainerMap.clear();
        addedDocumentButtons.clear();
        VBox hyperLinkBox = getHyperLinkBox();
        hyperLinkBox.getChildren().clear();
        hyperLinkBox.setVisible(false);

        if (CollectionUtils.isNotEmpty(addedDocuments)) {
            hyperLinkBox.setVisible(true);

            VBox labelBox = new VBox();
            labelBox.setAlignment(Pos.TOP_LEFT);

            // Exactly one document uses the single-attachment explanation keys; two or more use
            // the multiple-attachment keys.
            if (addedDocuments.size() == 1) {
                labelBox.getChildren().addAll(buildTooltipLabel("administrative.chapterIV.ask.new.attachement.explanation.line1.1attachment.notmandatory"),
                                              buildTooltipLabel("administrative.chapterIV.ask.new.attachement.explanation.line2.1attachment"));
            } else {
                labelBox.getChildren().addAll(buildTooltipLabel("administrative.chapterIV.ask.new.attachement.explanation.line1.multipleattachment"),
                                              buildTooltipLabel("administrative.chapterIV.ask.new.attachement.explanation.line2.multipleattachment"));
            }

            hyperLinkBox.getChildren().add(labelBox);

            final List<FXAddedDocument> list = new ArrayList<>(addedDocuments);
            list.forEach(addedDocument -> {
                Label documentLabel = new Label(addedDocument.getAppendixTypeName());
                documentLabel.getStyleClass().add("link-label");
                // Clicking a document name asks the listeners to open that document.
                documentLabel.setOnMouseClicked(mouseEvent -> listeners.forEach(l -> l.onOpenAddedDocument(addedDocument)));

                HBox lblContainer = new HBox(documentLabel);
                lblContainer.setAlignment(Pos.CENTER_LEFT);

                VBox attachmentsVBox = buildAttachmentsVBox();
                // Keyed by document sequence, so that buildAttachmentsBox places annexes with the
                // same sequence under this document.
                addedDocumentsContainerMap.put(addedDocument.getDocumentSeq(), attachmentsVBox);
                Button attachmentButton = buildAttachmentButton(addedDocument);
                // The button keeps its document as user data, and its action passes that document
                // to onAttachment.
                attachmentButton.setUserData(addedDocument);
                addedDocumentButtons.add(attachmentButton);

                HBox linkContainer = new HBox(FXConstants.PIXELS_10,
                                              lblContainer,
                                              getFormFieldContainer(attachmentButton),
                                              attachmentsVBox);
                linkContainer.setAlignment(Pos.TOP_LEFT);
                linkContainer.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_10));
                hyperLinkBox.getChildren().add(linkContainer);
            });
        }
    }

    /**
     * A listener that is already registered is ignored by the set.
     */
    public void addListener(final ChapterIVDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void hideCalendarPopups() {
        getStartDate().hidePopup();
        getEndDate().hidePopup();
    }

    /**
     * Always shows the error on the general attachment button, even when the message is blank.
     */
    public void showFreeAttachmentError(final String message) {
        showOrHideFormFieldContainerMessage(true, message, getFormFieldContainer(getAttachmentButton()));
    }

    /**
     * A blank or null message hides the error around the verse list; any other text shows it as a
     * tooltip.
     */
    public void showVersesError(final String errorMessage) {
        showOrHideFormFieldContainerMessage(StringUtils.isNotBlank(errorMessage), errorMessage, getFormFieldContainer(getLayout()));
    }

    /**
     * Clears all shown errors first. When validation fails, auto-validation is turned on so later
     * edits revalidate at once; when it passes, auto-validation is turned off again.
     */
    public boolean validate() {
        hideValidationErrors();
        if (!formValidator.validate()) {
            formValidator.setAutoValidating(true);
            return false;
        }
        formValidator.setAutoValidating(false);
        return true;
    }

    /**
     * Replaces the agreement text; a blank or null value hides the line, and its managed state
     * lets it collapse.
     */
    public void showAgreementInfoLine(final String agreementInfo) {
        TextFlow agreementInfoLine = getAgreementInfoLine();
        agreementInfoLine.getChildren().clear();

        boolean showLine = StringUtils.isNotBlank(agreementInfo);
        agreementInfoLine.setVisible(showLine);
        if (showLine) {
            agreementInfoLine.setVisible(true);
            Text text = new Text(agreementInfo);
            text.getStyleClass().addAll("text", "");
            agreementInfoLine.getChildren().add(text);
        }
    }

    /**
     * A blank or null message hides the end date error; otherwise the message is shown as a
     * tooltip.
     */
    public void showEndDateError(final String errorMessage) {
        showOrHideFormFieldContainerMessage(StringUtils.isNotBlank(errorMessage), errorMessage, getFormFieldContainer(getEndDate()));
    }

    /**
     * The warning text is rebuilt only when it is shown. Hiding it keeps the old text but makes it
     * invisible.
     */
    public void showEndDateWarning(final boolean showWarning) {
        if (showWarning) {
            warningLabel.getChildren().clear();
            Text text = I18NControlDecorator.I18N(new Text(), "administrative.chapterIV.ask.extension.warning.enddate", recordLanguageProperty());
            text.getStyleClass().add("text");
            warningLabel.getChildren().add(text);
        }
        warningLabel.setVisible(showWarning);
    }

    public void showAgeOutOfRangeError(final boolean show) {
        getAgeErrorLine().setVisible(show);
    }

    public void showParagraphError(final boolean show) {
        getParagraphError().setVisible(show);
    }

    /**
     * Sets the dropup text without marking the model dirty. Empty text still reaches
     * paragraphDropupTextListener and clears the paragraph. The field is read directly; it is
     * non-null because the constructor already called the getter.
     */
    public void setParagraphText(final String paragraph) {
        searchParagraphDropup.textProperty().removeListener(dirtyListener);
        getSearchParagraphDropup().setText(paragraph);
        if (getModel() != null) {
            searchParagraphDropup.textProperty().addListener(dirtyListener);
        }
    }

    /**
     * Null empties the list.
     */
    public void setIncludedMedications(List<String> includedMedications) {
        ListView<String> includedMedicationListView = getIncludedMedicationListView();
        includedMedicationListView.getItems().clear();
        if (includedMedications != null) {
            includedMedicationListView.getItems().addAll(includedMedications);
        }
    }

    /**
     * Null empties the list.
     */
    public void setParagraphExclusions(final List<FXParagraphExclusion> paragraphExclusions) {
        ListView<FXParagraphExclusion> excludedMedicationsListView = getExcludedMedicationListView();
        excludedMedicationsListView.getItems().clear();
        if (paragraphExclusions != null) {
            excludedMedicationsListView.getItems().addAll(paragraphExclusions);
        }
    }

    /**
     * Visible only when there is at least one rule. Each rule becomes a Text node placed one after
     * the other, and no separator is added here.
     */
    public void setExclusionRules(final List<String> exclusionRules) {
        TextFlow exclusionRulesTextFlow = getExclusionRulesTextFlow();
        exclusionRulesTextFlow.getChildren().clear();
        exclusionRulesTextFlow.setVisible(CollectionUtils.isNotEmpty(exclusionRules));
        if (exclusionRules != null) {
            exclusionRulesTextFlow.getChildren().addAll(exclusionRules.stream().map(this::newText).collect(Collectors.toList()));
        }
    }

    /**
     * With a model, rebuilds the grid for the model's current type; without a model it does
     * nothing.
     */
    public void setAnnexObligated(final boolean annexObligated) {
        FXChapterIVAskRequest model = getModel();
        if (model != null) {
            configureLayout(model.getType());
        }
    }

    /**
     * Resets every error and warning this pane can show: validator messages, attachment errors,
     * verse and end date errors, and the age and paragraph lines.
     */
    public void hideValidationErrors() {
        formValidator.clear();
        hideAttachmentError();
        showOrHideFormFieldContainerMessage(false, "", getFormFieldContainer(getLayout()));
        showOrHideFormFieldContainerMessage(false, "", getFormFieldContainer(getEndDate()));
        showEndDateWarning(false);
        getAgeErrorLine().setVisible(false);
        getParagraphError().setVisible(false);
    }

    /**
     * Clears the errors on every per-document button and on the general attachment button.
     */
    public void hideAttachmentError() {
        addedDocumentButtons.forEach(btn -> showOrHideFormFieldContainerMessage(false, "", getFormFieldContainer(btn)));
        showOrHideFormFieldContainerMessage(false, "", getFormFieldContainer(getAttachmentButton()));
    }

    /**
     * Finds the vertical scrollbar of the scroll pane by style class. It exists only once the
     * scroll pane's skin has built it, so a null result is not cached and the lookup is tried
     * again on the next call.
     */
    protected ScrollBar getVScrollBar() {
        if (vScrollBar == null) {
            ScrollPane pane = getContent();
            for (Node node : pane.lookupAll(".scroll-bar")) {
                if (node instanceof ScrollBar && ((ScrollBar) node).getOrientation() == Orientation.VERTICAL) {
                    vScrollBar = (ScrollBar) node;
                    break;
                }
            }
        }
        return vScrollBar;
    }

    /**
     * TOP moves to the scrollbar's minimum and BOTTOM to its maximum. Other positions, or no
     * scrollbar yet, do nothing.
     */
    protected void scrollTo(final VPos position) {
        ScrollBar bar = getVScrollBar();
        if (bar == null) {
            return;
        }
        if (position == VPos.TOP) {
            bar.setValue(bar.getMin());
        } else if (position == VPos.BOTTOM) {
            bar.setValue(bar.getMax());
        }
    }

    protected FXChapterIVAskRequest getModel() {
        return model;
    }

    /**
     * Switches to another request. Dirty listeners are removed and the view cleaned first, so that
     * resetting fields does not dirty the old model. The old model is unbound according to its own
     * type. For the new model, registerFormFields sets the checkbox from the model before
     * bindProperties makes complete follow that checkbox. Dirty listeners come last so initial
     * values are not counted as edits. A null model leaves an empty grid.
     */
    public void setModel(final FXChapterIVAskRequest model) {
        removeDirtyListeners();
        clean();

        FXChapterIVAskRequest oldModel = this.model;
        if (oldModel != null) {
            unbindProperties(oldModel);
            unRegisterFormFields();
        }

        this.model = model;
        if (this.model != null) {
            configureLayout(model.getType());
            registerFormFields();
            bindProperties(model);
            addDirtyListeners();
        } else {
            configureLayout(null);
        }
        // Each new model starts scrolled to the top.
        scrollTo(VPos.TOP);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Does nothing without a model.
     */
    private void setDirty(final boolean isDirty) {
        FXChapterIVAskRequest model = getModel();
        if (model != null) {
            model.setDirty(isDirty);
        }
    }

    /**
     * Resets the view: hides the agreement line, paragraph error and warning, removes the verse
     * rows, and leaves only the attachment button in the general box. The verse checkbox map is
     * left as it is.
     */
    private void clean() {
        getAgreementInfoLine().setVisible(false);

        getLayout().getChildren().clear();

        getAttachmentsBox().getChildren().clear();
        getAttachmentsBox().getChildren().add(getFormFieldContainer(getAttachmentButton()));
        getParagraphError().setVisible(false);

        warningLabel.setVisible(false);
    }

    /**
     * Rebuilds the grid rows for one request type, using label, field and extra columns. Cached
     * controls are reused, so the grid is cleared first to remove them. For NEW_REQUEST, rows 0 to
     * 2 hold the paragraph, the search details and the verses spanning three columns;
     * addMoreOptions(3) then fills rows 3 to 8. EXTENSION puts the decision reference first and
     * has no search details row.
     */
    private void configureLayout(final ChapterIVAskRequestType type) {
        getAskTypeGrid().getChildren().clear();

        if (type == null) {
            autosize();
            return;
        }

        GridPane askTypeGrid = getAskTypeGrid();
        int row = 0;
        switch (type) {
            case NEW_REQUEST:

                askTypeGrid.addRow(row++,
                                   buildContainer(buildLabel("administrative.chapterIV.ask.new.referenceparagraph"), Pos.TOP_RIGHT),
                                   getFormFieldContainer(getSearchParagraphDropup()),
                                   buildContainer(getMedicationButton(), Pos.TOP_LEFT));
                askTypeGrid.add(buildSearchParagraphContainer(), 1, row++);
                askTypeGrid.add(getVersesPane(), 0, row++, 3, 1);

                addMoreOptions(askTypeGrid, row++);
                break;
            case EXTENSION:
                askTypeGrid.addRow(row++, buildLabel("administrative.chapterIV.ask.overview.details.decisionreference"),
                                   getFormFieldContainer(getDecisionReference()));
                askTypeGrid.addRow(row++,
                                   buildContainer(buildLabel("administrative.chapterIV.ask.new.referenceparagraph"), Pos.TOP_RIGHT),
                                   getFormFieldContainer(getSearchParagraphDropup()),
                                   buildContainer(getMedicationButton(), Pos.TOP_LEFT));
                askTypeGrid.add(getVersesPane(), 0, row++, 3, 1);

                addMoreOptions(askTypeGrid, row++);
                break;
            case COMPLEMENTARY_ANNEX:
                askTypeGrid.addRow(row++, buildLabel("administrative.chapterIV.ask.overview.details.decisionreference"),
                                   getFormFieldContainer(getDecisionReference()));
                askTypeGrid.addRow(row++, getAttachmentLabel(), getFormFieldContainer(getAttachmentsBox()));
                askTypeGrid.addRow(row++, buildLabel("administrative.chapterIV.ask.new.incomplete"),
                                   getFormFieldContainer(getCompleteCheckBox()));
                askTypeGrid.addRow(row++, buildLabel("administrative.chapterIV.ask.new.myreference"),
                                   getFormFieldContainer(getMyReference()));
                break;
            case CANCELLATION:
                askTypeGrid.addRow(row++, buildLabel("administrative.chapterIV.ask.overview.details.decisionreference"),
                                   getFormFieldContainer(getDecisionReference()));
                askTypeGrid.addRow(row++, buildLabel("administrative.chapterIV.ask.new.myreference"),
                                   getFormFieldContainer(getMyReference()));
                break;
            case CLOSURE:
                askTypeGrid.addRow(row++, buildLabel("administrative.chapterIV.ask.overview.details.decisionreference"),
                                   getFormFieldContainer(getDecisionReference()));
                askTypeGrid.addRow(row++, buildLabel("administrative.chapterIV.ask.new.myreference"),
                                   getFormFieldContainer(getMyReference()));
                break;
            default:
                break;
        }

        autosize();
    }

    /**
     * New box on each call around cached nodes; adding a cached node here moves it from any
     * previous parent.
     */
    private VBox buildSearchParagraphContainer() {
        VBox searchParagraphContainer = new VBox(FXConstants.PIXELS_5, getAgeErrorLine(), getMedicationGridPane(),
                                                 getExclusionRulesTextFlow());
        searchParagraphContainer.setAlignment(Pos.CENTER);
        return searchParagraphContainer;
    }

    /**
     * Watches the text and value fields for user edits. The verse checkboxes get their own dirty
     * listener in setVerses.
     */
    private void addDirtyListeners() {
        getDeliveryPlace().textProperty().addListener(dirtyListener);
        getDecisionReference().textProperty().addListener(dirtyListener);
        getSearchParagraphDropup().textProperty().addListener(dirtyListener);
        getDecisionReference().textProperty().addListener(dirtyListener);
        getMyReference().textProperty().addListener(dirtyListener);
        getStartDate().valueProperty().addListener(dirtyListener);
        getEndDate().valueProperty().addListener(dirtyListener);
        getCompleteCheckBox().selectedProperty().addListener(dirtyListener);
    }

    /**
     * Mirrors addDirtyListeners. Removing a listener that is not attached has no effect.
     */
    private void removeDirtyListeners() {
        getDeliveryPlace().textProperty().removeListener(dirtyListener);
        getDecisionReference().textProperty().removeListener(dirtyListener);
        getSearchParagraphDropup().textProperty().removeListener(dirtyListener);
        getDecisionReference().textProperty().removeListener(dirtyListener);
        getMyReference().textProperty().removeListener(dirtyListener);
        getStartDate().valueProperty().removeListener(dirtyListener);
        getEndDate().valueProperty().removeListener(dirtyListener);
        getCompleteCheckBox().selectedProperty().removeListener(dirtyListener);
    }

    /**
     * Prepares the validator for the current model. The complete checkbox shows the opposite of
     * the model's flag. The validation group and registered field names depend on the type.
     * COMPLEMENTARY_ANNEX first empties the model's verses and annexes, so that type always starts
     * with no annexes.
     */
    private void registerFormFields() {
        FXChapterIVAskRequest model = getModel();
        // The checkbox marks the request as incomplete
        getCompleteCheckBox().setSelected(!model.getComplete());
        // Set before registering fields, so that registrations apply to this model.
        formValidator.setModel(model);

        switch (model.getType()) {
            case NEW_REQUEST:
                // The verse checkboxes are checked again from the model, and the annex rows
                // rebuilt for this request.
                selectVerses(model.getVerses());
                updateAttachments();
                formValidator.setValidationGroups(AskNewRequestGroup.class);
                formValidator.registerFormField("paragraphText", getFormFieldContainer(getSearchParagraphDropup()));
                formValidator.registerFormField("startDate", getFormFieldContainer(getStartDate()));
                formValidator.registerFormField("endDate", getFormFieldContainer(getEndDate()));
                formValidator.registerFormField("complete", getFormFieldContainer(getCompleteCheckBox()));
                formValidator.registerFormField("careProviderReference", getFormFieldContainer(getMyReference()));
                formValidator.registerFormField("orphanDrugDeliveryPlace", getFormFieldContainer(getDeliveryPlace()));
                break;
            case EXTENSION:
                selectVerses(model.getVerses());
                updateAttachments();
                formValidator.setValidationGroups(AskExtensionGroup.class);
                formValidator.registerFormField("decisionReference", getFormFieldContainer(getDecisionReference()));
                formValidator.registerFormField("paragraphText", getFormFieldContainer(getSearchParagraphDropup()));
                formValidator.registerFormField("startDate", getFormFieldContainer(getStartDate()));
                formValidator.registerFormField("endDate", getFormFieldContainer(getEndDate()));
                formValidator.registerFormField("complete", getFormFieldContainer(getCompleteCheckBox()));
                formValidator.registerFormField("careProviderReference", getFormFieldContainer(getMyReference()));
                break;
            case COMPLEMENTARY_ANNEX:
                model.getVerses().clear();
                model.getAnnexes().clear();
                updateAttachments();
                formValidator.setValidationGroups(AskComplemetaryAnnexGroup.class);
                formValidator.registerFormField("complete", getFormFieldContainer(getCompleteCheckBox()));
                formValidator.registerFormField("decisionReference", getFormFieldContainer(getDecisionReference()));
                break;
            case CANCELLATION:
                formValidator.setValidationGroups(AskCancellationGroup.class);
                formValidator.registerFormField("decisionReference", getFormFieldContainer(getDecisionReference()));
                formValidator.registerFormField("careProviderReference", getFormFieldContainer(getMyReference()));
                break;
            case CLOSURE:
                formValidator.setValidationGroups(AskClosureGroup.class);
                formValidator.registerFormField("decisionReference", getFormFieldContainer(getDecisionReference()));
                formValidator.registerFormField("careProviderReference", getFormFieldContainer(getMyReference()));
                break;
            default:
                break;
        }
    }

    /**
     * Only checks boxes, never unchecks them. Verse numbers without a checkbox in the map are
     * skipped. The flag keeps these programmatic changes from notifying listeners.
     */
    private void selectVerses(final List<FXChapterIVAskRequestVerse> verses) {
        setDisableLinkEvents(true);
        verses.stream().map(FXChapterIVAskRequestVerse::getVerseNumber).forEach(verseNumber -> {
            CheckBox checkBox = versesCheckBoxMap.get(verseNumber);
            if (checkBox != null) {
                checkBox.setSelected(true);
            }
        });
        setDisableLinkEvents(false);
    }

    /**
     * Clears messages and turns off auto-validation, so errors from the old model do not reappear,
     * and then removes the field registrations.
     */
    private void unRegisterFormFields() {
        formValidator.clear();
        formValidator.setAutoValidating(false);
        formValidator.unRegisterFormField("startDate");
        formValidator.unRegisterFormField("endDate");
        formValidator.unRegisterFormField("complete");
        formValidator.unRegisterFormField("careProviderReference");
        formValidator.unRegisterFormField("orphanDrugDeliveryPlace");
        formValidator.unRegisterFormField("decisionReference");
        formValidator.unRegisterFormField("startDate");
        formValidator.unRegisterFormField("endDate");
    }

    /**
     * Undoes bindProperties according to the old model's type; a model with no type is skipped.
     * Unbinding completeProperty stops it from following the shared checkbox.
     */
    private void unbindProperties(final FXChapterIVAskRequest model) {
        if (model.getType() != null) {
            switch (model.getType()) {
                case NEW_REQUEST:
                    getSearchParagraphDropup().valueProperty().unbindBidirectional(SyncProperties.sync(model.paragraphProperty()));
                    getStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.startDateProperty()));
                    getStartDate().dateFormatProperty()
                            .unbindBidirectional(SyncProperties.sync(model.startDateMaskProperty()));
                    getEndDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.endDateProperty()));
                    getEndDate().dateFormatProperty()
                            .unbindBidirectional(SyncProperties.sync(model.endDateMaskProperty()));
                    getDeliveryPlace().textProperty()
                            .unbindBidirectional(SyncProperties.sync(model.orphanDrugDeliveryPlaceProperty()));
                    getMyReference().textProperty()
                            .unbindBidirectional(SyncProperties.sync(model.careProviderReferenceProperty()));
                    model.completeProperty().unbind();
                    break;
                case EXTENSION:
                    getSearchParagraphDropup().valueProperty().unbindBidirectional(SyncProperties.sync(model.paragraphProperty()));
                    getDecisionReference().textProperty()
                            .unbindBidirectional(SyncProperties.sync(model.decisionReferenceProperty()));
                    getDecisionReference().textProperty().removeListener(decisionReferenceListener);

                    getStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.startDateProperty()));
                    getStartDate().dateFormatProperty()
                            .unbindBidirectional(SyncProperties.sync(model.startDateMaskProperty()));
                    getEndDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.endDateProperty()));
                    getEndDate().dateFormatProperty()
                            .unbindBidirectional(SyncProperties.sync(model.endDateMaskProperty()));
                    getMyReference().textProperty()
                            .unbindBidirectional(SyncProperties.sync(model.careProviderReferenceProperty()));
                    model.completeProperty().unbind();
                    break;
                case COMPLEMENTARY_ANNEX:
                    getDecisionReference().textProperty()
                            .unbindBidirectional(SyncProperties.sync(model.decisionReferenceProperty()));
                    model.completeProperty().unbind();
                    getMyReference().textProperty()
                            .unbindBidirectional(SyncProperties.sync(model.careProviderReferenceProperty()));
                    break;
                case CANCELLATION:
                    getDecisionReference().textProperty()
                            .unbindBidirectional(SyncProperties.sync(model.decisionReferenceProperty()));
                    getMyReference().textProperty()
                            .unbindBidirectional(SyncProperties.sync(model.careProviderReferenceProperty()));
                    break;
                case CLOSURE:
                    getDecisionReference().textProperty()
                            .unbindBidirectional(SyncProperties.sync(model.decisionReferenceProperty()));
                    getMyReference().textProperty()
                            .unbindBidirectional(SyncProperties.sync(model.careProviderReferenceProperty()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds the shared controls to the model for its type. Date masks go through
     * DateMaskStringConverter. completeProperty is bound one way to the inverse of the checkbox,
     * because a checked box means incomplete.
     */
    private void bindProperties(final FXChapterIVAskRequest model) {

        switch (model.getType()) {
            case NEW_REQUEST:
                getSearchParagraphDropup().valueProperty().bindBidirectional(SyncProperties.sync(model.paragraphProperty()));
                getStartDate().valueProperty().bindBidirectional(SyncProperties.sync(model.startDateProperty()));
                getStartDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(model.startDateMaskProperty()),
                                                                      DateMaskStringConverter.getInstance());
                getEndDate().valueProperty().bindBidirectional(SyncProperties.sync(model.endDateProperty()));
                getEndDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(model.endDateMaskProperty()),
                                                                    DateMaskStringConverter.getInstance());
                getDeliveryPlace().textProperty()
                        .bindBidirectional(SyncProperties.sync(model.orphanDrugDeliveryPlaceProperty()));
                getMyReference().textProperty()
                        .bindBidirectional(SyncProperties.sync(model.careProviderReferenceProperty()));
                model.completeProperty().bind(getCompleteCheckBox().selectedProperty().not());
                break;
            case EXTENSION:
                getSearchParagraphDropup().valueProperty().bindBidirectional(SyncProperties.sync(model.paragraphProperty()));
                getDecisionReference().textProperty()
                        .bindBidirectional(SyncProperties.sync(model.decisionReferenceProperty()));
                getDecisionReference().textProperty().addListener(decisionReferenceListener);

                getStartDate().valueProperty().bindBidirectional(SyncProperties.sync(model.startDateProperty()));
                getStartDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(model.startDateMaskProperty()),
                                                                      DateMaskStringConverter.getInstance());
                getEndDate().valueProperty().bindBidirectional(SyncProperties.sync(model.endDateProperty()));
                getEndDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(model.endDateMaskProperty()),
                                                                    DateMaskStringConverter.getInstance());
                getMyReference().textProperty()
                        .bindBidirectional(SyncProperties.sync(model.careProviderReferenceProperty()));
                model.completeProperty().bind(getCompleteCheckBox().selectedProperty().not());
                break;
            case COMPLEMENTARY_ANNEX:
                getDecisionReference().textProperty()
                        .bindBidirectional(SyncProperties.sync(model.decisionReferenceProperty()));
                model.completeProperty().bind(getCompleteCheckBox().selectedProperty().not());
                getMyReference().textProperty()
                        .bindBidirectional(SyncProperties.sync(model.careProviderReferenceProperty()));
                break;
            case CANCELLATION:
                getDecisionReference().textProperty()
                        .bindBidirectional(SyncProperties.sync(model.decisionReferenceProperty()));
                getMyReference().textProperty()
                        .bindBidirectional(SyncProperties.sync(model.careProviderReferenceProperty()));
                // For cancellation and closure, a decision reference that is already filled marks
                // the request dirty; a blank one marks it clean.
                setDirty(StringUtils.isNotBlank(model.getDecisionReference()));
                break;
            case CLOSURE:
                getDecisionReference().textProperty()
                        .bindBidirectional(SyncProperties.sync(model.decisionReferenceProperty()));
                getMyReference().textProperty()
                        .bindBidirectional(SyncProperties.sync(model.careProviderReferenceProperty()));
                setDirty(StringUtils.isNotBlank(model.getDecisionReference()));
                break;
            default:
        }
    }

    /**
     * Creates the scrollable content once: INSS error, paragraph error, end date warning, then the
     * type grid, stacked from top to bottom. The warning container's managed state follows the
     * label's visibility.
     */
    private ScrollPane getContent() {
        if (content == null) {
            HBox warningContainer = new HBox(warningLabel);
            warningContainer.setAlignment(Pos.CENTER);
            warningContainer.managedProperty().bind(warningLabel.visibleProperty());

            ScrollPane content = new ScrollPane(new VBox(getInssMissingLabel(), getParagraphError(), warningContainer,
                                                         getAskTypeGrid()));
            VBox.setMargin(getParagraphError(),
                           new Insets(0, 0, FXConstants.PIXELS_20, 0));
            content.setFitToWidth(true);
            content.getStyleClass().add("scroll-pane-transparentbg");
            this.content = content;
        }
        return content;
    }

    private GridPane getAskTypeGrid() {
        if (askTypeGrid == null) {
            askTypeGrid = buildAskTypeGrid();
        }
        return askTypeGrid;
    }

    /**
     * The first column is 25% wide with right-aligned labels, the middle column takes the
     * remaining width, and the last column is 25% wide and left-aligned.
     */
    private GridPane buildAskTypeGrid() {
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(25);
        column1.setHalignment(HPos.RIGHT);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setHgrow(Priority.ALWAYS);
        ColumnConstraints column3 = new ColumnConstraints();
        column3.setPercentWidth(25);
        column3.setHalignment(HPos.LEFT);

        GridPane askTypeGrid = new GridPane();
        askTypeGrid.setHgap(FXConstants.PIXELS_30);
        askTypeGrid.setVgap(FXConstants.PIXELS_20);
        askTypeGrid.getColumnConstraints().addAll(column1, column2, column3);
        return askTypeGrid;
    }

    /**
     * Translated paragraph error line, centered. Its managed state follows visibility, so it
     * collapses when hidden.
     */
    private TextFlow getParagraphError() {
        if (paragraphError == null) {
            Text text = I18NControlDecorator.I18N(new Text(), "administrative.chapterIV.ask.overview.details.extension.warning",
                                                  recordLanguageProperty());
            text.getStyleClass().add("text");
            TextFlow paragraphError = new TextFlow(text);
            paragraphError.getStyleClass().add("error-label-without-icon");
            paragraphError.managedProperty().bind(paragraphError.visibleProperty());
            paragraphError.setTextAlignment(TextAlignment.CENTER);
            this.paragraphError = paragraphError;
        }
        return paragraphError;
    }

    /**
     * Verse rows inside a scroll pane that fits its width and has no horizontal bar, with the
     * agreement line below. The rows are wrapped in their form field container, so showVersesError
     * marks the whole list.
     */
    private VBox getVersesPane() {
        if (versesPane == null) {
            ScrollPane scroll = new ScrollPane();
            scroll.setFitToWidth(true);
            scroll.setPrefHeight(FXTools.scaleEmsToScreen(24.167));
            scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            scroll.getStyleClass().addAll("scroll-pane-transparentbg", "scrollPane-border");
            scroll.setContent(getFormFieldContainer(getLayout()));

            VBox container = new VBox(FXTools.scaleEmsToScreen(0.625), scroll, getAgreementInfoLine());
            container.setPadding(new Insets(0, FXConstants.PIXELS_50, 0, FXConstants.PIXELS_100));
            versesPane = container;
        }
        return versesPane;
    }

    /**
     * Any text change clears the not-empty error on this field.
     */
    private TextField getDecisionReference() {
        if (decisionReference == null) {
            TextField decisionReference = buildTextField();
            decisionReference.textProperty()
                    .addListener((InvalidationListener) observable -> FXApplicationUtility.showOrHideValidationError(false,
                                                                                                                     getFormFieldContainer(getDecisionReference()),
                                                                                                                     "validation.error.notempty"));
            this.decisionReference = decisionReference;
        }
        return decisionReference;
    }

    private TextField getMyReference() {
        if (myReference == null) {
            myReference = buildTextField();
        }
        return myReference;
    }

    /**
     * Text fields built here have a fixed width of 25 ems scaled to the screen.
     */
    private TextField buildTextField() {
        TextField textField = new TextField();
        textField.setMinHeight(FXConstants.PIXELS_22);
        textField.setMaxHeight(FXConstants.PIXELS_25);
        textField.setMinWidth(FXTools.scaleEmsToScreen(25));
        textField.setMaxWidth(FXTools.scaleEmsToScreen(25));
        return textField;
    }


    /**
     * Shown only while inssMissing is true; its managed state follows visibility.
     */
    private Label getInssMissingLabel() {
        if (inssMissingLabel == null) {
            Label inssMissingLabel = I18NControlDecorator.I18N(new Label(),
                                                               "administrative.chapterIV.error.inss",
                                                               recordLanguageProperty());
            inssMissingLabel.getStyleClass().add("error-label");
            inssMissingLabel.managedProperty().bind(inssMissingLabel.visibleProperty());
            inssMissingLabel.visibleProperty().bind(inssMissing);
            this.inssMissingLabel = inssMissingLabel;
        }

        return inssMissingLabel;
    }

    /**
     * Clears attachment errors, the general box and every per-document box. Each model annex then
     * goes to the box of its document when its sequence is non-blank and known; otherwise it goes
     * to the general box. The general button is added last so it stays below the rows. For
     * example, an annex whose sequence matches no added document ends up in the general box.
     */
    private void buildAttachmentsBox() {
        hideAttachmentError();
        getAttachmentsBox().getChildren().clear();
        addedDocumentsContainerMap.forEach((key, value) -> value.getChildren().clear());

        FXChapterIVAskRequest request = getModel();
        if (request != null) {
            for (FXChapterIVAskRequestAnnex annex : request.getAnnexes()) {
                if (StringUtils.isNotBlank(annex.getDocumentSeq()) && addedDocumentsContainerMap.containsKey(annex.getDocumentSeq())) {
                    addedDocumentsContainerMap.get(annex.getDocumentSeq()).getChildren().add(buildAttachmentRow(annex));
                } else {
                    getAttachmentsBox().getChildren().add(buildAttachmentRow(annex));
                }
            }
        }
        getAttachmentsBox().getChildren().add(getFormFieldContainer(getAttachmentButton()));
    }

    /**
     * Hidden at first; setVerses and the verse checkboxes decide when it is shown.
     */
    private VBox getAttachmentsBox() {
        if (attachmentsBox == null) {
            VBox attachmentsBox = buildAttachmentsVBox();
            attachmentsBox.setVisible(false);
            this.attachmentsBox = attachmentsBox;
        }
        return attachmentsBox;
    }

    private VBox buildAttachmentsVBox() {
        VBox attachmentsBox = new VBox(FXConstants.PIXELS_5);
        attachmentsBox.setPadding(new Insets(FXConstants.PIXELS_5, 0, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        return attachmentsBox;
    }

    /**
     * Builds one annex row: a clickable title and a delete button, both handled by the listeners.
     * The pane does not remove the row itself. The tooltip adds the size computed from the byte
     * array length. For example, 2,621,440 bytes gives "2.50 MB" and 5,120 bytes gives "5.00 kB".
     * Exactly 1,048,576 bytes is not greater than the limit, so it shows "1024.00 kB". The decimal
     * separator follows the default locale.
     */
    private HBox buildAttachmentRow(final FXChapterIVAskRequestAnnex annex) {
        HBox attachmentRow = new HBox(FXConstants.PIXELS_5);
        attachmentRow.setMinHeight(FXConstants.PIXELS_25);
        attachmentRow.setAlignment(Pos.CENTER_LEFT);

        StringBuilder tooltipText = new StringBuilder(annex.getTitle());
        if (annex.getAnnex() != null) {
            tooltipText.append(" ").append("(");
            double length = annex.getAnnex().length;
            if (length > 1024 * 1024) {
                tooltipText.append("%.2f MB".formatted(length / 1024 / 1024));
            } else {
                tooltipText.append("%.2f kB".formatted(length / 1024));
            }
            tooltipText.append(")");
        }

        Label attachmentLink = new Label(annex.getTitle());
        Tooltip tooltip = new Tooltip(tooltipText.toString());
        attachmentLink.setTooltip(tooltip);
        attachmentLink.getStyleClass().add("letter-hyperlink");
        attachmentLink.setOnMouseClicked(event -> listeners.forEach(l -> l.onOpenAnnex(annex)));

        TransparentButton deleteButton = new TransparentButton();
        deleteButton.getStyleClass().add("delete-button");
        deleteButton.setMaxWidth(FXConstants.PIXELS_16);
        deleteButton.setTooltip(
                I18NControlDecorator.I18N(new Tooltip(), "letter.new.send.addattachment.deleteline.mouseover",
                                          recordLanguageProperty()));
        deleteButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onAttachmentDeleted(annex)));

        attachmentRow.getChildren().addAll(attachmentLink, deleteButton);
        HBox.setHgrow(attachmentLink, Priority.ALWAYS);
        return attachmentRow;
    }

    /**
     * Created once and placed either in addMoreOptions or in the COMPLEMENTARY_ANNEX grid row.
     */
    private Label getAttachmentLabel() {
        if (attachmentLabel == null) {
            attachmentLabel = buildLabel("administrative.chapterIV.ask.new.attachement");
            attachmentLabel.setAlignment(Pos.TOP_RIGHT);
        }
        return attachmentLabel;
    }

    /**
     * General attachment button; it passes null as its document.
     */
    private Button getAttachmentButton() {
        if (attachmentButton == null) {
            Button attachmentButton = buildAttachmentButton(null);
            this.attachmentButton = attachmentButton;
        }
        return attachmentButton;
    }

    /**
     * The action disables the whole pane, marks the model dirty and notifies onAttachment with
     * this document, or with null. Nothing in this class sets the pane back to enabled, so the
     * onAttachment handler must do it.
     */
    private Button buildAttachmentButton(final FXAddedDocument addedDocument) {
        Button button = new Button();
        button.getStyleClass().addAll("letter-icon-button", "emr-button", "attachment-button");
        button.setCursor(Cursor.HAND);
        button.setOnAction(actionEvent -> {
            setDisable(true);
            setDirty(true);
            listeners.forEach(l -> l.onAttachment(addedDocument));
        });
        button.setPrefHeight(FXConstants.PIXELS_30);
        button.setPrefWidth(FXConstants.PIXELS_30);
        button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.new.attachments.mouseover", recordLanguageProperty()));
        button.getStyleClass().remove("letter-checked-button");
        button.getStyleClass().add("min-height-2p5");
        return button;
    }


    /**
     * A checked box means the request is incomplete; the bindings store the inverse in the model.
     */
    private CheckBox getCompleteCheckBox() {
        if (complete == null) {
            this.complete = new CheckBox();
        }
        return complete;
    }

    /**
     * Box for the added-document links. Its managed state follows visibility, so it takes no space
     * while there are no documents.
     */
    private VBox getHyperLinkBox() {
        if (hyperLinkBox == null) {
            VBox hyperLinkBox = new VBox();
            hyperLinkBox.setPadding(new Insets(FXTools.scaleEmsToScreen(0.625), 0, 0, 0));
            hyperLinkBox.setSpacing(FXConstants.PIXELS_5);
            hyperLinkBox.managedProperty().bind(hyperLinkBox.visibleProperty());
            hyperLinkBox.setVisible(false);
            this.hyperLinkBox = hyperLinkBox;
        }
        return hyperLinkBox;
    }

    /**
     * Verse rows are added here by setVerses and removed by clean().
     */
    private VBox getLayout() {
        if (layout == null) {
            layout = new VBox(FXTools.scaleEmsToScreen(0.167));
        }
        return layout;
    }

    /**
     * Created once, translated with the shared context. A value change clears the date-valid error
     * and passes the new date to the listeners.
     */
    private FXCalendar getStartDate() {
        if (startDate == null) {
            FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100), context, recordLanguageProperty());

            date.valueProperty().addListener((obs, oldVal, newVal) -> {
                FXApplicationUtility.showOrHideValidationError(false, getFormFieldContainer(getStartDate()),
                                                               "validation.error.date.valid");
                listeners.forEach(l -> l.onStartDateChanged(newVal));
            });
            startDate = date;
        }
        return startDate;
    }

    /**
     * A value change clears any error shown on the end date.
     */
    private FXCalendar getEndDate() {
        if (endDate == null) {
            FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100), context, recordLanguageProperty());
            date.valueProperty()
                    .addListener(
                            (obs, oldVal, newVal) -> showOrHideFormFieldContainerMessage(false, null, getFormFieldContainer(date)));
            endDate = date;
        }
        return endDate;
    }

    /**
     * A non-null date fixes the end date: the field is disabled, the date is set without marking
     * the model dirty, and the maximum-period label is shown. Null enables the field again and
     * hides the label but keeps the previous value.
     */
    public void setEndDate(final Date endDate) {
        getMaxEndDateLabel().setVisible(endDate != null);
        FXCalendar endDateNode = getEndDate();
        endDateNode.valueProperty().removeListener(dirtyListener);
        endDateNode.setDisable(endDate != null);
        if (endDate != null) {
            endDateNode.setValue(endDate);
        }
        if (getModel() != null) {
            endDateNode.valueProperty().addListener(dirtyListener);
        }
    }

    /**
     * Its managed state is not bound, so it keeps its space even while hidden.
     */
    private Label getMaxEndDateLabel() {
        if (maxEndDateLabel == null) {
            maxEndDateLabel = I18NControlDecorator.I18N(new Label(), "administrative.chapterIV.ask.new.enddate.maxperiod", recordLanguageProperty());
        }
        return maxEndDateLabel;
    }

    /**
     * Fills the rows shared by new and extension requests, starting at startIndex. The attachments
     * row is at startIndex, followed by start date, end date, incomplete, own reference and
     * delivery place. For example, startIndex 3 uses rows 3 to 8.
     */
    private void addMoreOptions(final GridPane gridPane, final int startIndex) {

        VBox vbox = new VBox(buildLabel("administrative.chapterIV.ask.overview.details.orphandrugdeliveryplace.fistline"),
                             buildLabel("administrative.chapterIV.ask.overview.details.orphandrugdeliveryplace.secondline"));
        vbox.setSpacing(FXTools.scaleEmsToScreen(0.167));
        vbox.setAlignment(Pos.CENTER_RIGHT);

        gridPane.add(buildAttachmentLabelBox(), 0, startIndex);
        gridPane.add(buildAttachmentContentBox(), 1, startIndex, 2, 1);

        int index = startIndex + 1;
        gridPane.addRow(index++, buildLabel("administrative.chapterIV.ask.new.startdate"), getFormFieldContainer(getStartDate()));

        VBox endDateBox = new VBox(FXConstants.PIXELS_5, getFormFieldContainer(getEndDate()), getMaxEndDateLabel());
        gridPane.addRow(index++, buildContainer(buildLabel("administrative.chapterIV.ask.new.enddate"), Pos.TOP_RIGHT), endDateBox);

        gridPane.addRow(index++, buildLabel("administrative.chapterIV.ask.new.incomplete"), getFormFieldContainer(getCompleteCheckBox()));
        gridPane.addRow(index++, buildLabel("administrative.chapterIV.ask.new.myreference"), getFormFieldContainer(getMyReference()));
        gridPane.addRow(index++, vbox, getFormFieldContainer(getDeliveryPlace()));
    }

    /**
     * Attachment label container, padded at the top so the label lines up with the first
     * attachment row.
     */
    private HBox buildAttachmentLabelBox() {
        HBox lblContainer = new HBox(getAttachmentLabel());
        lblContainer.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
        lblContainer.setAlignment(Pos.TOP_RIGHT);
        return lblContainer;
    }

    /**
     * The explanation text and the general attachments container are shown, and take space, only
     * while the attachments box is visible. The added-document links come first.
     */
    private VBox buildAttachmentContentBox() {
        Label extraAttachmentLabel = I18NControlDecorator.I18N(new Label(),
                                                               "administrative.chapterIV.ask.new.additionalattachement.explanation.line1",
                                                               recordLanguageProperty());
        extraAttachmentLabel.setWrapText(true);
        Label extraAttachmentLabel2 = I18NControlDecorator.I18N(new Label(),
                                                                "administrative.chapterIV.ask.new.additionalattachement.explanation.line2",
                                                                recordLanguageProperty());
        extraAttachmentLabel2.setWrapText(true);

        VBox extraLblContainer = new VBox(extraAttachmentLabel, extraAttachmentLabel2);
        extraLblContainer.setPadding(new Insets(FXConstants.PIXELS_5, 0, FXConstants.PIXELS_5, 0));
        extraLblContainer.setAlignment(Pos.CENTER_LEFT);
        extraLblContainer.managedProperty().bind(extraLblContainer.visibleProperty());
        extraLblContainer.visibleProperty().bind(getAttachmentsBox().visibleProperty());

        FormFieldContainer attachmentsBoxContainer = getFormFieldContainer(getAttachmentsBox());
        attachmentsBoxContainer.managedProperty().bind(getAttachmentsBox().visibleProperty());

        return new VBox(getHyperLinkBox(), extraLblContainer, attachmentsBoxContainer);
    }


    private TextField getDeliveryPlace() {
        if (deliveryPlace == null) {
            deliveryPlace = buildTextField();
        }
        return deliveryPlace;
    }

    /**
     * Returns an empty list until setParagraphs supplies one.
     */
    private List<Paragraph> getParagraphs() {
        if (paragraphs == null) {
            paragraphs = new ArrayList<>();
        }
        return paragraphs;
    }

    /**
     * Sorts the given list in place and keeps that same list, so the caller's list is reordered.
     * Set the record language first, because the sort uses the display text.
     */
    public void setParagraphs(final List<Paragraph> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            list.sort(PARAGRAPH_COMPARATOR);
        }
        paragraphs = list;
    }

    /**
     * Creates the paragraph search dropup once. It shows at most 10 entries below the field. The
     * converter maps a paragraph to its display text and maps text back only on an exact match;
     * blank or unmatched text gives null.
     */
    private Dropup<Paragraph> getSearchParagraphDropup() {
        if (searchParagraphDropup == null) {
            Dropup<Paragraph> searchParagraphDropup = new Dropup<>(root, false, false, false, true);

            searchParagraphDropup.setOrientation(DropupOrientation.BOTTOM);
            searchParagraphDropup.setLimit(10);
            searchParagraphDropup.setMaxHeight(FXConstants.PIXELS_22);
            searchParagraphDropup.setMinHeight(FXConstants.PIXELS_25);
            searchParagraphDropup.setMinWidth(FXTools.scaleEmsToScreen(25));
            searchParagraphDropup.searchPromptTextProperty()
                    .bind(I18NControlDecorator.createStringBinding("insurance.civics.searchonparagraph.emptyfill", recordLanguageProperty()));

            searchParagraphDropup.setStringConverter(new StringConverter<>() {
                @Override
                public String toString(final Paragraph paragraph) {
                    return paragraph == null ? null : buildText(paragraph);
                }

                @Override
                public Paragraph fromString(final String para) {
                    if (StringUtils.isBlank(para)) {
                        return null;
                    }

                    return getParagraphs().stream()
                            .filter(paragraph -> buildText(paragraph).equals(para))
                            .findFirst().orElse(null);
                }
            });

            // Ctrl+A lists every paragraph. Tab, Ctrl and the arrow keys do not filter, so arrow
            // keys can move through the list without refiltering it.
            searchParagraphDropup.setOnKeyReleased(key -> {
                if (KeyCombination.keyCombination("Ctrl+A").match(key)) {
                    searchParagraphDropup.setData(FXCollections.observableArrayList(getParagraphs()));
                } else if (!key.getCode().equals(KeyCode.TAB) && !key.getCode().equals(KeyCode.CONTROL) && !key.getCode()
                        .equals(KeyCode.UP) && !key.getCode().equals(KeyCode.DOWN)) {
                    filterBasedOnString(searchParagraphDropup);
                }
            });

            searchParagraphDropup.textProperty().addListener(paragraphDropupTextListener);
            searchParagraphDropup.setOnSelectedAction(onParagraphSelected);
            HBox.setHgrow(searchParagraphDropup, Priority.ALWAYS);
            searchParagraphDropup.getTextInputField().setId("CHAPTERIV_PARAGRAPH");
            searchParagraphDropup.setUpdatePrefWidth(false);
            this.searchParagraphDropup = searchParagraphDropup;
        }
        return searchParagraphDropup;
    }


    /**
     * Applies a selection or a clearing. The dropup is cleared without marking the model dirty,
     * and setParagraph then writes the new text and notifies the listeners. A non-null choice also
     * removes the paragraph error.
     */
    private void onParagraphChanged(final Paragraph newParagraph) {
        setAnnexObligated(false);
        Dropup<Paragraph> searchParagraphDropup = getSearchParagraphDropup();
        searchParagraphDropup.textProperty().removeListener(dirtyListener);
        searchParagraphDropup.clear();
        if (getModel() != null) {
            searchParagraphDropup.textProperty().addListener(dirtyListener);
        }
        setParagraph(newParagraph);
        if (newParagraph != null) {
            showOrHideFormFieldContainerMessage(false, null, getFormFieldContainer(searchParagraphDropup));
        }
    }

    /**
     * Filters the paragraphs by the typed text. Empty text shows all paragraphs and resets the
     * view. Otherwise the text is split on whitespace, and a paragraph is kept when every part
     * occurs in its lowercased display text. For example, "ins 12" matches "1200 insulin". Text
     * and caret are saved before the dropup is cleared and restored afterwards, so typing carries
     * on in place.
     */
    private void filterBasedOnString(final Dropup<Paragraph> searchParagraphDropup) {
        String text = searchParagraphDropup.getText();
        List<Paragraph> paragraphs = getParagraphs();
        List<Paragraph> filteredList = new ArrayList<>();

        if (StringUtils.isEmpty(text)) {
            filteredList.addAll(paragraphs);
            clean();
        } else {
            int caretPosition = searchParagraphDropup.getTextInputField().getCaretPosition();
            searchParagraphDropup.clear();

            for (Paragraph paragraph : paragraphs) {
                String paragraphString = searchParagraphDropup.getStringConverter().toString(paragraph);
                paragraphString = paragraphString.toLowerCase();
                boolean containsParts = true;
                String[] splitted = text.toLowerCase().split("\\s+");
                for (String splitPart : splitted) {
                    // Leading whitespace gives an empty first part after the split, which is
                    // skipped here.
                    if (!splitPart.isEmpty()) {
                        if (!paragraphString.contains(splitPart)) {
                            containsParts = false;
                            break;
                        }
                    }
                }

                if (containsParts) {
                    filteredList.add(paragraph);
                }
            }

            searchParagraphDropup.setText(text);
            searchParagraphDropup.getTextInputField().positionCaret(caretPosition);
        }

        searchParagraphDropup.setData(FXCollections.observableArrayList(filteredList));
        // The popup list is given the dropup's current width.
        searchParagraphDropup.setListViewPrefWidth(searchParagraphDropup.getWidth());
        searchParagraphDropup.setListViewMaxWidth(searchParagraphDropup.getWidth());
    }

    /**
     * Paragraph number, a space, then the description: French when the record language is FR,
     * Dutch in every other case, including no language. A missing description gives an empty
     * string, so the text ends with the space.
     */
    private String buildText(final Paragraph paragraph) {
        StringBuilder stringBuilder = new StringBuilder(0);
        stringBuilder.append(paragraph.getParagraph());
        stringBuilder.append(" ");

        if (getRecordLanguage() == Language.FR) {
            stringBuilder.append(paragraph.getDescriptionFR() != null ? paragraph.getDescriptionFR() : "");
            return stringBuilder.toString();
        }
        
        stringBuilder.append(paragraph.getDescriptionNL() != null ? paragraph.getDescriptionNL() : "");
        return stringBuilder.toString();
    }


    /**
     * Wraps a node in an HBox so it can be aligned inside its grid cell.
     */
    private Node buildContainer(final Node node, final Pos alignment) {
        HBox hbox = new HBox(node);
        hbox.setAlignment(alignment);
        return hbox;
    }

    /**
     * Bold label whose text follows the record language.
     */
    private Label buildLabel(final String text) {
        Label label = I18NControlDecorator.I18N(new Label(), text, recordLanguageProperty());
        label.getStyleClass().add("bold-text");
        return label;
    }

    private FXVerseList getVerseList() {
        return verseList;
    }

    /**
     * True when any verse marked as needing other added documents applies, either because it has
     * no checkbox or because it is selected. For example, a checkbox verse with that mark that is
     * not selected does not count. An empty or missing list gives false.
     */
    private boolean shouldShowAttachmentForOtherAddedDocuments() {
        boolean shouldShowAttachment = false;
        FXVerseList verseList = getVerseList();
        if (verseList != null && CollectionUtils.isNotEmpty(verseList.getVerseList())) {
            shouldShowAttachment = verseList.getVerseList()
                    .stream()
                    .filter(FXVerse::getOtherAddedDocumentInd)
                    .anyMatch(v -> !v.getCheckBoxInd() || v.getSelected());
        }
        return shouldShowAttachment;
    }

    /**
     * The parent is the verse whose sequence equals this verse's parent sequence. No match gives
     * false.
     */
    private boolean hasParentMinCheckNum(final FXVerse fxVerse, final List<FXVerse> verseList) {
        FXVerse parent = verseList.stream().filter(verse -> verse.getVerseSeq() == fxVerse.getVerseSeqParent()).findFirst().orElse(null);
        return parent != null && parent.getMinCheckNum() > 0;
    }

    private Text buildVerseText(final String txt) {
        Text text = new Text(txt);
        text.getStyleClass().add("text");
        text.setVisible(true);
        return text;
    }

    /**
     * True means the verse is disabled: the age is below the minimum or above the maximum, each
     * converted to its own unit. A limit that is exactly met is allowed. For example, with an
     * unconverted unit, age 17.5 and maximum 17 give true.
     */
    private boolean checkAge(final FXVerse verse, final double age) {
        Long minimumAge = verse.getMinimumAge();
        if (minimumAge != null && convertAge(verse.getMinimumAgeUnit(), age) < minimumAge) {
            return true;
        }
        Long maximumAge = verse.getMaximumAge();
        return maximumAge != null && convertAge(verse.getMaximumAgeUnit(), age) > maximumAge;
    }

    /**
     * "W" converts to weeks and "M" to months; any other unit leaves the age in years. The unit
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    private double convertAge(final String unit, final double age) {
        switch (unit) {
            case "W":
                return DateTimeUtils.convertAge(age, Calendar.WEEK_OF_YEAR);
            case "M":
                return DateTimeUtils.convertAge(age, Calendar.MONTH);

            default:
        }
        return age;
    }

    /**
     * One indentation step for a verse row, at least 25 pixels wide.
     */
    private Region buildRegion() {
        Region region = new Region();
        region.setMinWidth(FXConstants.PIXELS_25);
        region.setPrefHeight(FXConstants.PIXELS_5);
        return region;
    }

    /**
     * The same translated text is also used as the tooltip, so a wrapped or clipped explanation
     * can be read in full.
     */
    private Label buildTooltipLabel(final String message) {
        Label label = I18NControlDecorator.I18N(new Label(), message, recordLanguageProperty());
        label.setWrapText(true);
        label.setTooltip(I18NControlDecorator.I18N(new Tooltip(), message, recordLanguageProperty()));
        return label;
    }

    private FormFieldContainer getFormFieldContainer(final Node node) {
        return formFieldContainerHelper.get(node);
    }

    /**
     * Created hidden; its managed state follows visibility, so it adds no gap until shown.
     */
    private TextFlow getAgreementInfoLine() {
        if (agreementInfoLine == null) {
            TextFlow agreementInfoLine = new TextFlow();
            agreementInfoLine.managedProperty().bind(agreementInfoLine.visibleProperty());
            agreementInfoLine.setVisible(false);
            agreementInfoLine.getStyleClass().add("warning-label-without-icon");
            this.agreementInfoLine = agreementInfoLine;
        }
        return agreementInfoLine;
    }

    /**
     * Translated age error, created hidden and collapsing while hidden.
     */
    private TextFlow getAgeErrorLine() {
        if (this.ageErrorLine == null) {
            Text text = I18NControlDecorator.I18N(new Text(), "administrative.chapterIV.ask.age.outofrange", recordLanguageProperty());
            text.getStyleClass().add("text");
            TextFlow ageErrorLine = new TextFlow(text);
            ageErrorLine.managedProperty().bind(ageErrorLine.visibleProperty());
            ageErrorLine.setVisible(false);
            ageErrorLine.getStyleClass().add("error-label-without-icon");
            this.ageErrorLine = ageErrorLine;
        }
        return ageErrorLine;
    }

    /**
     * Asks the listeners to start a medication search.
     */
    private Button getMedicationButton() {
        if (this.medicationButton == null) {
            Button medicationButton = I18NControlDecorator.I18N(new Button(), "administrative.chapterIV.ask.new.medication", recordLanguageProperty());
            medicationButton.getStyleClass().addAll("emr-button");
            medicationButton.setGraphic(FXTools.buildSearchGraphic());
            medicationButton.setOnAction(actionEvent -> listeners.forEach(ChapterIVDetailsPaneListener::onMedicationSearch));
            this.medicationButton = medicationButton;
        }
        return medicationButton;
    }

    /**
     * Two equal columns: headers on row 0 and the included and excluded lists on row 1.
     */
    private GridPane getMedicationGridPane() {
        if (this.medicationGridPane == null) {
            ColumnConstraints column1 = new ColumnConstraints();
            column1.setPercentWidth(50);
            ColumnConstraints column2 = new ColumnConstraints();
            column2.setPercentWidth(50);

            GridPane grid = new GridPane();
            grid.getStyleClass().add("gridGreyBorder");
            grid.getColumnConstraints().addAll(column1, column2);

            HBox includedLabel = buildHeaderBox("administrative.chapterIV.ask.new.includedmedication", "bottom-right-grey-border");
            HBox excludedLabel = buildHeaderBox("administrative.chapterIV.ask.new.excludedmedication", "bottom-grey-border");

            grid.addRow(0, includedLabel, excludedLabel);
            grid.addRow(1, getIncludedMedicationListView(), getExcludedMedicationListView());
            this.medicationGridPane = grid;
        }
        return medicationGridPane;
    }

    private HBox buildHeaderBox(final String header, final String styleClass) {
        HBox includedLabel = new HBox(buildLabel(header));
        includedLabel.setPrefHeight(FXConstants.PIXELS_30);
        includedLabel.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_10));
        includedLabel.getStyleClass().add(styleClass);
        includedLabel.setAlignment(Pos.CENTER_LEFT);
        return includedLabel;
    }

    /**
     * Each cell shows the text with the same text as a tooltip. The cell's width is set to the
     * list width minus 20 pixels at each update.
     */
    private ListView<String> getIncludedMedicationListView() {
        if (this.includedMedicationListView == null) {
            ListView<String> includedMedicationListView = new ListView<>();
            includedMedicationListView.getStyleClass().add("medication-included-list");
            includedMedicationListView.setFocusTraversable(false);
            includedMedicationListView.setPrefHeight(FXConstants.PIXELS_80);
            includedMedicationListView.setCellFactory(list -> new ListCellBase<>() {
                @Override
                public void updateNonEmpty(final String value) {
                    setText(value);
                    setTooltip(new Tooltip(value));
                    setPrefWidth(includedMedicationListView.getWidth() - FXConstants.PIXELS_20);
                }
            });
            this.includedMedicationListView = includedMedicationListView;
        }
        return includedMedicationListView;
    }

    /**
     * Each cell shows the identifier in a 30% column and one line per medication in a 70% column.
     * The cell's width is set to the list width minus 20 pixels at each update.
     */
    private ListView<FXParagraphExclusion> getExcludedMedicationListView() {
        if (this.excludedMedicationListView == null) {
            ListView<FXParagraphExclusion> excludedMedicationListView = new ListView<>();
            excludedMedicationListView.getStyleClass().add("medication-excluded-list");
            excludedMedicationListView.setFocusTraversable(false);
            excludedMedicationListView.setPrefHeight(FXConstants.PIXELS_80);
            excludedMedicationListView.setCellFactory(list -> new ListCellBase<>() {
                @Override
                protected void updateNonEmpty(final FXParagraphExclusion item) {
                    HBox identifier = new HBox(new Label(item.getIdentifierNum()));
                    identifier.setAlignment(Pos.TOP_LEFT);
                    VBox medicationBox = new VBox();
                    medicationBox.getChildren().addAll(
                            item.getMedications().stream().map(med -> new TextFlow(newText(med))).collect(Collectors.toList()));

                    ColumnConstraints column1 = new ColumnConstraints();
                    column1.setPercentWidth(30);
                    ColumnConstraints column2 = new ColumnConstraints();
                    column2.setPercentWidth(70);

                    GridPane gridPane = new GridPane();
                    gridPane.getColumnConstraints().addAll(column1, column2);
                    gridPane.addRow(0, identifier, medicationBox);
                    setGraphic(gridPane);
                    setPrefWidth(excludedMedicationListView.getWidth() - FXConstants.PIXELS_20);
                }
            });
            this.excludedMedicationListView = excludedMedicationListView;
        }
        return excludedMedicationListView;
    }

    /**
     * Created hidden, with padding; its managed state follows visibility.
     */
    private TextFlow getExclusionRulesTextFlow() {
        if (exclusionRulesTextFlow == null) {
            TextFlow exclusionRulesTextFlow = new TextFlow();
            exclusionRulesTextFlow.setPadding(new Insets(FXConstants.PIXELS_5));
            exclusionRulesTextFlow.managedProperty().bind(exclusionRulesTextFlow.visibleProperty());
            exclusionRulesTextFlow.setVisible(false);
            this.exclusionRulesTextFlow = exclusionRulesTextFlow;
        }
        return exclusionRulesTextFlow;
    }

    /**
     * Showing sets the message and tooltip target, then sets the error flag to 0 and then to 1, so
     * the value always changes from 0 to 1 even when an error was already shown. Hiding only sets
     * 0.
     */
    private void showOrHideFormFieldContainerMessage(boolean visible, String message, FormFieldContainer formFieldContainer){
        if (visible){
            formFieldContainer.setErrorMessage(message);
            formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);

            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorExists(1);
        }else{
            formFieldContainer.setErrorExists(0);
        }
    }

    private Text newText(final String txt) {
        Text text = new Text(txt);
        text.getStyleClass().add("text");
        return text;
    }
    
    private Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Updates every translated text bound to the language. Paragraph lists that were already
     * sorted are not sorted again.
     */
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    private boolean isDisableLinkEvents() {
        return disableLinkEvents;
    }

    /**
     * Set only around programmatic checkbox changes in selectVerses.
     */
    private void setDisableLinkEvents(final boolean disableLinkEvents) {
        this.disableLinkEvents = disableLinkEvents;
    }
}
