/*
 * Builds and runs the screen for entering a new medication entry: a title row with the medication
 * name and a shift button, a details pane, a column of overlaid warnings (chronic pain,
 * intolerances, reimbursement, monitoring) and a bottom bar with template, error and OK/Cancel
 * controls. Controls are created lazily by getters and assembled once in init, which attach calls
 * before handing the view to the ViewManager. setModel unbinds the previous FXMedicationEntry and
 * binds the new one, so the title, buttons and reimbursement boxes follow the entry's properties.
 * User actions are not handled here; they are forwarded to every registered
 * CreateMedicationViewListener. Programmatic setters detach their change listener while they
 * write, so listeners only hear about user changes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.ReimbursementBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.CreateMedicationView;
import be.seldetor.emr.client.view.CreateMedicationViewListener;
import be.seldetor.emr.client.view.MedicationDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplateData;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.inject.Singleton;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_130;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_160;
import static be.seldetor.javafx.util.FXConstants.PIXELS_183;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_200;
import static be.seldetor.javafx.util.FXConstants.PIXELS_3;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static be.seldetor.javafx.util.FXConstants.PIXELS_475;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;

/**
 * One injected instance is reused, so listeners, the bound model, the patient and the built node
 * tree outlive each attach/detach cycle; that is why setModel and setPatient always release the
 * previous object before binding the next one.
 */
@Singleton
public class FXCreateMedicationView extends StackPane implements CreateMedicationView, MedicationDetailsPaneListener {

    /**
     * Access rules for the template controls: without create rights the save-as-template check box
     * and label are disabled, and without delete rights the delete button and label are disabled
     * (see getSaveAsTemplateBox and getDeleteTemplateBox).
     */
    private static final AccessAttributes CREATE_MED_TEMPLATE_ACCESS = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.CREATE).build();
    private static final AccessAttributes DELETE_MED_TEMPLATE_ACCESS = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.DELETE).build();
    /**
     * Gap between intolerance warning rows, in ems; FXTools.scaleEmsToScreen turns it into pixels
     * for the current screen.
     */
    private static final double WARNING_BOX_SPACING = 0.833;
    /**
     * A LinkedHashSet, so registering the same listener twice has no effect and notifications go
     * out in registration order.
     */
    protected final Collection<CreateMedicationViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * READ rule for templates; getMedicationDetailsPane uses it to hide the details pane's
     * template label for users who may not read templates.
     */
    private final AccessAttributes readAccessAttributes;
    /**
     * The four VBoxes below are slots in the warning column: only their children change, the
     * containers themselves stay in place.
     */
    private final VBox activeReimbursementContainer = new VBox();
    private final VBox noActiveReimbursementContainer = new VBox();
    private final VBox reimbursementResponseContainer = new VBox();
    /**
     * Holds one styled row per intolerance added by setWarnings; it is emptied only by
     * clearWarnings.
     */
    private final VBox medicalIntoleranceWarningContainer = new VBox(FXTools.scaleEmsToScreen(WARNING_BOX_SPACING));
    /**
     * This initializer calls buildIntoleranceReimbursementContainer, which reads the four
     * containers above; field initializers run in textual order, so this line must stay below them
     * or the VBox would be built from nulls.
     */
    private final VBox intoleranceReimbursementContainer = buildIntoleranceReimbursementContainer();
    private final Text errorText = new Text();
    private final BorderPane layout = new BorderPane();
    /**
     * Forwards every check box change to the listeners; setPrintChronicPainDocument removes it
     * while writing so a programmatic value is not reported back.
     */
    private final ChangeListener<Boolean> chronicPainCheckBoxListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onPrintChronicPainCheckBoxSelected(newValue));
    /**
     * Forwards save-as-template toggles; removed in unbindProperties and setSaveAsTemplateSelected
     * and added again afterwards.
     */
    private final ChangeListener<Boolean> saveAsTemplateListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onSaveAsTemplate(newValue));
    private FXMedicationDetailsPane medicationDetailsPane;
    private ReimbursementBox<ChapterIVAskRequestType> activeReimbursementBox;
    private ReimbursementBox<Paragraph> noActiveReimbursementBox;
    private HBox reimbursementResponseBox;
    private Label reimbursementResponseLabel;
    /**
     * Redraws the chapter IV response message whenever the medication's response wrapper changes;
     * bindProperties also calls it once by hand with the current value.
     */
    private final ChangeListener<FXChapterIVAskResponseWrapper> chapterIVAskResponseChangeListener = (observable, oldValue, newValue) -> showChapterIVResponse(newValue);
    private HBox errorBox;
    private FXMedicationMonitoringPane medicationMonitoringPane;
    private HBox saveAsTemplateBox;
    private HBox deleteTemplateBox;
    private CheckBox saveAsTemplateCheckBox;
    private TransparentButton deleteTemplateButton;
    private TextField medicationNameField;
    private Label medicationNameLabel;
    private TransparentButton bcfiInformationButton;
    private Button medicationShiftButton;
    private PermanentTooltipLabel wrapperForMedicationShiftButtonTooltip;
    private Button okButton;
    private Button cancelButton;
    private TextField templateTitleField;
    private StackPane chronicPainMedicationBox;
    private CheckBox chronicPainCheckBox;
    /**
     * Entry currently bound by setModel; null before the first model or after setModel(null).
     */
    private FXMedicationEntry model;
    private FXPatient patient;
    /**
     * Set by the reimbursement box callbacks, read back by the presenter through
     * getSelectedChapterIVAskRequestType and cleared by resetSelectedChapterIVAskRequestType.
     */
    private ChapterIVAskRequestType selectedChapterIVAskRequestType;
    /**
     * Rebuilds the active reimbursement box whenever the entry's active consult response changes.
     */
    private final InvalidationListener activeConsultResponseListener = observable -> showActiveReimbursement();
    /**
     * Set only by the no-active reimbursement box callback, together with NEW_REQUEST as the
     * request type; it is not cleared by resetSelectedChapterIVAskRequestType.
     */
    private Paragraph selectedNewRequestParagraph;
    /**
     * Shows or removes the new-request box when the medication's paragraph list changes.
     */
    private final ChangeListener<List<Paragraph>> paragraphsListener = (observable, oldValue, newValue) -> showNewRequestNotification(newValue);
    /**
     * Read in bindProperties: the chronic pain box can only show while this is true.
     */
    private boolean prescriptionModeEnabled;
    private LoadingMask loadingMask;

    @Inject
    public FXCreateMedicationView(final ViewManager viewManager,
                                  final Context context,
                                  @Root final Stage root) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
        // Unlike the create and delete rules, the read rule is built per instance in the
        // constructor.
        this.readAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.READ).build();
    }

    @Override
    public void attachChild(final Object subView,
                            final ViewLocation location) {
        // The screen has a fixed layout and accepts no sub views.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Builds the node tree on the first call only, and moves focus into the details pane each
        // time.
        init();

        viewManager.attach(this, ViewLocation.MEDICATION_DETAILS_NEW);
        // Fills the details pane's sync label with a message holding the context's hub name, in
        // the current language; this runs on every attach.
        getMedicationDetailsPane().setVitalinkLabelText(I18NUtility.getMessageForLanguage("medication.new.HubGeneric.sync", getLanguage(), context.getHubName()));
    }

    @Override
    public void detach() {
        // Popups are closed first so no calendar stays open after the view is taken off screen.
        medicationDetailsPane.hideCalendarPopups();
        viewManager.detach(this, ViewLocation.MEDICATION_DETAILS_NEW);
        medicationDetailsPane.resetWarnings();
    }

    @Override
    public void disable() {
        // Only blocks input; unlike showLoadingMask it shows no mask.
        setDisable(true);
    }

    @Override
    public void done() {
        // Counterpart of showLoadingMask and disable: input is enabled again and the mask hidden.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void addListener(final CreateMedicationViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateMedicationViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Replaces the bound entry: unbinds the old one, empties the warning slots, pushes the entry
     * and template to the details and monitoring panes, then binds the new entry's properties.
     */
    @Override
    public void setModel(final FXMedicationEntry medicationEntry,
                         final FXOnlinePrescriptionTemplate template,
                         final boolean hideShiftButton) {
        // With no details pane built yet and nothing to show, returning early avoids creating the
        // pane just to clear it.
        if ((medicationDetailsPane == null) && (medicationEntry == null)) {
            return;
        }

        // The old entry must be unbound before the field is overwritten, or its listeners would
        // keep driving this view.
        if (model != null) {
            unbindProperties(model);
        }

        clearWarnings();
        // Assigned before bindProperties because bindProperties reads the field through
        // FXMedicationUtility.isChronicPainMedication(model).
        model = medicationEntry;
        getMedicationDetailsPane().setModel(medicationEntry, template);
        getMedicationMonitoringPane().setMedicationEntry(medicationEntry);

        // A null entry leaves the view unbound: the name controls and shift button stay hidden as
        // unbindProperties left them.
        if (medicationEntry != null) {
            bindProperties(medicationEntry, hideShiftButton);
        }
    }

    public FXPatient getPatient() {
        return patient;
    }

    /**
     * Swaps the patient whose episodes and health approaches feed the details pane; the old
     * patient's bindings go first, and a null patient leaves the lists cleared and unbound.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        unbindMedicationDetailsPanePatientProperties(this.patient);
        this.patient = patient;
        bindMedicationDetailsPanePatientProperties(patient);
    }

    @Override
    public void mapPosologyValues() {
        getMedicationDetailsPane().mapPosologyValues();
    }

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return getMedicationDetailsPane().getSelectedHealthApproaches();
    }

    @Override
    public void setMedicationAmounts(final List<Integer> amounts) {
        getMedicationDetailsPane().setMedicationAmounts(amounts);
    }

    @Override
    public void setPeriodicities(final List<Periodicity> data) {
        getMedicationDetailsPane().setPeriodicities(data);
    }

    /**
     * A stale error message is cleared before the details pane decides validity, so a failed check
     * starts from an empty error box.
     */
    @Override
    public boolean validate() {
        hideError();
        return getMedicationDetailsPane().validate();
    }

    @Override
    public void setPrescriptionTemplateData(final FXPrescriptionTemplateData prescriptionTemplates) {
        getMedicationDetailsPane().setPrescriptionTemplateData(prescriptionTemplates);
    }

    /**
     * Called by the details pane through MedicationDetailsPaneListener; the selection is only
     * passed on to the view's own listeners.
     */
    @Override
    public void onPrescriptionTemplateSelected(final FXOnlinePrescriptionTemplate prescriptionTemplate) {
        listeners.forEach(l -> l.onPrescriptionTemplateSelected(prescriptionTemplate));
    }

    @Override
    public String getTemplateTitle() {
        return getTemplateTitleField().getText();
    }

    @Override
    public void setTemplateTitle(final String title) {
        getTemplateTitleField().setText(title);
    }

    @Override
    public void onTemplateDirty() {
        listeners.forEach(l -> l.onTemplateDirty());
    }

    @Override
    public void onClearPosology() {
        listeners.forEach(CreateMedicationViewListener::onClearPosology);
    }

    @Override
    public void onError(final String msg) {
        // The box is made visible before the text is set; getErrorBox builds the box lazily around
        // the shared errorText node.
        getErrorBox().setVisible(true);
        errorText.setText(msg);
    }

    @Override
    public void onFormDirty() {
        // Any edit in the form clears a previously shown error.
        errorText.setText("");
        getErrorBox().setVisible(false);
    }

    @Override
    public void setHideLinkToEpisode(final boolean showLinkToEpisode) {
        getMedicationDetailsPane().setHideLinkToEpisode(showLinkToEpisode);
    }

    /**
     * Both boxes sit in one StackPane at the same spot in the button bar, so callers normally show
     * at most one of them.
     */
    @Override
    public void showTemplateBox(final boolean showSave,
                                final boolean showDelete) {
        getSaveAsTemplateBox().setVisible(showSave);
        getDeleteTemplateBox().setVisible(showDelete);
    }

    @Override
    public void setSaveAsTemplateDisable(final boolean disable) {
        // Unselecting before disabling hides the template title field, whose visibility is bound
        // to the check box, and (if the listener is attached) tells the listeners that saving as
        // template was turned off.
        if (disable) {
            getSaveAsTemplateCheckBox().setSelected(false);
        }
        getSaveAsTemplateBox().setDisable(disable);
    }

    /**
     * Adds one row per intolerance to the intolerance slot without clearing it; earlier rows are
     * removed only by clearWarnings, which setModel calls. A null list adds nothing.
     */
    @Override
    public void setWarnings(final List<FXMedicalIntolerance> medicalIntolerances) {
        if (medicalIntolerances != null) {
            // The list is walked as FXContraIndication, so FXMedicalIntolerance must be a subtype
            // of it for this loop to compile.
            for (FXContraIndication contraIndication : medicalIntolerances) {
                // Builds the grey part of a row, shaped as "(<severity label>: <severity>,
                // <reaction label>: <reaction>)"; the I18N decorator calls it again whenever
                // languageProperty changes.
                final Function<Language, String> labelFunction = language -> {
                    final StringBuilder labelBuilder = new StringBuilder();

                    labelBuilder.append("(");
                    // A null language (before setLanguage) falls back to I18NUtility.getMessage
                    // instead of a per-language lookup.
                    if (language == null) {
                        labelBuilder.append(I18NUtility.getMessage("Medication.Properties.contraindications.severity"))
                                .append(":")
                                .append(" ")
                                .append(I18NUtility.getMessage(contraIndication.getSeverity()))
                                .append(",")
                                .append(" ")
                                .append(I18NUtility.getMessage("Medication.Properties.contraindications.reaction"))
                                .append(":");
                    } else {
                        labelBuilder.append(I18NUtility.getMessageForLanguage("Medication.Properties.contraindications.severity", language))
                                .append(":")
                                .append(" ")
                                .append(I18NUtility.getMessageForLanguage(contraIndication.getSeverity(), language))
                                .append(",")
                                .append(" ")
                                .append(I18NUtility.getMessageForLanguage("Medication.Properties.contraindications.reaction", language))
                                .append(":");
                    }
                    labelBuilder.append(" ").append(contraIndication.getReaction()).append(")");
                    return labelBuilder.toString();
                };

                // Same facts for the tooltip, but on separate lines: the free text, then severity,
                // then reaction, so the full text can be read when the row is cut off.
                final Function<Language, String> tooltipFunction = language -> {
                    StringBuilder tooltipTextBuilder = new StringBuilder();

                    tooltipTextBuilder.append(contraIndication.getFreeTextContent());
                    if (language == null) {
                        tooltipTextBuilder.append("\n")
                                .append(I18NUtility.getMessage("Medication.Properties.contraindications.severity"))
                                .append(":")
                                .append(" ")
                                .append(I18NUtility.getMessage(contraIndication.getSeverity()))
                                .append("\n")
                                .append(I18NUtility.getMessage("Medication.Properties.contraindications.reaction"))
                                .append(":");
                    } else {
                        tooltipTextBuilder.append("\n")
                                .append(I18NUtility.getMessageForLanguage("Medication.Properties.contraindications.severity", language))
                                .append(":")
                                .append(" ")
                                .append(I18NUtility.getMessageForLanguage(contraIndication.getSeverity(), language))
                                .append("\n")
                                .append(I18NUtility.getMessageForLanguage("Medication.Properties.contraindications.reaction", language))
                                .append(":");
                    }
                    tooltipTextBuilder.append(" ").append(contraIndication.getReaction());

                    return tooltipTextBuilder.toString();
                };

                Label wariningLabel = new Label(contraIndication.getFreeTextContent());
                wariningLabel.getStyleClass().add("bold-text");

                // Row layout: the free text in bold, then the language-bound severity/reaction
                // label.
                HBox warningBox = new HBox(
                        FXTools.scaleEmsToScreen(0.25),
                        wariningLabel,
                        I18NControlDecorator.I18N(new Label(), labelFunction, languageProperty()));
                warningBox.setAlignment(Pos.CENTER_LEFT);

                StackPane warningContainer = new StackPane(warningBox);
                // Left padding of 40 px keeps the text clear of the styled background's left edge;
                // the width cap keeps rows inside the warning column.
                warningContainer.setPadding(new Insets(0, FXTools.scaleEmsToScreen(0.417), 0, PIXELS_40));
                warningContainer.setMaxWidth(FXTools.scaleEmsToScreen(33.333));
                warningContainer.setMinHeight(FXTools.scaleEmsToScreen(3.75));
                warningContainer.setAlignment(Pos.CENTER_LEFT);
                warningContainer.getStyleClass().add("medicalIntoleranceWaringBox-bg");

                // The tooltip is re-translated through the same language property as the label.
                TooltipHelper.install(warningContainer, I18NControlDecorator.I18N(new Tooltip(), tooltipFunction, languageProperty()));

                medicalIntoleranceWarningContainer.getChildren().add(warningContainer);
            }
        }
    }

    @Override
    public ChapterIVAskRequestType getSelectedChapterIVAskRequestType() {
        return selectedChapterIVAskRequestType;
    }

    /**
     * Only the request type is cleared; selectedNewRequestParagraph keeps its last value.
     */
    @Override
    public void resetSelectedChapterIVAskRequestType() {
        selectedChapterIVAskRequestType = null;
    }

    @Override
    public Paragraph getSelectedNewRequestParagraph() {
        return selectedNewRequestParagraph;
    }

    @Override
    public void showMonitoringLoadingMask(final boolean show) {
        if (show) {
            getMedicationMonitoringPane().showLoadingMask();
        } else {
            getMedicationMonitoringPane().hideLoadingMask();
        }
    }

    @Override
    public void showMonitoringEvaluation(final JsonNode evaluation) {
        getMedicationMonitoringPane().showInlineEvaluation(evaluation);
    }

    @Override
    public void showMonitoringError(final JsonNode error) {
        getMedicationMonitoringPane().showInlineError(error);
    }

    @Override
    public void showMonitoringMessage(final FXMedicationMonitoringResponse response) {
        getMedicationMonitoringPane().showLegacyMessage(response);
    }

    @Override
    public void setAdministrationRoutes(final List<AdministrationRoute> administrationRoutes) {
        getMedicationDetailsPane().setAdministrationRoutes(administrationRoutes);
    }

    @Override
    public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
        getMedicationDetailsPane().setAdministrationUnits(administrationUnits);
    }

    @Override
    public void showPackageWarning(final String warning) {
        getMedicationDetailsPane().showPackageWarning(warning);
    }

    /**
     * Only the label changes; the button still calls onCancel on the listeners.
     */
    @Override
    public void showBackButton(final boolean showBackButton) {
        if (showBackButton) {
            I18NControlDecorator.I18N(getCancelButton(), "medication.new.back", languageProperty());
        } else {
            I18NControlDecorator.I18N(getCancelButton(), "Medication.Properties.Cancel", languageProperty());
        }
    }

    @Override
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        getMedicationDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    @Override
    public void hideError() {
        errorText.setText("");
        getErrorBox().setVisible(false);
    }

    /**
     * A changed posology type offers saving as a new template and hides deleting the current one.
     */
    @Override
    public void onPosologyTypeChanged() {
        showTemplateBox(true, false);
    }

    @Override
    public void selectPrescriptionTemplate(final FXOnlinePrescriptionTemplate prescriptionTemplate) {
        getMedicationDetailsPane().selectPrescriptionTemplate(prescriptionTemplate);
    }

    /**
     * The listener is detached while setting the value so a programmatic selection is not reported
     * to the listeners as a user choice.
     */
    @Override
    public void setSaveAsTemplateSelected(final boolean saveAsTemplate) {
        getSaveAsTemplateCheckBox().selectedProperty().removeListener(saveAsTemplateListener);
        getSaveAsTemplateCheckBox().setSelected(saveAsTemplate);
        getSaveAsTemplateCheckBox().selectedProperty().addListener(saveAsTemplateListener);
    }

    /**
     * The argument must not be null: CheckBox.setSelected takes a primitive boolean, so a null
     * Boolean throws NullPointerException on unboxing.
     */
    @Override
    public void setPrintChronicPainDocument(final Boolean printChronicPainDocument) {
        final CheckBox chronicPainCheckBox = getChronicPainCheckBox();
        chronicPainCheckBox.selectedProperty().removeListener(chronicPainCheckBoxListener);
        chronicPainCheckBox.setSelected(printChronicPainDocument);
        chronicPainCheckBox.selectedProperty().addListener(chronicPainCheckBoxListener);
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    /**
     * Bound controls re-translate through languageProperty, but the chapter IV response label is
     * set as plain text, so it is rebuilt here for the new language.
     */
    @Override
    public void setLanguage(final Language language) {
        languageProperty.set(language);
        getMedicationDetailsPane().setLanguage(language);
        getMedicationMonitoringPane().setLanguage(language);

        FXMedicationEntry model = getModel();
        if (model != null) {
            // Assumes a bound entry always carries a medication; a null response wrapper just
            // empties the response slot.
            showChapterIVResponse(model.getMedication().getChapterIVResponseWrapper());
        }
    }

    @Override
    public void showLoadingMask() {
        // Input is blocked while the mask covers the view; done undoes both.
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        getMedicationDetailsPane().setConfidentialities(confidentialities);
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    /**
     * Builds the layout once: the StackPane is empty only before the first call, so later attaches
     * reuse the existing nodes.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            final GridPane top = new GridPane();
            top.getStyleClass().add("medications-wizard-top");
            top.setPadding(new Insets(PIXELS_10, 0, PIXELS_10, 0));

            final ColumnConstraints column1 = new ColumnConstraints();
            // Title row split 60/40: name and info button on the left, the right-aligned shift
            // button on the right.
            column1.setPercentWidth(60);

            final ColumnConstraints column2 = new ColumnConstraints();
            column2.setPercentWidth(40);
            column2.setHalignment(HPos.RIGHT);

            top.getColumnConstraints().addAll(column1, column2);

            // Name field and name label share one StackPane; bindProperties makes only one of them
            // visible depending on the medication type.
            final HBox titleBCFIBox = new HBox(PIXELS_15, new StackPane(getMedicationNameField(), getMedicationNameLabel()), getBCFIInformationButton());
            titleBCFIBox.setAlignment(Pos.CENTER_LEFT);
            HBox.setHgrow(titleBCFIBox, Priority.ALWAYS);

            final HBox shiftButtonContainer = new HBox(getWrapperForMedicationShiftButtonTooltip());
            shiftButtonContainer.setAlignment(Pos.CENTER_RIGHT);
            shiftButtonContainer.setPadding(new Insets(0, PIXELS_20, 0, 0));

            top.addRow(0, titleBCFIBox, shiftButtonContainer);
            layout.setTop(top);

            final StackPane center = new StackPane();
            center.setAlignment(Pos.BOTTOM_RIGHT);
            // The warning column is stacked over the details pane and anchored bottom right, so it
            // overlays the lower right corner of the form.
            center.getChildren().addAll(getMedicationDetailsPane(), buildWarningBoxContainer());
            layout.setCenter(center);

            layout.setBottom(buildButtonBar());
            // The loading mask is the last child, so it lies on top of the whole layout when
            // shown.
            getChildren().addAll(layout, getLoadingMask());
        }

        getMedicationDetailsPane().focusOnNode();
    }

    /**
     * Wraps the shift button so a tooltip can still be shown when the button is disabled;
     * bindProperties sets or clears that tooltip.
     */
    private PermanentTooltipLabel getWrapperForMedicationShiftButtonTooltip() {
        if (wrapperForMedicationShiftButtonTooltip == null) {
            wrapperForMedicationShiftButtonTooltip = new PermanentTooltipLabel(null, getMedicationShiftButton());
        }

        return wrapperForMedicationShiftButtonTooltip;
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    /**
     * Undoes bindProperties for the outgoing entry: hides the name controls and shift button,
     * drops the two-way name binding and removes every listener added to the entry's properties.
     */
    private void unbindProperties(final FXMedicationEntry medicationEntry) {
        final FXMedication medication = medicationEntry.getMedication();
        getBCFIInformationButton().visibleProperty().unbind();
        getMedicationNameLabel().textProperty().unbind();
        getMedicationNameLabel().setTooltip(null);
        getMedicationNameLabel().setVisible(false);
        getMedicationNameField().setVisible(false);

        getMedicationShiftButton().setVisible(false);
        getMedicationShiftButton().textProperty().unbind();
        getMedicationShiftButton().setText("");

        // Must match the bidirectional binding made in bindProperties, otherwise edits in the
        // field would keep writing to the old medication's name.
        getMedicationNameField().textProperty().unbindBidirectional(SyncProperties.sync(medication.nameProperty()));

        medication.paragraphsProperty().removeListener(paragraphsListener);
        medication.chapterIVResponseWrapperProperty().removeListener(chapterIVAskResponseChangeListener);
        medicationEntry.activeConsultResponseProperty().removeListener(activeConsultResponseListener);

        getChronicPainMedicationBox().setVisible(false);
        getSaveAsTemplateCheckBox().selectedProperty().removeListener(saveAsTemplateListener);
    }

    /**
     * Configures the title row and warning boxes for the new entry, then attaches listeners; each
     * listener is first called once with the current value so the view matches the entry before
     * any change arrives.
     */
    private void bindProperties(final FXMedicationEntry medicationEntry,
                                final boolean hideShiftButton) {
        final FXMedication medication = medicationEntry.getMedication();

        final Label medicationNameLabel = getMedicationNameLabel();
        // Two-way binding: typing in the name field writes the medication name and vice versa; the
        // field is only visible for free-text medications.
        getMedicationNameField().textProperty().bindBidirectional(SyncProperties.sync(medication.nameProperty()));
        medicationNameLabel.setText(medication.getName());
        // A blank name gets no tooltip, so an empty popup is never shown.
        if (StringUtils.isNotBlank(medication.getName())) {
            Tooltip tooltip = new Tooltip(medication.getName());
            medicationNameLabel.setTooltip(tooltip);
        } else {
            medicationNameLabel.setTooltip(null);
        }

        final Button medicationShiftButton = getMedicationShiftButton();
        final Button bcfiInformationButton = getBCFIInformationButton();
        // Hidden by default and shown again only for CNK-coded medicinal products below.
        bcfiInformationButton.setVisible(false);

        // Medicinal product: read-only name; without a code value the entry cannot be saved as a
        // template.
        if (medication.getType() == MedicationType.MEDICINAL_PRODUCT) {
            medicationNameLabel.setVisible(true);
            if (StringUtils.isBlank(medication.getMedicationCodeValue())) {
                setSaveAsTemplateDisable(true);
            }

            MedicationCodeType medicationCodeType = medication.getMedicationCodeType();
            // The shift button appears only for CNK-coded products with a VOS value, and only when
            // the caller has not asked to hide it.
            if (medicationCodeType == MedicationCodeType.CNK && medication.getVos() != null) {
                I18NControlDecorator.I18N(medicationShiftButton, "medication.new.switchtoVOS", languageProperty());
                medicationShiftButton.setVisible(!hideShiftButton);
            }
            bcfiInformationButton.setVisible(medicationCodeType == MedicationCodeType.CNK);
        } else if (medication.getType() == MedicationType.SUBSTANCE_PRODUCT) {
            medicationNameLabel.setVisible(true);
            if (StringUtils.isBlank(medication.getMedicationCodeValue())) {
                setSaveAsTemplateDisable(true);
            }


            if (medication.getProductPackage() != null) {
                I18NControlDecorator.I18N(medicationShiftButton, "medication.new.switchtopackage", languageProperty());
                medicationShiftButton.setVisible(!hideShiftButton);
            }
        } else if (medication.getType() == MedicationType.FREETEXT) {
            getMedicationNameField().setVisible(true);
            if (medication.getTemplateId() == null || medication.getTemplateId() == 0) {
                setSaveAsTemplateDisable(true);
            }
        } else {
            medicationNameLabel.setVisible(true);
        }

        // When generic prescribing is required the shift button is always shown but disabled, with
        // a tooltip explaining why, even if hideShiftButton is true; otherwise any such tooltip is
        // removed and the button enabled.
        if (Boolean.TRUE.equals(medicationEntry.getMedication().getGenericPrescriptionRequired())) {
            getWrapperForMedicationShiftButtonTooltip().setPermanentTooltip(new Tooltip(I18NUtility.getMessage("medication.new.switchtopackage.notallowed")));
            medicationShiftButton.setVisible(true);
            medicationShiftButton.setDisable(true);
        } else {
            getWrapperForMedicationShiftButtonTooltip().setPermanentTooltip(null);
            medicationShiftButton.setDisable(false);
        }

        // Clears an error left over from the previous entry.
        hideError();

        // Order matters: the paragraphs call may add the new-request box, and the active consult
        // call below removes it again when an active reimbursement exists.
        paragraphsListener.changed(null, null, medication.getParagraphs());
        medication.paragraphsProperty().addListener(paragraphsListener);

        // Called with the current wrapper first; a non-null response clears both reimbursement
        // boxes and shows its message instead.
        chapterIVAskResponseChangeListener.changed(null, null, medication.getChapterIVResponseWrapper());
        medication.chapterIVResponseWrapperProperty().addListener(chapterIVAskResponseChangeListener);

        activeConsultResponseListener.invalidated(null);
        medicationEntry.activeConsultResponseProperty().addListener(activeConsultResponseListener);

        // Shown only when prescription mode is on and the bound entry is chronic pain medication;
        // uses the model field set just before this method is called.
        getChronicPainMedicationBox().setVisible(isPrescriptionModeEnabled() && FXMedicationUtility.isChronicPainMedication(model));
        getSaveAsTemplateCheckBox().selectedProperty().addListener(saveAsTemplateListener);
    }

    private FXMedicationEntry getModel() {
        return model;
    }

    private boolean isPrescriptionModeEnabled() {
        return prescriptionModeEnabled;
    }

    /**
     * Stored for the next bindProperties and passed on to the details pane; the chronic pain box
     * is not recomputed here.
     */
    @Override
    public void setPrescriptionModeEnabled(final boolean prescriptionModeEnabled) {
        this.prescriptionModeEnabled = prescriptionModeEnabled;
        getMedicationDetailsPane().setPrescriptionModeEnabled(prescriptionModeEnabled);
    }

    /**
     * Stacks the chronic pain box, intolerance and reimbursement slots and monitoring pane from
     * top to bottom; every part's width is bound to the monitoring pane, which is a third of this
     * view's width (a 1200 px view gives a 400 px column).
     */
    private VBox buildWarningBoxContainer() {
        final FXMedicationMonitoringPane monitoringPane = getMedicationMonitoringPane();
        intoleranceReimbursementContainer.minWidthProperty().bind(monitoringPane.widthProperty());
        intoleranceReimbursementContainer.maxWidthProperty().bind(monitoringPane.widthProperty());

        final StackPane chronicPainMedicationBox = getChronicPainMedicationBox();
        chronicPainMedicationBox.minWidthProperty().bind(monitoringPane.widthProperty());
        chronicPainMedicationBox.maxWidthProperty().bind(monitoringPane.widthProperty());

        final VBox warningBoxContainer = new VBox(chronicPainMedicationBox, intoleranceReimbursementContainer, monitoringPane);
        warningBoxContainer.setAlignment(Pos.BOTTOM_LEFT);
        warningBoxContainer.minWidthProperty().bind(monitoringPane.widthProperty());
        warningBoxContainer.maxWidthProperty().bind(monitoringPane.widthProperty());

        // With picking off bounds disabled, clicks on the transparent parts of the column reach
        // the details pane underneath.
        warningBoxContainer.setPickOnBounds(false);

        return warningBoxContainer;
    }

    private VBox buildIntoleranceReimbursementContainer() {
        return new VBox(medicalIntoleranceWarningContainer, noActiveReimbursementContainer, activeReimbursementContainer, reimbursementResponseContainer);
    }

    /**
     * A non-null response takes over the reimbursement area: active and no-active boxes are
     * removed and only the response message is shown. A null response only removes that message.
     */
    private void showChapterIVResponse(final FXChapterIVAskResponseWrapper response) {
        if (response != null) {
            activeReimbursementContainer.getChildren().clear();
            noActiveReimbursementContainer.getChildren().clear();
            reimbursementResponseContainer.getChildren().clear();
            // The text is built once for the current language; setLanguage calls this again to
            // re-translate.
            getReimbursementResponseLabel().setText(FXMedicationUtility.buildChapterIVMessage(response, getLanguage()));

            reimbursementResponseContainer.getChildren().add(getReimbursementResponseBox());
        } else {
            reimbursementResponseContainer.getChildren().clear();
        }
    }

    /**
     * Box offered when the entry has an active chapter IV consult response; its options are the
     * request types set by showActiveReimbursement.
     */
    private ReimbursementBox<ChapterIVAskRequestType> getActiveReimbursementBox() {
        if (activeReimbursementBox == null) {
            final ReimbursementBox<ChapterIVAskRequestType> box = new ReimbursementBox<>();
            box.setPrefHeight(FXTools.scaleEmsToScreen(6.667));
            // Only the display direction is needed: option labels are translated request types,
            // and fromString is never relied on, so it returns null.
            box.setConverter(new NullSafeStringConverter<>(new StringConverter<ChapterIVAskRequestType>() {
                @Override
                public ChapterIVAskRequestType fromString(final String arg0) {
                    return null;
                }

                @Override
                public String toString(final ChapterIVAskRequestType type) {
                    return I18NUtility.getMessageForLanguage(type, getLanguage());
                }
            }));

            // On selection the type is stored, listeners are told with no paragraph, and the box
            // text is replaced with a message about the chosen request.
            box.setCallBack(type -> {
                selectedChapterIVAskRequestType = type;
                listeners.forEach(l -> l.onChapterIVAskRequestSelected(type, null));

                // Relies on an active consult response being present, which
                // showActiveReimbursement checks before ever showing this box.
                final FXChapterIVConsultResponse response = model.getActiveConsultResponse();
                final String paragraphText = AdvancedStringUtils.trimToDefault(response.getParagraphText(), response.getParagraphCode());

                // format dynamic message
                final String txt;
                // A complementary annex gets its own message with just the paragraph; every other
                // type names the translated request type and the paragraph.
                if (type == ChapterIVAskRequestType.COMPLEMENTARY_ANNEX) {
                    txt = I18NUtility.getMessageForLanguage("medication.reimbursement.attachement", getLanguage(), paragraphText);
                } else {
                    txt = I18NUtility.getMessageForLanguage("medication.reimbursement.ofreimbursement", getLanguage(), I18NUtility.getMessageForLanguage(type, getLanguage()), paragraphText);
                }

                box.setContentInWebView(txt);

                return null;
            });
            // Keeps the box at least as wide as the warning column.
            box.minWidthProperty().bind(getMedicationMonitoringPane().widthProperty());

            activeReimbursementBox = box;
        }
        return activeReimbursementBox;
    }

    /**
     * Box offered when no reimbursement is active; its options are the medication's paragraphs,
     * each one a possible new request.
     */
    private ReimbursementBox<Paragraph> getNoActiveReimbursementBox() {
        if (noActiveReimbursementBox == null) {
            final ReimbursementBox<Paragraph> box = new ReimbursementBox<>();
            box.setMinHeight(FXTools.scaleEmsToScreen(6.667));
            box.setConverter(new NullSafeStringConverter<>(new StringConverter<Paragraph>() {
                @Override
                public Paragraph fromString(final String string) {
                    return null;
                }

                @Override
                public String toString(final Paragraph paragraph) {
                    // A null description becomes empty and trim removes the leading space, so such
                    // an option shows only the paragraph message.
                    final String paragraphKey = StringUtils.defaultString(paragraph.getDescription(getLanguage()));

                    return (paragraphKey + " " + I18NUtility.getMessageForLanguage("medication.reimbursement.paragraph", getLanguage(), paragraph.getParagraph())).trim();
                }
            }));

            // Choosing a paragraph always means a new request: both the type and the paragraph are
            // stored before the listeners are told.
            box.setCallBack(paragraph -> {
                selectedChapterIVAskRequestType = ChapterIVAskRequestType.NEW_REQUEST;
                selectedNewRequestParagraph = paragraph;

                listeners.forEach(l -> l.onChapterIVAskRequestSelected(selectedChapterIVAskRequestType, selectedNewRequestParagraph));

                // The description is bolded with HTML, since the box renders its content in a web
                // view.
                final String key = "<b>" + paragraph.getDescription(getLanguage()) + "</b> " + I18NUtility.getMessageForLanguage("medication.reimbursement.paragraph", getLanguage(), paragraph.getParagraph());
                box.setContentInWebView(I18NUtility.getMessageFromParamsWithLanguage("medication.reimbursement.request", getLanguage(), key));

                return null;
            });
            box.minWidthProperty().bind(getMedicationMonitoringPane().widthProperty());

            noActiveReimbursementBox = box;
        }
        return noActiveReimbursementBox;
    }

    /**
     * Empties the slots tied to the entry; the chapter IV response slot is left for bindProperties
     * to reset through the response listener.
     */
    private void clearWarnings() {
        activeReimbursementContainer.getChildren().clear();
        noActiveReimbursementContainer.getChildren().clear();
        medicalIntoleranceWarningContainer.getChildren().clear();
    }

    /**
     * Replaces the new-request box: with a non-empty paragraph list it is shown with those
     * paragraphs as options; a null or empty list leaves the slot empty.
     */
    private void showNewRequestNotification(final List<Paragraph> paragraphs) {
        noActiveReimbursementContainer.getChildren().clear();
        if (CollectionUtils.isNotEmpty(paragraphs)) {
            final ReimbursementBox<Paragraph> noActiveReimBox = getNoActiveReimbursementBox();
            noActiveReimBox.setContentInWebView(I18NUtility.getMessageForLanguage("medication.reimbursement.noactivereimbursement", getLanguage()));
            noActiveReimBox.setOptions(paragraphs);
            noActiveReimbursementContainer.getChildren().add(noActiveReimBox);
        }
    }

    /**
     * Removes the active box; without a bound entry or an active consult response nothing more is
     * done, otherwise it shows the active box again and removes the new-request box, since both
     * would offer conflicting requests.
     */
    private void showActiveReimbursement() {
        activeReimbursementContainer.getChildren().clear();
        final FXMedicationEntry model = getModel();
        if ((model != null) && (model.getActiveConsultResponse() != null)) {

            final FXChapterIVConsultResponse response = model.getActiveConsultResponse();
            final ReimbursementBox<ChapterIVAskRequestType> activeReimBox = getActiveReimbursementBox();

            final String paragraph = AdvancedStringUtils.trimToDefault(response.getParagraphText(), response.getParagraphCode());
            // The paragraph is wrapped in quotes and bold tags only when present, so an empty one
            // adds nothing to the message.
            final String paragraphText = paragraph.isEmpty() ? "" : "'<b>" + paragraph + "</b>'";

            // The end date is shown in European format and in bold; a null end date is passed to
            // toEuropeanDate with null as the fallback.
            activeReimBox.setContentInWebView(I18NUtility.getMessageFromParamsWithLanguage("medication.reimbursement.reimbursementuntil", getLanguage(), "<b>" + DateTimeUtils.toEuropeanDate(response.getEndDate(), null) + "</b>", paragraphText));

            // Options depend on the end date: none gives closure or annex, a future date gives
            // extension, closure or annex, and a past date offers extension only.
            if (model.getActiveConsultResponse().getEndDate() == null) {
                activeReimBox.setOptions(Arrays.asList(ChapterIVAskRequestType.CLOSURE, ChapterIVAskRequestType.COMPLEMENTARY_ANNEX));
            } else if (DateTimeUtils.isFuture(model.getActiveConsultResponse().getEndDate())) {
                activeReimBox.setOptions(Arrays.asList(ChapterIVAskRequestType.EXTENSION, ChapterIVAskRequestType.CLOSURE, ChapterIVAskRequestType.COMPLEMENTARY_ANNEX));
            } else {
                activeReimBox.setOptions(Collections.singletonList(ChapterIVAskRequestType.EXTENSION));
            }
            activeReimbursementContainer.getChildren().add(activeReimBox);
            noActiveReimbursementContainer.getChildren().clear();
        }
    }

    /**
     * Lazily built monitoring pane whose clicks are forwarded to the listeners; its width is fixed
     * to a third of this view's width and the rest of the warning column follows it.
     */
    private FXMedicationMonitoringPane getMedicationMonitoringPane() {
        if (medicationMonitoringPane == null) {
            FXMedicationMonitoringPane monitoringPane = new FXMedicationMonitoringPane();
            monitoringPane.setOnTheramidLicensingClicked(event -> listeners.forEach(CreateMedicationViewListener::onTheramidLicensingClicked));
            // Relies on the pane firing row events with the clicked
            // FXMedicationMonitoringResponseEntry as their source.
            monitoringPane.setOnWarningRowClicked(actionEvent -> listeners.forEach(l -> l.onMonitoringEntryClicked((FXMedicationMonitoringResponseEntry) actionEvent.getSource())));

            monitoringPane.minWidthProperty().bind(widthProperty().divide(3));
            monitoringPane.maxWidthProperty().bind(widthProperty().divide(3));
            monitoringPane.setMaxHeight(PIXELS_160);

            // With this feature flag on, the pane shows monitoring results as an inline card built
            // from the context.
            if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
                monitoringPane.useInlineCard(context);
            }

            medicationMonitoringPane = monitoringPane;
        }
        return medicationMonitoringPane;
    }

    private CheckBox getChronicPainCheckBox() {
        if (chronicPainCheckBox == null) {
            CheckBox checkBox = new CheckBox();
            // The forwarding listener is attached when the box is created;
            // setPrintChronicPainDocument detaches it only while writing.
            checkBox.selectedProperty().addListener(chronicPainCheckBoxListener);
            chronicPainCheckBox = checkBox;
        }

        return chronicPainCheckBox;
    }

    /**
     * Lazily built chronic pain notice with its check box; it starts hidden and is shown by
     * bindProperties.
     */
    private StackPane getChronicPainMedicationBox() {
        if (chronicPainMedicationBox == null) {
            final CheckBox chronicPainCheckBox = getChronicPainCheckBox();
            final Label label = I18NControlDecorator.I18N(new Label(), "prescription.print.notification.chronicalpain", languageProperty());
            // clicking the label toggles the check box
            label.setOnMouseClicked(event -> chronicPainCheckBox.setSelected(!chronicPainCheckBox.isSelected()));

            final HBox hbox = new HBox(PIXELS_5, label, chronicPainCheckBox);
            hbox.setAlignment(Pos.CENTER_LEFT);
            hbox.setPadding(new Insets(PIXELS_20));

            final StackPane background = new StackPane();
            background.getStyleClass().add("chronic-pain-medication-bg");

            chronicPainMedicationBox = new StackPane(background, hbox);
            chronicPainMedicationBox.getStyleClass().add("light-grey-border");
            chronicPainMedicationBox.setVisible(false);
        }

        return chronicPainMedicationBox;
    }

    /**
     * Releases the details pane from the given patient's lists and clears them; a null patient
     * means nothing was bound.
     */
    private void unbindMedicationDetailsPanePatientProperties(final FXPatient patient) {
        if (patient != null) {
            FXMedicationDetailsPane medicationDetailsPane = getMedicationDetailsPane();
            medicationDetailsPane.healthApproachesProperty().unbind();
            medicationDetailsPane.setHealthApproaches(null);

            medicationDetailsPane.episodesProperty().unbind();
            medicationDetailsPane.setEpisodes(null);
        }
    }

    /**
     * Binds the details pane's episodes and health approaches to the patient's context, so they
     * update as that context changes.
     */
    private void bindMedicationDetailsPanePatientProperties(final FXPatient patient) {
        if (patient != null) {
            Context.PatientContext patientContext = context.getPatientContext(patient);
            FXMedicationDetailsPane medicationDetailsPane = getMedicationDetailsPane();
            medicationDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            medicationDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }

    /**
     * Lazily built details pane; this view registers as its listener and the current patient, if
     * any, is bound at creation.
     */
    private FXMedicationDetailsPane getMedicationDetailsPane() {
        if (medicationDetailsPane == null) {
            FXMedicationDetailsPane detailsPane = new FXMedicationDetailsPane(root, context);
            detailsPane.addListener(this);
            medicationDetailsPane = detailsPane;

            bindMedicationDetailsPanePatientProperties(getPatient());

            // Users without template READ rights do not see the pane's template label.
            viewManager.applyAccessAttributes(detailsPane.getTemplateLabel(), readAccessAttributes, ViewAccessAction.HIDE);
        }
        return medicationDetailsPane;
    }

    /**
     * Error row built around the shared errorText node; it starts hidden and is shown by onError.
     */
    private HBox getErrorBox() {
        if (errorBox == null) {
            final Label errorGraphic = new Label();
            errorGraphic.getStyleClass().add("error-label");

            final TextFlow errorTextFlow = new TextFlow(errorText);
            errorText.getStyleClass().add("text");
            errorTextFlow.getStyleClass().addAll("error-text");
            errorTextFlow.setPadding(new Insets(0, PIXELS_10, 0, PIXELS_10));

            final HBox errorBox = new HBox(errorGraphic, errorTextFlow);
            errorBox.setVisible(false);

            this.errorBox = errorBox;
        }
        return errorBox;
    }

    private CheckBox getSaveAsTemplateCheckBox() {
        if (saveAsTemplateCheckBox == null) {
            saveAsTemplateCheckBox = new CheckBox();
        }

        return saveAsTemplateCheckBox;
    }

    /**
     * The title field is visible only while the save-as-template check box is selected, and its
     * managed flag follows visibility, so it takes no space when hidden.
     */
    private TextField getTemplateTitleField() {
        if (templateTitleField == null) {
            final TextField templateTitleField = new TextField();
            templateTitleField.setMinWidth(PIXELS_200);
            templateTitleField.managedProperty().bind(templateTitleField.visibleProperty());
            templateTitleField.visibleProperty().bind(getSaveAsTemplateCheckBox().selectedProperty());
            this.templateTitleField = templateTitleField;
        }
        return templateTitleField;
    }

    private TransparentButton getDeleteTemplateButton() {
        if (deleteTemplateButton == null) {
            final TransparentButton button = new TransparentButton();
            button.setFocusTraversable(false);
            button.setGraphic(FXTools.buildDeleteGraphic());
            button.setOnAction(action -> listeners.forEach(CreateMedicationViewListener::onDeleteTemplate));

            deleteTemplateButton = button;
        }
        return deleteTemplateButton;
    }

    private HBox getSaveAsTemplateBox() {
        if (saveAsTemplateBox == null) {
            final CheckBox checkBox = getSaveAsTemplateCheckBox();
            final Label label = I18NControlDecorator.I18N(new Label(), "medication.new.simple.saveastemplate", languageProperty());
            label.getStyleClass().add("label-hover");

            // Clicking the label fires the check box, toggling it as a direct click would.
            label.setOnMouseClicked(event -> checkBox.fire());

            viewManager.applyAccessAttributes(checkBox, CREATE_MED_TEMPLATE_ACCESS, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(label, CREATE_MED_TEMPLATE_ACCESS, ViewAccessAction.DISABLE);

            HBox hbox = new HBox();
            hbox.setMinWidth(PIXELS_183);
            hbox.setPadding(new Insets(0, PIXELS_40, 0, 0));
            hbox.setAlignment(Pos.CENTER_LEFT);
            hbox.getChildren().addAll(checkBox, label, getTemplateTitleField());

            saveAsTemplateBox = hbox;
        }
        return saveAsTemplateBox;
    }

    private HBox getDeleteTemplateBox() {
        if (deleteTemplateBox == null) {
            final TransparentButton deleteButton = getDeleteTemplateButton();
            final Label label = I18NControlDecorator.I18N(new Label(), "medication.new.simple.deletetemplate", languageProperty());
            label.getStyleClass().add("label-hover");

            label.setOnMouseClicked(event -> deleteButton.fire());

            viewManager.applyAccessAttributes(deleteButton, DELETE_MED_TEMPLATE_ACCESS, ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(label, DELETE_MED_TEMPLATE_ACCESS, ViewAccessAction.DISABLE);

            HBox hbox = new HBox();
            hbox.setMinWidth(PIXELS_183);
            hbox.setPadding(new Insets(0, PIXELS_40, 0, 0));
            hbox.setAlignment(Pos.CENTER_LEFT);
            hbox.getChildren().addAll(deleteButton, label);

            deleteTemplateBox = hbox;
        }
        return deleteTemplateBox;
    }

    /**
     * Bottom bar: the template boxes stacked in one slot, the error row in the middle, then Cancel
     * and OK on the right.
     */
    private BorderPane buildButtonBar() {
        final StackPane templateStack = new StackPane(getDeleteTemplateBox(), getSaveAsTemplateBox());
        final HBox buttonBox = new HBox(PIXELS_10, getCancelButton(), getOkButton());
        buttonBox.setAlignment(Pos.CENTER_RIGHT);
        final HBox actionBox = new HBox(PIXELS_10, templateStack, getErrorBox(), buttonBox);
        actionBox.setAlignment(Pos.CENTER_LEFT);

        final BorderPane buttonBar = new BorderPane();
        buttonBar.setCenter(actionBox);
        buttonBar.getStyleClass().add("medications-wizard-bottom");
        buttonBar.setPadding(new Insets(PIXELS_10, PIXELS_3, PIXELS_10, 0));

        // The error row takes any spare width, pushing the buttons to the right edge.
        HBox.setHgrow(getErrorBox(), Priority.ALWAYS);

        return buttonBar;
    }

    private TextField getMedicationNameField() {
        if (medicationNameField == null) {
            final TextField medicationNameField = new TextField();
            medicationNameField.setMinHeight(PIXELS_30);
            medicationNameField.setPrefWidth(PIXELS_475);
            medicationNameField.getStyleClass().addAll("title-text-field", "medication-name-field");
            // The prompt text follows languageProperty through a string binding.
            medicationNameField.promptTextProperty().bind(I18NControlDecorator.createStringBinding("config.mycareconnect.prescriptions.new.title.promt.text", languageProperty()));
            medicationNameField.setVisible(false);

            this.medicationNameField = medicationNameField;
        }
        return medicationNameField;
    }

    private Label getMedicationNameLabel() {
        if (medicationNameLabel == null) {
            final Label label = new Label();
            label.getStyleClass().addAll("module-sub-title", "font25");
            label.setVisible(false);

            medicationNameLabel = label;
        }
        return medicationNameLabel;
    }

    private Button getBCFIInformationButton() {
        if (bcfiInformationButton == null) {
            final TransparentButton button = new TransparentButton();
            button.getStyleClass().add("information-button");
            button.setVisible(false);
            button.setOnAction(action -> listeners.forEach(CreateMedicationViewListener::onBCFIInformation));

            bcfiInformationButton = button;
        }
        return bcfiInformationButton;
    }

    /**
     * The shift button's label is set in bindProperties according to the medication type; clicks
     * are forwarded to the listeners as onMedicationShift.
     */
    private Button getMedicationShiftButton() {
        if (medicationShiftButton == null) {
            final TransparentButton button = new TransparentButton();
            button.getStyleClass().addAll("emr-button");
            button.setVisible(false);
            button.setGraphic(FXTools.getLabel("ui-icon-switch"));
            button.setOnAction(action -> listeners.forEach(CreateMedicationViewListener::onMedicationShift));

            medicationShiftButton = button;
        }
        return medicationShiftButton;
    }

    private Button getOkButton() {
        if (okButton == null) {
            final Button okButton = I18NControlDecorator.I18N(new Button(), "medication.new.ok", languageProperty());
            okButton.getStyleClass().add("emr-button");

            okButton.setOnAction(action -> listeners.forEach(CreateMedicationViewListener::onOk));

            okButton.setGraphic(FXTools.buildSaveGraphic());
            okButton.setMinWidth(PIXELS_130);

            this.okButton = okButton;
        }
        return okButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "Medication.Properties.Cancel", languageProperty());
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.getStyleClass().add("emr-button");

            cancelButton.setOnAction(action -> listeners.forEach(CreateMedicationViewListener::onCancel));
            cancelButton.setMinWidth(PIXELS_130);
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    /**
     * The response message is shown on a styled background stacked behind the wrapping label.
     */
    private HBox getReimbursementResponseBox() {
        if (reimbursementResponseBox == null) {
            final StackPane background = new StackPane();
            background.getStyleClass().add("reimbursementBox-bg");

            HBox reimbursementResponseBox = new HBox(new StackPane(background, getReimbursementResponseLabel()));
            reimbursementResponseBox.getStyleClass().add("reimbursementBox");
            reimbursementResponseBox.setAlignment(Pos.CENTER);
            reimbursementResponseBox.setPadding(new Insets(PIXELS_10));
            this.reimbursementResponseBox = reimbursementResponseBox;
        }
        return reimbursementResponseBox;
    }

    private Label getReimbursementResponseLabel() {
        if (reimbursementResponseLabel == null) {
            Label label = new Label();
            label.setWrapText(true);
            this.reimbursementResponseLabel = label;
        }
        return reimbursementResponseLabel;
    }

    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            this.loadingMask = new LoadingMask();
        }

        return loadingMask;
    }
}
