package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.enums.TemporalityStatus;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.FXUtils;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.medical.ContraIndicationConfirmationType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationMonitoringSeverityType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringAllergy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBefore;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBreastFeeding;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteraction;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteractionDrug;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringPregnancy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringTrigger;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.number.BigDecimalNumberSpinner;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Popup;
import javafx.stage.PopupWindow;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements CompactPosologyControlListener so the embedded posology control can report edits
 * through onPosologyChanged. One instance is reused across entries: setMedicationEntry swaps the
 * bound model, so every listener and binding added in bindProperties has a matching removal in
 * unbindProperties.
 */
public class CompactMedicationBox extends BorderPane implements CompactPosologyControlListener {

    private static final String NO_ACTIVE_REIMBURSEMENT_STYLE_CLASS = "chapterIV-grey-label";
    private static final String ACTIVE_REIMBURSEMENT_STYLE_CLASS = "chapterIV-green-label";
    private static final String AGREEMENT_STYLE_CLASS = "chapterIV-agreement-label";
    private static final String DENIED_STYLE_CLASS = "chapterIV-denied-label";
    /**
     * Ask types offered in the reimbursement popup when an active consult response exists and its
     * end date is either missing or still in the future. When that end date has passed,
     * buildReimbusmentPopupContent offers EXTENSION alone instead of this list.
     */
    private static final List<ChapterIVAskRequestType> ACTIVE_REIMBURSEMENT_TYPE_LIST = Arrays.asList(ChapterIVAskRequestType.EXTENSION,
            ChapterIVAskRequestType.CLOSURE, ChapterIVAskRequestType.COMPLEMENTARY_ANNEX);

    /**
     * Notified in insertion order with externalProposalId whenever packages, period, period unit
     * or posology change. addListener does not filter duplicates, so a listener added twice is
     * called twice per change.
     */
    private final List<CompactMedicationBoxListener> listeners = new ArrayList<>();

    /**
     * Language driving every control decorated through I18NControlDecorator, which follows later
     * changes. The message label and the posology-changed tooltip read the language once when
     * created, so they keep the constructor's language.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

    /**
     * Read once, when getCompactPosologyControl first creates the posology control; later changes
     * reach the control through setMiniView calling setVerticalLayout.
     */
    private final SimpleBooleanProperty miniView = new SimpleBooleanProperty();

    /**
     * The delete and edit buttons bind their visibility to the negation of this flag, so they are
     * shown or hidden only through this property and never through setVisible.
     */
    private final SimpleBooleanProperty hideEditButtons = new SimpleBooleanProperty();

    /**
     * Reused for every response: addTooltipContent replaces its graphic with a fresh grid each
     * time high warnings are shown, and the high warning button keeps this same tooltip instance.
     */
    private final Tooltip highWarningTooltip = new Tooltip();

    /**
     * Same reuse pattern as the high warning tooltip, filled with MEDIUM severity entries and
     * attached to the moderate warning button.
     */
    private final Tooltip moderateWarningTooltip = new Tooltip();

    /**
     * Assigned at the very end of the constructor, after the panes are built; the builders do not
     * read it. bindProperties uses it to disable the quantity and package inputs, and
     * setMedicationEntry uses it to decide the magistral warning.
     */
    private final boolean fromProposalsScreen;

    private FXMedicationEntry medicationEntry;

    /**
     * Passed unchanged to every listener callback so the owner can tell which proposal changed; it
     * stays null until setExternalProposalId is called.
     */
    private String externalProposalId;

    /**
     * One raw listener instance shared by the packages spinner, period spinner and period combo
     * value properties; any value change on them is reported to all box listeners.
     */
    private final ChangeListener changedMedicationEntryListener = new ChangeListener() {
        @Override
        public void changed(final ObservableValue observableValue, final Object oldValue, final Object newValue) {
            listeners.forEach(l -> l.medicationEntryChanged(externalProposalId));
        }
    };
    private TransparentButton editButton;
    private TransparentButton highWarningButton;
    private TransparentButton moderateWarningButton;
    private TransparentButton errorButton;
    private FXMedicationMonitoringResponse monitoringResponse;
    /**
     * Keeps the warning buttons in step with the entry's monitoring response while it is bound;
     * added in bindProperties and removed in unbindProperties.
     */
    private final ChangeListener<FXMedicationMonitoringResponse> monitoringChangeListener = (observable, oldValue, newValue) -> setMedicationMonitoringResponse(newValue);

    /**
     * False by default; when true, onPosologyChanged reveals the posology-changed warning. Nothing
     * in this class hides that warning again once shown.
     */
    private boolean posologyChangeWarningEnabled;

    private Label errorSendingMailroomLabel;
// other informational fields

    private Label erroMessage;

    private VBox errorMessageVBox;
// individual controls

    private CompactPosologyControl compactPosologyControl;

    private Label medicationNameLabel;

    private TransparentButton bcfiInformationButton;

    private Button repeatableMedicationButton;

    private Button medicationShiftButton;

    private Label inputFieldLabel;

    private NumberSpinner<Integer> packagesSpinner;

    private NumberSpinner<BigDecimal> periodSpinner;

    private PeriodComboBox periodType;

    /**
     * Held as a single instance so unregisterCalculationListeners can remove exactly the listener
     * that registerCalculationListeners added to the spinners, the combo and the posology control.
     */
    private final InvalidationListener updateEndDateFromPosologyListener = (observable) -> updateEndDateFromPosology();

    private TextField dtField;

    private CheckBox separatePrescriptionCheckBox;

    private Button deleteButton;

    private Label moreDetailsLabel;

    private PermanentTooltipLabel reimbursementLabel;

    private Tooltip reimbursementTooltip;

    /**
     * Held as a field so the same instance can be removed from the previous medication's chapter
     * IV property when the entry changes.
     */
    private final ChangeListener<FXChapterIVAskResponseWrapper> chapterIVResponseListener = (observable, oldValue, newValue) -> setChapterIVResponse(newValue);

    private Popup reimbursementPopup;

    private HBox oneTimeUsePosologyBox;

    private ToggleButton printChronicPainButton;

    private TransparentButton validationErrorButton;

    private TransparentButton posologyChangedWarning;

    private TransparentButton medicationMonitoringUnavailableWarningButton;

    /**
     * Receives the paragraph clicked in the reimbursement popup; while null, a click only closes
     * the popup.
     */
    private Consumer<Paragraph> onParagraphSelected;

    /**
     * Receives the ask type clicked in the reimbursement popup; while null, a click only closes
     * the popup.
     */
    private Consumer<ChapterIVAskRequestType> onAskTypeSelected;

    /**
     * Stored instance so unbindProperties can detach it from the old medication's paragraphs
     * property.
     */
    private final ChangeListener<List<Paragraph>> paragraphsListener = (observable, oldValue, newValue) -> setParagraphs(newValue);

    private Consumer<Boolean> printChronicPainConsumer;

    private GridPane messageContainer;

    private Label messageLabel;

    private Text messageText;

    /**
     * The setters run before the panes are built and create controls lazily: setPeriodicities
     * creates the posology control while miniView is still false, and setMiniView then switches it
     * to vertical layout. setLanguage also fills the period unit combo, so the language must be
     * known before binding.
     */
    public CompactMedicationBox(final boolean miniView, final boolean forProposals, final List<AdministrationUnit> administrationUnitList, final List<Periodicity> periodicityList,
                                final Language language) {
        setPrescriptionCheckBox(forProposals);
        setPeriodicities(periodicityList);
        setLanguage(language);
        setAdministrationUnits(administrationUnitList);
        setMiniView(miniView);
        
        getStyleClass().add("mini-medication");
        
        setTop(buildTopPane());
        setCenter(buildCenterPane());
        setBottom(buildBottomPane());  
        fromProposalsScreen = forProposals;
    }

    /**
     * Entry point for showing an entry. The old model is unbound first, since unbinding needs its
     * properties; a null entry leaves the box cleared. The monitoring-unavailable warning is
     * decided afresh on every call.
     */
    public void setMedicationEntry(final FXMedicationEntry medicationEntry, final boolean fromMedicationTypeSwitch, final boolean showRepeatMedicationButton) {
        FXMedicationEntry oldModel = getMedicationEntry();
        if (oldModel != null) {
            unbindProperties(oldModel);
        }
        this.medicationEntry = medicationEntry;
        if (medicationEntry != null) {
            // Example: first entry ever, a SUBSTANCE_PRODUCT, fromMedicationTypeSwitch false gives
            // hideShiftButton true, so its shift button stays hidden; the same entry arriving from
            // a type switch gives false, and the button appears if a product package exists.
            boolean hideShiftButton = !fromMedicationTypeSwitch && calculateShiftVisibility(oldModel, medicationEntry);
            bindProperties(medicationEntry,  hideShiftButton, showRepeatMedicationButton);
        }
        // Magistral preparations on the proposals screen get a warning that monitoring is not
        // done; in every other case the warning button is hidden. Requires the entry's medication
        // and type to be non-null.
        if(medicationEntry!=null && medicationEntry.getMedication().getType().equals(MedicationType.MAGISTRAL) && fromProposalsScreen){
            setWarning(I18NUtility.getMessageForLanguage("messages.proposal.no.medication.monitoring.for.magistrals", getLanguage()));
        } else{
            getMedicationMonitoringUnavailableWarningButton().setVisible(false);
        }
    }

    public FXMedicationEntry getMedicationEntry() {
        return medicationEntry;
    }

    public String getExternalProposalId() {
        return externalProposalId;
    }

    public void setExternalProposalId(final String externalProposalId) {
        this.externalProposalId = externalProposalId;
    }

    public void setOnBCFIInformation(final EventHandler<ActionEvent> onBCFIInformationHandler) {
        getBCFIInformationButton().setOnAction(onBCFIInformationHandler);
    }

    public void setOnMedicationShift(final EventHandler<ActionEvent> onMedicationShiftHandler) {
        getMedicationShiftButton().setOnAction(onMedicationShiftHandler);
    }

    public void setOnDelete(final EventHandler<ActionEvent> onDeleteHandler) {
        getDeleteButton().setOnAction(onDeleteHandler);
    }

    public void setPrintChronicPainDocumentConsumer(final Consumer<Boolean> onPrintChronicPainConsumer) {
        this.printChronicPainConsumer = onPrintChronicPainConsumer;
    }

    public void setOnEditPosology(final EventHandler<MouseEvent> onEditPosologyHandler) {
        getCompactPosologyControl().setOnEditPosology(onEditPosologyHandler);
    }

    public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
        getCompactPosologyControl().setAdministrationUnits(administrationUnits); 
    }

    public void setPeriodicities(final List<Periodicity> periodicities) {
        getCompactPosologyControl().setPeriodicities(periodicities);
    }

    public void selectPrintChronicPainDocument(final boolean selected) {
        getPrintChronicPainButton().setSelected(selected);
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    /**
     * Stores the language, passes it to the posology control, and reinitialises the period combo
     * with its unit keys. The chapter IV tooltip is plain text, not language-bound, so the current
     * response is rebuilt to translate it.
     */
    public void setLanguage(final Language language) {
        languageProperty.set(language);
        getCompactPosologyControl().setLanguage(language);
        getPeriodType().initializeValues("days", "weeks", "months", "years");
        final FXMedicationEntry medicationEntry = getMedicationEntry();
        if (medicationEntry != null) {
            setChapterIVResponse(medicationEntry.getMedication().getChapterIVResponseWrapper());
        }
    }

    /**
     * Installs a new tooltip on every call, even for blank text; the button is shown only when the
     * message contains non-blank text, so null or blank hides it.
     */
    public void setError(final String errorMessage) {

        final Tooltip tooltip = new Tooltip(errorMessage);
        tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
        getValidationErrorButton().setTooltip(tooltip);
        getValidationErrorButton().setVisible(StringUtils.isNotBlank(errorMessage));
    }

    /**
     * Same pattern as setError, aimed at the monitoring-unavailable button; setMedicationEntry
     * calls it for magistrals on the proposals screen.
     */
    public void setWarning(final String warningMessage) {
        final Tooltip tooltip = new Tooltip(warningMessage);
        tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
        getMedicationMonitoringUnavailableWarningButton().setTooltip(tooltip);
        getMedicationMonitoringUnavailableWarningButton().setVisible(StringUtils.isNotBlank(warningMessage));
    }

    public void setOnMoreDetailsClicked(final EventHandler<MouseEvent> onMoreDetailsClickedHandler) {
        getEditButton().setOnMouseClicked(onMoreDetailsClickedHandler);
    }

    /**
     * Both handlers read monitoringResponse when clicked, not when registered, so they can be set
     * once before any entry is bound; the consumer gets null if no response was ever stored.
     */
    public void setOnTheramidResponseClicked(final Consumer<FXMedicationMonitoringResponse> onTheramidResponseClicked) {
        getHighWarningLabel().setOnMouseClicked(event -> onTheramidResponseClicked.accept(getMedicationMonitoringResponse()));
        getModerateWarningLabel().setOnMouseClicked(event -> onTheramidResponseClicked.accept(getMedicationMonitoringResponse()));
    }

    /**
     * Updates the property and the posology control's layout together; the property alone would
     * only affect a posology control not yet created.
     */
    public void setMiniView(final boolean miniView) {
        miniViewProperty().set(miniView);
        getCompactPosologyControl().setVerticalLayout(miniView);
    }

    public void enablePosologyChangeWarning(final Boolean enabled) {
        posologyChangeWarningEnabled = enabled;
    }

    /**
     * The flag is inverted: true, used for proposals, hides the checkbox. Because managed follows
     * visible, a hidden checkbox also takes no space in the top row.
     */
    public void setPrescriptionCheckBox(final boolean enabled) {
        getSeparatePrescriptionCheckBox().setVisible(!enabled);

    }

    /**
     * A null body hides the message grid; any non-null text, even empty, shows it with that text.
     */
    public void setBody(final String body) {
        if (body != null) {
            getMessageText().setText(body);
            getMessageContainer().setVisible(true);
        } else {
            getMessageContainer().setVisible(false);
        }
    }

    public void addListener(final CompactMedicationBoxListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onPosologyChanged() {
        // The assertion is checked only when the JVM runs with assertions enabled; otherwise
        // listeners are notified even without a bound entry.
        assert medicationEntry != null;
        listeners.forEach(l -> l.medicationEntryChanged(externalProposalId));
        showPosologyChangedWarning();
    }

    public void showPosologyChangedWarning() {
        if (posologyChangeWarningEnabled) {
            getPosologyChangedWarning().setVisible(true);
        }
    }

    /**
     * Only true has an effect: it hides the edit buttons and all input controls and shows the
     * error label. Nothing here reverses that, and each call with true appends the style class
     * again.
     */
    public void setErrorSendingMailroom(final boolean errorSendingMailroom) {
        if (errorSendingMailroom) {
            hideEditButtons.set(true);
            getCompactPosologyControl().setVisible(false);
            getPackagesSpinner().setVisible(false);
            getInputFieldLabel().setVisible(false);
            getBCFIInformationButton().setVisible(false);
            getPeriodSpinner().setVisible(false);
            getPeriodType().setVisible(false);
            getErrorSendingMailroomLabel().setVisible(true);
            getStyleClass().add("proposal-error-mailroom");
        }
    }

    public void hideEditButtons(final boolean hideEditButtons) {
        this.hideEditButtons.set(hideEditButtons);
    }

    /**
     * A null message leaves the previous text and visibility untouched; a blank one sets the text
     * but hides the box.
     */
    public void serErrorMessage(final String errorMessage) {
        if (errorMessage != null) {
            getErrorMessage().setText(errorMessage);
            getErrorMessageVBox().setVisible(StringUtils.isNotBlank(errorMessage));
        }
    }
    
    /**
     * Requires a bound entry, or the first line throws NullPointerException. The posology control
     * gets the entry's posology read back after setting, not the argument directly.
     */
    public void updatePosology(final FXFreeTextPosology fxFreeTextPosology){
        medicationEntry.setPosology(fxFreeTextPosology);
        getCompactPosologyControl().setModel(getMedicationEntry().getPosology());
    }

    /**
     * Checkbox first, name second, vertically centred with 5 pixel spacing.
     */
    private HBox buildTopPane() {
        final HBox box = new HBox(getSeparatePrescriptionCheckBox(),getMedicationNameLabel());
        box.setSpacing(FXConstants.PIXELS_5);
        box.setAlignment(Pos.CENTER_LEFT);
        box.getStyleClass().add("mini-medication-top");
        return box;
    }

    /**
     * Stacks, top to bottom: message grid, packages row, period row, posology control and the
     * one-time-use text. The posology control's preferred width tracks the box width so it fills
     * the card.
     */
    private VBox buildCenterPane() {
        final VBox box = new VBox();
        box.setSpacing(FXConstants.PIXELS_5);
        
        final GridPane hboxBody = getMessageContainer();
        
        final HBox hbox = new HBox(getPackagesSpinner(), getInputFieldLabel());
        hbox.setAlignment(Pos.CENTER_LEFT);
        hbox.setSpacing(FXConstants.PIXELS_5);
        final HBox periodHBox = new HBox(getPeriodSpinner(), getPeriodType());
        periodHBox.setAlignment(Pos.CENTER_LEFT);
        periodHBox.setSpacing(FXConstants.PIXELS_5);
        getCompactPosologyControl().prefWidthProperty().bind(box.widthProperty());
        box.getChildren().addAll(hboxBody,hbox, periodHBox, getCompactPosologyControl(), getOneTimeUsePosologyBox());
        box.getStyleClass().add("mini-medication-center");
        return box;
    }

    /**
     * Three columns of 7, 1 and 92 percent, summing to 100: the message caption, a thin separator
     * and the body text. The grid starts hidden; setBody toggles it.
     */
    private GridPane getMessageContainer(){
        if(messageContainer==null){
            //column constraints
            ColumnConstraints columnConstraints1 = new ColumnConstraints();
            columnConstraints1.setPercentWidth(7);
            columnConstraints1.setHalignment(HPos.LEFT);
            ColumnConstraints columnConstraints2 = new ColumnConstraints();
            columnConstraints2.setPercentWidth(1);
            columnConstraints2.setHalignment(HPos.LEFT);
            ColumnConstraints columnConstraints3 = new ColumnConstraints();
            columnConstraints3.setPercentWidth(92);
            columnConstraints3.setHalignment(HPos.LEFT);
            final GridPane gridPane = new GridPane();
            gridPane.getColumnConstraints().addAll(columnConstraints1,columnConstraints2,columnConstraints3);
            gridPane.addRow(0, getMessageLabel(),FXApplicationUtility.buildHorizontalSeparator(1, 18),getMessageText());
            GridPane.setMargin(gridPane, new Insets(0, 0, FXConstants.PIXELS_20, 0));
            gridPane.setAlignment(Pos.TOP_LEFT);
            messageContainer=gridPane;
            messageContainer.setVisible(false);
        }
        return messageContainer;
    }

    private Text getMessageText() {
        if(messageText==null){
            final Text text = new Text();
            text.getStyleClass().add("text-label");
            messageText=text;
        }
        return messageText;
    }

    /**
     * The caption text is looked up once with the language current at creation and does not follow
     * later language changes.
     */
    private Label getMessageLabel() {
        if(messageLabel==null){
            final Label label = new Label(I18NUtility.getMessageForLanguage("messages.proposal.message", getLanguage()));
            messageLabel=label;
        }
        return messageLabel;
    }

    /**
     * The empty VBox grows with Priority.ALWAYS and absorbs the spare width, pushing the
     * reimbursement label, chronic pain toggle and warning buttons to the right edge while the
     * action buttons stay left.
     */
    private HBox buildBottomPane() {
        final HBox box = new HBox();
        final VBox growLabel = new VBox();
        HBox.setHgrow(growLabel, Priority.ALWAYS);
        box.getChildren().addAll(getErrorSendingMailroomLabel(),
                getDeleteButton(), getEditButton(),
                getMedicationShiftButton(), getBCFIInformationButton(), getRepeatableMedicationButton(),getErrorMessageVBox(), growLabel,
                getReimbursementLabel(), getPrintChronicPainButton(),
                getModerateWarningLabel(), getHighWarningLabel(), getErrorButton(),getValidationErrorButton(),getPosologyChangedWarning(),getMedicationMonitoringUnavailableWarningButton());
        box.getStyleClass().add("mini-medication-bottom");
        return box;
    }

    /**
     * Wires the controls to one entry. The monitoring response is applied before its listener is
     * attached so the current value shows immediately. Calculation and change listeners are added
     * last, so the initial bidirectional bindings, which copy entry values into the spinners,
     * trigger neither an end-date recalculation nor listener notifications.
     */
    private void bindProperties(final FXMedicationEntry medicationEntry, final boolean hideShiftButton, final boolean showRepeatMedicationButton) {
        final FXMedication medication = medicationEntry.getMedication();
        final FXPosology posology = medicationEntry.getPosology();
        // The temporality status combines status and temporal type; ONE_TIME_USE swaps the
        // posology control for the fixed one-time-use text.
        final TemporalityStatus temporalityStatus = TemporalityStatus.fromStatusAndTemporalType(medicationEntry.getStatus(), medicationEntry.getTemporality());
        setMedicationMonitoringResponse(medicationEntry.getMonitoringResponse());
        medicationEntry.monitoringResponseProperty().addListener(monitoringChangeListener);
        getCompactPosologyControl().setModel(posology);
        // Free text is disabled only when the flag is exactly TRUE; null counts as not required.
        getCompactPosologyControl().setFreeTextInputDisabled(Boolean.TRUE.equals(medication.getGenericPrescriptionRequired()));
        getCompactPosologyControl().setVisible(temporalityStatus != TemporalityStatus.ONE_TIME_USE);
        getOneTimeUsePosologyBox().setVisible(temporalityStatus == TemporalityStatus.ONE_TIME_USE);
        getMedicationNameLabel().setText(medication.getName());
        getMedicationNameLabel().setTooltip(StringUtils.isNotBlank(medication.getName()) ? new Tooltip(
                medication.getName()) : null);
        // Visibility follows whether the validation button carries text; setError controls it
        // separately through the tooltip.
        getValidationErrorButton().setVisible(StringUtils.isNotBlank(getValidationErrorButton().getText()));
        getSeparatePrescriptionCheckBox().selectedProperty().bindBidirectional(
                SyncProperties.sync(medicationEntry.seperatePrescriptionProperty()));
        final Button medicationShiftButton = getMedicationShiftButton();
        final Button bcfiInformationButton = getBCFIInformationButton();
        // Each medication type shows a different input set: packages for medicinal products,
        // period number and unit for substances, quantity field plus packages for magistrals,
        // quantity alone for free text.
        if (medication.getType() == MedicationType.MEDICINAL_PRODUCT) {
            final MedicationCodeType medicationCodeType = medication.getMedicationCodeType();
            // The shift button appears only for CNK-coded products that have a VOS value and only
            // when not hidden; otherwise it keeps the hidden state set by unbindProperties.
            if (medicationCodeType == MedicationCodeType.CNK && medication.getVos() != null) {
                medicationShiftButton.setVisible(!hideShiftButton);
            }
            bcfiInformationButton.setVisible(medicationCodeType == MedicationCodeType.CNK);

            getPackagesSpinner().valueProperty().bindBidirectional(SyncProperties.sync(medicationEntry.nbrPackagesProperty()));
            getPackagesSpinner().setVisible(true);
            I18NControlDecorator.I18N(getInputFieldLabel(), "medication.new.switchtopackage.short", languageProperty());
            getInputFieldLabel().setVisible(true);
        } else if (medication.getType() == MedicationType.SUBSTANCE_PRODUCT) {
            if (medication.getProductPackage() != null) {
                medicationShiftButton.textProperty().unbind();
                medicationShiftButton.setVisible(!hideShiftButton);
            }
            // Period controls are bound only when a posology exists; without one they stay hidden
            // and their values stay unbound.
            if (posology != null) {
                getPeriodSpinner().valueProperty().bindBidirectional(SyncProperties.sync(posology.periodNumberProperty()));
                getPeriodType().valueProperty().bindBidirectional(SyncProperties.sync(posology.periodUnitProperty()));
                getPeriodSpinner().setVisible(true);
                getPeriodType().setVisible(true);
            }
        } else if (medication.getType() == MedicationType.MAGISTRAL) {
            // The quantity text is bound to the medication's quantity and is read-only on the
            // proposals screen, as is the "dt/" label.
            getDtField().textProperty().bindBidirectional(SyncProperties.sync(medication.quantityProperty()));
            getDtField().setVisible(true);
            getDtField().setDisable(fromProposalsScreen);
            getPackagesSpinner().valueProperty().bindBidirectional(SyncProperties.sync(medicationEntry.nbrPackagesProperty()));
            getPackagesSpinner().setVisible(true);
            // The label may have been language-bound for a medicinal product; unbinding first lets
            // the fixed "dt/" text be set.
            getInputFieldLabel().textProperty().unbind();
            getInputFieldLabel().setText("dt/");
            getInputFieldLabel().setVisible(true);
            getInputFieldLabel().setDisable(fromProposalsScreen);
        } else if (medication.getType() == MedicationType.FREETEXT) {
            getDtField().textProperty().bindBidirectional(SyncProperties.sync(medication.quantityProperty()));
            getDtField().setVisible(true);
            getInputFieldLabel().textProperty().unbind();
            getInputFieldLabel().setText("dt/");
            getInputFieldLabel().setVisible(true);
        }
        // Applied after the type switch so the packages spinner is disabled on the proposals
        // screen whatever the type.
        getPackagesSpinner().setDisable(fromProposalsScreen);
        // Paragraphs are applied before the chapter IV response because setChapterIVResponse
        // clears and replaces the label's style classes; a present response therefore decides the
        // final colour.
        setParagraphs(medicationEntry.getMedication().getParagraphs());
        medication.paragraphsProperty().addListener(paragraphsListener);

        setChapterIVResponse(medicationEntry.getMedication().getChapterIVResponseWrapper());
        medication.chapterIVResponseWrapperProperty().addListener(chapterIVResponseListener);

        // The chronic pain toggle appears only when FXMedicationUtility classifies the entry as
        // chronic pain medication.
        getPrintChronicPainButton().setVisible(FXMedicationUtility.isChronicPainMedication(medicationEntry));

        registerCalculationListeners();
        // Only one of the two repeat icons is added here; unbindProperties removes both so the
        // next entry starts clean.
        if (medicationEntry.getRepeatMedication()) {
            getRepeatableMedicationButton().getStyleClass().add("ui-icon-repeatMedicationActive");
        } else {
            getRepeatableMedicationButton().getStyleClass().add("ui-icon-repeatMedicationInactive");
        }
        getRepeatableMedicationButton().setVisible(showRepeatMedicationButton);
        // Registers this box so edits in the posology control reach onPosologyChanged;
        // unbindProperties removes it again.
        getCompactPosologyControl().addListener(this);
        addMedicationEntryChangedListener();
    }


    /**
     * Reads the fields directly rather than through the lazy getters, relying on the constructor
     * having built the panes and thereby created all three controls.
     */
    private void addMedicationEntryChangedListener() {
        packagesSpinner.valueProperty().addListener(changedMedicationEntryListener);
        periodSpinner.valueProperty().addListener(changedMedicationEntryListener);
        periodType.valueProperty().addListener(changedMedicationEntryListener);

    }

    /**
     * Reverses bindProperties for the outgoing entry: controls go back to hidden and empty,
     * listeners are detached from the old entry and medication, and bindings are undone per
     * medication type. It runs before the field is replaced, since it needs the old properties.
     */
    private void unbindProperties(final FXMedicationEntry medicationEntry) {
        final FXMedication medication = medicationEntry.getMedication();
        final FXPosology posology = medicationEntry.getPosology();
        unregisterCalculationListeners();
        getCompactPosologyControl().setModel(null);
        getCompactPosologyControl().setFreeTextInputDisabled(false);
        getMedicationNameLabel().setText("");
        getMedicationNameLabel().setTooltip(null);
        getBCFIInformationButton().setVisible(false);
        getMedicationShiftButton().setVisible(false);
        getPackagesSpinner().setVisible(false);
        getInputFieldLabel().setVisible(false);
        getPeriodSpinner().setVisible(false);
        getPeriodType().setVisible(false);
        getDtField().setVisible(false);
        getInputFieldLabel().textProperty().unbind();
        getInputFieldLabel().setText("");
        getSeparatePrescriptionCheckBox().selectedProperty().unbindBidirectional(
                SyncProperties.sync(medicationEntry.seperatePrescriptionProperty()));
        // Cleared after unbinding so the next entry does not inherit the previous checkbox state.
        getSeparatePrescriptionCheckBox().setSelected(false);
        getModerateWarningLabel().setVisible(false);
        getHighWarningLabel().setVisible(false);
        getErrorButton().setVisible(false);
        medicationEntry.monitoringResponseProperty().removeListener(monitoringChangeListener);
        if (medication.getType() == MedicationType.MEDICINAL_PRODUCT) {
            getPackagesSpinner().valueProperty().unbindBidirectional(SyncProperties.sync(medicationEntry.nbrPackagesProperty()));
        } else if (medication.getType() == MedicationType.SUBSTANCE_PRODUCT) {
            if (posology != null) {
                getPeriodSpinner().valueProperty().unbindBidirectional(SyncProperties.sync(posology.periodNumberProperty()));
                getPeriodType().valueProperty().unbindBidirectional(SyncProperties.sync(posology.periodUnitProperty()));
            }
        } else if (medication.getType() == MedicationType.MAGISTRAL) {
            getPackagesSpinner().valueProperty().unbindBidirectional(SyncProperties.sync(medicationEntry.nbrPackagesProperty()));
            getDtField().textProperty().unbindBidirectional(SyncProperties.sync(medication.quantityProperty()));
        } else if (medication.getType() == MedicationType.FREETEXT) {
            getDtField().textProperty().unbindBidirectional(SyncProperties.sync(medication.quantityProperty()));
            if (posology != null) {
                getPeriodSpinner().valueProperty().unbindBidirectional(SyncProperties.sync(posology.periodNumberProperty()));
                getPeriodType().valueProperty().unbindBidirectional(SyncProperties.sync(posology.periodUnitProperty()));
            }
        }

        medication.paragraphsProperty().removeListener(paragraphsListener);

        medication.chapterIVResponseWrapperProperty().removeListener(chapterIVResponseListener);
        getRepeatableMedicationButton().getStyleClass().remove("ui-icon-repeatMedicationActive");
        getRepeatableMedicationButton().getStyleClass().remove("ui-icon-repeatMedicationInactive");
        getCompactPosologyControl().removeListener(this);
        packagesSpinner.valueProperty().removeListener(changedMedicationEntryListener);
        periodSpinner.valueProperty().removeListener(changedMedicationEntryListener);
        periodType.valueProperty().removeListener(changedMedicationEntryListener);
    }

    /**
     * Mirrors registerCalculationListeners; called first in unbindProperties so clearing the old
     * model does not recalculate dates on an entry that is leaving.
     */
    private void unregisterCalculationListeners() {
        getPeriodSpinner().valueProperty().removeListener(updateEndDateFromPosologyListener);
        getPeriodType().valueProperty().removeListener(updateEndDateFromPosologyListener);
        getPackagesSpinner().valueProperty().removeListener(updateEndDateFromPosologyListener);
        getCompactPosologyControl().removePeriodEndDateListener(updateEndDateFromPosologyListener);
    }

    /**
     * Any change to period number, period unit, package count or the posology end-date inputs
     * triggers updateEndDateFromPosology for the bound entry.
     */
    private void registerCalculationListeners() {
        getPeriodSpinner().valueProperty().addListener(updateEndDateFromPosologyListener);
        getPeriodType().valueProperty().addListener(updateEndDateFromPosologyListener);
        getPackagesSpinner().valueProperty().addListener(updateEndDateFromPosologyListener);
        getCompactPosologyControl().addPeriodEndDateListener(updateEndDateFromPosologyListener);
    }

    /**
     * Rebuilds the reimbursement label from the paragraph list. Empty list: green style, and the
     * label and popup are shown only if the entry has an active consult response. Non-empty list:
     * grey style, a "no reimbursement" tooltip and a popup offering each paragraph.
     */
    private void setParagraphs(final List<Paragraph> paragraphs) {
            final Label reimbursementLabel = getReimbursementLabel();
        // Clearing removes every style class, so exactly one reimbursement class is added back
        // below.
        reimbursementLabel.getStyleClass().clear();
        final Popup reimbursementPopup = getReimbursementPopup();
        if (CollectionUtils.isEmpty(paragraphs)) {
            reimbursementLabel.getStyleClass().add(ACTIVE_REIMBURSEMENT_STYLE_CLASS);
            final FXMedicationEntry medicationEntry = getMedicationEntry();
            if (medicationEntry != null && medicationEntry.getActiveConsultResponse() != null) {
                reimbursementLabel.setVisible(true);
                final FXChapterIVConsultResponse response = medicationEntry.getActiveConsultResponse();
                // The paragraph text is taken through trimToDefault with the paragraph code as the
                // default value.
                final String paragraph = AdvancedStringUtils.trimToDefault(response.getParagraphText(), response.getParagraphCode());

                // A null paragraph list selects the ask-type branch of the popup builder, which
                // reads the entry's active consult response.
                final VBox content = buildReimbusmentPopupContent(null, medicationEntry);
                reimbursementPopup.getContent().setAll(content);
                // Builds "reimbursement until" with the end date in European format and the
                // paragraph; with no language set it uses the default-language lookup.
                final Function<Language, String> textFunction = language -> {
                    if (language == null) {
                        return I18NUtility.getMessageFromParams("medication.reimbursement.reimbursementuntil",
                                DateTimeUtils.toEuropeanDate(response.getEndDate(), null), paragraph);
                    }
                    return I18NUtility.getMessageFromParamsWithLanguage("medication.reimbursement.reimbursementuntil", getLanguage(),
                            DateTimeUtils.toEuropeanDate(response.getEndDate(), null), paragraph);
                };
                I18NControlDecorator.I18N(getReimbursementTooltip(), textFunction, languageProperty());
                // Clicking the label opens the popup anchored on it; auto-hide closes it when
                // focus leaves.
                reimbursementLabel.setOnMouseClicked((event) -> FXUtils.showPopup(reimbursementLabel, reimbursementPopup));
            }
        } else {
            reimbursementLabel.setVisible(true);
            reimbursementLabel.getStyleClass().add(NO_ACTIVE_REIMBURSEMENT_STYLE_CLASS);
            final VBox content = buildReimbusmentPopupContent(paragraphs, null);
            reimbursementPopup.getContent().setAll(content);
            I18NControlDecorator.I18N(getReimbursementTooltip(), "medication.ChapterIV.noreimbursementpresent", languageProperty());
            reimbursementLabel.setOnMouseClicked((event) -> FXUtils.showPopup(reimbursementLabel, reimbursementPopup));
        }

    }

    /**
     * A null response changes nothing, leaving the paragraph-based state. Otherwise the tooltip
     * becomes a plain translated message and the label turns to agreement or denied style and is
     * shown.
     */
    private void setChapterIVResponse(final FXChapterIVAskResponseWrapper response) {
        if (response != null) {
            final Label reimbursementLabel = getReimbursementLabel();
            reimbursementLabel.getStyleClass().clear();
            final Tooltip reimbursementTooltip = getReimbursementTooltip();
            // The tooltip text may be bound by I18NControlDecorator from setParagraphs; setText on
            // a bound JavaFX property throws, so it is unbound first.
            reimbursementTooltip.textProperty().unbind();
            reimbursementTooltip.setText(FXMedicationUtility.buildChapterIVMessage(response, getLanguage()));

            // AGREEMENT and IN_TREATMENT share the agreement style; every other response type,
            // including ones added later, falls to denied.
            switch (response.getResponse().getType()) {
                case AGREEMENT:
                case IN_TREATMENT:
                    reimbursementLabel.getStyleClass().add(AGREEMENT_STYLE_CLASS);
                    break;
                default:
                    reimbursementLabel.getStyleClass().add(DENIED_STYLE_CLASS);
                    break;
            }
            reimbursementLabel.setVisible(true);
        }
    }

    private FXMedicationMonitoringResponse getMedicationMonitoringResponse() {
        return monitoringResponse;
    }

    /**
     * The response is always stored, so click handlers see it, but the buttons update only when it
     * is non-null and has an empty license URL; otherwise their previous state remains.
     */
    private void setMedicationMonitoringResponse(final FXMedicationMonitoringResponse response) {
        this.monitoringResponse = response;
        if (response != null && StringUtils.isEmpty(response.getLicenseUrl())) {
            // An error message takes precedence over warnings: the error button is shown and the
            // warning labels are left as they were.
            if (HTMLUtils.isNotBlank(response.getErrorMessage())) {
                showErrorMessage(response);
            } else {
                getErrorButton().setVisible(false);
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(response.getMedicationMonitoringResponseEntries())) {
                    showWarnings(response.getMedicationMonitoringResponseEntries());
                } else {
                    getHighWarningLabel().setVisible(false);
                    getModerateWarningLabel().setVisible(false);
                }
            }
        }
    }

    /**
     * Fills a two-column grid of 35 and 65 percent: one row per interactive warning with category
     * and description, then one summary row for all non-interactive warnings. The grid becomes the
     * tooltip graphic, replacing any earlier one.
     */
    private void addTooltipContent(final List<FXMedicationMonitoringResponseEntry> entries, final Tooltip tooltip) {
        final ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(35);
        final ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(65);
        final GridPane content = new GridPane();
        content.setVgap(FXConstants.PIXELS_10);
        content.getColumnConstraints().addAll(column1, column2);
        final FXMedicationEntry medicationEntry = getMedicationEntry();
        final List<FXMedicationMonitoringResponseEntry> interactiveEntries = entries.stream().filter(entry -> !FXMedicationUtility.isNotInteractiveWarning(entry)).collect(Collectors.toList());
        interactiveEntries.forEach(entry -> {
            final Label category = new Label(FXMedicationUtility.getMonitoringCategory(entry, getLanguage()));
            // Interactive rows take their index in the interactive list. Example: entries A and B
            // interactive followed by C and D non-interactive give A row 0, B row 1, and the
            // summary row 2.
            content.addRow(interactiveEntries.indexOf(entry), category, buildDescriptionLabel(entry, medicationEntry));
        });
        // The summary row index equals the count of interactive entries, placing it after them.
        addNotInteractiveWarningRow(entries.stream().filter(entry -> FXMedicationUtility.isNotInteractiveWarning(entry)).collect(Collectors.toList()),
                content, interactiveEntries.size());
        tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_RIGHT);
        tooltip.setGraphic(content);
    }

    /**
     * Builds the description cell for one warning by type: an error label when the entry is
     * flagged as error, else a layout specific to contra-indication, interaction, allergy,
     * intolerance, breast feeding, pregnancy or before warnings. Any other type yields null.
     */
    private Node buildDescriptionLabel(final FXMedicationMonitoringResponseEntry warning, final FXMedicationEntry entry) {
        if (warning.getError()) {
            final PermanentTooltipLabel label = new PermanentTooltipLabel(warning.getErrorMessage());
            label.setPermanentTooltip(new Tooltip(warning.getErrorMessage()));
            label.getStyleClass().add("error-label");
            return label;
        } else if (warning instanceof FXMedicationMonitoringContraIndication) {
            final FXMedicationMonitoringContraIndication contraIndication = (FXMedicationMonitoringContraIndication) warning;
            final Label label = new Label();
            final Label graphic = FXMedicationUtility.getContraIndicationImage(contraIndication);
            graphic.setPadding(new Insets(0, FXTools.scaleEmsToScreen(0.167), 0, 0));
            // Only the first confirmation type is checked, so the list must be non-empty; LAB
            // shows the description, any other shows the justification.
            if (contraIndication.getConfirmationTypes().get(0) == ContraIndicationConfirmationType.LAB) {
                label.setText(contraIndication.getDescription());
            } else {
                label.setText(contraIndication.getJustification());
            }
            return new HBox(FXConstants.PIXELS_5, graphic, label);
        } else if (warning instanceof FXMedicationMonitoringInteraction) {
            final FXMedicationMonitoringInteraction interaction = (FXMedicationMonitoringInteraction) warning;
            final Label label = new Label();
            final Label graphic;
            // The arrow graphic encodes effect direction and strength; any effect type not listed,
            // including null-free unknown values, gets the bidirectional arrow.
            switch (interaction.getEffectType()) {
                case ELEVATED:
                    graphic = FXTools.buildSmallArrowUpGraphic();
                    break;
                case REDUCED:
                    graphic = FXTools.buildSmallArrowDownGraphic();
                    break;
                case STRONGLY_ELEVATED:
                    graphic = FXTools.buildLargeArrowUpGraphic();
                    break;
                case STRONGLY_REDUCED:
                    graphic = FXTools.buildLargeArrowDownGraphic();
                    break;
                default:
                    graphic = FXTools.buildBidirectionalArrowGraphic();
                    break;
            }
            final StringBuilder labelTxtBuilder = new StringBuilder();
            // The interacting drug is the first one whose CNK does not start with this
            // medication's code value, i.e. the other party; if every drug matches, an
            // IllegalStateException is thrown.
            final FXMedicationMonitoringInteractionDrug interactingDrug = interaction.getMedicationMonitoringInteractionDrugs().stream()
                    .filter(drug -> !StringUtils.startsWith(drug.getCnk(), entry.getMedication().getMedicationCodeValue())).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No interacting drug found"));
            labelTxtBuilder.append(interactingDrug.getBrandName()).append(" ");
            // The trigger is matched to the interacting drug by qualifier type. Example: brand "X"
            // with a matching trigger "Y" gives the label "X (Y)"; without a match the label is "X
            // " with its trailing space.
            final Optional<FXMedicationMonitoringTrigger> optionalTrigger = interaction.getTriggers().stream()
                    .filter(trig -> trig.getQualifierType().equals(interactingDrug.getQualifierType())).findFirst();
            optionalTrigger.ifPresent(fxMedicationMonitoringTrigger -> labelTxtBuilder.append("(").append(fxMedicationMonitoringTrigger.getDescription()).append(")"));
            final String labelText = labelTxtBuilder.toString();
            label.setText(labelText);
            final ColumnConstraints column1 = new ColumnConstraints();
            column1.setPercentWidth(90);
            final GridPane row = new GridPane();
            // The label column takes 90 percent and the arrow sits in an unconstrained second
            // column; max width follows the box width so long names wrap inside the tooltip.
            row.getColumnConstraints().addAll(column1, new ColumnConstraints());
            row.maxWidthProperty().bind(widthProperty());
            row.addRow(0, label, graphic);
            return row;
        } else if (warning instanceof FXMedicationMonitoringAllergy) {
            final FXMedicationMonitoringAllergy allergy = (FXMedicationMonitoringAllergy) warning;
            final Label label = new Label(allergy.getJustification());
            label.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_22));
            return label;
        } else if (warning instanceof FXMedicationMonitoringIntolerance) {
            final FXMedicationMonitoringIntolerance intolerance = (FXMedicationMonitoringIntolerance) warning;
            final Label label = new Label(intolerance.getJustification());
            label.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_22));
            return label;
        } else if (warning instanceof FXMedicationMonitoringBreastFeeding) {
            final FXMedicationMonitoringBreastFeeding breastFeeding = (FXMedicationMonitoringBreastFeeding) warning;
            final Label label = new Label(breastFeeding.getJustification());
            return new HBox(FXConstants.PIXELS_5, label);
        } else if (warning instanceof FXMedicationMonitoringPregnancy) {
            final FXMedicationMonitoringPregnancy pregnancy = (FXMedicationMonitoringPregnancy) warning;
            final Label label = new Label(pregnancy.getJustification());
            return new HBox(FXConstants.PIXELS_5, label);
        } else if (warning instanceof FXMedicationMonitoringBefore) {
            final FXMedicationMonitoringBefore before = (FXMedicationMonitoringBefore) warning;
            final Label label = new Label(before.getDescription());
            return new HBox(FXConstants.PIXELS_5, FXTools.getLabel("ui-icon-labresults"), label);
        }
        return null;
    }

    /**
     * True only when no entry was bound before and the new one is a SUBSTANCE_PRODUCT;
     * setMedicationEntry uses it to keep the shift button hidden on first display.
     */
    private boolean calculateShiftVisibility(final FXMedicationEntry oldModel, final FXMedicationEntry medicationEntry) {
        return oldModel == null && medicationEntry != null && medicationEntry.getMedication().getType() == MedicationType.SUBSTANCE_PRODUCT;
    }

    /**
     * Collapses all non-interactive warnings into one row labelled with the first warning's
     * category. Example: three warnings whose description keys resolve to "a", "a" and "b" give
     * the text "a, b", since duplicates are dropped before joining.
     */
    private void addNotInteractiveWarningRow(final List<FXMedicationMonitoringResponseEntry> notInteractiveWarnings, final GridPane gridPane,
                                             final int rowIndex) {
        if (CollectionUtils.isNotEmpty(notInteractiveWarnings)) {
            final String categoryText = FXMedicationUtility.getMonitoringCategory(notInteractiveWarnings.get(0), getLanguage());
            final Label categoryLabel = new Label(categoryText);
            // The description is language-bound through the decorator, so it is recomputed on
            // language change; with no language it uses the default lookup.
            final Function<Language, String> textFunction = language -> {
                if (language == null) {
                    return notInteractiveWarnings.stream()
                            .map(warning -> I18NUtility.getMessage(FXMedicationUtility.getNotInteractiveDescriptionKey(warning))).distinct()
                            .collect(Collectors.joining(", "));
                }
                return notInteractiveWarnings.stream()
                        .map(warning -> I18NUtility.getMessageForLanguage(FXMedicationUtility.getNotInteractiveDescriptionKey(warning), language))
                        .distinct().collect(Collectors.joining(", "));
            };
            final Label descriptionLabel = I18NControlDecorator.I18N(new Label(), textFunction, languageProperty());
            descriptionLabel.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_21));
            gridPane.addRow(rowIndex, categoryLabel, descriptionLabel);
        }
    }

    /**
     * Builds the popup's option list, capped at 350 pixels wide. With paragraphs it lists
     * clickable paragraph texts; without, it needs an entry with an active consult response and
     * lists ask types instead.
     */
    private VBox buildReimbusmentPopupContent(final List<Paragraph> paragraphs, final FXMedicationEntry medicationEntry) {
        final VBox content = new VBox(FXConstants.PIXELS_15);
        content.getStyleClass().add("compact-reimbursement-optionbox");
        content.setMaxWidth(FXConstants.PIXELS_350);

        if (CollectionUtils.isNotEmpty(paragraphs)) {
            paragraphs.forEach(paragraph -> {
                // The description is read once in the current language and stays fixed, while the
                // paragraph suffix follows language changes.
                final String paragraphKey = StringUtils.defaultString(paragraph.getDescription(getLanguage()));
                // Concatenation then trim means an empty description yields just the paragraph
                // message without a leading space.
                final Function<Language, String> textFunction = language -> {
                    if (language == null) {
                        return (paragraphKey + " "
                                + I18NUtility.getMessage("medication.reimbursement.paragraph", paragraph.getParagraph())).trim();
                    }
                    return (paragraphKey + " "
                            + I18NUtility.getMessageForLanguage("medication.reimbursement.paragraph", language, paragraph.getParagraph()))
                            .trim();
                };
                final Text label = I18NControlDecorator.I18N(new Text(), textFunction, languageProperty());
                label.getStyleClass().addAll("label-hover", "text");
                label.setCursor(Cursor.HAND);
                // The popup is hidden before the callback runs, so a callback that opens a dialog
                // does not leave the popup on top.
                label.setOnMouseClicked((event) -> {
                    getReimbursementPopup().hide();
                    final Consumer<Paragraph> onParagraphSelected = getOnParagraphSelected();
                    if (onParagraphSelected != null) {
                        onParagraphSelected.accept(paragraph);
                    }
                });
                content.getChildren().add(new TextFlow(label));
            });
        } else {
            // An end date that is set and not in the future means the agreement has lapsed, so
            // only EXTENSION is offered; a missing end date counts as still active.
            if (medicationEntry.getActiveConsultResponse().getEndDate() != null
                    && !DateTimeUtils.isFuture(medicationEntry.getActiveConsultResponse().getEndDate())) {
                final Label label = I18NControlDecorator.I18N(new Label(), ChapterIVAskRequestType.EXTENSION,
                        languageProperty());
                label.setCursor(Cursor.HAND);
                label.setOnMouseClicked((event) -> {
                    getReimbursementPopup().hide();
                    final Consumer<ChapterIVAskRequestType> onAskTypeSelected = getOnAskTypeSelected();
                    if (onAskTypeSelected != null) {
                        onAskTypeSelected.accept(ChapterIVAskRequestType.EXTENSION);
                    }
                });
                content.getChildren().add(label);
            } else {
                // Each ask type gets its own label whose click reports that type, in the order
                // EXTENSION, CLOSURE, COMPLEMENTARY_ANNEX.
                ACTIVE_REIMBURSEMENT_TYPE_LIST.forEach(type -> {
                    final Label label = I18NControlDecorator.I18N(new Label(), type, languageProperty());
                    label.setCursor(Cursor.HAND);
                    label.setOnMouseClicked((event) -> {
                        getReimbursementPopup().hide();
                        final Consumer<ChapterIVAskRequestType> onAskTypeSelected = getOnAskTypeSelected();
                        if (onAskTypeSelected != null) {
                            onAskTypeSelected.accept(type);
                        }
                    });
                    content.getChildren().add(label);
                });
            }


        }

        return content;
    }

    private Consumer<Paragraph> getOnParagraphSelected() {
        return onParagraphSelected;
    }

    public void setOnParagraphSelected(final Consumer<Paragraph> onParagraphSelected) {
        this.onParagraphSelected = onParagraphSelected;
    }

    private Consumer<ChapterIVAskRequestType> getOnAskTypeSelected() {
        return onAskTypeSelected;
    }

    public void setOnAskTypeSelected(final Consumer<ChapterIVAskRequestType> onAskTypeSelected) {
        this.onAskTypeSelected = onAskTypeSelected;
    }

    private Consumer<Boolean> getPrintChronicPainConsumer() {
        return printChronicPainConsumer;
    }

    private Label getMedicationNameLabel() {
        if (medicationNameLabel == null) {
            final Label label = new Label();
            label.getStyleClass().addAll("bold-text");
            label.setWrapText(true);
            label.setMaxHeight(FXConstants.PIXELS_55);
            medicationNameLabel = label;
        }

        return medicationNameLabel;
    }

    private Button getBCFIInformationButton() {
        if (bcfiInformationButton == null) {
            final TransparentButton button = new TransparentButton();
            button.getStyleClass().add("information-button");
            button.managedProperty().bind(button.visibleProperty());
            button.setVisible(false);
            bcfiInformationButton = button;
        }

        return bcfiInformationButton;
    }

    private Button getRepeatableMedicationButton() {
        if (repeatableMedicationButton == null) {
            final TransparentButton button = new TransparentButton();
            final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "medication.new.repeatableMedicationTooltip", languageProperty());
            tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
            button.setTooltip(tooltip);
            // Toggles the entry's repeat flag and swaps the icon; removing both classes first
            // guarantees exactly one remains. Requires a bound entry, which holds whenever the
            // button is visible after binding.
            button.setOnMouseClicked(event -> {
                medicationEntry.setRepeatMedication(!medicationEntry.getRepeatMedication());
                button.getStyleClass().remove("ui-icon-repeatMedicationActive");
                button.getStyleClass().remove("ui-icon-repeatMedicationInactive");
                if (medicationEntry.getRepeatMedication()) {
                    button.getStyleClass().add("ui-icon-repeatMedicationActive");
                } else {
                    button.getStyleClass().add("ui-icon-repeatMedicationInactive");
                }
            });
            button.managedProperty().bind(button.visibleProperty());
            repeatableMedicationButton = button;
        }
        return repeatableMedicationButton;
    }

    private NumberSpinner<Integer> getPackagesSpinner() {
        if (packagesSpinner == null) {
            // Integer spinner built with 1 and 20; it starts hidden and bindProperties shows it
            // for medicinal products and magistrals.
            final NumberSpinner<Integer> spinner = new IntegerNumberSpinner(1, 20);
            spinner.managedProperty().bind(spinner.visibleProperty());
            spinner.setVisible(false);
            packagesSpinner = spinner;
        }

        return packagesSpinner;
    }

    private NumberSpinner<BigDecimal> getPeriodSpinner() {
        if (periodSpinner == null) {
            // Offers whole values 1 to 90 as BigDecimal, so the period number is never fractional
            // or above 90.
            final List<BigDecimal> bigDecimals = new ArrayList<>(90);

            for (int i = 1; i <= 90; i++) {
                bigDecimals.add(new BigDecimal(i));
            }

            final NumberSpinner<BigDecimal> spinner = new BigDecimalNumberSpinner(bigDecimals);
            spinner.managedProperty().bind(spinner.visibleProperty());
            spinner.setVisible(false);
            periodSpinner = spinner;
        }

        return periodSpinner;
    }

    private PeriodComboBox getPeriodType() {
        if (periodType == null) {
            final PeriodComboBox periodType = new PeriodComboBox();
            // Bound to the box language so unit names translate; setLanguage fills its values with
            // the four unit keys.
            periodType.getLanguageProperty().bind(languageProperty());
            periodType.managedProperty().bind(periodType.visibleProperty());
            periodType.setVisible(false);
            this.periodType = periodType;
        }

        return periodType;
    }

    private TextField getDtField() {
        if (dtField == null) {
            final TextField dtField = new TextField();
            dtField.setPrefColumnCount(5);
            dtField.managedProperty().bind(dtField.visibleProperty());
            dtField.setVisible(false);
            this.dtField = dtField;
        }

        return dtField;
    }

    private Label getInputFieldLabel() {
        if (inputFieldLabel == null) {
            final Label inputFieldLabel = new Label();
            inputFieldLabel.getStyleClass().add("bold-text");
            inputFieldLabel.managedProperty().bind(inputFieldLabel.visibleProperty());
            inputFieldLabel.setVisible(false);
            // Double.NEGATIVE_INFINITY is the JavaFX USE_PREF_SIZE value, so the label never
            // shrinks below its preferred width and its text is not truncated.
            inputFieldLabel.setMinWidth(Double.NEGATIVE_INFINITY);
            this.inputFieldLabel = inputFieldLabel;
        }

        return inputFieldLabel;
    }

    private Button getMedicationShiftButton() {
        if (medicationShiftButton == null) {
            final TransparentButton button = new TransparentButton();
            button.getStyleClass().addAll("ui-icon-switch");
            button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "medication.new.switchtoVOS", languageProperty()));
            button.managedProperty().bind(button.visibleProperty());
            button.setVisible(false);
            medicationShiftButton = button;
        }

        return medicationShiftButton;
    }

    private CompactPosologyControl getCompactPosologyControl() {
        if (compactPosologyControl == null) {
            // Created with the miniView value current at first call; setMiniView keeps the layout
            // in step afterwards.
            compactPosologyControl = new CompactPosologyControl(miniView.get());
            compactPosologyControl.managedProperty().bind(compactPosologyControl.visibleProperty());
        }

        return compactPosologyControl;
    }

    private CheckBox getSeparatePrescriptionCheckBox() {
        if (separatePrescriptionCheckBox == null) {
            final CheckBox separateCheckBox = new CheckBox();
            final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "medication.new.seperateprescription", languageProperty());
            separateCheckBox.setTooltip(tooltip);
            separateCheckBox.setAlignment(Pos.CENTER_LEFT);
            separateCheckBox.managedProperty().bind(separateCheckBox.visibleProperty());
            separatePrescriptionCheckBox = separateCheckBox;
        }

        return separatePrescriptionCheckBox;
    }

    private Label getErrorSendingMailroomLabel() {
        if (errorSendingMailroomLabel == null) {
            errorSendingMailroomLabel = I18NControlDecorator
                    .I18N(new Label(), "messages.proposal.error.sending.mailroom.label", languageProperty);
            errorSendingMailroomLabel.getStyleClass().add("error-label");
            errorSendingMailroomLabel.setWrapText(true);
            errorSendingMailroomLabel.managedProperty().bind(errorSendingMailroomLabel.visibleProperty());
            errorSendingMailroomLabel.setVisible(false);
        }
        return errorSendingMailroomLabel;
    }

    private VBox getErrorMessageVBox() {
        if (errorMessageVBox == null) {
            errorMessageVBox = new VBox(getErrorMessage());
            errorMessageVBox.managedProperty().bind(errorMessageVBox.visibleProperty());
            errorMessageVBox.setVisible(false);
            errorMessageVBox.setPadding(new Insets(3, 0, 0, 0));
        }
        return errorMessageVBox;
    }

    private Label getErrorMessage() {
        if (erroMessage == null) {
            erroMessage = new Label();
            erroMessage.getStyleClass().add("error-label");
            erroMessage.setPadding(new Insets(3, 0, 0, 0));
            erroMessage.setWrapText(true);
        }
        return erroMessage;
    }

    private Button getDeleteButton() {

        if (deleteButton == null) {
            final Button deleteButton = new TransparentButton();
            deleteButton.getStyleClass().addAll("delete-button");
            deleteButton.setAlignment(Pos.CENTER);
            deleteButton.setFocusTraversable(false);
            deleteButton.managedProperty().bind(deleteButton.visibleProperty());
            // Visibility is bound, so callers must change hideEditButtons rather than call
            // setVisible, which would throw on a bound property.
            deleteButton.visibleProperty().bind(hideEditButtons.not());
            this.deleteButton = deleteButton;
        }

        return deleteButton;
    }

    private ToggleButton getPrintChronicPainButton() {

        if (printChronicPainButton == null) {
            final ToggleButton printChronicPainButton = new ToggleButton();
            printChronicPainButton.getStyleClass().add("chronic-pain-button");
            printChronicPainButton.setAlignment(Pos.CENTER);
            printChronicPainButton.managedProperty().bind(printChronicPainButton.visibleProperty());
            printChronicPainButton.setVisible(false);
            printChronicPainButton.setFocusTraversable(false);
            printChronicPainButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "medication.new.chronicalpain.tooltip", languageProperty()));
            // Reports the toggle's new selected state to the consumer on each action; with no
            // consumer set the toggle just changes state.
            printChronicPainButton.setOnAction(event -> {
                Consumer<Boolean> printChonicPainDocumentConsumer = getPrintChronicPainConsumer();
                if (printChonicPainDocumentConsumer != null) {
                    printChonicPainDocumentConsumer.accept(printChronicPainButton.isSelected());
                }
            });

            this.printChronicPainButton = printChronicPainButton;
        }

        return printChronicPainButton;
    }

    private Label getMoreDetailsLabel() {
        if (moreDetailsLabel == null) {
            final Label moreDetailsLabel = I18NControlDecorator.I18N(new Label(), "medication.new.simple.more", languageProperty());
            moreDetailsLabel.getStyleClass().add("underline");
            this.moreDetailsLabel = moreDetailsLabel;
        }
        return moreDetailsLabel;
    }

    private PermanentTooltipLabel getReimbursementLabel() {
        if (reimbursementLabel == null) {
            final PermanentTooltipLabel reimbursementLabel = new PermanentTooltipLabel();
            reimbursementLabel.setTooltip(getReimbursementTooltip());
            reimbursementLabel.getStyleClass().add(NO_ACTIVE_REIMBURSEMENT_STYLE_CLASS);
            reimbursementLabel.managedProperty().bind(reimbursementLabel.visibleProperty());
            reimbursementLabel.setVisible(false);
            this.reimbursementLabel = reimbursementLabel;
        }
        return reimbursementLabel;
    }

    private Tooltip getReimbursementTooltip() {
        if (reimbursementTooltip == null) {
            final Tooltip reimbursementTooltip = new Tooltip();
            reimbursementTooltip.setMaxWidth(FXConstants.PIXELS_300);
            reimbursementTooltip.setWrapText(true);
            reimbursementTooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
            this.reimbursementTooltip = reimbursementTooltip;
        }
        return reimbursementTooltip;
    }

    private Popup getReimbursementPopup() {
        if (reimbursementPopup == null) {
            final Popup reimbursementPopup = new Popup();
            // Auto-fix keeps the popup on screen near edges and auto-hide closes it when the user
            // clicks elsewhere.
            reimbursementPopup.setAutoFix(true);
            reimbursementPopup.setAutoHide(true);
            this.reimbursementPopup = reimbursementPopup;
        }
        return reimbursementPopup;
    }

    private HBox getOneTimeUsePosologyBox() {
        if (oneTimeUsePosologyBox == null) {
            final HBox box = new HBox(I18NControlDecorator.I18N(new Label(), "medication.posology.onetimeuse.text", languageProperty()));
            box.setAlignment(Pos.CENTER_LEFT);
            oneTimeUsePosologyBox = box;
        }

        return oneTimeUsePosologyBox;
    }

    /**
     * Derives the end date, or the renewal date for chronic entries, from the current inputs; it
     * needs a bound entry with an action date as start. Period controls take priority; a coded
     * posology is used only when period unit or number is missing.
     */
    private void updateEndDateFromPosology() {
        final FXMedicationEntry medicationEntry = getMedicationEntry();
        if (medicationEntry != null && medicationEntry.getActionDate() != null) {
            final FXPosology posology = medicationEntry.getPosology();
            final FXMedication medication = medicationEntry.getMedication();
            final Date startDate = medicationEntry.getActionDate();
            final TemporalityStatus temporalityStatus = TemporalityStatus.fromStatusAndTemporalType(medicationEntry.getStatus(), medicationEntry.getTemporality());
            final String periodType = getPeriodType().getValue();
            final BigDecimal periodQuantity = getPeriodSpinner().getValue();
            if (periodType != null && periodQuantity != null) {
                int numberOfDays = FXMedicationUtility.calculateDays(periodQuantity.intValue(), periodType);
                final Integer nbrPackages = getPackagesSpinner().getValue();
                // Packages multiply the period. Example: if calculateDays returns 14 for 2 weeks
                // and 3 packages are chosen, the date lands 42 days after the action date; zero or
                // null packages leave 14.
                if (nbrPackages != null && nbrPackages > 0) {
                    numberOfDays *= nbrPackages;
                }
                // Chronic entries keep their end date and receive a new prescription date instead.
                if (TemporalityStatus.CHRONIC == temporalityStatus) {
                    medicationEntry.setNewPrescriptionDate(DateTimeUtils.addDayToDate(startDate, numberOfDays));
                } else {
                    medicationEntry.setEndDate(DateTimeUtils.addDayToDate(startDate, numberOfDays));
                }
            } else if (posology instanceof FXCodedPosology) {
                final FXCodedPosology codedPosology = (FXCodedPosology) posology;
                final List<FXCodedPosologyEntry> codedPosologyEntries = codedPosology.getEntries();
                // Checked only with assertions enabled; the code reads entry 0 below either way.
                assert codedPosologyEntries.size() == 1;
                // Missing dosage and intake count default to zero and are passed on, leaving the
                // outcome to calculateMedicationEndDate.
                final BigDecimal unitsPerIntake = getCompactPosologyControl().getDosage() != null ? getCompactPosologyControl().getDosage()
                        : BigDecimal.ZERO;
                final Integer nbOfIntakes = getCompactPosologyControl().getNumberOfIntakes() != null
                        ? getCompactPosologyControl().getNumberOfIntakes().intValue()
                        : 0;
                final AdministrationUnit administrationUnit = getCompactPosologyControl().getAdministrationUnit();
                final BigDecimal unitsByMomentsOfIntake = getCompactPosologyControl().getDosageByNumberOfIntakes(codedPosologyEntries.get(0));
                final Double nbrUnitsPerPackage = FXMedicationUtility.getNumberOfUnits(medication);
                final Periodicity periodicity = getCompactPosologyControl().getFrequency();
                final Integer nbrPackages = medicationEntry.getNbrPackages();
                final Date newEndDate = FXMedicationUtility.calculateMedicationEndDate(startDate, unitsPerIntake, unitsByMomentsOfIntake,
                        nbOfIntakes, nbrUnitsPerPackage, administrationUnit, periodicity, medication.getBirthControl(), nbrPackages);
                // A null result from the calculation leaves both dates unchanged.
                if (newEndDate != null) {
                    if (TemporalityStatus.CHRONIC == temporalityStatus) {
                        medicationEntry.setNewPrescriptionDate(newEndDate);
                    } else {
                        medicationEntry.setEndDate(newEndDate);
                    }
                }
            }
        }

    }

    private ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    private TransparentButton getValidationErrorButton() {
        if (validationErrorButton == null) {
            validationErrorButton = new TransparentButton();
            validationErrorButton.managedProperty().bind(validationErrorButton.visibleProperty());
            validationErrorButton.getStyleClass().addAll("ui-icon-warning-d");
        }
        return validationErrorButton;
    }

    private TransparentButton getPosologyChangedWarning() {
        if (posologyChangedWarning == null) {
            // The tooltip text is translated once at creation and does not follow later language
            // changes.
            final Tooltip tooltip = new Tooltip(I18NUtility.getMessageForLanguage("messages.proposal.posology.changed", getLanguage()));
            tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
            posologyChangedWarning = new TransparentButton();
            posologyChangedWarning.setTooltip(tooltip);
            posologyChangedWarning.managedProperty().bind(posologyChangedWarning.visibleProperty());
            posologyChangedWarning.getStyleClass().addAll("ui-icon-warning-d");
            posologyChangedWarning.setVisible(false);
        }
        return posologyChangedWarning;
    }

    private TransparentButton getMedicationMonitoringUnavailableWarningButton() {
        if (medicationMonitoringUnavailableWarningButton == null) {
            medicationMonitoringUnavailableWarningButton = new TransparentButton();
            medicationMonitoringUnavailableWarningButton.managedProperty().bind(medicationMonitoringUnavailableWarningButton.visibleProperty());
            medicationMonitoringUnavailableWarningButton.getStyleClass().addAll("ui-icon-danger-w");
        }
        return medicationMonitoringUnavailableWarningButton;
    }

    private void showErrorMessage(final FXMedicationMonitoringResponse response) {
        TooltipHelper.install(getErrorButton(), new Tooltip(response.getErrorMessage()));
        getErrorButton().setVisible(true);
    }

    /**
     * Splits entries by severity: HIGH fills the high tooltip and MEDIUM the moderate one. A label
     * is visible only while its list is non-empty; other severities are not shown at all.
     */
    private void showWarnings(final List<FXMedicationMonitoringResponseEntry> monitoringEntries) {
        final List<FXMedicationMonitoringResponseEntry> highWarnings = monitoringEntries.stream()
                .filter(entry -> entry.getSeverityType() == MedicationMonitoringSeverityType.HIGH).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(highWarnings)) {
            addTooltipContent(highWarnings, highWarningTooltip);
            getHighWarningLabel().setVisible(true);
        } else {
            getHighWarningLabel().setVisible(false);
        }
        final List<FXMedicationMonitoringResponseEntry> mediumWarnings = monitoringEntries.stream()
                .filter(entry -> entry.getSeverityType() == MedicationMonitoringSeverityType.MEDIUM).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(mediumWarnings)) {
            addTooltipContent(mediumWarnings, moderateWarningTooltip);
            getModerateWarningLabel().setVisible(true);
        } else {
            getModerateWarningLabel().setVisible(false);
        }

    }

    private TransparentButton getErrorButton() {
        if(errorButton==null){
            errorButton = new TransparentButton();
            errorButton.managedProperty().bind(errorButton.visibleProperty());
            errorButton.setVisible(false);
            errorButton.getStyleClass().add("ui-icon-danger-d");
        }
        return errorButton;
    }

    private TransparentButton getModerateWarningLabel() {
        if (moderateWarningButton == null) {
            moderateWarningButton = new TransparentButton();
            moderateWarningButton.managedProperty().bind(moderateWarningButton.visibleProperty());
            moderateWarningButton.setVisible(false);
            moderateWarningButton.setTooltip(moderateWarningTooltip);
            moderateWarningButton.getStyleClass().add("ui-icon-danger-w");
        }
        return moderateWarningButton;
    }

    /**
     * Clicks on this button go to the handler set by setOnTheramidResponseClicked; its tooltip is
     * the shared high warning tooltip filled by showWarnings.
     */
    private TransparentButton getHighWarningLabel() {
        if (highWarningButton == null) {
            highWarningButton = new TransparentButton();
            highWarningButton.managedProperty().bind(highWarningButton.visibleProperty());
            highWarningButton.setVisible(false);
            highWarningButton.setTooltip(highWarningTooltip);
            highWarningButton.getStyleClass().add("ui-icon-danger-d");
        }
        return highWarningButton;
    }

    private TransparentButton getEditButton() {
        if (editButton == null) {
            editButton = new TransparentButton();
            editButton.getStyleClass().add("ui-icon-edit");
            editButton.managedProperty().bind(editButton.visibleProperty());
            editButton.visibleProperty().bind(hideEditButtons.not());
        }
        return editButton;
    }
    
    private SimpleBooleanProperty miniViewProperty() {
        return miniView;
    }
}
