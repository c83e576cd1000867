/*
 * Builds and runs the medication-entry detail form: a scrollable stack of labelled two-column rows
 * for status, posology, packages, period, dates, patient instructions, substitution, reimbursement
 * and administration route, plus confidentiality, episode links and export sync outside proposal
 * flows. setModel is the entry point: it detaches listeners and bidirectional bindings from the
 * previous FXMedicationEntry, its FXMedication and its FXPosology, then binds the new ones and
 * registers the listeners again, so every field edit writes straight into the model. Status
 * toggles, period, package count and posology edits feed updateEndDateFromPosology and
 * updateDosageWarnings, which derive end or renewal dates and overdose warnings. validate combines
 * the form validator, the posology control and FXMedicationUtility rule checks, and reports errors
 * through registered MedicationDetailsPaneListener instances, which also hear about dirty state,
 * template selection and linked health approaches.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.PeriodComboBox;
import be.seldetor.emr.client.controls.PosologyControl;
import be.seldetor.emr.client.controls.PosologyControlListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.MedicationEntryValidationError;
import be.seldetor.emr.client.enums.TemporalityStatus;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.view.MedicationDetailsPaneListener;
import be.seldetor.emr.common.dto.medication.Warning;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.InstructionsForReimbursementEnum;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXExportPreference;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplateData;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.controls.number.BigDecimalNumberSpinner;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.MapChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Window;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import static be.seldetor.emr.client.enums.MedicationEntryValidationError.CHARCOUNT;
import static be.seldetor.emr.client.enums.MedicationEntryValidationError.CHARCOUNT_END;
import static be.seldetor.emr.client.enums.MedicationEntryValidationError.INSTRUCTIONS_PATIENT;
import static be.seldetor.emr.client.enums.MedicationEntryValidationError.MEDICATION_USE;
import static be.seldetor.emr.client.enums.MedicationEntryValidationError.PERIOD;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.buildCalenderField;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.showOrHideMessageValidationError;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.showOrHideValidationError;
import static be.seldetor.emr.common.enums.DateMaskEnum.DDMMYYYY;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static org.apache.commons.collections.CollectionUtils.isEmpty;
import static org.apache.commons.collections.CollectionUtils.isNotEmpty;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;

/**
 * Implements PosologyControlListener so the embedded posology control can call onPosologyChanged.
 * The pane adds itself in bindProperties and removes itself in unbindProperties, so these
 * callbacks only arrive while a model is bound.
 */
public class FXMedicationDetailsPane extends BorderPane implements PosologyControlListener {
    private static final double LEFT_COLUMN_PIXELS = FXConstants.PIXELS_230;
    private static final double FIELD_PREF_PIXELS = FXConstants.PIXELS_320;
    private static final double DEFAULT_SUBSTANCE_PERIOD = 13;

    /**
     * Kept in a LinkedHashSet, so each listener is notified once and in the order it was added;
     * adding the same listener a second time has no effect.
     */
    protected final Collection<MedicationDetailsPaneListener> listeners = new LinkedHashSet<>();
    protected final Window root;

    /**
     * Set to true by any tracked field edit through medicationFormChangeListener, and by setModel
     * when a prescription template is passed. Cleared by resetDirty and by setModel when no
     * template is passed.
     */
    private final SimpleBooleanProperty dirty = new SimpleBooleanProperty();
    private final FormValidator<FXMedication> formValidator = new FormValidator<>();
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    private final Context context;
    private final VBox detailsBody;
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private final ScrollPane scroll;
    private final ToggleGroup statusToggleGroup = new StickyToggleGroup();

    /**
     * Shared by almost every editable control: it marks the pane dirty and tells each listener
     * that the template is dirty. It is an invalidation listener, so it fires on every
     * invalidation without comparing old and new values.
     */
    private final WeakInvalidationListener medicationFormChangeListener;
    private final InvalidationListener medicationFormChangeTarget;
    private final ChangeListener<Object> updateEndDateFromPosologyListener;
    private final ChangeListener<Object> dosageWarningListener;
    /**
     * On the first change after a template is selected, this listener removes itself from every
     * control it watches; see registerTemplateInvalidationListener.
     */
    private final WeakChangeListener<Object> templateInvalidationListener;
    private final ChangeListener<Object> templateInvalidationTarget;
    /**
     * Attached once to the health approach component's records map. Any change there sends the
     * full current set of linked approaches to every pane listener.
     */
    private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener;
    /**
     * Registered on the start date, the package count and the posology calculations alongside the
     * end-date listener, so both recalculations react to the same inputs.
     */
    private final ChangeListener<Object> updatePeriodListener = (observable, o, n) -> updatePeriod();

    protected AutoFocusChangeListener autoFocusChangeListener;

    private NumberSpinner<Integer> packagesSpinner;
    private HBox periodCBBox;
    private NumberSpinner<BigDecimal> periodSpinner;
    private PeriodComboBox periodType;
    private FXCalendar startDate;
    private Label endDateLabel;
    private FXCalendar newPrescriptionDate;
    private TextArea instructionsForPatient;
    private CheckBox nonSubstitutableCB;
    private TextField medicationUse;
    private TextField beginCondition;
    private TextField endCondition;
    private TextArea magistralContent;
    private GridPane rlinePane;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private FXHealthApproachComponent healthApproachComponent;
    private GridPane episodeLinkRow;
    private CheckBox syncVitalinkCheckBox;
    private GridPane vitalinkRow;
    private Label syncVitalinkLabel;

    /**
     * Shows the sync row only when the patient has at least one export preference from
     * MEDICATION_SCHEMA to HUBS that PatientExportPreferenceHelper.shouldExport accepts; a null
     * list hides the row. bindProperties calls it once directly, so the row is correct before any
     * change event arrives.
     */
    private final ChangeListener<List<FXExportPreference>> syncVitalinkListener = (observable, oldValue, newValue) ->
            getVitalinkRow().setVisible(newValue != null && newValue.stream()
                    .filter(e -> e.getSourceType() == ExportPreferenceSourceType.MEDICATION_SCHEMA)
                    .filter(e -> e.getDestinationType() == ExportPreferenceDestinationType.HUBS)
                    .map(FXExportPreference::getPreferenceType)
                    .anyMatch(exportPreferenceType -> PatientExportPreferenceHelper.shouldExport(exportPreferenceType)));
    private CheckBox seperatePrescriptionCB;
    private GridPane packagesRow;
    private GridPane periodRow;
    private GridPane newPrescriptionDateRow;
    private Label rlineLabel;
    private Label templateLabel;
    private ComboBox<Periodicity> periodicityComboBox;
    private HBox packageWarning;
    private PosologyControl posologyControl;
    private GridPane posologyGrid;
    private GridPane oneTimeUsePosologyGrid;
    private ToggleButton chronicButton;
    private ToggleButton acuteButton;
    private ToggleButton oneTimeUseButton;
    private ToggleButton whenNecessaryButton;
    private ToggleButton passiveButton;
    /**
     * Guards the register and unregister methods for the template invalidation listener, so the
     * listener set is added at most once and is only removed when it was added.
     */
    private boolean templateInvalidationListenerAdded = false;
    private FXMedicationEntry medicationEntry;
    /**
     * Attached in bindProperties only after the checkbox has been set from the model, so that
     * first setSelected does not write back. Detached in unbindProperties before the next model is
     * bound.
     */
    private final ChangeListener<Boolean> checkBoxSelectedListener = (property, oldVal, newVal) -> {
        FXMedicationEntry medicationEntry = getMedicationEntry();
        if (medicationEntry != null) {
            // a selected checkbox means NOT disable vitalink!
            medicationEntry.setDisableVitalinkSync(!newVal);
        }
    };
    /**
     * Added after bindProperties has copied the inverted model flag into the checkbox. Removed
     * before unbindProperties resets the checkbox to unselected, so that reset never flips the old
     * entry's substitutable flag.
     */
    private final ChangeListener<Boolean> nonSubstitutableSelectedListener = (obs, oldVal, newVal) -> {
        FXMedicationEntry medicationEntry = getMedicationEntry();
        if (medicationEntry != null) {
            // if selected, non substitutable is true!
            medicationEntry.setSubstitutable(!newVal);
        }
    };
    /**
     * A null selection or a route with a null id is not written, so the model keeps its previous
     * route. unbindProperties removes this listener before setting the combo to null in any case.
     */
    private final ChangeListener<AdministrationRoute> administrationRouteChangeListener = (observable, oldValue, newValue) -> {
        FXMedicationEntry medicationEntry = getMedicationEntry();
        if (medicationEntry != null) {
            if (newValue == null || newValue.getId() == null) {
                return;
            }
            medicationEntry.setAdministrationRoute(newValue);
        }
    };
    /**
     * Stores the chosen enum constant's name as the model's reimbursement code, or null when the
     * selection is cleared. bindProperties does the reverse lookup by name.
     */
    private final ChangeListener<InstructionsForReimbursementEnum> instructionsReimbursementCodeListener = (observable, oldValue, newValue) -> {
        FXMedicationEntry medicationEntry = getMedicationEntry();
        if (medicationEntry != null) {
            medicationEntry.setInstructionsReimbursementCode(newValue != null ? newValue.name() : null);
        }
    };
    private FXOnlinePrescriptionTemplate onlinePrescriptionTemplate;
    private FXPosology posology;
    /**
     * Writes both the periodicity's code, as frequency, and the periodicity object into the
     * current posology. An entry whose id is null still passes its code as frequency but stores a
     * null periodicity.
     */
    private final ChangeListener<Periodicity> periodicityChangeListener = (observable, oldValue, newValue) -> {
        FXPosology posology = getPosology();
        if (posology != null) {
            posology.setFrequency(newValue != null ? newValue.getCode() : null);
            posology.setPeriodicity(newValue != null && newValue.getId() != null ? newValue : null);
        }
    };
    private FXMedication medication;
    private Label dtlineLabel;
    private TextArea dtField;
    private GridPane dtlinePane;
    private GridPane repeatMedicationGridPane;
    private CheckBox repeatMedication;
    private Label periodLabel;
    private AutoFillComboBox<InstructionsForReimbursementEnum> instructionsReimbursement;
    /**
     * When a health approach is added to the records map and the reimbursement text is still
     * blank, fills the text from that approach's episode. It reads the bound entry, and setModel
     * registers it only while a model is set and episode links are shown.
     */
    private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> instructionReimbursementListener = map -> {
        FXMedicationEntry medicationEntry = getMedicationEntry();
        if (StringUtils.isBlank(medicationEntry.getInstructionsReimbursement())) {
            addInstructionReimbursement(map.getValueAdded());
        }
    };
    /**
     * When true, setModel neither prefills reimbursement from episode links nor listens for
     * approaches linked later, and the episode link row is hidden.
     */
    private boolean hideLinkToEpisode;
    /**
     * Passed to the validation rules. It also controls whether the repeat checkbox is enabled,
     * whether the new-prescription and start dates are editable, whether the passive button shows
     * and whether month and year period units get the extra style.
     */
    private boolean prescriptionModeEnabled;
    private final BooleanProperty fromProposalScreen = new SimpleBooleanProperty();
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    private ComboBox<AdministrationRoute> administrationRouteComboBox;
    private GridPane temporalityNoteGridPane;
    private Label temporalityNoteLabel;
    /**
     * Replaced by setPrescriptionTemplateData. Its warnings are the fallback in getWarnings when
     * no selected template carries its own.
     */
    private FXPrescriptionTemplateData prescriptionTemplateData = new FXPrescriptionTemplateData();

    /**
     * The listener fields must be assigned before any control getter runs, because each getter
     * attaches medicationFormChangeListener or the auto-focus listener while it creates its
     * control. The form-field wrappers of the five text and combo fields are fetched here first,
     * so their validation messages go to tooltips before renderLayout places them.
     */
    public FXMedicationDetailsPane(final Window root, final Context context) {
        this.root = root;
        this.context = context;

        updateEndDateFromPosologyListener = (observable, o, n) -> updateEndDateFromPosology();

        dosageWarningListener = (obs, o, n) -> updateDosageWarnings();

        // Sends the component's current approaches, not just the changed entry, so listeners
        // always receive the whole set.
        linkedHealthApproachChangeListener = map -> listeners.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));

        // Wrapped weakly, like medicationFormChangeListener, so controls that hold it do not keep
        // its target alive on their own.
        templateInvalidationTarget = (observable, oldValue, newValue) -> unregisterTemplateInvalidationListener();
        templateInvalidationListener = new WeakChangeListener<>(templateInvalidationTarget);

        medicationFormChangeTarget = observable -> {
            setDirty(true);
            listeners.forEach(l -> l.onTemplateDirty());
        };
        medicationFormChangeListener = new WeakInvalidationListener(medicationFormChangeTarget);

        // Validation messages from the form validator appear as tooltips on the failing field and
        // are translated with the shared resource bundle.
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formValidator.setResourceBundle(I18NUtility.getResourceBundle());

        detailsBody = new VBox();
        detailsBody.setPadding(
                new Insets(FXTools.scaleEmsToScreen(2.083), FXTools.scaleEmsToScreen(0.417),
                        FXConstants.PIXELS_10, 0d));

        scroll = new ScrollPane();
        scroll.getStyleClass().add("scroll-pane-transparentbg");
        scroll.setContent(detailsBody);
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        scroll.setFitToWidth(true);

        setCenter(scroll);

        formFieldContainerHelper.get(getInstructionsForPatient()).setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formFieldContainerHelper.get(getMedicationUse()).setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formFieldContainerHelper.get(getBeginCondition()).setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formFieldContainerHelper.get(getEndCondition()).setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formFieldContainerHelper.get(getAdministrationRouteComboBox()).setMessageTarget(ValidationMessageTarget.TOOLTIP);

        renderLayout();
    }

    /**
     * Adds rows to detailsBody in a fixed top-to-bottom order. The magistral R and dt rows come
     * first and stay hidden until bindMedicationProperties shows them for magistral or free-text
     * medication. The posology grid and the one-time-use grid share a StackPane, and only the
     * visible one takes layout space.
     */
    private void renderLayout() {
        final GridPane statusGrid = buildGridPane();
        statusGrid.addRow(0, buildLabel("Medication.Properties.status"),
                new HBox(FXConstants.PIXELS_5, getChronicButton(), getAcuteButton(), getOneTimeUseButton(), getWhenNecessaryButton(), getPassiveButton()));

        final GridPane temporalityGrid = getTemporalityNoteGridPane();

        final StackPane posologyBox = new StackPane();
        posologyBox.setAlignment(Pos.CENTER_LEFT);
        posologyBox.getChildren().addAll(getPosologyGrid(), getOneTimeUsePosologyGrid());

        final GridPane packagesRow = getPackagesRow();

        final HBox dateBox = new HBox(FXConstants.PIXELS_5,
                formFieldContainerHelper.get(getStartDate()), getEndDateLabel());
        dateBox.setAlignment(Pos.CENTER_LEFT);
        final GridPane startDateLine = buildGridPane(
                buildLabel("medication.posology.more.startdate"), dateBox);

        final GridPane infoPatientGridPane = buildGridPane();
        final HBox infoPatientLblBox = new HBox(buildLabel("Medication.details.PatientInfo"));
        infoPatientLblBox.setAlignment(Pos.TOP_RIGHT);
        infoPatientGridPane.addRow(0, infoPatientLblBox, formFieldContainerHelper.get(getInstructionsForPatient()));

        final GridPane instructionsReimbursementLine = buildGridPane(buildLabel("Medication.prescriptions.details.reimbursement"), formFieldContainerHelper.get(getInstructionsReimbursement()));

        final GridPane substitutableLine = buildGridPane(buildLabel("medication.posology.more.notsubstitutable"),
                getNonSubstitutableCB());
        final GridPane separatePrescriptionLine = buildGridPane(buildLabel("medication.new.seperateprescription"),
                getSeperatePrescriptionCB());

        final GridPane administrationGridPane = buildGridPane(buildLabel("medication.posology.more.adminroute"),
                formFieldContainerHelper.get(getAdministrationRouteComboBox()));

        detailsBody.getChildren().addAll(
                getRlinePane(), getDtLinePane(),
                statusGrid,
                temporalityGrid,
                posologyBox,
                packagesRow,
                getPeriodRow(),
                infoPatientGridPane,
                getRepeatMedicationGridPane(),
                substitutableLine,
                separatePrescriptionLine,
                startDateLine,
                getNewPrescriptionDateRow(),
                instructionsReimbursementLine,
                administrationGridPane
        );

        // isForProposal is read once here, while fromProposalScreen still holds its default false.
        // Whether these rows exist therefore depends only on context.isAssistantProposalFlow() at
        // construction time; later calls to setFromProposalScreen neither add nor remove them.
        if (!isForProposal()) {
            final GridPane confidentialityPane = buildGridPane(
                    buildLabel("medication.posology.more.confidentiality"),
                    getConfidentialityComboBox());

            final GridPane medicationUsePane = buildGridPane(buildLabel("medication.posology.more.indication"),
                    formFieldContainerHelper.get(getMedicationUse()));
            final GridPane startConditionPane = buildGridPane(buildLabel("medication.posology.more.startcondition"),
                    formFieldContainerHelper.get(getBeginCondition()));
            final GridPane endConditionPane = buildGridPane(buildLabel("medication.posology.more.endcondition"),
                    formFieldContainerHelper.get(getEndCondition()));

            detailsBody.getChildren().addAll(
                    getVitalinkRow(),
                    confidentialityPane,
                    getEpisodeLinkRow(),
                    medicationUsePane,
                    startConditionPane,
                    endConditionPane
            );
        }
        HBox.setHgrow(detailsBody, Priority.ALWAYS);
    }

    public boolean isDirty() {
        return dirty.get();
    }

    public void setDirty(boolean dirty) {
        this.dirty.set(dirty);
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return getHealthApproachComponent().itemListProperty();
    }

    public Label getTemplateLabel() {
        if (templateLabel == null) {
            templateLabel = buildLabel("medication.new.simple.template");
        }
        return templateLabel;
    }

    public BooleanProperty dirtyProperty() {
        return dirty;
    }

    /**
     * Getter for property 'selectedHealthApproaches'.
     *
     * @return Value for property 'selectedHealthApproaches'.
     */
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return getHealthApproachComponent().getHealthApproaches();
    }

    public void resetDirty() {
        setDirty(false);
    }

    /**
     * Returns false when the form validator fails, when FXMedicationUtility reports any rule
     * error, or when the posology control holds unconfirmed warnings. Export to HUBS or HELENA for
     * the entry's patient is passed to the rules as hasPreviouslySyncedHubsOrHelena; without a
     * patient that value is false.
     */
    public boolean validate() {
        // Pushes the posology control's pending values into the model first, so the checks below
        // see what the user typed and not the earlier values.
        mapPosologyValues();
        boolean flag = formValidator.validate();

        final FXMedicationEntry medicationEntry = getMedicationEntry();
        final boolean hasPreviouslySyncedHubsOrHelena;
        if (getMedicationEntry().getPatient() != null) {
            final boolean hubExport = PatientExportPreferenceHelper.shouldExport(getMedicationEntry().getPatient(), ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS);
            final boolean helenaExport = PatientExportPreferenceHelper.shouldExport(getMedicationEntry().getPatient(), ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HELENA);
            hasPreviouslySyncedHubsOrHelena = helenaExport || hubExport;
        } else {
            hasPreviouslySyncedHubsOrHelena = false;
        }

        final List<MedicationEntryValidationError> validationErrors = FXMedicationUtility.isValidMedicationEntry(medicationEntry, isPrescriptionModeEnabled(), hasPreviouslySyncedHubsOrHelena);
        // errors shown on their own form field are left out of the general error message
        final List<MedicationEntryValidationError> formFieldError = new ArrayList<>();
        formFieldError.add(CHARCOUNT);
        formFieldError.add(CHARCOUNT_END);
        formFieldError.add(MedicationEntryValidationError.PERIOD);
        formFieldError.add(MedicationEntryValidationError.INSTRUCTIONS_PATIENT);
        formFieldError.add(MedicationEntryValidationError.MEDICATION_USE);
        // Rule errors and unconfirmed posology warnings both fail validation, even when the form
        // validator passed.
        if (CollectionUtils.isNotEmpty(validationErrors) || getPosologyControl().hasUnconfirmedWarnings()) {
            flag = false;
        }
        Language language = getLanguage();
        if (CollectionUtils.isNotEmpty(validationErrors)) {
            // Only errors without a field of their own are joined into the message. Example: the
            // errors PERIOD and one other rule produce a message with only the other rule's
            // translation, while PERIOD appears as a tooltip on the period box. If every error is
            // a field error, listeners still receive onError with an empty string.
            final String errorMessage = validationErrors.stream()
                    .filter(it -> !formFieldError.contains(it))
                    .map(it -> I18NUtility.getMessageForLanguage(it, language)).collect(Collectors.joining("\n"));
            listeners.forEach(l -> l.onError(errorMessage));
        }
        // Each field-level error is shown or cleared on its own wrapper, so a field corrected
        // since the last validation loses its earlier marker.
        showOrHideMessageValidationError(validationErrors.contains(CHARCOUNT), formFieldContainerHelper.get(getBeginCondition()), I18NUtility.getMessage(CHARCOUNT, language));
        showOrHideMessageValidationError(validationErrors.contains(CHARCOUNT_END), formFieldContainerHelper.get(getEndCondition()), I18NUtility.getMessage(CHARCOUNT_END, language));
        showOrHideMessageValidationError(validationErrors.contains(PERIOD), formFieldContainerHelper.get(getPeriodCBBox()), I18NUtility.getMessage(PERIOD, language));
        showOrHideMessageValidationError(validationErrors.contains(INSTRUCTIONS_PATIENT), formFieldContainerHelper.get(getInstructionsForPatient()), I18NUtility.getMessage(INSTRUCTIONS_PATIENT, language));
        showOrHideMessageValidationError(validationErrors.contains(MEDICATION_USE), formFieldContainerHelper.get(getMedicationUse()), I18NUtility.getMessage(MEDICATION_USE, language));

        return flag;
    }

    /**
     * Built lazily like the other rows. Binding managed to visible means a hidden row takes no
     * layout space, and most rows in this pane use that pattern. The row is visible until
     * bindProperties sets it from context.canUseHelenaFor for the entry's patient.
     */
    private GridPane getRepeatMedicationGridPane() {
        if (repeatMedicationGridPane == null) {
            final GridPane repeatMedication = buildGridPane();
            final Label repeatMedicationLabel = buildLabel("medication.posology.more.repeatmedication");
            repeatMedicationLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "medication.posology.more.repeatmedication", languageProperty()));
            repeatMedication.addRow(0, repeatMedicationLabel, getRepeatMedicationCB());
            repeatMedication.managedProperty().bind(repeatMedication.visibleProperty());
            repeatMedicationGridPane = repeatMedication;
        }
        return repeatMedicationGridPane;
    }

    /**
     * Displays each periodicity by its patient description in the pane's language. fromString
     * returns the first item whose description matches the typed text, ignoring case, or null when
     * none matches.
     */
    public ComboBox<Periodicity> getPeriodicityComboBox() {
        if (periodicityComboBox == null) {
            final ComboBox<Periodicity> comboBox = new ComboBox<>();
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final Periodicity periodicity) {
                    return periodicity != null ? periodicity.getPatientDescription(getLanguage()) : null;
                }

                @Override
                public Periodicity fromString(final String string) {
                    return comboBox.getItems().stream()
                            .filter(p -> p.getPatientDescription(getLanguage()).equalsIgnoreCase(string))
                            .findFirst().orElse(null);
                }
            }));
            periodicityComboBox = comboBox;
        }
        return periodicityComboBox;
    }

    public void setVitalinkLabelText(final String vitalinkLabelText) {
        getSyncVitalinkLabel().setText(vitalinkLabelText);
    }

    public void removeListener(final MedicationDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    public void addListener(final MedicationDetailsPaneListener listener) {
        listeners.add(listener);
    }

    /**
     * Undoes bindProperties for the outgoing model and template. Listeners that write to the model
     * are removed before their controls are reset, so resets such as setValue(null) on the route
     * combo or setSelected(false) on the non-substitutable box only clear the UI and never change
     * the old entry.
     */
    private void unbindProperties(final FXMedicationEntry model, final FXOnlinePrescriptionTemplate prescriptionTemplate) {
        getNewPrescriptionDate().valueProperty().unbindBidirectional(sync(model.newPrescriptionDateProperty()));
        getConfidentialityComboBox().valueProperty().unbindBidirectional(sync(model.confidentialityProperty()));
        final FXPatient patient = model.getPatient();
        if (patient != null) {
            patient.exportPreferenceProperty().removeListener(syncVitalinkListener);
        }
        getSyncVitalinkCheckBox().selectedProperty().removeListener(checkBoxSelectedListener);
        getSeperatePrescriptionCB().selectedProperty().unbindBidirectional(sync(model.seperatePrescriptionProperty()));
        getRepeatMedicationCB().selectedProperty().unbindBidirectional(sync(model.repeatMedicationProperty()));
        getStartDate().valueProperty().unbindBidirectional(sync(model.actionDateProperty()));
        getStartDate().dateFormatProperty().unbindBidirectional(sync(model.actionDateMaskProperty()));
        getInstructionsForPatient().textProperty().unbindBidirectional(sync(model.instructionsPatientProperty()));
        getBeginCondition().textProperty().unbindBidirectional(sync(model.beginConditionProperty()));
        getEndCondition().textProperty().unbindBidirectional(sync(model.endConditionProperty()));
        getAdministrationRouteComboBox().valueProperty().removeListener(administrationRouteChangeListener);
        getAdministrationRouteComboBox().setValue(null);
        getInstructionsReimbursement().getEditor().textProperty().unbindBidirectional(sync(model.instructionsReimbursementProperty()));
        getInstructionsReimbursement().valueProperty().removeListener(instructionsReimbursementCodeListener);
        getInstructionsReimbursement().clearSelection();
        getPackagesSpinner().valueProperty().unbindBidirectional(sync(model.nbrPackagesProperty()));
        getMedicationUse().textProperty().unbindBidirectional(sync(model.medicationUseProperty()));
        getNonSubstitutableCB().selectedProperty().removeListener(nonSubstitutableSelectedListener);
        getNonSubstitutableCB().setSelected(false);

        // Both labels were bound in bindProperties. The period label must be unbound before
        // setText, because JavaFX throws when a bound property is set.
        getEndDateLabel().textProperty().unbind();

        getPeriodLabel().textProperty().unbind();
        getPeriodLabel().setText(null);

        // Proposal mode is kept per model. Resetting it here makes the next model start outside
        // proposal mode unless setFromProposalScreen is called again.
        setFromProposalScreen(false);

        getRepeatMedicationGridPane().setVisible(false);
        getRepeatMedicationCB().setDisable(false);

        getTemporalityNoteGridPane().setVisible(false);
        getTemporalityNoteGridPane().setManaged(false);
        if (prescriptionTemplate != null) {
            getTemporalityNoteLabel().textProperty().unbindBidirectional(sync(prescriptionTemplate.temporalityNoteProperty()));
        }

        getPosologyControl().removeListener(this);
    }

    /**
     * Switches the pane to a new entry and an optional template. When nothing is bound and null is
     * passed, the call only clears field errors. Calculation, dosage-warning and invalidation
     * listeners are removed before unbinding and added again only after binding, so copying values
     * between model and controls triggers no end-date recalculation, warnings or dirty marking on
     * either model.
     */
    public void setModel(final FXMedicationEntry model, final FXOnlinePrescriptionTemplate prescriptionTemplate) {
        // Field error markers from an earlier validate are cleared even when the call returns
        // early below.
        showOrHideMessageValidationError(false, formFieldContainerHelper.get(getBeginCondition()), "");
        showOrHideMessageValidationError(false, formFieldContainerHelper.get(getEndCondition()), "");
        showOrHideMessageValidationError(false, formFieldContainerHelper.get(getPeriodCBBox()), "");
        showOrHideMessageValidationError(false, formFieldContainerHelper.get(getInstructionsForPatient()), "");
        showOrHideMessageValidationError(false, formFieldContainerHelper.get(getMedicationUse()), "");
        if (model == null && medicationEntry == null) {
            return;
        }

        // Scrolls back to the top and resets the package warning and packages row for each new
        // entry. bindMedicationProperties may hide the packages row again for substance products.
        scroll.setVvalue(scroll.getVmin());
        getPackageWarning().setVisible(false);
        getPackagesRow().setVisible(true);

        unregisterCalculationListeners();
        unregisterDosageWarningListeners();
        unregisterInvalidationListeners();

        final FXMedicationEntry oldModel = medicationEntry;
        final FXOnlinePrescriptionTemplate oldPrescriptionTemplate = this.onlinePrescriptionTemplate;
        if (oldModel != null) {
            unbindProperties(oldModel, oldPrescriptionTemplate);
            getHealthApproachComponent().getRecordsMap().removeListener(instructionReimbursementListener);
        }

        medicationEntry = model;
        onlinePrescriptionTemplate = prescriptionTemplate;

        // The posology control is told whether a template comes with the model before any bindings
        // are made. It also receives a null model when the pane is cleared.
        getPosologyControl().setMedicationEntry(model, prescriptionTemplate != null);

        if (model != null) {
            bindProperties(model, prescriptionTemplate);
            setMedication(model.getMedication());
            setPosology(model.getPosology());
            // Called once directly, because the calculation listeners are not registered yet and
            // the bound values alone would not produce the first end or renewal date.
            updateEndDateFromPosology();

            // Reimbursement text is prefilled from existing episode links only when it is blank,
            // so a stored value is never overwritten. The map listener then handles approaches
            // linked later.
            if (!isHideLinkToEpisode()) {
                if (isBlank(model.getInstructionsReimbursement())) {
                    addInstructionsReimbursementBasedOnLinksToEpisodes(model.getSubContacts());
                }
                getHealthApproachComponent().getRecordsMap().addListener(instructionReimbursementListener);
            }

            selectStatusToggle(model);
            registerCalculationListeners();
            registerDosageWarningListeners();
            registerInvalidationListeners();

            // Visibility follows the model's stored temporality mapped back to a status. A ONESHOT
            // entry shows as one-time use or as when-necessary, depending on its oneShot flag.
            updateFieldVisibility(mapTemporalityType(model.getTemporality()));
        } else {
            setPosology(null);
            setMedication(null);
            getTemporalityNoteGridPane().setVisible(false);
            getTemporalityNoteGridPane().setManaged(false);
        }

        // A model opened with a template starts dirty; any other model starts clean.
        if (prescriptionTemplate != null) {
            setDirty(true);
        } else {
            resetDirty();
        }
    }

    public List<FXHealthApproach> getHealthApproaches() {
        return getHealthApproachComponent().getItemList();
    }

    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        getHealthApproachComponent().setItemList(healthApproaches);
    }

    /**
     * Connects each control to the matching property of the entry. Controls whose model value is
     * inverted or needs a lookup (sync checkbox, non-substitutable box, route, reimbursement code)
     * are set once from the model and then followed by a change listener instead of a
     * bidirectional binding.
     */
    private void bindProperties(final FXMedicationEntry model, final FXOnlinePrescriptionTemplate prescriptionTemplate) {
        final FXPatient patient = model.getPatient();
        if (patient != null) {
            patient.exportPreferenceProperty().addListener(syncVitalinkListener);
            // Runs the sync-row visibility check at once with the current preferences, since
            // adding the listener fires nothing until the list changes.
            syncVitalinkListener.changed(patient.exportPreferenceProperty(), null, patient.getExportPreference());
        }
        getNewPrescriptionDate().valueProperty().bindBidirectional(sync(model.newPrescriptionDateProperty()));
        getConfidentialityComboBox().valueProperty().bindBidirectional(sync(model.confidentialityProperty()));
        getSyncVitalinkCheckBox().setSelected(!model.getDisableVitalinkSync());
        getSyncVitalinkCheckBox().selectedProperty().addListener(checkBoxSelectedListener);
        getSeperatePrescriptionCB().selectedProperty().bindBidirectional(sync(model.seperatePrescriptionProperty()));
        getRepeatMedicationCB().selectedProperty().bindBidirectional(sync(model.repeatMedicationProperty()));
        // Repeat medication can only be edited in prescription mode; outside it, the checkbox
        // still shows the model's value.
        getRepeatMedicationCB().setDisable(!isPrescriptionModeEnabled());

        getStartDate().valueProperty().bindBidirectional(sync(model.actionDateProperty()));
        // The calendar's format property and the model's date mask are converted into each other
        // through DateMaskStringConverter.
        getStartDate().dateFormatProperty().bindBidirectional(sync(model.actionDateMaskProperty()), DateMaskStringConverter.getInstance());
        getInstructionsForPatient().textProperty().bindBidirectional(sync(model.instructionsPatientProperty()));
        getBeginCondition().textProperty().bindBidirectional(sync(model.beginConditionProperty()));
        getEndCondition().textProperty().bindBidirectional(sync(model.endConditionProperty()));
        getAdministrationRouteComboBox().setValue(model.getAdministrationRoute());
        getAdministrationRouteComboBox().valueProperty().addListener(administrationRouteChangeListener);
        getNonSubstitutableCB().setSelected(!model.getSubstitutable());
        getNonSubstitutableCB().selectedProperty().addListener(nonSubstitutableSelectedListener);
        getInstructionsReimbursement().getEditor().textProperty().bindBidirectional(sync(model.instructionsReimbursementProperty()));

        // Finds the enum constant whose name equals the stored code. An unknown code leaves the
        // combo's current value in place, which unbindProperties has already cleared.
        if (isNotBlank(model.getInstructionsReimbursementCode())) {
            for (final InstructionsForReimbursementEnum enumValue : InstructionsForReimbursementEnum.values()) {
                if (enumValue.name().equals(model.getInstructionsReimbursementCode())) {
                    getInstructionsReimbursement().setValue(enumValue);
                    break;
                }
            }
        }
        getInstructionsReimbursement().valueProperty().addListener(instructionsReimbursementCodeListener);

        getPackagesSpinner().valueProperty().bindBidirectional(sync(model.nbrPackagesProperty()));
        getMedicationUse().textProperty().bindBidirectional(sync(model.medicationUseProperty()));

        // The temporality note row shows only when the template has a non-blank note, and it is
        // managed only while shown, so otherwise it takes no space.
        if (prescriptionTemplate != null) {
            getTemporalityNoteGridPane().setVisible(isNotBlank(prescriptionTemplate.temporalityNoteProperty().get()));
            getTemporalityNoteGridPane().setManaged(getTemporalityNoteGridPane().isVisible());
            getTemporalityNoteLabel().textProperty().bindBidirectional(sync(prescriptionTemplate.temporalityNoteProperty()));
        }

        getPosologyControl().addListener(this);

        // The end-date label is recomputed whenever the model's end date or mask changes. It shows
        // the date in parentheses, formatted by the mask, or nothing when no end date is set.
        getEndDateLabel().textProperty().bind(new StringBinding() {
            {
                bind(model.endDateProperty());
                bind(model.endDateMaskProperty());
            }

            @Override
            protected String computeValue() {
                final Date endDate = model.getEndDate();
                if (endDate != null) {
                    return "(" + DateTimeUtils.toEuropeanDate(endDate, model.getEndDateMask()) + ")";
                }
                return "";
            }
        });

        // Reads the entry through getMedicationEntry, which setModel has already assigned, so the
        // patient is the one of the model being bound.
        getRepeatMedicationGridPane().setVisible(context.canUseHelenaFor(getMedicationEntry().getPatient()));
    }

    public void mapPosologyValues() {
        getPosologyControl().mapPosologyValues();
    }

    public List<FXEpisode> getEpisodes() {
        return getHealthApproachComponent().getEpisodes();
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        getHealthApproachComponent().setEpisodes(episodes);
    }

    /**
     * The checkbox and field getters all follow the same lazy pattern: create once, attach
     * auto-focus handling and dirty tracking, then cache in the field.
     */
    private CheckBox getRepeatMedicationCB() {
        if (repeatMedication == null) {
            final CheckBox checkBox = new CheckBox();
            checkBox.focusedProperty().addListener(getAutoFocusChangeListener());
            checkBox.selectedProperty().addListener(medicationFormChangeListener);
            repeatMedication = checkBox;
        }
        return repeatMedication;
    }

    /**
     * Hands the template list to the posology control and clears any overdose warning left from
     * the earlier template data.
     */
    public void setPrescriptionTemplateData(final FXPrescriptionTemplateData prescriptionTemplates) {
        this.prescriptionTemplateData = prescriptionTemplates;
        getPosologyControl().setPrescriptionTemplates(prescriptionTemplates.getTemplates());
        getPosologyControl().setOverdoseWarning(null);
    }

    protected FXMedicationEntry getMedicationEntry() {
        return medicationEntry;
    }

    /**
     * Offers every InstructionsForReimbursementEnum constant. bindProperties binds the editor
     * text, not the selected value, to the model's free-text instructions, so typed text and the
     * chosen constant are stored separately.
     */
    private AutoFillComboBox<InstructionsForReimbursementEnum> getInstructionsReimbursement() {
        if (instructionsReimbursement == null) {
            final AutoFillComboBox<InstructionsForReimbursementEnum> instructionsForReimbursement = new AutoFillComboBox<>();
            instructionsForReimbursement.setRecords(Arrays.asList(InstructionsForReimbursementEnum.values()));
            instructionsForReimbursement.setCellFactory(value -> new ListCellBase<>() {
                @Override
                protected void updateEmpty() {
                    textProperty().unbind();
                    super.updateEmpty();
                }

                @Override
                protected void updateNonEmpty(final InstructionsForReimbursementEnum instructionsForReimbursement) {
                    textProperty().unbind();
                    // Cell text follows the pane's language property; while that property is null,
                    // the context's user language is used.
                    final Function<Language, String> textFunction = language -> {
                        if (language == null) {
                            return I18NUtility.getMessageForLanguage(instructionsForReimbursement, context.getUserLanguage());
                        } else {
                            return I18NUtility.getMessageForLanguage(instructionsForReimbursement, language);
                        }
                    };
                    I18NControlDecorator.I18N(this, textFunction, languageProperty());
                }
            });
            instructionsForReimbursement.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final InstructionsForReimbursementEnum instructionsForReimbursement) {
                    if (instructionsForReimbursement == null) {
                        return "";
                    }

                    return I18NUtility.getMessageForLanguage(instructionsForReimbursement, getLanguage());
                }

                @Override
                public InstructionsForReimbursementEnum fromString(final String string) {
                    // Maps typed text back to a constant only on an exact, case-sensitive match
                    // with its translation in the pane language. Blank or unmatched text gives
                    // null.
                    if (isNotBlank(string)) {
                        for (final InstructionsForReimbursementEnum instructionsForReimbursementEnum : InstructionsForReimbursementEnum.values()) {
                            final String translation = I18NUtility.getMessageForLanguage(instructionsForReimbursementEnum, getLanguage());

                            if (string.equals(translation)) {
                                return instructionsForReimbursementEnum;
                            }
                        }
                    }

                    return null;
                }
            }));
            instructionsForReimbursement.setPrefWidth(FIELD_PREF_PIXELS);
            instructionsForReimbursement.focusedProperty().addListener(getAutoFocusChangeListener());
            instructionsForReimbursement.getEditor().textProperty().addListener(medicationFormChangeListener);

            instructionsReimbursement = instructionsForReimbursement;
        }
        return instructionsReimbursement;
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return getHealthApproachComponent().episodesProperty();
    }

    public FXPosology getPosology() {
        return posology;
    }

    /**
     * Unbinds the old posology before binding the new one, so the period and periodicity controls
     * follow only one posology at a time. With a posology and a patient, the sync row's visibility
     * is also set from the patient's MEDICATION_SCHEMA to HUBS export preference.
     */
    private void setPosology(final FXPosology posology) {
        final FXPosology oldPosology = this.posology;
        if (oldPosology != null) {
            unbindPosologyProperties(oldPosology);
        }

        this.posology = posology;

        if (posology != null) {
            bindPosologyProperties(posology);

            if (medicationEntry.getPatient() != null) {
                getVitalinkRow().setVisible(PatientExportPreferenceHelper.shouldExport(getMedicationEntry().getPatient(), ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS));
            }
        }
    }

    public void setMedicationAmounts(final List<Integer> amounts) {
        getPosologyControl().setMedicationAmounts(amounts);
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    /**
     * Changes the language and refreshes the controls that depend on it. The period unit values
     * are initialized again and the confidentiality items reset so their converters render in the
     * new language; the posology control receives the language too.
     */
    public void setLanguage(final Language language) {
        languageProperty.set(language);
        initializePeriodType();
        getConfidentialityComboBox().getItems().setAll(getConfidentialities());
        getPosologyControl().setLanguage(language);
    }

    /**
     * The empty string comes first, so the unit combo can hold "no unit".
     */
    private void initializePeriodType() {
        getPeriodType().initializeValues("", "days", "weeks", "months", "years");
    }

    public FXMedication getMedication() {
        return medication;
    }

    /**
     * The form validator's model follows the medication, including null, so validate always checks
     * the medication currently shown.
     */
    public void setMedication(final FXMedication medication) {
        final FXMedication oldMedication = getMedication();
        if (oldMedication != null) {
            unbindMedicationProperties(oldMedication);
        }

        this.medication = medication;

        formValidator.setModel(medication);

        if (medication != null) {
            bindMedicationProperties(medication);
        }
    }

    /**
     * Tells the posology control the largest number of regime days for the chosen period. Only the
     * integer part counts: 0.5 of any unit gives intValue 0 and is ignored, and 2.5 is treated as
     * 2.
     */
    protected void updateRegimeDays(final BigDecimal number, final String period) {
        if (number != null && number.intValue() > 0 && period != null) {
            final int maxDays = FXMedicationUtility.calculateDays(number.intValue(), period);
            getPosologyControl().updateMaxNbOfDays(maxDays);
        }
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
        getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    public void hideCalendarPopups() {
        getStartDate().hidePopup();
    }

    /**
     * Uses the listener field directly. It is always set, because the constructor creates fields
     * through getters that call getAutoFocusChangeListener.
     */
    public void focusOnNode() {
        autoFocusChangeListener.requestFocus();
    }

    /**
     * Puts the package spinner, the grey period label and the package warning on one row.
     * bindMedicationProperties disables the row in proposal mode and hides it for substance
     * products.
     */
    private GridPane getPackagesRow() {
        if (packagesRow == null) {
            final HBox box = new HBox(FXConstants.PIXELS_10, getPackagesSpinner(), getPeriodLabel());
            box.setAlignment(Pos.CENTER_LEFT);
            final GridPane packagesRow = buildGridPane();
            packagesRow.addRow(0, buildLabel("medication.new.simple.packages"), new HBox(FXConstants.PIXELS_30, box, getPackageWarning()));
            packagesRow.managedProperty().bind(packagesRow.visibleProperty());
            this.packagesRow = packagesRow;
        }
        return packagesRow;
    }

    /**
     * The combo gets a blank Periodicity("") in front of the real items so a selection can be
     * cleared. An empty or null list leaves the combo without items, while the posology control
     * still receives the list as given.
     */
    public void setPeriodicities(final List<Periodicity> periodicities) {
        getPosologyControl().setPeriodicities(periodicities);
        getPeriodicityComboBox().getItems().clear();
        if (isNotEmpty(periodicities)) {
            getPeriodicityComboBox().getItems().add(new Periodicity(""));
            getPeriodicityComboBox().getItems().addAll(periodicities);
        }
    }

    /**
     * Created on first use with two callbacks. A posology type change rebinds the period controls
     * and notifies listeners. A template selection notifies listeners, starts watching for edits
     * that invalidate the template and clears the overdose warning; a null template is ignored.
     */
    private PosologyControl getPosologyControl() {
        if (posologyControl == null) {
            posologyControl = new PosologyControl(context);
            posologyControl.setOnPosologyTypeChanged(newPosologyType -> {
                // The entry may now hold a different posology object, so setPosology rebinds the
                // period spinner, unit and periodicity to it.
                setPosology(getMedicationEntry().getPosology());
                listeners.forEach(MedicationDetailsPaneListener::onPosologyTypeChanged);
            });
            posologyControl.setOnTemplateSelected(newTemplate -> {
                if (newTemplate != null) {
                    listeners.forEach(listener -> listener.onPrescriptionTemplateSelected(newTemplate));
                    registerTemplateInvalidationListener();
                    getPosologyControl().setOverdoseWarning(null);
                }
            });
        }
        return posologyControl;
    }

    private ToggleButton getWhenNecessaryButton() {
        if (whenNecessaryButton == null) {
            whenNecessaryButton = buildToggleButton("medication.posology.ifnessary", TemporalityStatus.ONESHOT);
        }
        return whenNecessaryButton;
    }

    /**
     * Created once with the posology control and the window's scene as read at that moment. The
     * first call happens in the constructor, so it uses the scene root has at that time.
     */
    public AutoFocusChangeListener getAutoFocusChangeListener() {
        if (autoFocusChangeListener == null) {
            autoFocusChangeListener = new AutoFocusChangeListener(getPosologyControl(), root.getScene());
        }
        return autoFocusChangeListener;
    }

    /**
     * Replaces the warning content; a non-blank text shows the chapter IV graphic followed by the
     * text. A blank warning empties the box without hiding it, and setModel hides it for each new
     * entry.
     */
    public void showPackageWarning(final String warning) {
        final HBox packageWarning = getPackageWarning();
        packageWarning.getChildren().clear();
        if (isNotBlank(warning)) {
            final Text text = new Text(warning);
            text.getStyleClass().add("text");
            packageWarning.getChildren().addAll(FXTools.buildChapterIVWarningGraphic(), text);
            packageWarning.setVisible(true);
        }
    }

    /**
     * Same blank-first layout as setPeriodicities: a blank AdministrationRoute("") comes before
     * the real routes, and an empty list leaves the combo empty.
     */
    public void setAdministrationRoutes(final List<AdministrationRoute> administrationRoutes) {
        getAdministrationRouteComboBox().getItems().clear();
        if (isNotEmpty(administrationRoutes)) {
            getAdministrationRouteComboBox().getItems().add(new AdministrationRoute(""));
            getAdministrationRouteComboBox().getItems().addAll(administrationRoutes);
        }
    }

    public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
        getPosologyControl().setAdministrationUnits(administrationUnits);
    }

    public ComboBox<AdministrationRoute> getAdministrationRouteComboBox() {
        if (administrationRouteComboBox == null) {
            final ComboBox<AdministrationRoute> comboBox = new ComboBox<>();
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final AdministrationRoute object) {
                    return object != null ? object.getDescription(getLanguage()) : null;
                }

                @Override
                public AdministrationRoute fromString(final String string) {
                    return comboBox.getItems().stream()
                            .filter(p -> p.getDescription(getLanguage()).equalsIgnoreCase(string))
                            .findFirst().orElse(null);
                }
            }));

            // Cells are reused, so both update paths reset the style, disabled state and click
            // handler. A route with priority 0 is greyed with the not-allowed style and disabled;
            // any other route sets the combo value directly on mouse click.
            comboBox.setCellFactory(lv -> new ListCellBase<>() {
                @Override
                public void updateNonEmpty(final AdministrationRoute administrationRoute) {
                    setText(administrationRoute.getDescription(getLanguage()));
                    if (administrationRoute.getPriority() == 0) {
                        getStyleClass().add("not-allowed-adminRoute");
                        setDisable(true);
                    } else {
                        setDisable(false);
                        getStyleClass().removeAll("not-allowed-adminRoute");
                    }
                    setOnMouseClicked(mouseEvent -> getAdministrationRouteComboBox().setValue(administrationRoute));
                }

                @Override
                public void updateEmpty() {
                    super.updateEmpty();
                    setDisable(false);
                    getStyleClass().removeAll("not-allowed-adminRoute");
                    setOnMouseClicked(null);
                }
            });
            administrationRouteComboBox = comboBox;
        }
        return administrationRouteComboBox;
    }

    /**
     * Called when a status button is pressed. Switching to CHRONIC moves the end date into the
     * new-prescription date, clears the end date and mask, and forces status ACTIVE. One-time use
     * sets status PASSIVE, which TemporalityStatus needs to show it, and leaving it sets ACTIVE again.
     * Any other status moves the new-prescription date into the end date and clears the renewal date.
     * Example: an acute entry ending on day D that becomes chronic gets renewal date D and no end
     * date.
     */
    private void updateTemporalityFields(final TemporalityStatus temporality) {
        final FXMedicationEntry model = getMedicationEntry();
        if (model != null) {
            // These three values are read before any setter runs, because the setters below
            // overwrite each other's sources.
            final Date modelEndDate = model.getEndDate();
            final DateMaskEnum endDateMask = model.getEndDateMask();
            final Date modelNewPrescriptionDate = model.getNewPrescriptionDate();
            model.setStatus(temporality == TemporalityStatus.CHRONIC || temporality == TemporalityStatus.ONE_TIME_USE || model.getStatus() == StatusType.PASSIVE ? temporality.getStatusType() : model.getStatus());
            model.setNewPrescriptionDate(temporality == TemporalityStatus.CHRONIC ? modelEndDate : null);
            model.setEndDate(temporality == TemporalityStatus.CHRONIC ? null : modelNewPrescriptionDate);
            model.setEndDateMask(temporality == TemporalityStatus.CHRONIC ? null : endDateMask);
            updatePeriod();
            updateRegimeDays(getPeriodSpinner().getValue(), getPeriodType().getValue());
            model.setTemporality(mapTemporality(temporality));
            model.setOneShot(temporality == TemporalityStatus.ONE_TIME_USE);
            // One-time use stores no posology on the entry. Every other status puts back the
            // posology the pane holds, so toggling through one-time use does not lose it.
            model.setPosology(temporality == TemporalityStatus.ONE_TIME_USE ? null : getPosology());
            // Export sync is turned off for one-time use and on for every other status; through
            // checkBoxSelectedListener this also sets the entry's disable flag.
            getSyncVitalinkCheckBox().setSelected(temporality != TemporalityStatus.ONE_TIME_USE);
            // One-time use ends on the action date. Every other status recomputes the end or
            // renewal date from the current period or posology.
            if (temporality == TemporalityStatus.ONE_TIME_USE) {
                model.setEndDate(getMedicationEntry().getActionDate());
            } else {
                updateEndDateFromPosology();
            }
            updateFieldVisibility(temporality);
            updateDosageWarnings();
        }
    }

    /**
     * Derives the end date, or for chronic entries the new-prescription date, from the start date;
     * nothing changes without a start date. An explicit period takes precedence over posology.
     * Without a period, when-necessary clears the end date, one-time use ends on the start date,
     * and any other status computes the date from dosage, intakes, package size and frequency.
     */
    private void updateEndDateFromPosology() {
        final Date startDate = getStartDate().getValue();
        final FXMedication medication = getMedication();
        if (startDate != null) {
            final String periodType = getPeriodType().getValue();
            final BigDecimal periodQuantity = getPeriodSpinner().getValue();
            if (isNotBlank(periodType) && periodQuantity != null) {
                // Only the integer part of the period is used, and the result is multiplied by the
                // package count when that count is positive. Example: a period of 1.5 weeks with 2
                // packages uses calculateDays(1, "weeks") times 2.
                int numberOfDays = FXMedicationUtility.calculateDays(periodQuantity.intValue(), periodType);
                final Integer nbrPackages = getPackagesSpinner().getValue();
                if (nbrPackages != null && nbrPackages > 0) {
                    numberOfDays *= nbrPackages;
                }
                // A chronic entry never keeps an end date; the computed date becomes its renewal
                // date instead. Other statuses store it as the end date with a day-month-year
                // mask.
                if (getChronicButton().equals(statusToggleGroup.getSelectedToggle())) {
                    getNewPrescriptionDate().setValue(DateTimeUtils.addDayToDate(startDate, numberOfDays));
                    getMedicationEntry().setEndDate(null);
                    getMedicationEntry().setEndDateMask(null);
                } else {
                    getMedicationEntry().setEndDate(DateTimeUtils.addDayToDate(startDate, numberOfDays));
                    getMedicationEntry().setEndDateMask(DDMMYYYY);
                }
            } else if (getWhenNecessaryButton().equals(statusToggleGroup.getSelectedToggle())) {
                getMedicationEntry().setEndDate(null);
                getMedicationEntry().setEndDateMask(null);
            } else if (getOneTimeUseButton().equals(statusToggleGroup.getSelectedToggle())) {
                getMedicationEntry().setEndDate(startDate);
                getMedicationEntry().setEndDateMask(DDMMYYYY);
            } else {
                final PosologyControl posologyControl = getPosologyControl();
                // A missing dosage or intake count is treated as zero. Example: dosage 2 with 3
                // intakes gives 6 units across the intake moments, which is passed to
                // calculateMedicationEndDate together with the medication's unit count, frequency,
                // birth-control flag and package count.
                final BigDecimal unitsPerIntake = posologyControl.getDosage() != null ? posologyControl.getDosage() : BigDecimal.ZERO;
                final Integer nbOfIntakes = posologyControl.getNumberOfIntakes() != null ? posologyControl.getNumberOfIntakes() : 0;
                final AdministrationUnit administrationUnit = posologyControl.getAdministrationUnit();
                BigDecimal unitsByMomentsOfIntake = unitsPerIntake.multiply(BigDecimal.valueOf(nbOfIntakes));
                final Double numberOfUnits = FXMedicationUtility.getNumberOfUnits(medication);
                final Periodicity periodicity = posologyControl.getFrequency();
                final Integer nbrPackages = getPackagesSpinner().getValue();
                final Date newEndDate = FXMedicationUtility.calculateMedicationEndDate(startDate, unitsPerIntake, unitsByMomentsOfIntake, nbOfIntakes, numberOfUnits, administrationUnit, periodicity, medication.getBirthControl(), nbrPackages);
                // A null result leaves both dates as they were.
                if (newEndDate != null) {
                    if (statusToggleGroup.getSelectedToggle() == getChronicButton()) {
                        getNewPrescriptionDate().setValue(newEndDate);
                        getMedicationEntry().setEndDate(null);
                        getMedicationEntry().setEndDateMask(null);
                    } else {
                        getMedicationEntry().setEndDate(newEndDate);
                        getMedicationEntry().setEndDateMask(DDMMYYYY);
                    }
                }
            }
        }
    }

    /**
     * Compares the daily dose with the matching template warning, then sets or clears the posology
     * control's overdose warning. An entry with ONESHOT temporality whose oneShot flag is not true
     * (the when-necessary status) gets no warning.
     */
    private void updateDosageWarnings() {
        if (getMedicationEntry().getTemporality() == TemporalityType.ONESHOT && !Boolean.TRUE.equals(getMedicationEntry().getOneShot())) {
            getPosologyControl().setOverdoseWarning(null);
            return;
        }
        final BigDecimal dosagePerDay = calculateDosagePerDayPosology();
        final AdministrationUnit administrationUnit = getPosologyControl().getAdministrationUnit();

        final List<Warning> warnings = getWarnings(onlinePrescriptionTemplate, prescriptionTemplateData);
        final Warning dosageWarning = getDosageWarning(warnings, administrationUnit);
        setDosageWarning(dosageWarning, dosagePerDay);
    }

    /**
     * A selected template's own warnings take precedence. When it is null or has none, the
     * warnings from the template data are used.
     */
    public List<Warning> getWarnings(final FXOnlinePrescriptionTemplate selectedPrescriptionTemplate,
                                     final FXPrescriptionTemplateData prescriptionTemplates) {
        if (selectedPrescriptionTemplate != null && isNotEmpty(selectedPrescriptionTemplate.getWarnings())) {
            return selectedPrescriptionTemplate.getWarnings();
        } else {
            return prescriptionTemplates.getWarnings();
        }
    }

    /**
     * Warns only when the daily dose is strictly above the maximum; a dose equal to the maximum
     * clears the warning.
     */
    private void setDosageWarning(final Warning dosageWarning, final BigDecimal dosagePerDay) {
        if (dosageWarning != null) {
            if (dosagePerDay.compareTo(dosageWarning.getMaxDosagePerDay()) > 0) {
                getPosologyControl().setOverdoseWarning(dosageWarning.getType());
            } else {
                getPosologyControl().setOverdoseWarning(null);
            }
        } else {
            getPosologyControl().setOverdoseWarning(null);
        }
    }

    /**
     * Picks the first warning whose administration unit code equals the current unit's
     * getKmehrCode(). A null unit, a warning without a code or no match gives null, which clears
     * the warning.
     */
    private Warning getDosageWarning(final List<Warning> warnings, final AdministrationUnit administrationUnit) {
        if (isEmpty(warnings)) {
            return null;
        } else {
            return warnings.stream()
                    .filter(warning -> administrationUnit != null && warning.getAdministrationUnitCode() != null && warning.getAdministrationUnitCode().equals(administrationUnit.getKmehrCode()))
                    .findFirst()
                    .orElse(null);
        }
    }

    /**
     * The daily dose is intakes times dosage, divided by the frequency's number of days (or by 1
     * without a frequency) and rounded half up to 10 decimals. Example: 3 intakes of 2 units every
     * 2 days gives 6 / 2 = 3.0000000000.
     */
    private BigDecimal calculateDosagePerDayPosology() {
        final Integer numberOfIntakes = Objects.requireNonNullElse(getPosologyControl().getNumberOfIntakes(), 0);
        final BigDecimal dosage = Objects.requireNonNullElse(getPosologyControl().getDosage(), BigDecimal.ZERO);
        final int numberOfDays = getPosologyControl().getFrequency() != null ? getPosologyControl().getFrequency().getNumberOfDays() : 1;
        return BigDecimal.valueOf(numberOfIntakes)
                .multiply(dosage)
                .divide(BigDecimal.valueOf(numberOfDays), 10, RoundingMode.HALF_UP);
    }

    public boolean isPrescriptionModeEnabled() {
        return this.prescriptionModeEnabled;
    }

    /**
     * Enabling prescription mode locks the new-prescription date and the start date and hides the
     * passive button. The period units are initialized again so their cells redraw with the month
     * and year styling that depends on this flag.
     */
    public void setPrescriptionModeEnabled(final boolean prescriptionModeEnabled) {
        this.prescriptionModeEnabled = prescriptionModeEnabled;
        getNewPrescriptionDate().setDisable(prescriptionModeEnabled);
        getPassiveButton().setVisible(!prescriptionModeEnabled);
        getPosologyControl().setPrescriptionModeEnabled(prescriptionModeEnabled);
        getStartDate().setDisable(prescriptionModeEnabled || isForProposal());
        initializePeriodType();
    }

    /**
     * True when setFromProposalScreen has set it for the current model, or when the context is in
     * the assistant proposal flow.
     */
    private boolean isForProposal() {
        return fromProposalScreen.get() || context.isAssistantProposalFlow();
    }

    public void selectPrescriptionTemplate(final FXOnlinePrescriptionTemplate prescriptionTemplate) {
        getPosologyControl().selectPrescriptionTemplate(prescriptionTemplate);
    }

    public void setFromProposalScreen(final boolean fromProposalScreen) {
        this.fromProposalScreen.set(fromProposalScreen);
    }

    /**
     * Editing the start date clears its error marker and recalculates regime days from the current
     * period. registerCalculationListeners adds end-date recalculation separately while a model is
     * bound.
     */
    private FXCalendar getStartDate() {
        if (startDate == null) {
            final FXCalendar date = I18NControlDecorator.I18N(buildCalenderField(100), context, languageProperty());
            date.valueProperty().addListener((ChangeListener<Date>) (observable, oldDate, newDate) -> {
                showOrHideValidationError(false, formFieldContainerHelper.get(getStartDate()), null);
                updateRegimeDays(getPeriodSpinner().getValue(), getPeriodType().getValue());
            });
            date.valueProperty().addListener(medicationFormChangeListener);

            startDate = date;
        }
        return startDate;
    }

    /**
     * The spinner is built with the bounds 1 and 20. Its value is bound to the entry's package
     * count and multiplies the period-based duration in updateEndDateFromPosology.
     */
    private NumberSpinner<Integer> getPackagesSpinner() {
        if (packagesSpinner == null) {
            final NumberSpinner<Integer> spinner = new IntegerNumberSpinner(1, 20);
            spinner.focusedProperty().addListener(getAutoFocusChangeListener());
            spinner.valueProperty().addListener(medicationFormChangeListener);

            packagesSpinner = spinner;
        }
        return packagesSpinner;
    }

    /**
     * Sets the records and then adds their lines. Changes to the records map notify listeners and,
     * while the reimbursement text is blank, may fill it in.
     */
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches) {
        final FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
        healthApproachComponent.setRecords(healthApproaches);
        healthApproachComponent.addHealthApproachLines();
    }

    /**
     * Passes each sub-contact's health approach to addInstructionReimbursement. Each match
     * overwrites the editor text, so the last matching episode in iteration order decides the
     * text.
     */
    private void addInstructionsReimbursementBasedOnLinksToEpisodes(final Set<FXSubContact> subcontacts) {
        subcontacts.stream().map(FXSubContact::getHealthApproach).forEach(this::addInstructionReimbursement);
    }

    /**
     * Period unit combo whose language follows the pane. Changing the unit updates regime days,
     * marks the form dirty and clears the period error marker; end-date recalculation is attached
     * separately while a model is bound.
     */
    private PeriodComboBox getPeriodType() {
        if (this.periodType == null) {
            final PeriodComboBox periodType = new PeriodComboBox();
            periodType.getLanguageProperty().bind(languageProperty);
            periodType.focusedProperty().addListener(getAutoFocusChangeListener());
            periodType.valueProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> updateRegimeDays(getPeriodSpinner().getValue(), getPeriodType().getValue()));
            periodType.valueProperty().addListener(medicationFormChangeListener);
            periodType.valueProperty().addListener((InvalidationListener) observable -> showOrHideValidationError(false, formFieldContainerHelper.get(getPeriodCBBox()), null));

            // The dropdown cells and the button cell render the same way: a label built from the
            // combo's converter is set as the graphic. In prescription mode, months and years also
            // get the style class deletedVaccin.
            periodType.setCellFactory(lv -> new ListCell<>() {
                @Override
                protected void updateItem(final String item, final boolean empty) {
                    super.updateItem(item, empty);
                    if (!empty && item != null) {
                        final Label label = new Label(periodType.getConverter().toString(item));
                        if (isPrescriptionModeEnabled() && ("years".equals(item) || "months".equals(item))) {
                            label.getStyleClass().add("deletedVaccin");
                        }
                        setText(null);
                        setGraphic(label);
                    } else {
                        setText(null);
                    }
                }
            });
            periodType.setButtonCell(new ListCell<>() {
                @Override
                protected void updateItem(final String item, final boolean empty) {
                    super.updateItem(item, empty);

                    if (!empty && item != null) {
                        final Label label = new Label(periodType.getConverter().toString(item));
                        if (isPrescriptionModeEnabled() && ("years".equals(item) || "months".equals(item))) {
                            label.getStyleClass().add("deletedVaccin");
                        }
                        setText(null);
                        setGraphic(label);
                    } else {
                        setText(null);
                    }
                }
            });
            this.periodType = periodType;
        }

        return this.periodType;
    }

    private TextField getMedicationUse() {
        if (medicationUse == null) {
            final TextField field = new TextField();
            field.setPrefWidth(FIELD_PREF_PIXELS);
            field.focusedProperty().addListener(getAutoFocusChangeListener());
            field.textProperty().addListener(medicationFormChangeListener);

            medicationUse = field;
        }
        return medicationUse;
    }

    /**
     * Shown in place of the posology grid for one-time use. The empty first cell keeps the text in
     * the right-hand column.
     */
    private GridPane getOneTimeUsePosologyGrid() {
        if (oneTimeUsePosologyGrid == null) {
            final Label label = I18NControlDecorator.I18N(new Label(), "medication.posology.onetimeuse.text", languageProperty());
            final GridPane grid = buildGridPane();
            grid.addRow(0, new Label(), label);
            grid.managedProperty().bind(grid.visibleProperty());
            grid.setVisible(false);
            oneTimeUsePosologyGrid = grid;
        }
        return oneTimeUsePosologyGrid;
    }

    /**
     * Places the posology control beside a top-aligned label; the grid is hidden for one-time use.
     */
    private GridPane getPosologyGrid() {
        if (posologyGrid == null) {
            final GridPane posologyGrid = buildGridPane();

            final RowConstraints rowConstraints = new RowConstraints();
            rowConstraints.setValignment(VPos.TOP);

            final HBox labelBox = new HBox(buildLabel("medication.new.simple.posology"));
            labelBox.setAlignment(Pos.TOP_RIGHT);
            labelBox.setPadding(new Insets(FXConstants.PIXELS_3, 0, 0, 0));

            posologyGrid.addRow(0, labelBox, getPosologyControl());
            posologyGrid.managedProperty().bind(posologyGrid.visibleProperty());
            this.posologyGrid = posologyGrid;
        }
        return this.posologyGrid;
    }

    private Label getRlineLabel() {
        if (rlineLabel == null) {
            rlineLabel = buildLabel("Medication.prescriptions.details.R");
        }
        return rlineLabel;
    }

    private Label getTemporalityNoteLabel() {
        if (temporalityNoteLabel == null) {
            temporalityNoteLabel = new Label();
            temporalityNoteLabel.getStyleClass().add("italic-text");
        }
        return temporalityNoteLabel;
    }

    private ToggleButton getChronicButton() {
        if (chronicButton == null) {
            chronicButton = buildToggleButton("medication.posology.chronic", TemporalityStatus.CHRONIC);
        }
        return chronicButton;
    }

    private ToggleButton getAcuteButton() {
        if (acuteButton == null) {
            acuteButton = buildToggleButton("medication.posology.acute", TemporalityStatus.ACUTE);
        }
        return acuteButton;
    }

    private ToggleButton getOneTimeUseButton() {
        if (oneTimeUseButton == null) {
            oneTimeUseButton = buildToggleButton("medication.posology.onetimeuse", TemporalityStatus.ONE_TIME_USE);
        }
        return oneTimeUseButton;
    }

    /**
     * Built outside the status toggle group, so it can be on together with any temporality. It is
     * hidden by default and shown only outside prescription mode.
     */
    private ToggleButton getPassiveButton() {
        if (passiveButton == null) {
            final ToggleButton passiveButton = buildToggleButtonPassive();
            passiveButton.managedProperty().bind(passiveButton.visibleProperty());
            passiveButton.setVisible(false);

            this.passiveButton = passiveButton;
        }
        return passiveButton;
    }

    /**
     * Every temporality button shares statusToggleGroup and runs updateTemporalityFields with its
     * own status when pressed. The buttons are not focus-traversable, so keyboard focus skips
     * them.
     */
    private ToggleButton buildToggleButton(final String key, final TemporalityStatus temporality) {
        final ToggleButton btn = I18NControlDecorator.I18N(new ToggleButton(), key, languageProperty());
        btn.getStyleClass().add("emr-small-button");
        btn.setFocusTraversable(false);
        btn.setToggleGroup(statusToggleGroup);
        btn.setOnAction(event -> updateTemporalityFields(temporality));
        return btn;
    }

    /**
     * Period row visibility by status: acute and when-necessary always show it, chronic shows it
     * only for SUBSTANCE_PRODUCT medication, and one-time use never does. The end-date label hides
     * for chronic, where the new-prescription row shows instead, and one-time use swaps the
     * posology grid for its text grid.
     */
    private void updateFieldVisibility(final TemporalityStatus temporality) {
        final boolean isSubstance = getMedicationEntry().getMedication().getType() == MedicationType.SUBSTANCE_PRODUCT;
        getEndDateLabel().setVisible(temporality != TemporalityStatus.CHRONIC);
        getNewPrescriptionDateRow().setVisible(temporality == TemporalityStatus.CHRONIC);
        getPeriodRow().setVisible((isSubstance && temporality != TemporalityStatus.ONE_TIME_USE) || (temporality != TemporalityStatus.CHRONIC && temporality != TemporalityStatus.ONE_TIME_USE));
        getPosologyGrid().setVisible(temporality != TemporalityStatus.ONE_TIME_USE);
        getOneTimeUsePosologyGrid().setVisible(temporality == TemporalityStatus.ONE_TIME_USE);
    }

    /**
     * ONESHOT and ONE_TIME_USE both map to the model's ONESHOT. The difference is kept in the
     * entry's oneShot flag, which updateTemporalityFields sets right after this call. Any other
     * status throws IllegalArgumentException.
     */
    private TemporalityType mapTemporality(final TemporalityStatus temporality) {
        final TemporalityType type;
        switch (temporality) {
            case ACUTE:
                type = TemporalityType.ACUTE;
                break;
            case CHRONIC:
                type = TemporalityType.CHRONIC;
                break;
            case ONESHOT:
            case ONE_TIME_USE:
                type = TemporalityType.ONESHOT;
                break;
            default:
                throw new IllegalArgumentException("Unsupported temporality: " + temporality);
        }
        return type;
    }

    /**
     * Selecting the button sets the entry's status to NOT_RELEVANT, and deselecting it sets ACTIVE
     * again. selectStatusToggle shows it selected for any status other than ACTIVE.
     */
    private ToggleButton buildToggleButtonPassive() {
        final ToggleButton btn = I18NControlDecorator.I18N(new ToggleButton(), "medication.posology.passive", languageProperty());
        btn.getStyleClass().add("emr-small-button");
        btn.setFocusTraversable(false);
        btn.setOnAction(action -> {
            final FXMedicationEntry model = getMedicationEntry();
            if (model != null) {
                if (btn.isSelected()) {
                    model.setStatus(StatusType.NOT_RELEVANT);
                } else {
                    model.setStatus(StatusType.ACTIVE);
                }
            }
        });
        return btn;
    }

    private GridPane buildGridPane(final Label label, final Node node) {
        final GridPane gridPane = buildGridPane();
        gridPane.addRow(0, label, node);
        return gridPane;
    }

    /**
     * Same two columns as buildGridPane, but a negative top padding pulls the note up into the gap
     * below the status row. It starts hidden and unmanaged until a template with a note is bound.
     */
    private GridPane getTemporalityNoteGridPane() {
        if (temporalityNoteGridPane == null) {
            final GridPane gridPane = new GridPane();
            gridPane.setGridLinesVisible(false);
            gridPane.setHgap(FXConstants.PIXELS_40);
            gridPane.setPadding(new Insets(-FXConstants.PIXELS_25, 0, FXConstants.PIXELS_30, 0));

            final ColumnConstraints leftColumn = new ColumnConstraints();
            leftColumn.setPrefWidth(LEFT_COLUMN_PIXELS);
            leftColumn.setMinWidth(LEFT_COLUMN_PIXELS);
            leftColumn.setHalignment(HPos.RIGHT);

            final ColumnConstraints rightColumn = new ColumnConstraints();
            rightColumn.setHgrow(Priority.ALWAYS);

            gridPane.getColumnConstraints().addAll(leftColumn, rightColumn);

            gridPane.addRow(0, new HBox(), new HBox(getTemporalityNoteLabel()));

            gridPane.setVisible(false);
            gridPane.setManaged(false);

            temporalityNoteGridPane = gridPane;
        }
        return temporalityNoteGridPane;
    }

    /**
     * Shared two-column layout: a right-aligned label column with a fixed minimum and preferred
     * width, and a value column that takes the remaining width, with bottom padding separating the
     * rows.
     */
    private GridPane buildGridPane() {
        final GridPane gridPane = new GridPane();
        gridPane.setGridLinesVisible(false);
        gridPane.setHgap(FXConstants.PIXELS_40);
        gridPane.setPadding(new Insets(0, 0, FXConstants.PIXELS_30, 0));

        final ColumnConstraints leftColumn = new ColumnConstraints();
        leftColumn.setPrefWidth(LEFT_COLUMN_PIXELS);
        leftColumn.setMinWidth(LEFT_COLUMN_PIXELS);
        leftColumn.setHalignment(HPos.RIGHT);

        final ColumnConstraints rightColumn = new ColumnConstraints();
        rightColumn.setHgrow(Priority.ALWAYS);

        gridPane.getColumnConstraints().addAll(leftColumn, rightColumn);

        return gridPane;
    }

    private Label buildLabel(final String text) {
        final Label label = I18NControlDecorator.I18N(new Label(), text, languageProperty());
        label.getStyleClass().add("bold-text");
        return label;
    }

    /**
     * Shown exactly when the period row is hidden, so the packages row carries it only for
     * statuses without a period row.
     */
    private Label getPeriodLabel() {
        if (periodLabel == null) {
            final Label periodLabel = new Label();
            periodLabel.getStyleClass().add("grey-label");
            periodLabel.managedProperty().bind(periodLabel.visibleProperty());
            periodLabel.visibleProperty().bind(getPeriodRow().visibleProperty().not());
            this.periodLabel = periodLabel;
        }
        return periodLabel;
    }

    private GridPane getPeriodRow() {
        if (periodRow == null) {
            final GridPane periodRow = buildGridPane();
            periodRow.setVgap(FXConstants.PIXELS_12);

            final RowConstraints rowConstraints = new RowConstraints();
            rowConstraints.setValignment(VPos.TOP);
            periodRow.getRowConstraints().add(rowConstraints);

            final VBox optionsBox = new VBox(FXConstants.PIXELS_12, formFieldContainerHelper.get(getPeriodCBBox()));
            periodRow.addRow(0, buildLabel("medication.new.simple.period"), optionsBox);

            periodRow.managedProperty().bind(periodRow.visibleProperty());
            this.periodRow = periodRow;
        }
        return periodRow;
    }

    private Label getEndDateLabel() {
        if (endDateLabel == null) {
            final Label endDate = new Label();
            endDate.getStyleClass().add("grey-label");
            endDateLabel = endDate;
        }
        return endDateLabel;
    }

    /**
     * Picking a date clears its error marker. The value is bound to the entry's new-prescription
     * date, which chronic entries use instead of an end date.
     */
    private FXCalendar getNewPrescriptionDate() {
        if (newPrescriptionDate == null) {
            final FXCalendar date = I18NControlDecorator.I18N(buildCalenderField(100), context, languageProperty());
            date.valueProperty().addListener((ChangeListener<Date>) (observable, oldDate, newDate) -> showOrHideValidationError(false, formFieldContainerHelper.get(date), null));
            date.valueProperty().addListener(medicationFormChangeListener);

            newPrescriptionDate = date;
        }
        return newPrescriptionDate;
    }

    /**
     * Wraps the period spinner and unit combo, so one form-field container can show a single
     * PERIOD error for both.
     */
    private HBox getPeriodCBBox() {
        if (periodCBBox == null) {
            final HBox hBox = new HBox(FXConstants.PIXELS_12, getPeriodSpinner(), getPeriodType());
            hBox.setAlignment(Pos.CENTER_LEFT);
            periodCBBox = hBox;
        }
        return periodCBBox;
    }

    /**
     * Offers 0.5 to 90 in steps of 0.5, which makes 180 values. 0.5 is exact in binary, so
     * repeated addition yields exact halves with no drift.
     */
    private NumberSpinner<BigDecimal> getPeriodSpinner() {
        if (periodSpinner == null) {
            final List<BigDecimal> bigDecimals = new ArrayList<>(90);
            for (double i = 0.5; i <= 90; i += 0.5) {
                bigDecimals.add(new BigDecimal(i));
            }
            final NumberSpinner<BigDecimal> spinner = new BigDecimalNumberSpinner(bigDecimals);
            spinner.focusedProperty().addListener(getAutoFocusChangeListener());
            spinner.valueProperty().addListener(medicationFormChangeListener);
            spinner.setMaxDigitSize(4);
            spinner.valueProperty().addListener((InvalidationListener) observable -> showOrHideValidationError(false, formFieldContainerHelper.get(getPeriodCBBox()), null));
            periodSpinner = spinner;
        }
        return periodSpinner;
    }

    private TextArea getInstructionsForPatient() {
        if (instructionsForPatient == null) {
            final TextArea field = new TextArea();
            field.setMaxHeight(FXConstants.PIXELS_70);
            field.setMaxWidth(FXConstants.PIXELS_420);
            field.focusedProperty().addListener(getAutoFocusChangeListener());
            field.textProperty().addListener(medicationFormChangeListener);

            instructionsForPatient = field;
        }
        return instructionsForPatient;
    }

    private GridPane getRlinePane() {
        if (rlinePane == null) {
            final GridPane rlinePane = buildGridPane();
            rlinePane.addRow(0, getRlineLabel(), getMagistralContent());
            rlinePane.managedProperty().bind(rlinePane.visibleProperty());
            this.rlinePane = rlinePane;
        }
        return rlinePane;
    }

    private Label getDtlineLabel() {
        if (dtlineLabel == null) {
            dtlineLabel = buildLabel("Medication.prescriptions.details.dt");
        }
        return dtlineLabel;
    }

    private TextField getBeginCondition() {
        if (beginCondition == null) {
            final TextField field = new TextField();
            field.setPrefWidth(FIELD_PREF_PIXELS);
            field.focusedProperty().addListener(getAutoFocusChangeListener());
            field.textProperty().addListener(medicationFormChangeListener);

            beginCondition = field;
        }
        return beginCondition;
    }

    private TextField getEndCondition() {
        if (endCondition == null) {
            final TextField field = new TextField();
            field.setPrefWidth(FIELD_PREF_PIXELS);
            field.focusedProperty().addListener(getAutoFocusChangeListener());
            field.textProperty().addListener(medicationFormChangeListener);

            endCondition = field;
        }
        return endCondition;
    }

    /**
     * Uses the auto-focus listener field directly, as the dt field and confidentiality combo do.
     * The constructor has already created that listener when renderLayout first calls these
     * getters.
     */
    private TextArea getMagistralContent() {
        if (magistralContent == null) {
            final TextArea field = new TextArea();
            field.setMaxHeight(FXConstants.PIXELS_46);
            field.setMaxWidth(FXConstants.PIXELS_420);
            field.focusedProperty().addListener(autoFocusChangeListener);
            field.textProperty().addListener(medicationFormChangeListener);

            magistralContent = field;
        }
        return magistralContent;
    }

    private TextArea getDtField() {
        if (dtField == null) {
            final TextArea field = new TextArea();
            field.setMaxHeight(FXConstants.PIXELS_46);
            field.setMaxWidth(FXConstants.PIXELS_420);
            field.focusedProperty().addListener(autoFocusChangeListener);
            field.textProperty().addListener(medicationFormChangeListener);

            dtField = field;
        }
        return dtField;
    }

    private GridPane getDtLinePane() {
        if (dtlinePane == null) {
            final GridPane dtLinePane = buildGridPane();
            dtLinePane.addRow(0, getDtlineLabel(), formFieldContainerHelper.get(getDtField()));
            dtLinePane.managedProperty().bind(dtLinePane.visibleProperty());
            dtlinePane = dtLinePane;
        }
        return dtlinePane;
    }

    private CheckBox getNonSubstitutableCB() {
        if (nonSubstitutableCB == null) {
            final CheckBox checkBox = new CheckBox();
            checkBox.focusedProperty().addListener(getAutoFocusChangeListener());
            checkBox.selectedProperty().addListener(medicationFormChangeListener);
            nonSubstitutableCB = checkBox;
        }
        return nonSubstitutableCB;
    }

    private CheckBox getSeperatePrescriptionCB() {
        if (seperatePrescriptionCB == null) {
            final CheckBox checkBox = new CheckBox();
            checkBox.focusedProperty().addListener(getAutoFocusChangeListener());
            checkBox.selectedProperty().addListener(medicationFormChangeListener);
            seperatePrescriptionCB = checkBox;
        }
        return seperatePrescriptionCB;
    }

    /**
     * toString translates into the pane language. fromString parses an enum constant name, so text
     * that is not a ConfidentialityType name makes valueOf throw IllegalArgumentException.
     */
    private ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (confidentialityComboBox == null) {
            final ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
            confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_200);
            confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final ConfidentialityType type) {
                    return I18NUtility.getMessageForLanguage(type, getLanguage());
                }

                @Override
                public ConfidentialityType fromString(final String paramString) {
                    return paramString != null ? ConfidentialityType.valueOf(paramString) : null;
                }
            }));
            confidentialityComboBox.focusedProperty().addListener(autoFocusChangeListener);
            confidentialityComboBox.valueProperty().addListener(medicationFormChangeListener);

            this.confidentialityComboBox = confidentialityComboBox;
        }
        return confidentialityComboBox;
    }

    /**
     * Created once. Its records-map listener reports all linked approaches to pane listeners on
     * every change.
     */
    private FXHealthApproachComponent getHealthApproachComponent() {
        if (healthApproachComponent == null) {
            final FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
            healthApproachComponent.focusedProperty().addListener(getAutoFocusChangeListener());
            healthApproachComponent.getRecordsMap().addListener(linkedHealthApproachChangeListener);
            this.healthApproachComponent = healthApproachComponent;
        }
        return healthApproachComponent;
    }

    private GridPane getEpisodeLinkRow() {
        if (episodeLinkRow == null) {
            final GridPane episodeLinkRow = buildGridPane();
            episodeLinkRow.managedProperty().bind(episodeLinkRow.visibleProperty());
            episodeLinkRow.addRow(0, buildLabel("medication.posology.more.link"), getHealthApproachComponent());
            this.episodeLinkRow = episodeLinkRow;
        }
        return episodeLinkRow;
    }

    /**
     * Starts selected (sync enabled) before any model is bound; bindProperties then sets it to the
     * inverse of the entry's disable flag.
     */
    private CheckBox getSyncVitalinkCheckBox() {
        if (syncVitalinkCheckBox == null) {
            final CheckBox syncVitalink = new CheckBox();
            syncVitalink.setSelected(true);
            syncVitalinkCheckBox = syncVitalink;
        }
        return syncVitalinkCheckBox;
    }

    private Label getSyncVitalinkLabel() {
        if (syncVitalinkLabel == null) {
            final Label syncVitalink = new Label();
            syncVitalink.getStyleClass().add("bold-text");
            syncVitalinkLabel = syncVitalink;
        }
        return syncVitalinkLabel;
    }

    private GridPane getVitalinkRow() {
        if (vitalinkRow == null) {
            final GridPane vitalinkRow = buildGridPane();
            vitalinkRow.addRow(0, getSyncVitalinkLabel(), getSyncVitalinkCheckBox());
            vitalinkRow.setAlignment(Pos.CENTER_RIGHT);
            vitalinkRow.managedProperty().bind(vitalinkRow.visibleProperty());
            this.vitalinkRow = vitalinkRow;
        }
        return vitalinkRow;
    }

    /**
     * Shown only for chronic entries. The date is disabled in prescription mode and holds the
     * renewal date that chronic durations produce.
     */
    private GridPane getNewPrescriptionDateRow() {
        if (newPrescriptionDateRow == null) {
            final GridPane pane = buildGridPane();
            pane.setVgap(FXConstants.PIXELS_30);

            final Label dateNewPrescriptionLabel = buildLabel("medication.posology.more.dateNewPrescription");
            dateNewPrescriptionLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "medication.posology.more.dateNewPrescription", languageProperty));

            pane.addRow(0, dateNewPrescriptionLabel,
                    formFieldContainerHelper.get(getNewPrescriptionDate()));
            pane.managedProperty().bind(pane.visibleProperty());
            pane.setVisible(false);

            newPrescriptionDateRow = pane;
        }
        return newPrescriptionDateRow;
    }

    /**
     * Reverse of mapTemporality: ONESHOT becomes ONE_TIME_USE only when the entry's oneShot flag
     * is true, and otherwise the when-necessary status. An unhandled constant gives null.
     */
    private TemporalityStatus mapTemporalityType(final TemporalityType temporalityType) {
        switch (temporalityType) {
            case CHRONIC:
                return TemporalityStatus.CHRONIC;
            case ACUTE:
                return TemporalityStatus.ACUTE;
            case ONESHOT:
                if (Boolean.TRUE.equals(getMedicationEntry().getOneShot())) {
                    return TemporalityStatus.ONE_TIME_USE;
                }
                return TemporalityStatus.ONESHOT;
            default:
                return null;
        }
    }

    /**
     * Reflects the model in the buttons without firing their actions, so selecting a toggle does
     * not run updateTemporalityFields. An entry without a known temporality clears the selection.
     */
    private void selectStatusToggle(final FXMedicationEntry model) {
        final TemporalityType temporality = model.getTemporality();
        if (temporality == TemporalityType.ACUTE) {
            statusToggleGroup.selectToggle(getAcuteButton());
        } else if (temporality == TemporalityType.CHRONIC) {
            statusToggleGroup.selectToggle(getChronicButton());
        } else if (temporality == TemporalityType.ONESHOT) {
            if (Boolean.TRUE.equals(model.getOneShot())) {
                statusToggleGroup.selectToggle(getOneTimeUseButton());
            } else {
                statusToggleGroup.selectToggle(getWhenNecessaryButton());
            }
        } else {
            statusToggleGroup.selectToggle(null);
        }

        getPassiveButton().setSelected(model.getStatus() != StatusType.ACTIVE);
        getPosologyGrid().setVisible(!Boolean.TRUE.equals(model.getOneShot()));
        getOneTimeUsePosologyGrid().setVisible(Boolean.TRUE.equals(model.getOneShot()));
    }

    /**
     * Only an approach with an episode is considered, and chronic renal failure is checked before
     * diabetes. Setting the editor text also updates the entry's reimbursement text through the
     * binding.
     */
    private void addInstructionReimbursement(final FXHealthApproach healthApproach) {
        if (healthApproach != null && healthApproach.getEpisode() != null) {
            if (FXEpisodeUtility.isChronicRenalFailureEpisode(healthApproach.getEpisode())) {
                getInstructionsReimbursement().getEditor().setText(I18NUtility.getMessage("medication.reimbursement.chonicalKidneyFailure", getLanguage()));
            } else if (FXEpisodeUtility.isDiabetesEpisode(healthApproach.getEpisode())) {
                getInstructionsReimbursement().getEditor().setText(I18NUtility.getMessage("medication.reimbursement.diabetes", getLanguage()));
            }
        }
    }

    /**
     * Removes exactly what registerCalculationListeners adds; setModel pairs the two around
     * rebinding.
     */
    private void unregisterCalculationListeners() {
        getPeriodSpinner().valueProperty().removeListener(updateEndDateFromPosologyListener);
        getPeriodType().valueProperty().removeListener(updateEndDateFromPosologyListener);
        getStartDate().valueProperty().removeListener(updateEndDateFromPosologyListener);
        getPackagesSpinner().valueProperty().removeListener(updateEndDateFromPosologyListener);
        getPosologyControl().unregisterCalculationListener(updateEndDateFromPosologyListener);

        getStartDate().valueProperty().removeListener(updatePeriodListener);
        getPackagesSpinner().valueProperty().removeListener(updatePeriodListener);
        getPosologyControl().unregisterCalculationListener(updatePeriodListener);
    }

    /**
     * Start date, period number, period unit, package count and posology calculation changes all
     * recompute the end or renewal date; start date, package count and posology also refresh the
     * period.
     */
    private void registerCalculationListeners() {
        getPeriodSpinner().valueProperty().addListener(updateEndDateFromPosologyListener);
        getPeriodType().valueProperty().addListener(updateEndDateFromPosologyListener);
        getStartDate().valueProperty().addListener(updateEndDateFromPosologyListener);
        getPackagesSpinner().valueProperty().addListener(updateEndDateFromPosologyListener);
        getPosologyControl().registerCalculationListener(updateEndDateFromPosologyListener);

        getStartDate().valueProperty().addListener(updatePeriodListener);
        getPackagesSpinner().valueProperty().addListener(updatePeriodListener);
        getPosologyControl().registerCalculationListener(updatePeriodListener);
    }

    private void registerDosageWarningListeners() {
        getPosologyControl().registerDosageWarningListener(dosageWarningListener);
    }

    private void unregisterDosageWarningListeners() {
        getPosologyControl().unregisterDosageWarningListener(dosageWarningListener);
    }

    /**
     * Only the magistral and dt fields are handled here. Removing the listener before the old
     * medication is unbound keeps the rebinding of their text from marking the form dirty.
     */
    private void unregisterInvalidationListeners() {
        getMagistralContent().textProperty().removeListener(medicationFormChangeListener);
        getDtField().textProperty().removeListener(medicationFormChangeListener);
    }

    private void registerInvalidationListeners() {
        getMagistralContent().textProperty().addListener(medicationFormChangeListener);
        getDtField().textProperty().addListener(medicationFormChangeListener);
    }

    /**
     * Unbinds before clearing, so the null values reset only the controls and the old posology
     * keeps its periodicity, period number and unit.
     */
    private void unbindPosologyProperties(final FXPosology posology) {
        getPeriodicityComboBox().valueProperty().removeListener(periodicityChangeListener);
        getPeriodicityComboBox().valueProperty().unbindBidirectional(sync(posology.periodicityProperty()));
        getPeriodicityComboBox().setValue(null);

        getPeriodSpinner().valueProperty().unbindBidirectional(sync(posology.periodNumberProperty()));
        getPeriodSpinner().setValue(null);

        getPeriodType().valueProperty().unbindBidirectional(sync(posology.periodUnitProperty()));
        getPeriodType().setValue(null);
    }

    /**
     * The periodicity value is set before the change listener and binding are attached, so that
     * first copy does not go through periodicityChangeListener.
     */
    private void bindPosologyProperties(final FXPosology posology) {
        getPeriodicityComboBox().setValue(posology.getPeriodicity());
        getPeriodicityComboBox().valueProperty().addListener(periodicityChangeListener);
        getPeriodicityComboBox().valueProperty().bindBidirectional(sync(posology.periodicityProperty()));

        getPeriodSpinner().valueProperty().bindBidirectional(sync(posology.periodNumberProperty()));
        getPeriodType().valueProperty().bindBidirectional(sync(posology.periodUnitProperty()));
    }

    private void unbindMedicationProperties(final FXMedication medication) {
        getMagistralContent().textProperty().unbindBidirectional(sync(medication.contentProperty()));

        getRlinePane().setVisible(false);
        getDtLinePane().setVisible(false);
        getDtField().textProperty().unbindBidirectional(sync(medication.quantityProperty()));

        formValidator.unRegisterFormField("quantity");
    }

    /**
     * Shows the packages row except for substance products, and the R and dt rows only for
     * magistral and free-text medication. While this medication is bound, the dt field is
     * registered with the validator under the name quantity.
     */
    private void bindMedicationProperties(final FXMedication medication) {
        getMagistralContent().textProperty().bindBidirectional(sync(medication.contentProperty()));

        getPackagesRow().setVisible(medication.getType() != MedicationType.SUBSTANCE_PRODUCT);
        getRlinePane().setVisible(medication.getType() == MedicationType.MAGISTRAL || medication.getType() == MedicationType.FREETEXT);
        getDtLinePane().setVisible(medication.getType() == MedicationType.MAGISTRAL || medication.getType() == MedicationType.FREETEXT);
        getDtField().textProperty().bindBidirectional(sync(medication.quantityProperty()));

        // The R and dt rows are disabled for magistral medication in proposal mode; the packages
        // row is disabled for any medication in proposal mode.
        getRlinePane().disableProperty().bind(sync(new BooleanBinding() {
            {
                bind(fromProposalScreen);
            }

            @Override
            protected boolean computeValue() {
                return isForProposal() && medication.getType() == MedicationType.MAGISTRAL;
            }
        }));
        getDtLinePane().disableProperty().bind(sync(new BooleanBinding() {
            {
                bind(fromProposalScreen);
            }

            @Override
            protected boolean computeValue() {
                return isForProposal() && medication.getType() == MedicationType.MAGISTRAL;
            }
        }));
        getPackagesRow().disableProperty().bind(sync(new BooleanBinding() {
            {
                bind(fromProposalScreen);
            }

            @Override
            protected boolean computeValue() {
                return isForProposal();
            }
        }));

        formValidator.registerFormField("quantity", formFieldContainerHelper.get(getDtField()));
    }

    private boolean isHideLinkToEpisode() {
        return hideLinkToEpisode;
    }

    /**
     * Also hides the episode link row. setModel reads this flag to decide on reimbursement prefill
     * and on the map listener.
     */
    public void setHideLinkToEpisode(final boolean hideLinkToEpisode) {
        this.hideLinkToEpisode = hideLinkToEpisode;
        getEpisodeLinkRow().setVisible(!hideLinkToEpisode);
    }

    /**
     * Called after a template is selected. Attaches the same self-removing listener to the status
     * group, the posology control and every edit field; the flag stops a second template selection
     * from attaching it twice.
     */
    private void registerTemplateInvalidationListener() {
        if (templateInvalidationListenerAdded) {
            return;
        }

        // The posology control receives this listener with true here and with false in the
        // unregister path.
        getPosologyControl().addTemplateListener(templateInvalidationListener, true);

        statusToggleGroup.selectedToggleProperty().addListener(templateInvalidationListener);

        getPackagesSpinner().valueProperty().addListener(templateInvalidationListener);
        getPeriodSpinner().valueProperty().addListener(templateInvalidationListener);
        getPeriodType().valueProperty().addListener(templateInvalidationListener);
        getInstructionsForPatient().textProperty().addListener(templateInvalidationListener);
        getMedicationUse().textProperty().addListener(templateInvalidationListener);
        getBeginCondition().textProperty().addListener(templateInvalidationListener);
        getEndCondition().textProperty().addListener(templateInvalidationListener);
        getMagistralContent().textProperty().addListener(templateInvalidationListener);
        getDtField().textProperty().addListener(templateInvalidationListener);

        getNonSubstitutableCB().selectedProperty().addListener(templateInvalidationListener);
        getConfidentialityComboBox().valueProperty().addListener(templateInvalidationListener);
        getAdministrationRouteComboBox().valueProperty().addListener(templateInvalidationListener);
        getInstructionsReimbursement().valueProperty().addListener(templateInvalidationListener);

        templateInvalidationListenerAdded = true;
    }

    private void unregisterTemplateInvalidationListener() {
        if (templateInvalidationListenerAdded) {

            getPosologyControl().addTemplateListener(templateInvalidationListener, false);

            statusToggleGroup.selectedToggleProperty().removeListener(templateInvalidationListener);

            getPackagesSpinner().valueProperty().removeListener(templateInvalidationListener);
            getPeriodSpinner().valueProperty().removeListener(templateInvalidationListener);
            getPeriodType().valueProperty().removeListener(templateInvalidationListener);
            getInstructionsForPatient().textProperty().removeListener(templateInvalidationListener);
            getMedicationUse().textProperty().removeListener(templateInvalidationListener);
            getBeginCondition().textProperty().removeListener(templateInvalidationListener);
            getEndCondition().textProperty().removeListener(templateInvalidationListener);
            getMagistralContent().textProperty().removeListener(templateInvalidationListener);
            getDtField().textProperty().removeListener(templateInvalidationListener);

            getNonSubstitutableCB().selectedProperty().removeListener(templateInvalidationListener);
            getConfidentialityComboBox().valueProperty().removeListener(templateInvalidationListener);
            getAdministrationRouteComboBox().valueProperty().removeListener(templateInvalidationListener);
            getInstructionsReimbursement().valueProperty().removeListener(templateInvalidationListener);

            templateInvalidationListenerAdded = false;
        }
    }

    /**
     * Hidden and unmanaged until showPackageWarning receives a non-blank text.
     */
    private HBox getPackageWarning() {
        if (packageWarning == null) {
            final HBox packageWarning = new HBox(FXConstants.PIXELS_5);
            packageWarning.getStyleClass().add("warning-label-without-icon");
            packageWarning.managedProperty().bind(packageWarning.visibleProperty());
            packageWarning.setVisible(false);
            packageWarning.setAlignment(Pos.CENTER_LEFT);
            this.packageWarning = packageWarning;
        }
        return packageWarning;
    }

    private void updatePeriod() {
        final DecimalFormat decimalFormat = new DecimalFormat("#");
        final Function<Double, Function<String, Function<Language, String>>> periodFunction = days -> textKey -> language -> {
            StringBuilder stringBuilder = new StringBuilder("(")
                    .append(decimalFormat.format(days)).append(" ");
            if (language == null) {
                stringBuilder.append(I18NUtility.getMessage(textKey));
            } else {
                stringBuilder.append(I18NUtility.getMessageForLanguage(textKey, getLanguage()));
            }
            stringBuilder.append(")");
            return stringBuilder.toString();
        };
    }

    /**
     * Any posology edit hides the template's temporality note and detaches it from the label, so
     * later changes to the template's note no longer reach the label.
     */
    @Override
    public void onPosologyChanged() {
        getTemporalityNoteGridPane().setVisible(false);
        getTemporalityNoteGridPane().setManaged(false);
        if (onlinePrescriptionTemplate != null) {
            getTemporalityNoteLabel().textProperty().unbindBidirectional(sync(onlinePrescriptionTemplate.temporalityNoteProperty()));
        }
    }

    /**
     * Passes an empty list to the posology control's resetWarnings.
     */
    public void resetWarnings() {
        getPosologyControl().resetWarnings(List.of());
    }
}
