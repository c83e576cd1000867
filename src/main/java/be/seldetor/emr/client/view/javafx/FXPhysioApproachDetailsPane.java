/*
 * Builds and drives the physiotherapy care-approach form: pathology choice, eAgreement options,
 * treatment and location, the episode to link or create, the prescription panes, work accident
 * details, memo codes and payment options. Most controls are created lazily by their getters and
 * laid out once from the constructor. setModel, setNewEpisode, setPaymentOptions and
 * setWorkAccident then bind those controls to their data objects and unbind the previous ones.
 * User actions are relayed to every registered PhysioApproachDetailsPaneListener, and the matching
 * setters push results back, usually with the relevant change listener detached so programmatic
 * updates raise no events. validate combines the form validator, the prescription panes and the
 * rules coded here, and marks each failing field.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.bindings.corilus.tarifplus.AtTheExpenseOf;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.LocalisationComboBox;
import be.seldetor.emr.client.controls.MemoCodeComboBox;
import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.PhysioApproachDetailsPaneListener;
import be.seldetor.emr.client.view.PhysioPrescriptionDetailsCollapsiblePaneListener;
import be.seldetor.emr.client.view.PhysioPrescriptionDetailsPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.agreement.Agreement;
import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedEpisodeAdapter;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPaymentOptions;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.emr.dto.javafx.FXWorkAccident;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.CollapsibleTitlePane;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.MultiLinesDropup;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXPhysioApproachDetailsPane extends ScrollPane implements CodeComponentListener, PhysioPrescriptionDetailsPaneListener, PhysioPrescriptionDetailsCollapsiblePaneListener {

    /**
     * Fixed choices for the status combo; setRecordLanguage sets them again so the cells are
     * redrawn in the new language.
     */
    private static final List<StatusType> STATUS_TYPES = Arrays.asList(StatusType.ACTIVE, StatusType.PASSIVE, StatusType.NOT_RELEVANT);
    /**
     * Compared with the model's pathology code id in bindProperties: when they are equal and
     * editing is not allowed, the pathology code combo is disabled.
     */
    private static final Long POST_COVID_PATHOLOGY_CODE = 40L;

    /**
     * Language used by every translated label, converter and binding. Changing it rebuilds the
     * pathology radio buttons and reloads the episode records, through the listener added in the
     * constructor.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();
    private final SimpleBooleanProperty statusAllowedProperty = new SimpleBooleanProperty();
    private final SimpleBooleanProperty confidentialityAllowedProperty = new SimpleBooleanProperty();

    /**
     * Receivers of every event this pane raises; a LinkedHashSet keeps them in registration order
     * and ignores a listener that is added twice.
     */
    private final Set<PhysioApproachDetailsPaneListener> listeners = new LinkedHashSet<>();

    /**
     * Stored inverted, so true means read-only. isEditAllowed and setEditAllowed translate it, and
     * several disable bindings use it directly.
     */
    private final SimpleBooleanProperty editNotAllowed = new SimpleBooleanProperty();
    /**
     * When true, the care plan activity combo stays enabled even if editing is otherwise not
     * allowed.
     */
    private final SimpleBooleanProperty consultativeExamination = new SimpleBooleanProperty();

    private final Stage root;
    private final Context context;
    private final FormValidator<FXPhysioApproach> formValidator;
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private final ToggleGroup pathologyToggleGroup = new ToggleGroup();
    private final ToggleGroup episodeToggleGroup = new ToggleGroup();
    /**
     * Maps each pathology to its radio button. setPhysioPathologies rebuilds it, and it is used to
     * preselect, disable or look up buttons by pathology.
     */
    private final Map<PhysioPathology, RadioButton> pathologyMap = new HashMap<>();
    /**
     * Caption of the pathology code row. A blank value hides that row and skips the pathology code
     * check in validate.
     */
    private final StringProperty physioPathologyCodeLabel = new SimpleStringProperty();
    private final ToggleGroup atTheExpenseOfToggleGroup = new ToggleGroup();
    private final ToggleGroup coPaymentToggleGroup = new ToggleGroup();

    /**
     * Forwards a chosen care plan activity only when editing is allowed, so value changes on a
     * read-only form reach no listener.
     */
    private final ChangeListener<CarePlanActivity> carePlanActivityChangeListener = (observable, oldValue, newValue) -> {
        if (isEditAllowed()) {
            listeners.forEach(l -> l.onCarePlanActivitySelected(newValue));
        }
    };

    /**
     * Reports every localisation change, including null, to the listeners.
     */
    private final ChangeListener<Localisation> localisationChangeListener = (observableValue, oldValue, newValue) -> listeners.forEach(l -> l.onLocalisationChanged(newValue));

    private final ChangeListener<Integer> coPaymentPercentageChangeListener = (observableValue, oldValue, newValue) -> listeners.forEach(l -> l.onCoPaymentPercentageChanged(newValue));

    /**
     * One text field per SNOMED line of a new episode. Each edit or removal rebuilds the episode's
     * code list from the non-blank texts.
     */
    private final ListProperty<TextField> snomedCodes = new SimpleListProperty<>(FXCollections.observableArrayList());

    /**
     * Set by setIsEditMode. It separates editing an existing approach from creating one, which
     * changes which fields lock and which checks run.
     */
    private final SimpleBooleanProperty isEditMode = new SimpleBooleanProperty();
    /**
     * True while the chosen pathology has code "other". It hides the prescriptions pane unless an
     * existing approach already has a prescription.
     */
    private final SimpleBooleanProperty isCareApproachOther = new SimpleBooleanProperty(false);

    /**
     * Set by setPrescription to whether a prescription was passed in; combined with isEditMode in
     * the visibility of the prescriptions pane.
     */
    private final SimpleBooleanProperty hasPrescription = new SimpleBooleanProperty();

    /**
     * All memo codes offered to the memo code combos; replaced by setMemoCodes.
     */
    private final List<MemoCode> memoCodes = new ArrayList<>();

    /**
     * Computed by setEAgreements. In edit mode the appearance date stays disabled while this is
     * false.
     */
    private final SimpleBooleanProperty pathologyAppearanceDateCanBeEdited = new SimpleBooleanProperty(false);
    /**
     * Also computed by setEAgreements. In edit mode the pathology radio pane is disabled while
     * this is false.
     */
    private final SimpleBooleanProperty pathologyCanBeEdited = new SimpleBooleanProperty(true);
    /**
     * Drives the error row shown below the payment pane when payment options could not be loaded.
     */
    private final SimpleBooleanProperty paymentOptionsLoadingHasFailed = new SimpleBooleanProperty(false);

    private FXPhysioApproach model;
    /**
     * Marks the bound model dirty on any change of an observed control, and does nothing while no
     * model is bound. Setters detach it while they replace items, so reloading the choices does
     * not count as a user edit.
     */
    private final InvalidationListener dirtyListener = observable -> {
        FXPhysioApproach model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    };

    /**
     * Kept so that a language change can rebuild the radio buttons from the same list.
     */
    private List<PhysioPathology> physioPathologies;
    private List<FXEpisode> episodes;
    private FXEpisode newEpisode;
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    private FXPaymentOptions paymentOptions;

    /**
     * True when the last clinical label search came from the prescription pane.
     * setClinicalLabelSearchResponse uses it to send the response back to the pane that asked.
     */
    private boolean prescriptionSearch;

    private HBox usesEAgreementPane;
    private CheckBox usesEAgreementCheckbox;
    private Label usesEAgreementLabel;
    private HBox pathologyPane;
    private FXCalendar pathologyAppearanceDate;
    private ComboBox<PhysioPathologyCode> physioPathologyCodeComboBox;
    private ComboBox<CarePlanActivity> carePlanActivityComboBox;
    private ContactLocationComboBox contactLocationComboBox;
    private GridPane episodeGrid;
    private RadioButton newEpisodeRadioButton;
    private RadioButton existingEpisodeRadioButton;
    /**
     * Runs when the user picks an existing episode. It first selects the "existing" radio, which
     * fires episodeToggleListener, and then reports the episode, so listeners get the
     * existing-episode event before the episode itself. A null selection raises nothing.
     */
    private final ChangeListener<FXEpisode> episodeListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            RadioButton existingEpisodeRadioButton = getExistingEpisodeRadioButton();
            if (!existingEpisodeRadioButton.equals(episodeToggleGroup.getSelectedToggle())) {
                episodeToggleGroup.selectToggle(existingEpisodeRadioButton);
            }

            listeners.forEach(l -> l.onEpisodeSelected(newValue));
        }
    };

    private AutoFillComboBox<FXEpisode> linkEpisodeComboBox;
    private FXMultiLinesCodeComponent newEpisodeDropUp;
    private ComboBox<StatusType> statusTypeComboBox;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private FXPhysioPrescriptionsDetailsPane prescriptionsDetailsPane;
    private CollapsibleTitlePane paymentPane;
    private RadioButton patientRadioButton;
    private RadioButton mutualityRadioButton;
    /**
     * Reports the chosen pathology, read from the radio's user data, and clears a pending code
     * error. Only when creating: choosing code "other" unchecks and locks the eAgreement box and
     * moves the payer from mutuality to patient, in line with the mutuality radio being disabled
     * for that pathology. Any other pathology unlocks the box again. isCareApproachOther is
     * updated for the prescription pane binding.
     */
    private final ChangeListener<? super Toggle> pathologyToggleListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            listeners.forEach(l -> l.onPathologySelected((PhysioPathology) newValue.getUserData()));
            hidePhysioPathologyCodeError();
        }

        if (!isEditMode.get()) {
            if (isCareApproachOther(newValue)) {
                getUsesEAgreementCheckBox().setSelected(false);
                getUsesEAgreementCheckBox().setDisable(true);

                if (Objects.equals(atTheExpenseOfToggleGroup.getSelectedToggle(), getMutualityRadioButton())) {
                    atTheExpenseOfToggleGroup.selectToggle(getPatientRadioButton());
                }

                isCareApproachOther.set(true);
            } else {
                getUsesEAgreementCheckBox().setDisable(false);
                isCareApproachOther.set(false);
            }
        }
    };

    private RadioButton otherRadioButton;
    /**
     * Picking an institution in the payer combo selects the "other" payer radio. Clearing the
     * combo to null leaves the payer as it is.
     */
    private final ChangeListener<FXInstitution> institutionChangeListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            atTheExpenseOfToggleGroup.selectToggle(getOtherRadioButton());
        }
    };

    private ComboBox<FXInstitution> healthInsuranceComboBox;
    private Button healthInsuranceButton;
    private Button coPaymentHealthInsuranceButton;
    private CheckBox maxAllowedFeesCheckBox;
    private CheckBox transportAllowanceCheckBox;
    private CheckBox otherSurchargesCheckBox;
    private CheckBox coPaymentCheckBox;
    private FXPhysioPrescriptionDetailsCollapsiblePane physioPrescriptionDetailsCollapsiblePane;
    private TransparentButton extraInfoButton;
    private TextField extraInfoTextField;
    private VBox episodeSnomedVBox;
    private Label icpc2Label;
    private Label icpc2ValueLabel;
    private Label icd10Label;
    private Label snomedLabel;
    private Label snomedValueLabel;
    private Label icd10ValueLabel;
    private Label descriptionLabel;
    private Label localisationLabel;
    private LocalisationComboBox localisationComboBox;
    private List<Localisation> localisations;
    private ComboBox<FXInstitution> coPaymentHealthInsuranceComboBox;
    private IntegerNumberSpinner coPaymentPercentageNumberSpinner;
    /**
     * Reports the payer kind from the radio's user data. When the payer becomes the patient, the
     * percentage in the patient spinner is reported as well, so listeners receive both. The
     * insurance error is cleared on every change, including a deselection.
     */
    private final ChangeListener<? super Toggle> atTheExpenseOfToggleListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            listeners.forEach(l -> l.atTheExpenseOfSelected((AtTheExpenseOf) newValue.getUserData()));

            if (newValue.equals(getPatientRadioButton())) {
                listeners.forEach(l -> l.onCoPaymentPercentageChanged(getCoPaymentPercentageNumberSpinner().getValue()));
            }
        }

        hideAtTheExpenseOfValidationErrors();
    };
    private IntegerNumberSpinner coPaymentPaidByPatientPercentageNumberSpinner;
    /**
     * When the co-payment moves to the patient, this clears the co-payment institution and its
     * error, and reports the patient's percentage. The cleared combo fires coPaymentInstitutionChangeListener with
     * null, which does nothing.
     */
    private final ChangeListener<Boolean> coPaymentPaidByPatientChangeListener = (observableValue, oldValue, newValue) -> {
        if (newValue) {
            getCoPaymentHealthInsuranceComboBox().setValue(null);
            showOrHideError(false, formFieldContainerHelper.get(getCoPaymentHealthInsuranceButton()), null);
            listeners.forEach(l -> l.onCoPaymentPercentageChanged(getCoPaymentPaidByPatientPercentageNumberSpinner().getValue()));
        }
    };
    private RadioButton coPaymentOtherRadioButton;
    /**
     * Choosing a co-payment institution selects the "other" co-payment radio. Both radios share
     * coPaymentToggleGroup, so the patient radio is deselected.
     */
    private final ChangeListener<FXInstitution> coPaymentInstitutionChangeListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            getCoPaymentOtherRadioButton().setSelected(true);
            showOrHideError(false, formFieldContainerHelper.get(getCoPaymentHealthInsuranceButton()), null);
        }
    };
    private RadioButton coPaymentPaidByPatientRadioButton;
    /**
     * Editing the patient's co-payment percentage selects the patient radio and then reports the
     * value. If the radio was not yet selected, coPaymentPaidByPatientChangeListener reports the
     * spinner value first. For example, a change from 20 to 30 while "other" is selected reports
     * 30 and then 30 again.
     */
    private final ChangeListener<Integer> coPaymentPercentagePaidByPatientChangeListener = (observableValue, oldValue, newValue) -> {
        getCoPaymentPaidByPatientRadioButton().setSelected(true);
        listeners.forEach(l -> l.onCoPaymentPercentageChanged(newValue));
    };
    private CollapsibleTitlePane workAccidentPane;
    private FXCalendar workAccidentStartDate;
    private FXCalendar workAccidentEndDate;
    private TextField workAccidentEmployerName;
    private TextField workAccidentReference;
    private TextField workAccidentContactPersonFirstName;
    private TextField workAccidentContactPersonLastName;
    private TextField workAccidentContactPersonPhone;
    private CheckBox workAccidentNihiiRulesApply;
    /**
     * Reports the checkbox state and enables the detail fields only while the box is checked.
     */
    private final ChangeListener<Boolean> workAccidentSelectedChangeListener = (observableValue, oldValue, newValue) -> {
        if (newValue != null) {
            listeners.forEach(l -> l.onWorkAccidentSelected(newValue));
            disableWorkAccidentProperties(!newValue);
        }
    };
    private TextField physioPathologySituationCode;
    private CheckBox workAccidentCheckBox;
    private FXWorkAccident workAccident;
    private Button addSnomedCodeButton;
    /**
     * Turns the episode radio choice into a new-episode or existing-episode event, then clears any
     * episode error. Deselecting both radios raises no event.
     */
    private final ChangeListener<? super Toggle> episodeToggleListener = (observable, oldValue, newValue) -> {
        if (getNewEpisodeRadioButton().equals(newValue)) {
            listeners.forEach(PhysioApproachDetailsPaneListener::onNewEpisodeSelected);
        } else if (getExistingEpisodeRadioButton().equals(newValue)) {
            listeners.forEach(PhysioApproachDetailsPaneListener::onExistingEpisodeSelected);
        }

        hideEpisodeValidationErrors();
    };
    /**
     * Follows the model's episode property, so the extra-info bindings and code labels track
     * whatever episode is set on the model.
     */
    private final ChangeListener<FXEpisode> modelEpisodeListener = (observable, oldValue, newValue) -> episodeChanged(oldValue, newValue);
    private VBox memoCodeLines;
    private GridPane memoCodePane;
    /**
     * Cleared while setMemoCodes swaps the combo records, so selection changes caused by the
     * reload do not reach listeners as memo code edits.
     */
    private boolean listenersEnabled = true;
    /**
     * Rewrites the bound new episode's SNOMED codes on any line change; kept so it can be removed
     * when that episode is unbound.
     */
    private ListChangeListener<TextField> snomedCodesListener;
    /**
     * Codes already used on this approach. buildMemoCodeComboBox removes them from each line's
     * choices, except for that line's own value.
     */
    private List<MemoCode> memoCodesForPhysioApproach = new ArrayList<>();

    public FXPhysioApproachDetailsPane(final Stage root, final Context context, final ViewManager viewManager) {
        this.root = root;
        this.context = context;
        this.formValidator = new FormValidator<>();
        // Validation messages appear as tooltips and are looked up in the application resource
        // bundle.
        this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        this.formValidator.setResourceBundle(I18NUtility.getResourceBundle());

        getStyleClass().add("scroll-pane-transparentbg");

        // The layout is built before the access rules below are applied, because those calls need
        // the panes that buildLayout has already placed in the grid.
        setContent(buildLayout());

        // On a language change, setting the same lists again rebuilds the pathology radios and
        // refreshes the episode records, so their texts use the new language.
        this.recordLanguageProperty().addListener((InvalidationListener) observable -> {
            this.setPhysioPathologies(this.getPhysioPathologies());
            this.setEpisodes(this.getEpisodes());
        });

        // Without read access to physio prescriptions, both prescription panes are hidden.
        AccessAttributes prescriptionReadAccess = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION).crudTypes(CRUDType.READ).build();
        viewManager.applyAccessAttributes(getPrescriptionsDetailsPane(), prescriptionReadAccess, ViewAccessAction.HIDE);
        viewManager.applyAccessAttributes(getPhysioPrescriptionDetailsCollapsiblePane(), prescriptionReadAccess, ViewAccessAction.HIDE);

        // The payment, work accident and memo code sections require read access to tarification
        // and are hidden otherwise.
        AccessAttributes tarifPlusAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();
        viewManager.applyAccessAttributes(getPaymentPane(), tarifPlusAccessAttributes, ViewAccessAction.HIDE);
        viewManager.applyAccessAttributes(getWorkAccidentPane(), tarifPlusAccessAttributes, ViewAccessAction.HIDE);
        viewManager.applyAccessAttributes(getMemoCodePane(), tarifPlusAccessAttributes, ViewAccessAction.HIDE);
    }

    public FXPhysioApproach getModel() {
        return model;
    }

    @Override
    public void onDeleteLine(final FXAbstractCodeComponent<?> item) {
        // Line deletion is not supported by this pane; the call always throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * Unbinds the old model and clears its errors before binding the new one, so no control stays
     * tied to two models. The four form fields are registered with the validator on every call
     * with a non-null model. A null model leaves the form unbound.
     */
    public void setModel(final FXPhysioApproach model) {
        if (this.model != null) {
            unbindProperties(this.model);
            this.hideValidationErrors();
        }

        this.model = model;

        if (model != null) {
            bindProperties(model);

            formValidator.setModel(model);

            formValidator.registerFormField("contactLocationType", formFieldContainerHelper.get(getContactLocationComboBox()));
            formValidator.registerFormField("carePlanActivity", formFieldContainerHelper.get(getCarePlanActivityComboBox()));
            formValidator.registerFormField("pathologyAppearanceDate", formFieldContainerHelper.get(getPathologyAppearanceDate()));
            formValidator.registerFormField("physioPathologySituationCode", formFieldContainerHelper.get(getPhysioPathologySituationCode()));
        }
    }

    @Override
    public void clinicalLabelQuickSearch(final FXAbstractCodeComponent<?> sender, final String key) {
        // A search started from the new-episode component clears the flag, so the response goes to
        // the episode drop-up.
        this.setPrescriptionSearch(false);
        listeners.forEach(l -> l.onClinicalLabelSearch(key));
    }

    public void addListener(final PhysioApproachDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void setPrescription(final FXPhysioPrescription physioPrescription) {
        // hasPrescription feeds the visibility binding of the prescriptions pane. A null
        // prescription is passed on to both panes as well.
        hasPrescription.set(physioPrescription != null);
        getPrescriptionsDetailsPane().setModel(physioPrescription);
        getPhysioPrescriptionDetailsCollapsiblePane().setModel(physioPrescription);
    }

    public void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse searchResponse) {
        // Sends the response to whichever component started the search, according to the flag set
        // by the search methods.
        if (isPrescriptionSearch()) {
            getPhysioPrescriptionDetailsCollapsiblePane().setClinicalLabelSearchResponse(searchResponse);
        } else {
            getNewEpisodeDropUp().setClinicalLabelSearchResponse(searchResponse);
        }
    }

    public void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel, final boolean prescription) {
        // The prescription flag picks the target pane. The episode drop-up also receives the
        // record language for its formatting.
        if (prescription) {
            getPhysioPrescriptionDetailsCollapsiblePane().setSelectedClinicalLabel(selectedClinicalLabel);
        } else {
            getNewEpisodeDropUp().setSelectedClinicalLabel(selectedClinicalLabel, getRecordLanguage());
        }
    }

    public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code, final boolean prescription) {
        if (prescription) {
            getPhysioPrescriptionDetailsCollapsiblePane().setSelectedICPC2Code(selectedICPC2Code);
        } else {
            getNewEpisodeDropUp().setSelectedICPC2Code(selectedICPC2Code);
        }
    }

    public void setSelectedHolderType(final PrescriptionHolderType selectedHolderType) {
        // The collapsible pane is shown for every holder type except NO_HOLDER.
        getPhysioPrescriptionDetailsCollapsiblePane().setVisible(selectedHolderType != PrescriptionHolderType.NO_HOLDER);
        getPrescriptionsDetailsPane().setSelectedHolderType(selectedHolderType);
    }

    public void loadPrescribers(final List<FXSearchPersonResponse> searchPersonResponses, final boolean loading) {
        // The loading flag is passed through with the results.
        getPrescriptionsDetailsPane().loadSearchResults(searchPersonResponses, loading);
    }

    @Override
    public void onSelectThesaurus(final FXCodedItem codedItem) {
        // The coded item is not used. false marks the request as coming from the episode side
        // rather than the prescription side.
        listeners.forEach(l -> l.onSelectThesaurus(false));
    }

    @Override
    public void onICPC2CodeSelection(final FXCodedItem codedItem) {
        // Only the ICPC-2 code is passed on, with false for the episode side.
        listeners.forEach(l -> l.onICPC2CodeSelection(codedItem.getIcpc2Code(), false));
    }

    @Override
    public void onClinicalLabelSearchPrescription(final String key) {
        // Marks the search as a prescription search before asking the listeners, so the later
        // response reaches the collapsible pane.
        this.setPrescriptionSearch(true);
        listeners.forEach(l -> l.onClinicalLabelSearch(key));
    }

    @Override
    public void onSelectThesaurusPrescription() {
        listeners.forEach(l -> l.onSelectThesaurus(true));
    }

    @Override
    public void onICPC2CodeSelectionPrescription(final String icpc2Code) {
        listeners.forEach(l -> l.onICPC2CodeSelection(icpc2Code, true));
    }

    @Override
    public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
        listeners.forEach(l -> l.openAssociatedLibraryDocuments(libraryDocuments));
    }

    @Override
    public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments, final List<FXLibraryDocumentData> patientGuidelines) {
        listeners.forEach(l -> l.openAssociatedLibraryDocuments(libraryDocuments));
    }

    @Override
    public void onMoreResultsClickedPrescription(final String text) {
        // Sets the same prescription flag as a prescription search, so the extended results also
        // go to the prescription pane.
        this.setPrescriptionSearch(true);
        listeners.forEach(l -> l.onMoreResultsClicked(text));
    }

    @Override
    public void onMoreResultsClicked(final FXAbstractCodeComponent<?> sender, final String text) {
        // Clears the flag, so the extended results go to the episode drop-up.
        this.setPrescriptionSearch(false);
        listeners.forEach(l -> l.onMoreResultsClicked(text));
    }

    @Override
    public void onCEBAMLinkClicked(final FXCodedItem codedItem) {
        // Adds the record language to the event.
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, getRecordLanguage()));
    }

    @Override
    public void onAddLetter(final File file) {
        listeners.forEach(l -> l.onAddLetter(file));
    }

    @Override
    public void onDocumentPrint(final FXLetter letter) {
        listeners.forEach(l -> l.onDocumentPrint(letter));
    }

    @Override
    public void onLetterDelete(final FXLetter letter) {
        listeners.forEach(l -> l.onLetterDelete(letter));
    }

    @Override
    public void onPrescriberSelected(final FXSearchPersonResponse person) {
        listeners.forEach(l -> l.onPrescriberSelected(person));
    }

    @Override
    public void onPrescriberSearch(final String key) {
        listeners.forEach(l -> l.onPrescriberSearch(key));
    }

    @Override
    public void onClearSelectedPerson(final boolean prescriber) {
        listeners.forEach(l -> l.onClearSelectedPerson(prescriber));
    }

    @Override
    public void onHolderSelected(final PrescriptionHolderType holderType) {
        listeners.forEach(l -> l.onHolderSelected(holderType));
    }

    @Override
    public void onNihiiChanged(final FXPerson person, final String nihii) {
        listeners.forEach(l -> l.onNihiiChanged(person, nihii));
    }

    @Override
    public void onPrescriberNihiiCompetenceChanged(final String nihiiCompetence) {
        listeners.forEach(l -> l.onPrescriberNihiiCompetenceChanged(nihiiCompetence));
    }

    @Override
    public void onHolderPersonSelected(final FXSearchPersonResponse person) {
        listeners.forEach(l -> l.onHolderPersonSelected(person));
    }

    @Override
    public void onHolderSearch(final String key) {
        listeners.forEach(l -> l.onHolderSearch(key));
    }

    @Override
    public void onOpenScanner() {
        listeners.forEach(L -> L.onOpenScanner());
    }

    @Override
    public void onForeigndoctorDeselected() {
        listeners.forEach(l -> l.onForeigndoctorDeselected());
    }

    public void setDisabledPhysioPathologies(final List<PhysioPathology> disabledPhysioPathologies) {
        if (disabledPhysioPathologies != null) {
            // Enables every pathology button and then disables those in the list. A null list
            // leaves the buttons as they are.
            pathologyMap.forEach((key, value) -> value.setDisable(disabledPhysioPathologies.contains(key)));
        }

        //in edit mode with an eAgreement, the "other" pathology option is disabled
        if (isEditMode.get() && getModel() != null && getModel().getUsesEAgreement()) {
            // Runs after the list step, so in edit mode with an eAgreement it overrides whatever
            // the list decided for "other".
            pathologyMap.keySet().stream()
                    .filter(pathology -> "other".equals(pathology.getCode()))
                    .findFirst()
                    .map(pathologyMap::get)
                    .ifPresent(radioButton -> radioButton.setDisable(true));
        }
    }

    /**
     * Sorts the given list in place by description in the record language, loads it and selects
     * the first entry. Both listeners are detached during the load, so it neither marks the model
     * dirty nor notifies listeners. They are attached again only while a model is bound, because
     * bindProperties adds them otherwise. A null list empties the combo.
     */
    public void setCarePlanActivities(final List<CarePlanActivity> carePlanActivities) {
        ComboBox<CarePlanActivity> carePlanActivityComboBox = getCarePlanActivityComboBox();

        if (carePlanActivities != null) {
            carePlanActivities.sort(LookupEntityUtils.getDescriptionLookupEntityComparator(getRecordLanguage()));

            carePlanActivityComboBox.valueProperty().removeListener(dirtyListener);
            carePlanActivityComboBox.valueProperty().removeListener(carePlanActivityChangeListener);
            carePlanActivityComboBox.setItems(FXCollections.observableList(carePlanActivities));
            carePlanActivityComboBox.getSelectionModel().select(0);
            if (getModel() != null) {
                carePlanActivityComboBox.valueProperty().addListener(carePlanActivityChangeListener);
                carePlanActivityComboBox.valueProperty().addListener(dirtyListener);
            }
        } else {
            carePlanActivityComboBox.setItems(FXCollections.emptyObservableList());
        }
    }

    /**
     * Same pattern without activity events. The first location is preselected silently, and the
     * dirty listener is attached again even without a model, since it ignores changes while no
     * model is set.
     */
    public void setContactLocationTypes(final List<ContactLocationType> contactLocationTypes) {
        ComboBox<ContactLocationType> contactLocationComboBox = getContactLocationComboBox();

        if (contactLocationTypes != null) {
            contactLocationComboBox.valueProperty().removeListener(dirtyListener);
            contactLocationComboBox.setItems(FXCollections.observableList(contactLocationTypes));
            contactLocationComboBox.getSelectionModel().select(0);
            contactLocationComboBox.valueProperty().addListener(dirtyListener);
        } else {
            contactLocationComboBox.setItems(FXCollections.emptyObservableList());
        }
    }

    /**
     * Selects the pathology's radio without raising pathology events. A pathology that is not in
     * the map gives null, which clears the selection. The dirty listener stays attached, so a
     * bound model can still be marked dirty.
     */
    public void selectPathology(final PhysioPathology pathology) {
        pathologyToggleGroup.selectedToggleProperty().removeListener(pathologyToggleListener);
        pathologyToggleGroup.selectToggle(pathologyMap.get(pathology));
        if (getModel() != null) {
            pathologyToggleGroup.selectedToggleProperty().addListener(pathologyToggleListener);
        }
    }

    public List<PhysioPathology> getPhysioPathologies() {
        return physioPathologies;
    }

    /**
     * Rebuilds the pathology buttons in two columns. The first column gets size/2 entries at width
     * 190 and the second gets the rest at width 220; for example, 7 pathologies give columns of 3
     * and 4. The map and the pane are cleared first. The pathology listener is attached again only
     * while a model is bound, so rebuilding raises no pathology event. An empty or null list
     * leaves the pane empty.
     */
    public void setPhysioPathologies(final List<PhysioPathology> physioPathologies) {
        pathologyToggleGroup.selectedToggleProperty().removeListener(pathologyToggleListener);
        pathologyMap.clear();
        getPathologyPane().getChildren().clear();

        this.physioPathologies = physioPathologies;

        if (CollectionUtils.isNotEmpty(physioPathologies)) {
            int columnSize = physioPathologies.size() / 2;
            getPathologyPane().getChildren().add(buildPathologyGrid(physioPathologies.subList(0, columnSize), 190));
            getPathologyPane().getChildren().add(buildPathologyGrid(physioPathologies.subList(columnSize, physioPathologies.size()), 220));
        }

        if (getModel() != null) {
            pathologyToggleGroup.selectedToggleProperty().addListener(pathologyToggleListener);
        }
    }

    public List<FXEpisode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        // The list is kept for language refreshes and handed to the auto-fill combo as its
        // records.
        this.episodes = episodes;
        getLinkEpisodeComboBox().setRecords(episodes);
    }

    /**
     * Selects an episode programmatically with episodeListener detached, so neither the existing
     * radio nor the listeners react. The editor is cleared first and then filled with the title,
     * so it stays empty for null. The listener is attached again afterwards whether or not a model
     * is bound.
     */
    public void selectEpisode(final FXEpisode episode) {
        getLinkEpisodeComboBox().getSelectionModel().selectedItemProperty().removeListener(episodeListener);
        getLinkEpisodeComboBox().getEditor().clear();
        getLinkEpisodeComboBox().getSelectionModel().select(episode);
        if (episode != null) {
            getLinkEpisodeComboBox().getEditor().setText(episode.getTitle());
        }
        getLinkEpisodeComboBox().getSelectionModel().selectedItemProperty().addListener(episodeListener);
    }

    public String getEpisodeTitle() {
        // Returns the drop-up text, which bindEpisodeProperties keeps in sync with the new
        // episode's title.
        return getNewEpisodeDropUp().getText();
    }

    public ComboBox<PhysioPathologyCode> getPhysioPathologyCodeComboBox() {
        // The converter shows the "not applicable" text for the null entry that
        // setPhysioPathologyCodes inserts for normal pathology, and a blank for null otherwise.
        // fromString matches the description in the record language and returns null when nothing
        // matches.
        if (physioPathologyCodeComboBox == null) {
            ComboBox<PhysioPathologyCode> physioPathologyCodeComboBox = new ComboBox<>();
            physioPathologyCodeComboBox.setPrefWidth(FXConstants.PIXELS_285);
            physioPathologyCodeComboBox.setConverter(new StringConverter<PhysioPathologyCode>() {
                @Override
                public String toString(final PhysioPathologyCode pathologyCode) {
                    if (pathologyCode == null) {
                        return isNormalPathology()
                                ? I18NUtility.getMessageForLanguage("careapproach.physio.pathologycode.notapplicable", getRecordLanguage())
                                : "";
                    } else {
                        return pathologyCode.getDescription(getRecordLanguage());
                    }
                }

                @Override
                public PhysioPathologyCode fromString(final String string) {
                    return physioPathologyCodeComboBox.getItems().stream().filter(item -> StringUtils.equals(item.getDescription(getRecordLanguage()), string)).findFirst().orElse(null);
                }
            });

            this.physioPathologyCodeComboBox = physioPathologyCodeComboBox;
        }

        return physioPathologyCodeComboBox;
    }

    /**
     * Builds the co-payment block. Row 0 holds the patient radio with its percentage spinner and
     * the institute co-payment checkbox. Row 1 holds the "other" radio with the institution combo
     * and the create button. Each part binds visible and managed to each other, so hidden parts
     * take no space. The patient part and row 1 appear only when the mutuality payer is chosen;
     * the checkbox appears only for the "other" payer.
     */
    public GridPane buildCoPaymentPane() {
        GridPane coPaymentLine = new GridPane();
        ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setMinWidth(FXConstants.PIXELS_80);
        coPaymentLine.getColumnConstraints().add(columnConstraints);
        coPaymentLine.setVgap(FXConstants.PIXELS_10);
        coPaymentLine.setHgap(FXConstants.PIXELS_10);

        Label coPaymentPercentagePaidByPatientLabel = I18NControlDecorator.I18N(new Label(), "careapproach.physio.payment.percentage", recordLanguageProperty());
        // The percentage label follows the spinner, which bindPaymentProperties shows only while
        // the patient co-payment radio is selected.
        coPaymentPercentagePaidByPatientLabel.managedProperty().bind(getCoPaymentPaidByPatientPercentageNumberSpinner().visibleProperty());
        coPaymentPercentagePaidByPatientLabel.visibleProperty().bind(getCoPaymentPaidByPatientPercentageNumberSpinner().visibleProperty());

        HBox spinnerBox = new HBox(coPaymentPercentagePaidByPatientLabel, getCoPaymentPaidByPatientPercentageNumberSpinner());
        spinnerBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_20));
        spinnerBox.setSpacing(FXConstants.PIXELS_10);
        spinnerBox.setAlignment(Pos.CENTER);

        HBox patientspinnerbox = new HBox(getCoPaymentPaidByPatientRadioButton(), spinnerBox);
        patientspinnerbox.visibleProperty().bind(getCoPaymentPaidByPatientRadioButton().visibleProperty());
        patientspinnerbox.managedProperty().bind(patientspinnerbox.visibleProperty());
        patientspinnerbox.setSpacing(FXConstants.PIXELS_10);

        HBox coPayerOtherBox = new HBox(getCoPaymentOtherRadioButton(), getCoPaymentHealthInsuranceComboBox(), formFieldContainerHelper.get(getCoPaymentHealthInsuranceButton()));
        coPayerOtherBox.visibleProperty().bind(coPayerOtherBox.managedProperty());
        coPayerOtherBox.managedProperty().bind(getMutualityRadioButton().selectedProperty());
        coPayerOtherBox.setSpacing(FXConstants.PIXELS_10);
        coPayerOtherBox.setAlignment(Pos.CENTER_LEFT);

        coPaymentLine.addRow(0, patientspinnerbox);
        coPaymentLine.addRow(0, getCoPaymentCheckBox());
        coPaymentLine.addRow(1, coPayerOtherBox);

        return coPaymentLine;
    }

    public void hideNoHolder(final boolean disableNoHolder) {
        // The flag is inverted: true hides the no-holder option.
        getPrescriptionsDetailsPane().setNoHolderVisible(!disableNoHolder);
    }

    public List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        // Replaces the items with the dirty listener detached. The list is kept so that
        // setRecordLanguage can load it again.
        this.confidentialities = confidentialities;
        getConfidentialityComboBox().valueProperty().removeListener(dirtyListener);
        getConfidentialityComboBox().getItems().setAll(confidentialities);
        getConfidentialityComboBox().valueProperty().addListener(dirtyListener);
    }

    public void setPrescribersLoading(final boolean loading) {
        getPrescriptionsDetailsPane().setPrescribersLoading(loading);
    }

    public void selectSessions() {
        getPrescriptionsDetailsPane().selectSessions();
    }

    public void setPaymentOptions(final FXPaymentOptions paymentOptions) {
        // Unbinds the previous options before binding the new ones, so the controls never write
        // into two objects. A null value collapses the payment pane and leaves the controls at
        // their last values.
        if (this.paymentOptions != null) {
            this.unbindPaymentProperties(this.paymentOptions);
        }

        this.paymentOptions = paymentOptions;

        if (paymentOptions != null) {
            bindPaymentProperties(paymentOptions);
        } else {
            getPaymentPane().collapse();
        }
    }

    public RadioButton getPatientRadioButton() {
        if (patientRadioButton == null) {
            // The user data holds the payer kind read by atTheExpenseOfToggleListener. Patient
            // maps to PATIENT, mutuality to THIRD_PAYER and other to INSTITUTE, matching the
            // switch in bindPaymentProperties.
            RadioButton patientRadioButton = buildRadioButton("careapproach.physio.payment.patient", atTheExpenseOfToggleGroup);
            patientRadioButton.setUserData(AtTheExpenseOf.PATIENT);
            this.patientRadioButton = patientRadioButton;
        }

        return patientRadioButton;
    }

    public RadioButton getMutualityRadioButton() {
        if (mutualityRadioButton == null) {
            RadioButton mutualityRadioButton = buildRadioButton("careapproach.physio.payment.mutuality", atTheExpenseOfToggleGroup);
            mutualityRadioButton.setUserData(AtTheExpenseOf.THIRD_PAYER);
            this.mutualityRadioButton = mutualityRadioButton;
        }

        return mutualityRadioButton;
    }

    public RadioButton getOtherRadioButton() {
        if (otherRadioButton == null) {
            RadioButton otherRadioButton = buildRadioButton("careapproach.physio.payment.other", atTheExpenseOfToggleGroup);
            otherRadioButton.setUserData(AtTheExpenseOf.INSTITUTE);
            this.otherRadioButton = otherRadioButton;
        }

        return otherRadioButton;
    }

    public CheckBox getMaxAllowedFeesCheckBox() {
        if (maxAllowedFeesCheckBox == null) {
            maxAllowedFeesCheckBox = I18NControlDecorator.I18N(new CheckBox(), "careapproach.physio.payment.maxallowedfees", recordLanguageProperty());
        }

        return maxAllowedFeesCheckBox;
    }

    public CheckBox getTransportAllowanceCheckBox() {
        if (transportAllowanceCheckBox == null) {
            transportAllowanceCheckBox = I18NControlDecorator.I18N(new CheckBox(), "careapproach.physio.payment.transportallowance", recordLanguageProperty());
        }

        return transportAllowanceCheckBox;
    }

    public CheckBox getOtherSurchargesCheckBox() {
        if (otherSurchargesCheckBox == null) {
            otherSurchargesCheckBox = I18NControlDecorator.I18N(new CheckBox(), "careapproach.physio.payment.othersurcharges", recordLanguageProperty());
        }

        return otherSurchargesCheckBox;
    }

    public void setPhysioPathologyCodes(final PhysioPathology physioPathology, final List<PhysioPathologyCode> physioPathologyCodes) {
        // A null pathology empties the code list and blanks the caption, which hides the code row.
        // Otherwise the pathology's code decides the caption.
        if (physioPathology == null) {
            getPhysioPathologyCodeComboBox().setItems(FXCollections.observableList(Collections.emptyList()));
            setPhysioPathologyCodeLabel("");
            return;
        }

        setPhysioPathologyCodes(physioPathology.getCode(), physioPathologyCodes);
    }

    public void setInstitutions(final List<FXInstitution> institutions) {
        // The payer combo and the co-payment combo get the same institutions, each loaded with its
        // dirty listener detached. Each combo hides itself while its item list is empty, through
        // the binding in buildHealthInsuranceComboBox.
        getHealthInsuranceComboBox().valueProperty().removeListener(dirtyListener);
        getHealthInsuranceComboBox().setItems(FXCollections.observableList(institutions));
        getHealthInsuranceComboBox().valueProperty().addListener(dirtyListener);
        getCoPaymentHealthInsuranceComboBox().valueProperty().removeListener(dirtyListener);
        getCoPaymentHealthInsuranceComboBox().setItems(FXCollections.observableList(institutions));
        getCoPaymentHealthInsuranceComboBox().valueProperty().addListener(dirtyListener);
    }

    public void setConsultativeExamination(final boolean consultativeExamination) {
        consultativeExaminationProperty().set(consultativeExamination);
    }

    public void selectCarePlanActivity(final CarePlanActivity selectedCarePlanActivity) {
        // Selects the activity without notifying carePlanActivityChangeListener; the dirty
        // listener stays attached.
        this.getCarePlanActivityComboBox().valueProperty().removeListener(carePlanActivityChangeListener);
        this.getCarePlanActivityComboBox().getSelectionModel().select(selectedCarePlanActivity);
        this.getCarePlanActivityComboBox().valueProperty().addListener(carePlanActivityChangeListener);
    }

    public IntegerNumberSpinner getCoPaymentPaidByPatientPercentageNumberSpinner() {
        if (coPaymentPaidByPatientPercentageNumberSpinner == null) {
            // The patient's co-payment percentage ranges from 0 to 100. The spinner is shown only
            // while the patient co-payment radio is selected.
            IntegerNumberSpinner spinner = new IntegerNumberSpinner(0, 100);
            coPaymentPaidByPatientPercentageNumberSpinner = spinner;
        }

        return coPaymentPaidByPatientPercentageNumberSpinner;
    }

    public CheckBox getCoPaymentCheckBox() {
        if (coPaymentCheckBox == null) {
            CheckBox checkBox = I18NControlDecorator.I18N(new CheckBox(),
                "careapproach.physio.payment.copayment",
                recordLanguageProperty()
            );

            // Visible and managed only while the "other" payer radio is selected.
            // bindPaymentProperties ties it to the institute co-payment flag.
            checkBox.visibleProperty().bind(checkBox.managedProperty());
            checkBox.managedProperty().bind(getOtherRadioButton().selectedProperty());

            coPaymentCheckBox = checkBox;
        }

        return coPaymentCheckBox;
    }

    public void setCoPaymentPercentage(final int value) {
        // Writes the same value to both spinners with their reporting listeners detached, so no
        // percentage event is raised. The dirty listener on the main spinner is not detached.
        getCoPaymentPercentageNumberSpinner().valueProperty().removeListener(coPaymentPercentageChangeListener);
        getCoPaymentPaidByPatientPercentageNumberSpinner().valueProperty().removeListener(coPaymentPercentagePaidByPatientChangeListener);

        getCoPaymentPercentageNumberSpinner().setValue(value);
        getCoPaymentPaidByPatientPercentageNumberSpinner().setValue(value);

        getCoPaymentPaidByPatientPercentageNumberSpinner().valueProperty().addListener(coPaymentPercentagePaidByPatientChangeListener);
        getCoPaymentPercentageNumberSpinner().valueProperty().addListener(coPaymentPercentageChangeListener);
    }

    public void setFirstCertificateVisible(final boolean visible) {
        getPrescriptionsDetailsPane().setFirstCertificateVisible(visible);
    }

    public void setIsEditMode(final boolean isEditMode) {
        // Edit mode locks the eAgreement checkbox, stops the pathology listener from applying its
        // "other" rules, and turns on the eAgreement-based locks on the pathology and the
        // appearance date.
        getPrescriptionsDetailsPane().setIsEditMode(isEditMode);
        getUsesEAgreementCheckBox().setDisable(isEditMode);
        this.isEditMode.set(isEditMode);
    }

    public void setMemoCodes(final List<MemoCode> memoCodes) {
        // Copies the list, then pushes it into every existing memo code combo with
        // listenersEnabled false, so the reload does not report memo code changes. These combos
        // get the full list, while new ones built by buildMemoCodeComboBox get a filtered list.
        this.memoCodes.clear();
        this.memoCodes.addAll(memoCodes);

        listenersEnabled = false;
        getMemoCodeComboBoxes().forEach(comboBox -> comboBox.setRecords(FXCollections.observableList(memoCodes)));
        listenersEnabled = true;
    }

    public void setMemoCodeForPhysioApproach(final List<MemoCode> memoCodes) {
        // Rebuilds one combo row per code, in list order. The list is kept as the set of used
        // codes that later combos filter out. The rows only offer choices once setMemoCodes has
        // loaded memoCodes.
        getMemoCodeLines().getChildren().clear();
        this.memoCodesForPhysioApproach = memoCodes;

        memoCodes.stream()
                .map(this::buildMemoCodeHBox)
                .forEach(hBox -> getMemoCodeLines().getChildren().add(hBox));
    }

    public void setEAgreements(final List<EAgreement> eAgreements) {
        // Decides from the eAgreement statuses what stays editable in edit mode. The pathology
        // stays editable only while every status is SAVED. The appearance date is editable when a
        // SAVED or REJECTED agreement exists and none is IN_TREATMENT, APPROVED or REFUSED. For
        // example, [SAVED, REJECTED] locks the pathology but frees the date, and [SAVED, APPROVED]
        // locks both. No agreements free the pathology and lock the date.
        if (eAgreements == null || eAgreements.isEmpty()) {
            pathologyCanBeEdited.set(true);
            pathologyAppearanceDateCanBeEdited.set(false);
            return;
        }

        boolean noEAgreementHasBeenSent = eAgreements.stream()
                .map(Agreement::getStatus).allMatch(status -> status == AgreementStatus.SAVED);
        pathologyCanBeEdited.set(noEAgreementHasBeenSent);

        boolean disqualifyingAgreementsExist = eAgreements.stream().map(Agreement::getStatus)
                .anyMatch(status -> status == AgreementStatus.IN_TREATMENT
                        || status == AgreementStatus.APPROVED
                        || status == AgreementStatus.REFUSED);

        boolean qualifyingAgreementsExist = eAgreements.stream().map(Agreement::getStatus)
                .anyMatch(status -> status == AgreementStatus.SAVED || status == AgreementStatus.REJECTED);

        pathologyAppearanceDateCanBeEdited.set(qualifyingAgreementsExist && !disqualifyingAgreementsExist);
    }

    protected boolean validate() {
        // Keeps checking after a failure, so all errors show at once; each failing rule sets the
        // result to false and marks its field. The prescription panes count only when they can
        // save or are visible. A model must be bound, because its patient and pathology are read
        // without a null check.
        boolean validate = formValidator.validate();

        if (getPrescriptionsDetailsPane().canSavePrescription()) {
            validate &= getPrescriptionsDetailsPane().validate();
        }

        if (getPhysioPrescriptionDetailsCollapsiblePane().isVisible()) {
            validate &= getPhysioPrescriptionDetailsCollapsiblePane().validate();
        }

        if (!isEditMode.get()) {
            // Creating a fifth approach is refused: with four or more active approaches for the
            // patient, listeners are told and validation fails. Editing skips this check.
            int maxAllowedApproaches = 4;
            if (FXHealthApproachUtility.filterActiveApproaches(context.getPatientContext(getModel().getPatient()).getHealthApproaches()).size() >= maxAllowedApproaches) {
                listeners.forEach(l -> l.onTooManyCareApproaches());
                validate = false;
            }
        }

        FXPhysioApproach model = getModel();
        boolean pathologySelected = model.getPhysioPathology() != null;
        validate &= pathologySelected;
        showOrHideError(!pathologySelected, formFieldContainerHelper.get(getPathologyPane()), "validation.error.notnull");

        boolean isEAgreement = getUsesEAgreementCheckBox().isSelected();

        // One episode option must be chosen. A new episode needs a non-blank title and an existing
        // one needs a selected entry. If neither option is chosen, the whole episode grid is
        // marked.
        if (getNewEpisodeRadioButton().isSelected()) {
            boolean titleFilledIn = StringUtils.isNotBlank(getNewEpisode().getTitle());
            validate &= titleFilledIn;
            showOrHideError(!titleFilledIn, getNewEpisodeDropUp().getDropupFormFieldContainer(), "validation.error.notnull");
        } else if (getExistingEpisodeRadioButton().isSelected()) {
            boolean episodeSelected = getLinkEpisodeComboBox().getSelectionModel().getSelectedItem() != null;
            validate &= episodeSelected;
            showOrHideError(!episodeSelected, formFieldContainerHelper.get(getLinkEpisodeComboBox()), "validation.error.notnull");
        } else {
            validate = false;
            showOrHideError(true, formFieldContainerHelper.get(getEpisodeGrid()), "validation.error.notnull");
        }

        // An "other" payer needs an institution. The error is shown on the create button's
        // container, next to the combo.
        if (getOtherRadioButton().isSelected() && getHealthInsuranceComboBox().getValue() == null) {
            validate = false;
            showOrHideError(true, formFieldContainerHelper.get(getHealthInsuranceButton()), "validation.error.notnull");
        }

        if (getCoPaymentOtherRadioButton().isSelected() && getCoPaymentHealthInsuranceComboBox().getValue() == null) {
            validate = false;
            showOrHideError(true, formFieldContainerHelper.get(getCoPaymentHealthInsuranceButton()), "validation.error.notnull");
        }

        // A pathology code is required only when the code row has a caption, no eAgreement is used
        // and the pathology is not "normalpathology", whose empty choice means not applicable.
        if (
            StringUtils.isNotBlank(getPhysioPathologyCodeLabel())
                && getPhysioPathologyCodeComboBox().getValue() == null
                && !isEAgreement
                && !isNormalPathology()
        ) {
            validate = false;
            showOrHideError(true, formFieldContainerHelper.get(getPhysioPathologyCodeComboBox()), "validation.error.notnull");
        }

        FXWorkAccident workAccident = getWorkAccident();
        // Only a complete period is checked: a start after the end fails, and equal dates pass.
        if (workAccident != null && workAccident.getStartDate() != null && workAccident.getEndDate() != null) {
            if (!DateTimeUtils.isBeforeOrEqual(workAccident.getStartDate(), workAccident.getEndDate())) {
                validate = false;
                showOrHideError(true, formFieldContainerHelper.get(getWorkAccidentEndDate()), "error.incorrectdateperiod");
            }
        }

        // With an eAgreement, an appearance date is required and must not be later than today
        // according to DateTimeUtils.isGreaterThanExcludingTime. A situation code must also be
        // filled in while its row is shown.
        if (isEAgreement) {
            Date pathologyAppearanceDate = getPathologyAppearanceDate().getValue();
            if (pathologyAppearanceDate == null) {
                validate = false;
                showOrHideError(true, formFieldContainerHelper.get(getPathologyAppearanceDate()), "validation.error.notnull");
            } else if (DateTimeUtils.isGreaterThanExcludingTime(pathologyAppearanceDate, new Date())) {
                validate = false;
                showOrHideError(true, formFieldContainerHelper.get(getPathologyAppearanceDate()), "validation.error.futuredate.valid");
            }

            String situationCode = getPhysioPathologySituationCode().getText();
            if (hasSituationCode() && StringUtils.isEmpty(situationCode)) {
                validate = false;
                showOrHideError(true, formFieldContainerHelper.get(getPhysioPathologySituationCode()), "validation.error.notnull");
            }
        }

        //after a failed validation, keep validating while the user edits
        setAutoValidating(!validate);

        return validate;
    }

    /**
     * Shows or clears one field's error in its tooltip, with the message translated into the
     * record language. Setting the error value to 0 before 1 makes it change even when the
     * container already held 1. When clearing, the key is never read, so callers pass null.
     */
    protected void showOrHideError(final boolean showError, final FormFieldContainer formFieldContainer, final String msgKey) {
        if (showError) {
            formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            formFieldContainer.setErrorMessage(I18NUtility.getMessageForLanguage(msgKey, getRecordLanguage()));
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorExists(1);
        } else {
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorMessage(null);
        }
    }

    protected FXMultiLinesCodeComponent getNewEpisodeDropUp() {
        if (newEpisodeDropUp == null) {
            // Created once, with this pane registered below as its listener.
            FXMultiLinesCodeComponent newEpisodeDropUp = new FXMultiLinesCodeComponent(context, root, false);

            ((MultiLinesDropup) newEpisodeDropUp.getDropup()).onSelectedActionProperty().bind(new ObjectBinding<Callback<ClinicalLabel, Void>>() {
                {
                    bind(recordLanguageProperty());
                }

                @Override
                protected Callback<ClinicalLabel, Void> computeValue() {
                    // The action is rebuilt whenever the language changes and captures that
                    // language; without a language there is no action. Choosing a label clears the
                    // drop-up and then applies the label.
                    Language language = recordLanguageProperty().getValue();
                    if (language == null) {
                        return null;
                    }

                    return selected -> {
                        newEpisodeDropUp.clear();
                        newEpisodeDropUp.setSelectedClinicalLabel(selected, language);
                        return null;
                    };
                }
            });
            // The result texts follow the record language.
            newEpisodeDropUp.getDropup().moreResultsAvailableTextProperty().bind(
                I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty())
            );
            newEpisodeDropUp.getDropup().noResultsAvailableTextProperty().bind(
                I18NControlDecorator.createStringBinding("contact.journal.endofsearchdata", recordLanguageProperty())
            );
            ((MultiLinesDropup) newEpisodeDropUp.getDropup()).setStringConverter(new StringConverter<ClinicalLabel>() {
                @Override
                public ClinicalLabel fromString(final String string) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public String toString(final ClinicalLabel clinicalLabel) {
                    // Formats the label with the gender of the coded item's patient, using null at
                    // any missing link. fromString is not supported.
                    FXCodedItem codedItem = newEpisodeDropUp.getCodedItem();
                    FXPatient patient = codedItem != null ? codedItem.getPatient() : null;
                    FXPerson person = patient != null ? patient.getPerson() : null;
                    Gender gender = person != null ? person.getGender() : null;

                    return ParameterCodeUtils.getFormattedClinicalLabelDescription(clinicalLabel, getRecordLanguage(), gender);
                }
            });
            newEpisodeDropUp.setDropupLimit(10);
            newEpisodeDropUp.addListener(this);
            newEpisodeDropUp.setMoreResultsClickable(true);
            newEpisodeDropUp.getDropup().setPrefWidth(FXConstants.PIXELS_350);
            newEpisodeDropUp.getDropup().setMinHeight(FXConstants.PIXELS_26);
            newEpisodeDropUp.getDropup().getArrowDownButton().setVisible(false);
            newEpisodeDropUp.getSearchButton().setVisible(true);

            // Typing any non-blank title selects the new-episode radio, which reports a
            // new-episode choice through episodeToggleListener. Clearing the text leaves the radio
            // as it is.
            newEpisodeDropUp.getDropup().textProperty().addListener((observable, oldValue, newValue) -> {
                if (StringUtils.isNotBlank(newValue)) {
                    RadioButton newEpisodeRadioButton = getNewEpisodeRadioButton();
                    if (!newEpisodeRadioButton.equals(episodeToggleGroup.getSelectedToggle())) {
                        episodeToggleGroup.selectToggle(newEpisodeRadioButton);
                    }
                }
            });

            HBox.setHgrow(newEpisodeDropUp, Priority.ALWAYS);

            this.newEpisodeDropUp = newEpisodeDropUp;
        }

        return newEpisodeDropUp;
    }

    protected AutoFillComboBox<FXEpisode> getLinkEpisodeComboBox() {
        if (linkEpisodeComboBox == null) {
            AutoFillComboBox<FXEpisode> linkEpisodeComboBox = new AutoFillComboBox<>();
            // The prompt text follows the record language.
            linkEpisodeComboBox.promptTextProperty().bind(I18NControlDecorator.createStringBinding("careapproach.new.link.emptyfill", this.recordLanguageProperty()));
            linkEpisodeComboBox.setPrefWidth(FXConstants.PIXELS_350);
            linkEpisodeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<FXEpisode>() {
                @Override
                public String toString(final FXEpisode careElement) {
                    if (null == careElement) {
                        return null;
                    }
                    return careElement.getTitle();
                }

                @Override
                public FXEpisode fromString(final String title) {
                    // Matches the typed title against the items after removing line breaks from
                    // each title and stripping both sides. For example, an episode titled
                    // "Knee\r\n" matches " Knee ". Null or empty input and no match both return
                    // null, and the first match wins.
                    FXEpisode returnValue = null;
                    if (title != null && title.length() > 0) {
                        for (FXEpisode careElement : linkEpisodeComboBox.getItems()) {
                            if (StringUtils.strip(careElement.getTitle().replaceAll("\\r\\n|\\r|\\n", "")).equals(StringUtils.strip(title))) {
                                returnValue = careElement;
                                break;
                            }
                        }
                    }

                    return returnValue;
                }
            }));
            // Each list cell shows the title with a small circle styled from the episode's status.
            linkEpisodeComboBox.setCellFactory(listView -> new ListCellBase<FXEpisode>() {
                @Override
                protected void updateNonEmpty(final FXEpisode careElement) {
                    Circle linkStatusIcon = new Circle(FXConstants.PIXELS_6);
                    StatusType statusType = careElement.getStatus();
                    FXApplicationUtility.updateStatusStyleClass(linkStatusIcon, statusType);

                    setText(careElement.getTitle());
                    setGraphic(linkStatusIcon);
                }
            });

            this.linkEpisodeComboBox = linkEpisodeComboBox;
        }

        return linkEpisodeComboBox;
    }

    protected void setStatusAllowed(final boolean statusAllowed) {
        this.statusAllowedProperty.set(statusAllowed);
    }

    protected void setConfidentialityAllowed(final boolean confidentialityAllowed) {
        this.confidentialityAllowedProperty.set(confidentialityAllowed);
    }

    protected TransparentButton buildDeleteButton() {
        // Used by the SNOMED and memo code rows. The button is not focus-traversable, so tabbing
        // skips it.
        TransparentButton addButton = new TransparentButton();
        addButton.setGraphic(FXTools.buildDeleteGraphic());
        addButton.setFocusTraversable(false);
        return addButton;
    }

    /**
     * Binds the controls to the model first and attaches the listeners afterwards, so setting up
     * the initial state raises no events. The dirty listeners come last, so binding does not mark
     * the new model dirty. The situation code is bound one way because its field is read-only and
     * filled from the model.
     */
    private void bindProperties(final FXPhysioApproach model) {
        getUsesEAgreementCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.usesEAgreementProperty()));
        getPhysioPathologyCodeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.physioPathologyCodeProperty()));
        getPathologyAppearanceDate().valueProperty().bindBidirectional(SyncProperties.sync(model.pathologyAppearanceDateProperty()));
        getPathologyAppearanceDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(model.pathologyAppearanceDateMaskProperty()), DateMaskStringConverter.getInstance());
        getContactLocationComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.contactLocationTypeProperty()));
        getCarePlanActivityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.carePlanActivityProperty()));
        getStatusTypeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.statusProperty()));
        getConfidentialityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
        getPhysioPathologySituationCode().textProperty().bind(SyncProperties.sync(model.physioPathologySituationCodeProperty()));
        // The mutuality payer is disabled while the model's pathology code is "other".
        getMutualityRadioButton().disableProperty().bind(buildMutualityRadioButtonDisableBinding());

        // Preselects the model's pathology. A pathology without a button, because the list is not
        // loaded yet, is skipped; buildPathologyGrid selects it once the list arrives.
        PhysioPathology physioPathology = model.getPhysioPathology();
        if (physioPathology != null) {
            RadioButton radioButton = pathologyMap.get(physioPathology);
            if (radioButton != null) {
                radioButton.setSelected(true);
            }
        }

        // The prescriptions pane is shown unless the pathology is "other". It is also shown for
        // "other" when editing an approach that already has a prescription.
        isCareApproachOther.set(physioPathology != null && physioPathology.getCode().equals("other"));
        BooleanBinding alreadyHasPrescription = isEditMode.and(hasPrescription);
        BooleanBinding isNotCareApproachOther = isCareApproachOther.not();
        getPrescriptionsDetailsPane().visibleProperty().bind(isNotCareApproachOther.or(alreadyHasPrescription));

        // Fills the episode area from the model's current episode, as if that episode had just
        // been set.
        episodeChanged(null, model.getEpisode());

        episodeToggleGroup.selectedToggleProperty().addListener(episodeToggleListener);
        pathologyToggleGroup.selectedToggleProperty().addListener(pathologyToggleListener);
        getCarePlanActivityComboBox().valueProperty().addListener(carePlanActivityChangeListener);
        getWorkAccidentCheckBox().selectedProperty().addListener(workAccidentSelectedChangeListener);

        getLinkEpisodeComboBox().getSelectionModel().selectedItemProperty().addListener(episodeListener);
        SyncProperties.sync(model.episodeProperty()).addListener(modelEpisodeListener);
        getLocalisationComboBox().valueProperty().addListener(localisationChangeListener);

        getUsesEAgreementLabel().textProperty().bind(buildUsesEAgreementLabelTextBinding());

        // The code combo is locked when the code id equals POST_COVID_PATHOLOGY_CODE and editing
        // is not allowed.
        getPhysioPathologyCodeComboBox().disableProperty().bind(SyncProperties.sync(model.physioPathologyCodeIdProperty()).isEqualTo(POST_COVID_PATHOLOGY_CODE).and(editNotAllowedProperty()));

        // Each model starts with the work accident section collapsed. The field was already
        // created during construction by buildLayout.
        workAccidentPane.collapse();

        this.addDirtyListeners();
    }

    /**
     * Recomputes whenever the pathology of the model bound at creation time changes. setModel
     * creates a new binding for each model, and binding disableProperty again replaces the earlier
     * binding.
     */
    private BooleanBinding buildMutualityRadioButtonDisableBinding() {
        return new BooleanBinding() {
            {
                bind(getModel().physioPathologyProperty());
            }

            @Override
            protected boolean computeValue() {
                if (getModel().getPhysioPathology() != null) {
                    return getModel().getPhysioPathology().getCode().equals("other");
                } else {
                    return false;
                }
            }
        };
    }

    private StringBinding buildUsesEAgreementLabelTextBinding() {
        // The label reads "digital" or "paper" according to the model's eAgreement flag.
        return new StringBinding() {
            {
                bind(getModel().usesEAgreementProperty());
            }

            @Override
            protected String computeValue() {
                return getUsesEAgreementLabelText(getModel().usesEAgreementProperty().get());
            }
        };
    }

    private void addDirtyListeners() {
        // These are the inputs whose change marks the model dirty.
        episodeToggleGroup.selectedToggleProperty().addListener(dirtyListener);
        pathologyToggleGroup.selectedToggleProperty().addListener(dirtyListener);
        getPhysioPathologyCodeComboBox().valueProperty().addListener(dirtyListener);
        getContactLocationComboBox().valueProperty().addListener(dirtyListener);
        getCarePlanActivityComboBox().valueProperty().addListener(dirtyListener);
        getStatusTypeComboBox().valueProperty().addListener(dirtyListener);
        getConfidentialityComboBox().valueProperty().addListener(dirtyListener);
        atTheExpenseOfToggleGroup.selectedToggleProperty().addListener(dirtyListener);
        getMaxAllowedFeesCheckBox().selectedProperty().addListener(dirtyListener);
        getTransportAllowanceCheckBox().selectedProperty().addListener(dirtyListener);
        getOtherSurchargesCheckBox().selectedProperty().addListener(dirtyListener);
        getHealthInsuranceComboBox().valueProperty().addListener(dirtyListener);
        getCoPaymentHealthInsuranceComboBox().valueProperty().addListener(dirtyListener);
        getCoPaymentPercentageNumberSpinner().valueProperty().addListener(dirtyListener);
        getCoPaymentCheckBox().selectedProperty().addListener(dirtyListener);
        coPaymentToggleGroup.selectedToggleProperty().addListener(dirtyListener);
        getLocalisationComboBox().valueProperty().addListener(dirtyListener);
    }

    private void unbindProperties(final FXPhysioApproach model) {
        // Undoes bindProperties. The dirty listeners go first, and selections are reset only after
        // the other listeners are detached, so clearing the form neither marks the old model dirty
        // nor raises events. The payment pane is shown again and the loading error is reset for
        // the next model.
        removeDirtyListeners();
        getUsesEAgreementCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.usesEAgreementProperty()));
        getPhysioPathologyCodeComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.physioPathologyCodeProperty()));
        getPathologyAppearanceDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.pathologyAppearanceDateProperty()));
        getPathologyAppearanceDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(model.pathologyAppearanceDateMaskProperty()));
        getContactLocationComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.contactLocationTypeProperty()));
        getCarePlanActivityComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.carePlanActivityProperty()));
        getStatusTypeComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.statusProperty()));
        getConfidentialityComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
        getPhysioPathologySituationCode().textProperty().unbind();

        // Detaches the extra-info field from the episode's description and clears the code labels.
        episodeChanged(model.getEpisode(), null);

        getWorkAccidentCheckBox().selectedProperty().removeListener(workAccidentSelectedChangeListener);

        SyncProperties.sync(model.episodeProperty()).removeListener(modelEpisodeListener);

        episodeToggleGroup.selectedToggleProperty().removeListener(episodeToggleListener);
        pathologyToggleGroup.selectedToggleProperty().removeListener(pathologyToggleListener);

        getCarePlanActivityComboBox().valueProperty().removeListener(carePlanActivityChangeListener);
        getLinkEpisodeComboBox().getSelectionModel().selectedItemProperty().removeListener(episodeListener);

        getPhysioPathologyCodeComboBox().disableProperty().unbind();

        episodeToggleGroup.selectToggle(null);
        getLinkEpisodeComboBox().clearSelection();
        getNewEpisodeDropUp().clear();

        pathologyToggleGroup.selectToggle(null);
        getLocalisationComboBox().valueProperty().removeListener(localisationChangeListener);
        // The localisation listener is removed just above, so clearing the value reports nothing.
        getLocalisationComboBox().setValue(null);

        getMemoCodeLines().getChildren().clear();

        paymentOptionsLoadingHasFailed.set(false);
        getPaymentPane().setVisible(true);
    }

    private void removeDirtyListeners() {
        episodeToggleGroup.selectedToggleProperty().removeListener(dirtyListener);
        pathologyToggleGroup.selectedToggleProperty().removeListener(dirtyListener);
        getPhysioPathologyCodeComboBox().valueProperty().removeListener(dirtyListener);
        getContactLocationComboBox().valueProperty().removeListener(dirtyListener);
        getCarePlanActivityComboBox().valueProperty().removeListener(dirtyListener);
        getStatusTypeComboBox().valueProperty().removeListener(dirtyListener);
        getConfidentialityComboBox().valueProperty().removeListener(dirtyListener);
        atTheExpenseOfToggleGroup.selectedToggleProperty().removeListener(dirtyListener);
        getMaxAllowedFeesCheckBox().selectedProperty().removeListener(dirtyListener);
        getTransportAllowanceCheckBox().selectedProperty().removeListener(dirtyListener);
        getOtherSurchargesCheckBox().selectedProperty().removeListener(dirtyListener);
        getHealthInsuranceComboBox().valueProperty().removeListener(dirtyListener);
        getCoPaymentHealthInsuranceComboBox().valueProperty().removeListener(dirtyListener);
        getCoPaymentPercentageNumberSpinner().valueProperty().removeListener(dirtyListener);
        getCoPaymentCheckBox().selectedProperty().removeListener(dirtyListener);
        getLocalisationComboBox().valueProperty().removeListener(dirtyListener);
        coPaymentToggleGroup.selectedToggleProperty().removeListener(dirtyListener);
    }

    private void episodeChanged(final FXEpisode oldEpisode, final FXEpisode newEpisode) {
        // Switches the episode area between the editable form of a transient episode and read-only
        // labels for a stored one. The old episode's description binding is removed first, so only
        // one episode writes through the field. A stored episode also selects the "existing"
        // radio.
        if (oldEpisode != null && oldEpisode.isTransient()) {
            getExtraInfoTextField().textProperty().unbindBidirectional(SyncProperties.sync(oldEpisode.descriptionProperty()));
        }

        if (newEpisode != null) {
            if (newEpisode.isTransient()) {
                // The extra info, SNOMED lines and add button start visible only when the episode
                // already has a description or localisation. Otherwise the extra-info button
                // reveals them.
                boolean showExtraInfo = StringUtils.isNotBlank(newEpisode.getDescription())
                        || StringUtils.isNotBlank(newEpisode.getLocalisationCode())
                        || StringUtils.isNotBlank(newEpisode.getLocalisationFreeText());
                getExtraInfoTextField().setVisible(showExtraInfo);
                getEpisodeSnomedVBox().setVisible(showExtraInfo);
                getAddSnomedCodeButton().setVisible(showExtraInfo);

                addSnomedLines(newEpisode);
                getExtraInfoTextField().textProperty().bindBidirectional(SyncProperties.sync(newEpisode.descriptionProperty()));
                getLocalisationComboBox().setValue(FXEpisodeUtility.findLocalisation(getLocalisations(), newEpisode));
                clearLabels();
            } else {
                episodeToggleGroup.selectToggle(getExistingEpisodeRadioButton());
                getEpisodeSnomedVBox().setVisible(false);
                getAddSnomedCodeButton().setVisible(false);
                getExtraInfoTextField().setVisible(false);
                getIcd10ValueLabel().setText(newEpisode.getIcd10Code());
                getIcpc2ValueLabel().setText(newEpisode.getIcpc2Code());
                // The SNOMED codes are joined with ";"; for example, ["123", "456"] shows as
                // "123;456".
                getSnomedValueLabel().setText(StringUtils.join(newEpisode.getSnomedCodes(), ";"));
                getDescriptionLabel().setText(newEpisode.getDescription());
                getLocalisationLabel().setText(newEpisode.getLocalisationFreeText());
            }
        } else {
            clearLabels();
        }
    }

    private void addSnomedLines(final FXEpisode episode) {
        // An episode without codes gets one empty line to type into; otherwise there is one line
        // per code.
        if (episode.getSnomedCodes().size() == 0) {
            addSnomedLine("");
        }

        episode.getSnomedCodes().forEach(this::addSnomedLine);
    }

    /**
     * Each line rewrites the model episode's codes from the non-blank texts of all lines on every
     * keystroke; for example, lines "A", "" and "B" store [A, B]. This reads the model's episode,
     * so a model with an episode must be bound while typing. Deleting removes the row and its
     * field, and the list change listener from bindEpisodeProperties then updates the new
     * episode's codes.
     */
    private void addSnomedLine(final String snomedCode) {
        TextField textField = new TextField();
        textField.setPromptText(I18NUtility.getMessageForLanguage("physio.episode.snomed", getRecordLanguage()));
        textField.setText(snomedCode);
        textField.setMinWidth(FXConstants.PIXELS_350);
        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            List<String> newList = snomedCodes.stream()
                    .map(TextField::getText)
                    .filter(StringUtils::isNotBlank)
                    .collect(Collectors.toList());
            getModel().getEpisode().setSnomedCodes(newList);
        });

        Button deleteButton = buildDeleteButton();
        HBox hBox = new HBox(FXConstants.PIXELS_5, textField, deleteButton);
        hBox.setAlignment(Pos.CENTER_LEFT);
        deleteButton.setOnAction(event -> {
            getEpisodeSnomedVBox().getChildren().remove(hBox);
            snomedCodes.remove(textField);
        });

        getEpisodeSnomedVBox().getChildren().add(hBox);
        snomedCodes.add(textField);
    }

    private Button getAddSnomedCodeButton() {
        // Clicking adds an empty SNOMED line; while the button is hidden it takes no space.
        if (addSnomedCodeButton == null) {
            TransparentButton button = buildAddButton();
            button.managedProperty().bind(button.visibleProperty());
            button.setOnAction(event -> addSnomedLine(""));
            this.addSnomedCodeButton = button;
        }

        return addSnomedCodeButton;
    }

    private void clearLabels() {
        // Emptying the labels also hides the code and extra-info boxes, whose visibility follows
        // the label text.
        getIcd10ValueLabel().setText(null);
        getIcpc2ValueLabel().setText(null);
        getSnomedValueLabel().setText(null);
        getDescriptionLabel().setText(null);
        getLocalisationLabel().setText(null);
    }

    private FXEpisode getNewEpisode() {
        return newEpisode;
    }

    public void setNewEpisode(final FXEpisode newEpisode) {
        // Moves the drop-up's bindings from the previous new episode to this one. Null leaves the
        // drop-up unbound.
        if (this.newEpisode != null) {
            this.unbindEpisodeProperties(this.newEpisode);
        }

        this.newEpisode = newEpisode;
        if (newEpisode != null) {
            this.bindEpisodeProperties(newEpisode);
        }
    }

    private void unbindEpisodeProperties(final FXEpisode episode) {
        // Also empties the SNOMED rows and fields of the episode being dropped.
        FXMultiLinesCodeComponent newEpisodeDropUp = getNewEpisodeDropUp();
        newEpisodeDropUp.setCodedItem(null);
        newEpisodeDropUp.textProperty().unbindBidirectional(SyncProperties.sync(episode.titleProperty()));
        newEpisodeDropUp.textProperty().removeListener(dirtyListener);
        snomedCodes.removeListener(snomedCodesListener);
        getEpisodeSnomedVBox().getChildren().clear();
        snomedCodes.clear();
    }

    private void bindEpisodeProperties(final FXEpisode episode) {
        FXMultiLinesCodeComponent newEpisodeDropUp = getNewEpisodeDropUp();
        newEpisodeDropUp.setCodedItem(new FXCodedEpisodeAdapter(episode));
        // Blank drop-up text is stored as a null title and other text is trimmed; for example, "
        // Neck  " becomes "Neck" and "   " becomes null. Titles from the model reach the drop-up
        // unchanged.
        newEpisodeDropUp.textProperty().bindBidirectional(SyncProperties.sync(episode.titleProperty()), new StringConverter<String>() {
            @Override
            public String fromString(final String str) {
                return StringUtils.trimToNull(str);
            }

            @Override
            public String toString(final String str) {
                return str;
            }
        });
        newEpisodeDropUp.textProperty().addListener(dirtyListener);

        // Any addition or removal of a SNOMED field rewrites this episode's codes from the
        // non-blank texts.
        snomedCodesListener = change -> {
            List<String> newList = change.getList().stream()
                    .map(TextField::getText)
                    .filter(StringUtils::isNotBlank)
                    .collect(Collectors.toList());
            episode.setSnomedCodes(newList);
        };
        snomedCodes.addListener(snomedCodesListener);
    }

    /**
     * False only when the chosen pathology is the one with id 10, which has no situation code.
     */
    private boolean hasSituationCode() {
        Toggle selectedPathologyToggle = pathologyToggleGroup.getSelectedToggle();
        return selectedPathologyToggle == null
                || !((PhysioPathology) selectedPathologyToggle.getUserData()).getId().equals(10L);
    }

    private boolean isPrescriptionSearch() {
        return prescriptionSearch;
    }

    private void setPrescriptionSearch(final boolean prescriptionSearch) {
        this.prescriptionSearch = prescriptionSearch;
    }

    private boolean isNormalPathology() {
        // True only for pathology code "normalpathology"; false when there is no model or no
        // pathology.
        FXPhysioApproach model = getModel();
        if (model != null && model.getPhysioPathology() != null) {
            return "normalpathology".equals(getModel().getPhysioPathology().getCode());
        } else {
            return false;
        }
    }

    private void setAutoValidating(final boolean autoValidate) {
        // Keeps the prescriptions pane's auto-validation in step with this form's.
        formValidator.setAutoValidating(autoValidate);
        getPrescriptionsDetailsPane().setAutoValidating(autoValidate);
    }

    private void hideValidationErrors() {
        // Clears the validator's errors and every error this pane sets by hand, and stops
        // auto-validation.
        formValidator.clear();
        formValidator.setAutoValidating(false);
        setAutoValidating(false);
        showOrHideError(false, formFieldContainerHelper.get(getPathologyPane()), null);
        hideAtTheExpenseOfValidationErrors();
        hideEpisodeValidationErrors();
        hidePhysioPathologyCodeError();
        showOrHideError(false, formFieldContainerHelper.get(getPathologyAppearanceDate()), null);
    }

    private void hideAtTheExpenseOfValidationErrors() {
        showOrHideError(false, formFieldContainerHelper.get(getHealthInsuranceButton()), null);
        showOrHideError(false, formFieldContainerHelper.get(getCoPaymentHealthInsuranceButton()), null);
    }

    private void hideEpisodeValidationErrors() {
        showOrHideError(false, formFieldContainerHelper.get(getLinkEpisodeComboBox()), null);
        showOrHideError(false, getNewEpisodeDropUp().getDropupFormFieldContainer(), null);
        showOrHideError(false, formFieldContainerHelper.get(getEpisodeGrid()), null);
    }

    private void hidePhysioPathologyCodeError() {
        showOrHideError(false, formFieldContainerHelper.get(getPhysioPathologyCodeComboBox()), null);
    }

    private Node buildLayout() {
        // Builds the form rows from top to bottom in one grid. The feature flags are read only
        // once here, so a change to them takes effect only in a new pane.
        boolean enableEAgreement = context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement");
        boolean enableEAgreementActions = context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions");

        HBox usesEAgreementLabel = buildLabelBox("careapproach.physio.new.eagreement", Pos.CENTER_RIGHT);

        GridPane usesEAgreementLine = buildGridPane();
        usesEAgreementLine.managedProperty().bind(usesEAgreementLine.visibleProperty());
        // The binding has no dependencies and computes once from both flags: the eAgreement row
        // shows only when both are enabled.
        usesEAgreementLine.visibleProperty().bind(new BooleanBinding() {
            @Override
            protected boolean computeValue() {
                return enableEAgreement && enableEAgreementActions;
            }
        });

        // This row is built first because it creates the eAgreement checkbox that later bindings
        // read through the field.
        usesEAgreementLine.addRow(0, usesEAgreementLabel, formFieldContainerHelper.get(getUsesEAgreementPane()));

        HBox pathologyLabel = buildLabelBox("careapproach.physio.new.careapproach", Pos.TOP_RIGHT);
        pathologyLabel.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
        GridPane pathologyLine = buildGridPane();
        pathologyLine.addRow(0, pathologyLabel, formFieldContainerHelper.get(getPathologyPane()));

        GridPane pathologyCodeLine = buildPhysioPathologyCodePane();

        HBox pathologySituationCodeBox = new HBox();
        pathologySituationCodeBox.setPrefWidth(FXConstants.PIXELS_285);
        pathologySituationCodeBox.getChildren().addAll(formFieldContainerHelper.get(getPhysioPathologySituationCode()), buildSearchButton());

        GridPane pathologySituationCodeLine = buildGridPane();
        pathologySituationCodeLine.addRow(0, buildLabelBox("physio.selectionPathologicalSituation.situationCode", Pos.CENTER_RIGHT),
                pathologySituationCodeBox);
        pathologySituationCodeLine.managedProperty().bind(pathologySituationCodeLine.visibleProperty());
        // The situation code row is hidden without an eAgreement. With one, it is shown when no
        // pathology is chosen or when the chosen one is not the excluded id.
        pathologySituationCodeLine.visibleProperty().bind(
            new BooleanBinding() {
                {
                    bind(pathologyToggleGroup.selectedToggleProperty());
                    bind(usesEAgreementCheckbox.selectedProperty());
                }

                @Override
                protected boolean computeValue() {
                    return usesEAgreementCheckbox.isSelected() && hasSituationCode();
                }
            }
        );

        HBox pathologyAppearanceDateLabel = buildLabelBox("careapproach.physio.new.appearancedate", Pos.CENTER_RIGHT);

        GridPane pathologyAppearanceDateLine = buildGridPane();
        pathologyAppearanceDateLine.managedProperty().bind(pathologyAppearanceDateLine.visibleProperty());
        // The appearance date row is shown only while the eAgreement box is checked.
        pathologyAppearanceDateLine.visibleProperty().bind(getUsesEAgreementCheckBox().selectedProperty());
        pathologyAppearanceDateLine.addRow(0, pathologyAppearanceDateLabel, formFieldContainerHelper.get(getPathologyAppearanceDate()));

        GridPane treatmentLine = buildGridPane();
        treatmentLine.addRow(0, buildLabelBox("careapproach.physio.new.treatment", Pos.CENTER_RIGHT), formFieldContainerHelper.get(getCarePlanActivityComboBox()));

        GridPane locationLine = buildGridPane();
        locationLine.addRow(0, buildLabelBox("careapproach.physio.new.location", Pos.CENTER_RIGHT), formFieldContainerHelper.get(getContactLocationComboBox()));

        HBox episodeLabel = buildLabelBox("careapproach.physio.new.careelement", Pos.TOP_RIGHT);
        episodeLabel.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
        GridPane episodeLine = buildGridPane();
        episodeLine.addRow(0, episodeLabel, formFieldContainerHelper.get(getEpisodeGrid()));

        HBox memoCodeLabel = buildLabelBox("physio.physioapproach.treatment", Pos.TOP_RIGHT);
        memoCodeLabel.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
        GridPane memoCodeLine = getMemoCodePane();
        memoCodeLine.addRow(0, memoCodeLabel, getMemoCodeLines());

        GridPane statusLine = buildGridPane();
        statusLine.addRow(0, buildLabelBox("careapproach.physio.edit.status", Pos.CENTER_RIGHT), getStatusTypeComboBox());
        statusLine.managedProperty().bind(statusLine.visibleProperty());
        // The status and confidentiality rows appear only when allowed through setStatusAllowed
        // and setConfidentialityAllowed.
        statusLine.visibleProperty().bind(statusAllowedProperty());

        GridPane confidentialityLine = buildGridPane();
        confidentialityLine.addRow(0, buildLabelBox("careapproach.new.confidentiality", Pos.CENTER_RIGHT), getConfidentialityComboBox());
        confidentialityLine.managedProperty().bind(confidentialityLine.visibleProperty());
        confidentialityLine.visibleProperty().bind(confidentialityAllowedProperty());

        Label paymentOptionsLoadingHasFailed = I18NControlDecorator.I18N(new Label(), "physio.paymentOptions.loading.failed", recordLanguageProperty());
        paymentOptionsLoadingHasFailed.getStyleClass().add("error-text");
        HBox paymentOptionsLoadingError = new HBox(paymentOptionsLoadingHasFailed);
        // The error row takes space and shows only while payment loading has failed.
        paymentOptionsLoadingError.managedProperty().bind(this.paymentOptionsLoadingHasFailed);
        paymentOptionsLoadingError.visibleProperty().bind(paymentOptionsLoadingError.managedProperty());
        paymentOptionsLoadingError.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_50));

        // Sets the row order of the form; the error row comes last, directly under the payment
        // pane.
        int rowIndex = 0;
        GridPane grid = new GridPane();
        grid.addRow(rowIndex++, usesEAgreementLine);
        grid.addRow(rowIndex++, pathologyLine);
        grid.addRow(rowIndex++, pathologyCodeLine);
        grid.addRow(rowIndex++, pathologyAppearanceDateLine);
        grid.addRow(rowIndex++, pathologySituationCodeLine);
        grid.addRow(rowIndex++, treatmentLine);
        grid.addRow(rowIndex++, memoCodeLine);
        grid.addRow(rowIndex++, locationLine);
        grid.addRow(rowIndex++, getPrescriptionsDetailsPane());
        grid.addRow(rowIndex++, episodeLine);
        grid.addRow(rowIndex++, statusLine);
        grid.addRow(rowIndex++, confidentialityLine);
        grid.addRow(rowIndex++, getPhysioPrescriptionDetailsCollapsiblePane());
        grid.addRow(rowIndex++, getWorkAccidentPane());
        grid.addRow(rowIndex++, getPaymentPane());
        grid.addRow(rowIndex, paymentOptionsLoadingError);

        VBox container = new VBox(FXConstants.PIXELS_20, grid);
        container.setAlignment(Pos.CENTER);

        return container;
    }

    private GridPane buildPhysioPathologyCodePane() {
        Label pathologyCodeLabel = new Label();
        // The caption follows physioPathologyCodeLabel. The row shows only with a non-blank
        // caption and without an eAgreement.
        pathologyCodeLabel.textProperty().bind(physioPathologyCodeLabelProperty());

        HBox pathologyCodeLabelBox = new HBox(pathologyCodeLabel);
        pathologyCodeLabelBox.setAlignment(Pos.TOP_RIGHT);

        GridPane pathologyCodePane = buildGridPane();
        pathologyCodePane.addRow(0, pathologyCodeLabelBox, formFieldContainerHelper.get(getPhysioPathologyCodeComboBox()));
        pathologyCodePane.managedProperty().bind(pathologyCodePane.visibleProperty());
        pathologyCodePane.visibleProperty().bind(new BooleanBinding() {
            {
                bind(physioPathologyCodeLabelProperty());
                bind(getUsesEAgreementCheckBox().selectedProperty());
            }

            @Override
            protected boolean computeValue() {
                return StringUtils.isNotBlank(physioPathologyCodeLabelProperty().get())
                        && !getUsesEAgreementCheckBox().isSelected();
            }
        });

        return pathologyCodePane;
    }

    private GridPane getEpisodeGrid() {
        if (this.episodeGrid == null) {
            // Builds two rows. The new-episode row has the drop-up, the extra-info button,
            // localisation, description and, when the SNOMED flag is on, SNOMED lines. The
            // existing-episode row has the picker and read-only code, localisation and description
            // labels.
            HBox newEpisodeBox = new HBox(FXConstants.PIXELS_20, getNewEpisodeRadioButton());
            newEpisodeBox.setAlignment(Pos.TOP_LEFT);
            newEpisodeBox.setPadding(new Insets(FXConstants.PIXELS_2, 0, 0, 0));

            HBox dropupBox = new HBox(FXConstants.PIXELS_20, getNewEpisodeDropUp().getDropupFormFieldContainer(), getExtraInfoButton());
            VBox newEpisodeValueBox;
            if (context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.diagnose.snomed")) {
                newEpisodeValueBox = new VBox(
                        dropupBox,
                        getLocalisationComboBox(),
                        getExtraInfoTextField(),
                        getEpisodeSnomedVBox(),
                        getAddSnomedCodeButton()
                );
            } else {
                newEpisodeValueBox = new VBox(
                        dropupBox,
                        getLocalisationComboBox(),
                        getExtraInfoTextField()
                );
            }

            HBox existingEpisodeBox = new HBox(getExistingEpisodeRadioButton());
            existingEpisodeBox.setAlignment(Pos.TOP_LEFT);
            existingEpisodeBox.setPadding(new Insets(FXConstants.PIXELS_2, 0, 0, 0));

            HBox codeBox;
            if (context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.diagnose.snomed")) {
                codeBox = new HBox(buildICPC2Box(), buildICD10Box(), buildSnomedCodeBox());
            } else {
                codeBox = new HBox(buildICPC2Box(), buildICD10Box());
            }
            codeBox.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));
            codeBox.managedProperty().bind(codeBox.visibleProperty());
            // The code box shows when any of the three value labels has text.
            codeBox.visibleProperty().bind(getIcd10ValueLabel().textProperty().isNotEmpty().or(getIcpc2ValueLabel().textProperty().isNotEmpty()).or(getSnomedValueLabel().textProperty().isNotEmpty()));

            HBox localisationLine = new HBox(I18NControlDecorator.I18N(new Label(), "careapproach.physio.new.careelement.localisation", recordLanguageProperty()), getLocalisationLabel());
            VBox extraInfoBox = new VBox(codeBox, localisationLine, getDescriptionLabel());
            localisationLine.managedProperty().bind(localisationLine.visibleProperty());
            localisationLine.visibleProperty().bind(getLocalisationLabel().textProperty().isNotEmpty());
            extraInfoBox.managedProperty().bind(extraInfoBox.visibleProperty());
            // The extra-info box shows when codes, a localisation or a description are present.
            extraInfoBox.visibleProperty().bind(codeBox.visibleProperty().or(getDescriptionLabel().textProperty().isNotEmpty()).or(getLocalisationLabel().textProperty().isNotEmpty()));

            VBox existingEpisodeValueBox = new VBox(FXConstants.PIXELS_5, formFieldContainerHelper.get(getLinkEpisodeComboBox()), extraInfoBox);

            GridPane episodeGrid = new GridPane();
            ColumnConstraints columnConstraints = new ColumnConstraints();
            columnConstraints.setMinWidth(FXConstants.PIXELS_80);
            episodeGrid.getColumnConstraints().add(columnConstraints);
            episodeGrid.setHgap(FXConstants.PIXELS_10);
            episodeGrid.setVgap(FXConstants.PIXELS_10);

            episodeGrid.addRow(0, newEpisodeBox, newEpisodeValueBox);
            episodeGrid.addRow(1, existingEpisodeBox, existingEpisodeValueBox);

            this.episodeGrid = episodeGrid;
        }

        return this.episodeGrid;
    }

    private HBox buildICPC2Box() {
        return buildCodeBox(getIcpc2Label(), getIcpc2ValueLabel());
    }

    private HBox buildICD10Box() {
        return buildCodeBox(getIcd10Label(), getIcd10ValueLabel());
    }

    private HBox buildSnomedCodeBox() {
        HBox snomedBox = buildCodeBox(getSnomedLabel(), getSnomedValueLabel());
        HBox.setMargin(snomedBox, new Insets(0, 0, 0, FXConstants.PIXELS_10));
        return snomedBox;
    }

    private HBox buildCodeBox(final Label label, final Label value) {
        HBox hBox = new HBox(FXConstants.PIXELS_2, label, value);
        hBox.managedProperty().bind(hBox.visibleProperty());
        // A code pair shows only while its value label has text.
        hBox.visibleProperty().bind(value.textProperty().isNotEmpty());
        return hBox;
    }

    private HBox buildLabelBox(final String key, final Pos alignment) {
        HBox hBox = new HBox(I18NControlDecorator.I18N(new Label(), key, recordLanguageProperty()));
        hBox.setAlignment(alignment);
        return hBox;
    }

    private GridPane buildGridPane() {
        ColumnConstraints column1 = new ColumnConstraints();
        // The first column takes 25% and right-aligns the labels, so every row lines up its labels
        // and inputs.
        column1.setPercentWidth(25);
        column1.setHalignment(HPos.RIGHT);

        GridPane gridPane = new GridPane();
        gridPane.getColumnConstraints().add(column1);
        gridPane.setHgap(FXConstants.PIXELS_20);
        gridPane.setVgap(FXConstants.PIXELS_20);
        gridPane.setPadding(new Insets(FXConstants.PIXELS_10));

        return gridPane;
    }

    private Node buildPathologyGrid(final List<PhysioPathology> physioPathologies, final double btnWidthPx) {
        // Creates one radio button per pathology, adds an info icon with a tooltip and registers
        // the radio in pathologyMap. Texts use the record language and fall back to
        // getDescriptionNL when no language is set. The width is given in ems as btnWidthPx / 12;
        // for example, 190 gives about 15.8 ems scaled to the screen.
        FXPhysioApproach model = getModel();
        PhysioPathology physioPathology = model != null ? model.getPhysioPathology() : null;
        GridPane gridPane = new GridPane();
        gridPane.setVgap(FXConstants.PIXELS_10);
        int rowIndex = 0;
        for (PhysioPathology pathology : physioPathologies) {
            Function<Language, String> textFunction = language -> language != null
                    ? pathology.getDescription(language)
                    : pathology.getDescriptionNL();

            RadioButton radioButton = I18NControlDecorator.I18N(new RadioButton(), textFunction, recordLanguageProperty());
            radioButton.setToggleGroup(pathologyToggleGroup);
            radioButton.setAlignment(Pos.CENTER_LEFT);
            radioButton.setUserData(pathology);
            radioButton.setWrapText(false);
            radioButton.setPrefWidth(FXTools.scaleEmsToScreen(btnWidthPx / FXTools.STANDARD_DISPLAY_EM));
            pathologyMap.put(pathology, radioButton);

            Function<Language, String> extraTextFunction = language -> language != null
                    ? pathology.getExtraInfo(language)
                    : pathology.getExtraInfoNL();

            Label info = new Label();
            info.getStyleClass().add("information-button");
            Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), extraTextFunction, recordLanguageProperty());
            tooltip.setAutoHide(true);
            info.setTooltip(tooltip);
            // Clicking the icon shows the tooltip at the pointer, and auto-hide closes it on an
            // outside click.
            info.setOnMouseClicked((event) -> tooltip.show(info, event.getScreenX(), event.getScreenY()));

            gridPane.addRow(rowIndex++, radioButton, info);

            // The model's pathology is preselected with the dirty listener detached, so a rebuild
            // does not mark the model dirty.
            if (pathology.equals(physioPathology)) {
                pathologyToggleGroup.selectedToggleProperty().removeListener(dirtyListener);
                pathologyToggleGroup.selectToggle(radioButton);
                pathologyToggleGroup.selectedToggleProperty().addListener(dirtyListener);
            }
        }

        return gridPane;
    }

    private HBox getUsesEAgreementPane() {
        if (this.usesEAgreementPane == null) {
            HBox usesEAgreementPane = new HBox();
            usesEAgreementPane.setSpacing(FXConstants.PIXELS_5);
            usesEAgreementPane.setPadding(new Insets(FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_5, 0));
            // Disabled while editing is not allowed.
            usesEAgreementPane.disableProperty().bind(editNotAllowedProperty());

            usesEAgreementPane.getChildren().addAll(
                    getUsesEAgreementCheckBox(),
                    getUsesEAgreementLabel()
            );

            this.usesEAgreementPane = usesEAgreementPane;
        }

        return usesEAgreementPane;
    }

    private CheckBox getUsesEAgreementCheckBox() {
        if (usesEAgreementCheckbox == null) {
            CheckBox checkbox = new CheckBox();

            this.usesEAgreementCheckbox = checkbox;
        }

        return usesEAgreementCheckbox;
    }

    private Label getUsesEAgreementLabel() {
        if (this.usesEAgreementLabel == null) {
            Label usesEAgreementLabel = new Label();
            // Starts with the "digital" text; bindProperties later binds the text to the model
            // flag.
            usesEAgreementLabel.setText(getUsesEAgreementLabelText(true));

            this.usesEAgreementLabel = usesEAgreementLabel;
        }

        return this.usesEAgreementLabel;
    }

    private String getUsesEAgreementLabelText(final boolean usesEAgreement) {
        if (usesEAgreement) {
            return I18NUtility.getMessageForLanguage("careapproach.physio.new.eagreement.digital", getRecordLanguage());
        } else {
            return I18NUtility.getMessageForLanguage("careapproach.physio.new.eagreement.paper", getRecordLanguage());
        }
    }

    private HBox getPathologyPane() {
        if (this.pathologyPane == null) {
            HBox pathologyPane = new HBox(FXConstants.PIXELS_75);
            pathologyPane.setPadding(new Insets(FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_5, 0));
            // Locked when editing is not allowed, or in edit mode once setEAgreements has found an
            // eAgreement that was sent.
            pathologyPane.disableProperty().bind(editNotAllowedProperty().or(isEditMode.and(pathologyCanBeEdited.not())));

            this.pathologyPane = pathologyPane;
        }

        return this.pathologyPane;
    }

    private FXCalendar getPathologyAppearanceDate() {
        if (pathologyAppearanceDate == null) {
            FXCalendar date = I18NControlDecorator.I18N(
                FXApplicationUtility.buildCalenderField(150),
                context,
                recordLanguageProperty()
            );
            date.getTextField().setMinHeight(FXConstants.PIXELS_22);
            date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
            // Only edit mode can lock the date, so it stays open when creating.
            date.disableProperty().bind(isEditMode.and(pathologyAppearanceDateCanBeEdited.not()));

            pathologyAppearanceDate = date;
        }

        return pathologyAppearanceDate;
    }

    private ComboBox<CarePlanActivity> getCarePlanActivityComboBox() {
        if (this.carePlanActivityComboBox == null) {
            ComboBox<CarePlanActivity> carePlanActivityComboBox = new ComboBox<>();
            carePlanActivityComboBox.setPrefWidth(FXConstants.PIXELS_285);
            carePlanActivityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<CarePlanActivity>() {
                @Override
                public String toString(final CarePlanActivity carePlanActivity) {
                    return carePlanActivity != null ? carePlanActivity.getDescription(getRecordLanguage()) : "";
                }

                @Override
                public CarePlanActivity fromString(final String string) {
                    return carePlanActivityComboBox.getItems()
                        .stream()
                        .filter(item -> StringUtils.equals(item.getDescription(getRecordLanguage()), string))
                        .findFirst()
                        .orElse(null);
                }
            }));

            // Disabled only when editing is not allowed and the approach is not a consultative
            // examination.
            carePlanActivityComboBox.disableProperty().bind(editNotAllowedProperty().and(consultativeExaminationProperty().not()));

            this.carePlanActivityComboBox = carePlanActivityComboBox;
        }

        return this.carePlanActivityComboBox;
    }

    private ContactLocationComboBox getContactLocationComboBox() {
        if (contactLocationComboBox == null) {
            contactLocationComboBox = new ContactLocationComboBox(FXConstants.PIXELS_285);
        }
        return contactLocationComboBox;
    }

    private RadioButton getNewEpisodeRadioButton() {
        if (newEpisodeRadioButton == null) {
            newEpisodeRadioButton = buildRadioButton("careapproach.physio.new.careelement.new", episodeToggleGroup);
        }
        return newEpisodeRadioButton;
    }

    private RadioButton getExistingEpisodeRadioButton() {
        if (existingEpisodeRadioButton == null) {
            existingEpisodeRadioButton = buildRadioButton("careapproach.physio.new.careelement.existing", episodeToggleGroup);
        }

        return existingEpisodeRadioButton;
    }

    private FXPhysioPrescriptionsDetailsPane getPrescriptionsDetailsPane() {
        if (this.prescriptionsDetailsPane == null) {
            // Created once, with this pane as its listener, and told it is shown in the approach
            // screen. When hidden it also takes no space.
            FXPhysioPrescriptionsDetailsPane prescriptionsDetailsPane = new FXPhysioPrescriptionsDetailsPane(root, context);
            prescriptionsDetailsPane.setFromApproachScreen(true);
            prescriptionsDetailsPane.addListener(this);
            prescriptionsDetailsPane.managedProperty().bind(prescriptionsDetailsPane.visibleProperty());

            this.prescriptionsDetailsPane = prescriptionsDetailsPane;
        }

        return this.prescriptionsDetailsPane;
    }

    private CollapsibleTitlePane getPaymentPane() {
        if (this.paymentPane == null) {
            CollapsibleTitlePane paymentPane = I18NControlDecorator.I18N(
                new CollapsibleTitlePane(),
                "careapproach.physio.payment",
                recordLanguageProperty()
            );
            paymentPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));

            paymentPane.setContent(buildPaymentPane());
            // Expanding tells the listeners, lays out the pane and then scrolls so the opened
            // section is in view.
            paymentPane.setOnExpand(() -> {
                listeners.forEach(PhysioApproachDetailsPaneListener::onPaymentExpand);
                layout();
                FXTools.scrollToNode(this, paymentPane);
            });

            this.paymentPane = paymentPane;
        }

        return this.paymentPane;
    }

    private CollapsibleTitlePane getWorkAccidentPane() {
        if (workAccidentPane == null) {
            CollapsibleTitlePane pane = I18NControlDecorator.I18N(
                new CollapsibleTitlePane(),
                "physioapproach.workaccident",
                recordLanguageProperty()
            );
            pane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            pane.setContent(buildWorkAccidentPane());

            pane.setOnExpand(() -> {
                listeners.forEach(l -> l.onWorkAccidentExpanded());
                layout();
                FXTools.scrollToNode(this, workAccidentPane);
            });

            workAccidentPane = pane;
        }

        return workAccidentPane;
    }

    private VBox buildWorkAccidentPane() {
        // The section holds the checkbox line, then the date range, employer, reference, contact
        // person names, phone and the rules checkbox. The detail fields start disabled until the
        // checkbox is ticked.
        GridPane workAccidentLine = buildLine("physioapproach.workaccident", getWorkAccidentCheckBox());

        GridPane workAccidentDateGrid = new GridPane();

        Label endDateLabel = I18NControlDecorator.I18N(new Label(), "physioapproach.workaccident.endDate", recordLanguageProperty());
        endDateLabel.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, 0));
        workAccidentDateGrid.addRow(0, getWorkAccidentStartDate(), endDateLabel, formFieldContainerHelper.get(getWorkAccidentEndDate()));
        GridPane workAccidentDatePane = buildLine("physioapproach.workaccident.startDate", workAccidentDateGrid);

        GridPane workAccidentEmployerGrid = new GridPane();
        workAccidentEmployerGrid.addRow(0, getWorkAccidentEmployerName());
        GridPane workAccidentEmployerPane = buildLine("physioapproach.workaccident.employer", workAccidentEmployerGrid);

        GridPane workAccidentReferenceGrid = new GridPane();
        workAccidentReferenceGrid.addRow(0, getWorkAccidentReference());
        GridPane workAccidentReferencePane = buildLine("physioapproach.workaccident.reference", workAccidentReferenceGrid);

        GridPane workAccidentContactPersonNameGrid = new GridPane();
        workAccidentContactPersonNameGrid.setHgap(FXConstants.PIXELS_10);

        Label label = I18NControlDecorator.I18N(new Label(), "physioapproach.workaccident.contactPerson", recordLanguageProperty());
        label.setPrefWidth(FXConstants.PIXELS_80);
        label.setAlignment(Pos.CENTER);
        HBox contactPersonBox = new HBox(getWorkAccidentContactPersonFirstName(), label, getWorkAccidentContactPersonLastName());
        contactPersonBox.setAlignment(Pos.CENTER);
        contactPersonBox.setSpacing(FXConstants.PIXELS_10);
        contactPersonBox.setPrefWidth(FXConstants.PIXELS_440);

        workAccidentContactPersonNameGrid.addRow(0, contactPersonBox);
        GridPane workAccidentContactPersonNamePane = buildLine("physioapproach.workaccident.firstName", workAccidentContactPersonNameGrid);

        GridPane workAccidentContactPersonPhoneGrid = new GridPane();
        workAccidentContactPersonPhoneGrid.addRow(0, getWorkAccidentContactPersonPhone());
        GridPane workAccidentContactPersonPhonePane = buildLine("physioapproach.workaccident.number", workAccidentContactPersonPhoneGrid);

        GridPane workAccidentNihiiiGrid = new GridPane();
        workAccidentNihiiiGrid.addRow(0, getWorkAccidentNihiiRulesApply());
        GridPane workAccidentNihiiPane = buildLine("physioapproach.workaccident.riziv", workAccidentNihiiiGrid);

        return new VBox(
                workAccidentLine,
                workAccidentDatePane,
                workAccidentEmployerPane,
                workAccidentReferencePane,
                workAccidentContactPersonNamePane,
                workAccidentContactPersonPhonePane,
                workAccidentNihiiPane
        );
    }

    private GridPane buildLine(final String labelText, final Node inputField) {
        // The label goes in column 0 and the input, wrapped in a form field container so
        // validation errors can attach, goes in column 1.
        GridPane gridPane = buildGridPane();
        gridPane.add(buildFormFieldLabel(labelText), 0, 0);
        gridPane.add(formFieldContainerHelper.get(inputField), 1, 0);
        gridPane.managedProperty().bind(gridPane.visibleProperty());

        return gridPane;
    }

    private Node buildFormFieldLabel(final String labelText) {
        Label label;
        // A blank key gives an empty label instead of a lookup.
        if (StringUtils.isBlank(labelText)) {
            label = new Label();
        } else {
            label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
        }

        HBox hBox = new HBox(label);
        hBox.setAlignment(Pos.TOP_RIGHT);
        return hBox;
    }

    private FXPhysioPrescriptionDetailsCollapsiblePane getPhysioPrescriptionDetailsCollapsiblePane() {
        if (physioPrescriptionDetailsCollapsiblePane == null) {
            // Scrolls to itself after expanding; this pane listens to its prescription events.
            FXPhysioPrescriptionDetailsCollapsiblePane detailsPane = new FXPhysioPrescriptionDetailsCollapsiblePane(root, context);
            detailsPane.setOnExpand(() -> {
                layout();
                FXTools.scrollToNode(this, detailsPane);
            });
            detailsPane.addListener(this);
            this.physioPrescriptionDetailsCollapsiblePane = detailsPane;
        }

        return physioPrescriptionDetailsCollapsiblePane;
    }

    private VBox buildPaymentPane() {
        // Payment section: the payer choice, three surcharge checkboxes and the co-payment block,
        // which shows only for the mutuality or "other" payer.
        GridPane atTheExpenseOfLine = buildGridPane();
        HBox atTheExpenseOfLabel = buildLabelBox("careapproach.physio.payment.attheexpenseof", Pos.TOP_RIGHT);
        atTheExpenseOfToggleGroup.selectedToggleProperty().addListener(atTheExpenseOfToggleListener);
        atTheExpenseOfLine.addRow(0, atTheExpenseOfLabel, buildAtTheExpenseOfPane());

        GridPane maxAllowedFeesLine = buildGridPane();
        maxAllowedFeesLine.add(getMaxAllowedFeesCheckBox(), 1, 0);

        GridPane transportAllowanceLine = buildGridPane();
        transportAllowanceLine.add(getTransportAllowanceCheckBox(), 1, 0);

        GridPane otherSurchargesLine = buildGridPane();
        otherSurchargesLine.add(getOtherSurchargesCheckBox(), 1, 0);

        GridPane coPaymentGridPane = buildGridPane();

        HBox coPaymentLabel = buildLabelBox("careapproach.physio.payment.copayment", Pos.TOP_RIGHT);
        coPaymentLabel.visibleProperty().bind(coPaymentLabel.managedProperty());
        coPaymentLabel.managedProperty().bind(getMutualityRadioButton().selectedProperty());
        coPaymentGridPane.visibleProperty().bind(coPaymentGridPane.managedProperty());
        coPaymentGridPane.managedProperty().bind(getMutualityRadioButton().selectedProperty().or(getOtherRadioButton().selectedProperty()));

        coPaymentGridPane.add(coPaymentLabel, 0, 0);

        coPaymentGridPane.add(buildCoPaymentPane(), 1, 0);

        VBox paymentPane = new VBox();
        paymentPane.getChildren().addAll(atTheExpenseOfLine, maxAllowedFeesLine, transportAllowanceLine, otherSurchargesLine, coPaymentGridPane);

        return paymentPane;
    }

    private GridPane buildAtTheExpenseOfPane() {
        GridPane atTheExpenseOfPane = new GridPane();
        ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setMinWidth(FXConstants.PIXELS_80);
        atTheExpenseOfPane.getColumnConstraints().add(columnConstraints);
        atTheExpenseOfPane.setVgap(FXConstants.PIXELS_10);
        atTheExpenseOfPane.setHgap(FXConstants.PIXELS_10);

        int rowIndex = 0;
        // The patient's percentage box is visible only while the patient is the payer; the "other"
        // row adds the institution combo and create button.
        HBox coPaymentPercentagePaymentBox = new HBox(
                I18NControlDecorator.I18N(new Label(), "careapproach.physio.payment.percentage", recordLanguageProperty()),
                getCoPaymentPercentageNumberSpinner());
        coPaymentPercentagePaymentBox.visibleProperty().bind(getPatientRadioButton().selectedProperty());
        coPaymentPercentagePaymentBox.setSpacing(FXConstants.PIXELS_10);
        coPaymentPercentagePaymentBox.setAlignment(Pos.CENTER_LEFT);

        atTheExpenseOfPane.addRow(rowIndex++, getPatientRadioButton(), coPaymentPercentagePaymentBox);
        atTheExpenseOfPane.addRow(rowIndex++, getMutualityRadioButton());
        atTheExpenseOfPane.addRow(rowIndex, getOtherRadioButton(), getHealthInsuranceComboBox(), formFieldContainerHelper.get(getHealthInsuranceButton()));

        return atTheExpenseOfPane;
    }

    private ComboBox<StatusType> getStatusTypeComboBox() {
        if (this.statusTypeComboBox == null) {
            ComboBox<StatusType> statusTypeComboBox = new ComboBox<>();
            // The items are always STATUS_TYPES.
            statusTypeComboBox.setItems(FXCollections.observableList(STATUS_TYPES));
            statusTypeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {
                @Override
                public String toString(final StatusType statusType) {
                    return I18NUtility.getMessageForLanguage(statusType, getRecordLanguage());
                }

                @Override
                public StatusType fromString(final String string) {
                    // Only the translated "active" text maps to ACTIVE; any other text, including
                    // the passive text, gives NOT_RELEVANT.
                    if (StringUtils.equals(string, I18NUtility.getMessageForLanguage("careapproach.physio.edit.status.active", getRecordLanguage()))) {
                        return StatusType.ACTIVE;
                    } else {
                        return StatusType.NOT_RELEVANT;
                    }
                }
            }));

            this.statusTypeComboBox = statusTypeComboBox;
        }

        return statusTypeComboBox;
    }

    private ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (this.confidentialityComboBox == null) {
            ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
            confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setPrefHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);

            confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_200);
            confidentialityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ConfidentialityType>() {
                @Override
                public String toString(final ConfidentialityType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public ConfidentialityType fromString(final String paramString) {
                    // Parses the enum constant name rather than the translated text; an unknown
                    // name makes valueOf throw IllegalArgumentException.
                    return paramString != null ? ConfidentialityType.valueOf(paramString) : null;
                }
            }));

            this.confidentialityComboBox = confidentialityComboBox;
        }

        return confidentialityComboBox;
    }

    private RadioButton buildRadioButton(final String key, final ToggleGroup toggleGroup) {
        RadioButton radioButton = I18NControlDecorator.I18N(new RadioButton(), key, recordLanguageProperty());
        radioButton.setToggleGroup(toggleGroup);
        radioButton.setAlignment(Pos.CENTER_LEFT);

        return radioButton;
    }

    private Language getRecordLanguage() {
        return recordLanguage.get();
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        // Passes the language to the child panes and the location combo, then resets the status
        // and confidentiality items so their cells are redrawn with the new converter text.
        this.recordLanguage.set(recordLanguage);
        getPrescriptionsDetailsPane().setRecordLanguage(recordLanguage);
        getPhysioPrescriptionDetailsCollapsiblePane().setRecordLanguage(recordLanguage);
        getContactLocationComboBox().setLanguage(recordLanguage);
        getStatusTypeComboBox().setItems(FXCollections.observableList(STATUS_TYPES));
        getConfidentialityComboBox().getItems().setAll(this.getConfidentialities());
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    private StringProperty physioPathologyCodeLabelProperty() {
        return physioPathologyCodeLabel;
    }

    private String getPhysioPathologyCodeLabel() {
        return physioPathologyCodeLabel.get();
    }

    public void setPhysioPathologyCodeLabel(final String physioPathologyCodeLabel) {
        this.physioPathologyCodeLabel.set(physioPathologyCodeLabel);
    }

    private SimpleBooleanProperty statusAllowedProperty() {
        return statusAllowedProperty;
    }

    private SimpleBooleanProperty confidentialityAllowedProperty() {
        return confidentialityAllowedProperty;
    }

    /**
     * Loads the payment options into the controls. Spinner values and the payer toggle are set
     * before their listeners are attached, so loading reports nothing. The co-payment radio is set
     * last from whether an institution pays the co-payment.
     */
    private void bindPaymentProperties(final FXPaymentOptions paymentOptions) {
        getMaxAllowedFeesCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(paymentOptions.maxAllowedFeesProperty()));
        getTransportAllowanceCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(paymentOptions.transportAllowanceProperty()));
        getOtherSurchargesCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(paymentOptions.otherSurchargesProperty()));
        getCoPaymentCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(paymentOptions.coPaymentByInstituteProperty()));
        getHealthInsuranceComboBox().valueProperty().bindBidirectional(SyncProperties.sync(paymentOptions.institutionProperty()));
        getCoPaymentPercentageNumberSpinner().setValue(paymentOptions.getCoPaymentPercentage());
        getCoPaymentPercentageNumberSpinner().valueProperty().addListener(coPaymentPercentageChangeListener);

        // The patient's percentage spinner appears only together with the patient co-payment
        // radio.
        getCoPaymentPaidByPatientPercentageNumberSpinner().visibleProperty().bind(getCoPaymentPaidByPatientRadioButton().selectedProperty());
        getCoPaymentPaidByPatientPercentageNumberSpinner().setValue(paymentOptions.getCoPaymentPercentage());
        getCoPaymentPaidByPatientPercentageNumberSpinner().valueProperty().addListener(coPaymentPercentagePaidByPatientChangeListener);

        atTheExpenseOfToggleGroup.selectedToggleProperty().removeListener(atTheExpenseOfToggleListener);
        // Any kind other than INSTITUTE or THIRD_PAYER selects the patient. A null kind makes the
        // switch throw NullPointerException.
        switch (paymentOptions.getAtTheExpenseOf()) {
            case INSTITUTE:
                atTheExpenseOfToggleGroup.selectToggle(getOtherRadioButton());
                break;
            case THIRD_PAYER:
                atTheExpenseOfToggleGroup.selectToggle(getMutualityRadioButton());
                break;
            case PATIENT:
            default:
                atTheExpenseOfToggleGroup.selectToggle(getPatientRadioButton());
                break;
        }
        atTheExpenseOfToggleGroup.selectedToggleProperty().addListener(atTheExpenseOfToggleListener);

        // Added after the payer combo is bound, so loading an institution does not switch the
        // payer to "other".
        getHealthInsuranceComboBox().valueProperty().addListener(institutionChangeListener);
        getCoPaymentHealthInsuranceComboBox().valueProperty().addListener(coPaymentInstitutionChangeListener);

        getCoPaymentHealthInsuranceComboBox().valueProperty().bindBidirectional(SyncProperties.sync(paymentOptions.coPaymentPaidByProperty()));
        getCoPaymentPaidByPatientRadioButton().selectedProperty().bindBidirectional(SyncProperties.sync(paymentOptions.coPaymentByPatientProperty()));
        getCoPaymentPaidByPatientRadioButton().selectedProperty().addListener(coPaymentPaidByPatientChangeListener);

        selectCorrectCoPaymentToggle(paymentOptions);
    }

    private void unbindPaymentProperties(final FXPaymentOptions paymentOptions) {
        // Listeners are removed before the bindings, mirroring bindPaymentProperties in reverse.
        getCoPaymentPercentageNumberSpinner().valueProperty().removeListener(coPaymentPercentageChangeListener);
        getCoPaymentPaidByPatientPercentageNumberSpinner().valueProperty().removeListener(coPaymentPercentagePaidByPatientChangeListener);
        getHealthInsuranceComboBox().valueProperty().removeListener(institutionChangeListener);
        getCoPaymentHealthInsuranceComboBox().valueProperty().removeListener(coPaymentInstitutionChangeListener);
        getCoPaymentPaidByPatientRadioButton().selectedProperty().removeListener(coPaymentPaidByPatientChangeListener);

        getMaxAllowedFeesCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(paymentOptions.maxAllowedFeesProperty()));
        getTransportAllowanceCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(paymentOptions.transportAllowanceProperty()));
        getOtherSurchargesCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(paymentOptions.otherSurchargesProperty()));
        getCoPaymentCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(paymentOptions.coPaymentByInstituteProperty()));
        getHealthInsuranceComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(paymentOptions.institutionProperty()));
        getCoPaymentHealthInsuranceComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(paymentOptions.coPaymentPaidByProperty()));
        getCoPaymentPaidByPatientRadioButton().selectedProperty().unbindBidirectional(SyncProperties.sync(paymentOptions.coPaymentByPatientProperty()));
    }

    private void bindWorkAccidentProperties(final FXWorkAccident workAccident) {
        // Every work accident field is bound both ways, so edits go straight into the bound
        // accident.
        getWorkAccidentEndDate().valueProperty().bindBidirectional(SyncProperties.sync(workAccident.endDateProperty()));
        getWorkAccidentStartDate().valueProperty().bindBidirectional(SyncProperties.sync(workAccident.startDateProperty()));
        getWorkAccidentEmployerName().textProperty().bindBidirectional(SyncProperties.sync(workAccident.employerNameProperty()));
        getWorkAccidentReference().textProperty().bindBidirectional(SyncProperties.sync(workAccident.referenceProperty()));
        getWorkAccidentContactPersonFirstName().textProperty().bindBidirectional(SyncProperties.sync(workAccident.contactPersonFirstNameProperty()));
        getWorkAccidentContactPersonLastName().textProperty().bindBidirectional(SyncProperties.sync(workAccident.contactPersonLastNameProperty()));
        getWorkAccidentContactPersonPhone().textProperty().bindBidirectional(SyncProperties.sync(workAccident.contactPersonNumberProperty()));
        getWorkAccidentNihiiRulesApply().selectedProperty().bindBidirectional(SyncProperties.sync(workAccident.nihiiRulesApplyProperty()));
    }

    private void unBindWorkAccidentProperties(final FXWorkAccident workAccident) {
        getWorkAccidentEndDate().valueProperty().unbindBidirectional(SyncProperties.sync(workAccident.endDateProperty()));
        getWorkAccidentStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(workAccident.startDateProperty()));
        getWorkAccidentEmployerName().textProperty().unbindBidirectional(SyncProperties.sync(workAccident.employerNameProperty()));
        getWorkAccidentReference().textProperty().unbindBidirectional(SyncProperties.sync(workAccident.referenceProperty()));
        getWorkAccidentContactPersonFirstName().textProperty().unbindBidirectional(SyncProperties.sync(workAccident.contactPersonFirstNameProperty()));
        getWorkAccidentContactPersonLastName().textProperty().unbindBidirectional(SyncProperties.sync(workAccident.contactPersonLastNameProperty()));
        getWorkAccidentContactPersonPhone().textProperty().unbindBidirectional(SyncProperties.sync(workAccident.contactPersonNumberProperty()));
        getWorkAccidentNihiiRulesApply().selectedProperty().unbindBidirectional(SyncProperties.sync(workAccident.nihiiRulesApplyProperty()));
    }

    private ComboBox<FXInstitution> getHealthInsuranceComboBox() {
        if (healthInsuranceComboBox == null) {
            healthInsuranceComboBox = buildHealthInsuranceComboBox();
        }

        return healthInsuranceComboBox;
    }

    /**
     * Builds a payer institution combo that shows institution names. It hides itself and takes no
     * space while its items are empty. fromString returns the first institution with that name, or
     * null.
     */
    private ComboBox<FXInstitution> buildHealthInsuranceComboBox() {
        ComboBox<FXInstitution> healthInsuranceComboBox = new ComboBox<>();
        healthInsuranceComboBox.setMinHeight(FXConstants.PIXELS_22);
        healthInsuranceComboBox.setMaxHeight(FXConstants.PIXELS_22);
        healthInsuranceComboBox.setPrefWidth(FXConstants.PIXELS_350);
        healthInsuranceComboBox.setMinWidth(FXConstants.PIXELS_350);
        healthInsuranceComboBox.managedProperty().bind(healthInsuranceComboBox.visibleProperty());
        healthInsuranceComboBox.visibleProperty().bind(new BooleanBinding() {
            {
                bind(healthInsuranceComboBox.itemsProperty());
            }

            @Override
            protected boolean computeValue() {
                return CollectionUtils.isNotEmpty(healthInsuranceComboBox.getItems());
            }
        });

        healthInsuranceComboBox.setConverter(new StringConverter<FXInstitution>() {
            @Override
            public String toString(final FXInstitution institution) {
                return institution != null ? institution.getName() : "";
            }

            @Override
            public FXInstitution fromString(final String string) {
                return healthInsuranceComboBox.getItems()
                        .stream()
                        .filter(item -> StringUtils.equals(item.getName(), string))
                        .findFirst()
                        .orElse(null);
            }
        });
        return healthInsuranceComboBox;
    }

    private Button getHealthInsuranceButton() {
        if (healthInsuranceButton == null) {
            Button healthInsuranceButton = I18NControlDecorator.I18N(new Button(), "gmr.create", recordLanguageProperty());
            healthInsuranceButton.getStyleClass().addAll("emr-small-button");
            healthInsuranceButton.setGraphic(FXTools.buildAddDarkGraphic());
            healthInsuranceButton.setMinWidth(FXConstants.PIXELS_80);
            // Creating an institution first selects the "other" payer and then tells the
            // listeners.
            healthInsuranceButton.setOnAction(event -> {
                atTheExpenseOfToggleGroup.selectToggle(getOtherRadioButton());
                listeners.forEach(PhysioApproachDetailsPaneListener::onHealthInsuranceButtonClicked);
            });

            this.healthInsuranceButton = healthInsuranceButton;
        }

        return healthInsuranceButton;
    }

    private Button getCoPaymentHealthInsuranceButton() {
        if (coPaymentHealthInsuranceButton == null) {
            Button button = I18NControlDecorator.I18N(new Button(), "gmr.create", recordLanguageProperty());
            button.getStyleClass().addAll("emr-small-button");
            button.setGraphic(FXTools.buildAddDarkGraphic());
            button.setMinWidth(FXConstants.PIXELS_80);
            // Unlike the payer button, this one changes no selection before telling the listeners.
            button.setOnAction(event -> listeners.forEach(PhysioApproachDetailsPaneListener::onHealthInsuranceButtonClicked));

            coPaymentHealthInsuranceButton = button;
        }

        return coPaymentHealthInsuranceButton;
    }

    /**
     * Loads the codes and picks the row caption from the pathology code. For "normalpathology", a
     * null entry is inserted first and shown as not applicable. Unknown codes blank the caption,
     * which hides the row. A null code string makes the switch throw NullPointerException.
     */
    private void setPhysioPathologyCodes(final String selectedPhysioPathologyCode, final List<PhysioPathologyCode> physioPathologyCodes) {
        // The approach's code is another instance than the loaded ones, and new items clear a
        // selected value the list lacks: the code is selected again as the list's row of its id.
        final PhysioPathologyCode selectedCode = getPhysioPathologyCodeComboBox().getValue();
        getPhysioPathologyCodeComboBox().setItems(FXCollections.observableList(physioPathologyCodes));
        if (selectedCode != null) {
            physioPathologyCodes.stream().filter(code -> code.getId().equals(selectedCode.getId())).findFirst()
                    .ifPresent(getPhysioPathologyCodeComboBox()::setValue);
        }
        switch (selectedPhysioPathologyCode) {
            case "heavypathology":
                setPhysioPathologyCodeLabel(I18NUtility.getMessageForLanguage("careapproach.physio.pathologycode.heavypathology", getRecordLanguage()));
                break;
            case "listf":
                setPhysioPathologyCodeLabel(I18NUtility.getMessageForLanguage("careapproach.physio.pathologycode.listfa", getRecordLanguage()));
                break;
            case "listfb":
                setPhysioPathologyCodeLabel(I18NUtility.getMessageForLanguage("careapproach.physio.pathologycode.listfb", getRecordLanguage()));
                break;
            case "physiotherapy14q":
                setPhysioPathologyCodeLabel(I18NUtility.getMessageForLanguage("careapproach.physio.pathologycode.physiotherapy14q", getRecordLanguage()));
                break;
            case "normalpathology":
                getPhysioPathologyCodeComboBox().getItems().add(0, null);
                getPhysioPathologyCodeComboBox().setPromptText(I18NUtility.getMessageForLanguage("careapproach.physio.pathologycode.notapplicable", getRecordLanguage()));
                setPhysioPathologyCodeLabel(I18NUtility.getMessageForLanguage("careapproach.physio.pathologycode.normalpathology", getRecordLanguage()));
                break;
            default:
                setPhysioPathologyCodeLabel("");
                break;
        }
    }

    private TransparentButton getExtraInfoButton() {
        if (this.extraInfoButton == null) {
            TransparentButton extraInfoButton = new TransparentButton();
            extraInfoButton.getStyleClass().add("extra-info-button");
            // Shown only while the extra-info field is hidden, and enabled only when the
            // new-episode option is chosen. Clicking reveals the field and the SNOMED lines and
            // moves focus to this pane.
            extraInfoButton.visibleProperty().bind(getExtraInfoTextField().visibleProperty().not());
            extraInfoButton.setOnAction(event -> {
                getExtraInfoTextField().setVisible(true);
                getEpisodeSnomedVBox().setVisible(true);
                getAddSnomedCodeButton().setVisible(true);
                requestFocus();
            });
            extraInfoButton.disableProperty().bind(getNewEpisodeRadioButton().selectedProperty().not());

            this.extraInfoButton = extraInfoButton;
        }

        return this.extraInfoButton;
    }

    private TextField getExtraInfoTextField() {
        if (this.extraInfoTextField == null) {
            TextField extraInfoTextField = I18NControlDecorator.I18N(
                new TextField(),
                null,
                "physio.careapproach.additionalinfo.emptyfill",
                this.recordLanguageProperty()
            );
            // The prompt text follows the record language; while hidden the field takes no space.
            extraInfoTextField.managedProperty().bind(extraInfoTextField.visibleProperty());
            extraInfoTextField.setMaxWidth(FXConstants.PIXELS_350);
            this.extraInfoTextField = extraInfoTextField;
        }

        return this.extraInfoTextField;
    }

    private VBox getEpisodeSnomedVBox() {
        if (episodeSnomedVBox == null) {
            VBox vbox = new VBox();
            vbox.managedProperty().bind(vbox.visibleProperty());

            this.episodeSnomedVBox = vbox;
        }

        return episodeSnomedVBox;
    }

    private Label getIcpc2Label() {
        if (icpc2Label == null) {
            icpc2Label = I18NControlDecorator.I18N(new Label(), "physio.episode.icpc2", recordLanguageProperty());
        }

        return icpc2Label;
    }

    private Label getIcpc2ValueLabel() {
        if (this.icpc2ValueLabel == null) {
            Label icpc2ValueLabel = new Label();
            icpc2ValueLabel.setPadding(new Insets(0, FXConstants.PIXELS_15, 0, 0));
            this.icpc2ValueLabel = icpc2ValueLabel;
        }

        return this.icpc2ValueLabel;
    }

    private Label getIcd10Label() {
        if (icd10Label == null) {
            icd10Label = I18NControlDecorator.I18N(new Label(), "physio.episode.icd10", recordLanguageProperty());
        }

        return icd10Label;
    }

    private Label getIcd10ValueLabel() {
        if (icd10ValueLabel == null) {
            icd10ValueLabel = new Label();
        }

        return icd10ValueLabel;
    }

    private Label getSnomedLabel() {
        if (snomedLabel == null) {
            snomedLabel = I18NControlDecorator.I18N(new Label(), "physio.episode.snomed", recordLanguageProperty());
        }

        return snomedLabel;
    }

    private Label getSnomedValueLabel() {
        if (snomedValueLabel == null) {
            snomedValueLabel = new Label();
        }

        return snomedValueLabel;
    }

    private Label getDescriptionLabel() {
        if (descriptionLabel == null) {
            descriptionLabel = new Label();
        }

        return descriptionLabel;
    }

    private Label getLocalisationLabel() {
        if (localisationLabel == null) {
            localisationLabel = new Label();
        }

        return localisationLabel;
    }

    private boolean isEditAllowed() {
        // Reads the inverted flag.
        return editNotAllowedProperty().not().get();
    }

    public void setEditAllowed(final boolean editAllowed) {
        editNotAllowedProperty().set(!editAllowed);
    }

    private SimpleBooleanProperty editNotAllowedProperty() {
        return editNotAllowed;
    }

    private FXCalendar getWorkAccidentStartDate() {
        if (workAccidentStartDate == null) {
            FXCalendar date = I18NControlDecorator.I18N(
                FXApplicationUtility.buildCalenderField(115),
                context,
                recordLanguageProperty()
            );
            date.getTextField().setMinHeight(FXConstants.PIXELS_22);
            date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
            // Starts disabled; disableWorkAccidentProperties enables it when the checkbox is
            // ticked.
            date.setDisable(true);

            workAccidentStartDate = date;
        }

        return workAccidentStartDate;
    }

    private FXCalendar getWorkAccidentEndDate() {
        if (workAccidentEndDate == null) {
            FXCalendar date = I18NControlDecorator.I18N(
                FXApplicationUtility.buildCalenderField(115),
                context,
                recordLanguageProperty()
            );
            date.getTextField().setMinHeight(FXConstants.PIXELS_22);
            date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
            // Starts disabled like the start date; validate checks that the start is not after the
            // end.
            date.setDisable(true);

            workAccidentEndDate = date;
        }

        return workAccidentEndDate;
    }

    private FormFieldContainerHelper getFormFieldContainerHelper() {
        return formFieldContainerHelper;
    }

    private TextField getWorkAccidentEmployerName() {
        if (workAccidentEmployerName == null) {
            TextField textfield = buildTextField();
            textfield.setDisable(true);

            workAccidentEmployerName = textfield;
        }

        return workAccidentEmployerName;
    }

    private TextField getWorkAccidentReference() {
        if (workAccidentReference == null) {
            TextField reference = buildTextField();
            reference.setDisable(true);

            workAccidentReference = reference;
        }

        return workAccidentReference;
    }

    private TextField getWorkAccidentContactPersonFirstName() {
        if (workAccidentContactPersonFirstName == null) {
            TextField textField = new TextField();
            textField.setPrefWidth(FXConstants.PIXELS_170);
            textField.setDisable(true);

            workAccidentContactPersonFirstName = textField;
        }

        return workAccidentContactPersonFirstName;
    }

    private TextField getWorkAccidentContactPersonLastName() {
        if (workAccidentContactPersonLastName == null) {
            TextField textField = new TextField();
            textField.setPrefWidth(FXConstants.PIXELS_170);
            textField.setDisable(true);

            workAccidentContactPersonLastName = textField;
        }

        return workAccidentContactPersonLastName;
    }

    private TextField getWorkAccidentContactPersonPhone() {
        if (workAccidentContactPersonPhone == null) {
            TextField phone = buildTextField();
            phone.setDisable(true);

            workAccidentContactPersonPhone = phone;
        }
        return workAccidentContactPersonPhone;
    }

    private CheckBox getWorkAccidentNihiiRulesApply() {
        if (workAccidentNihiiRulesApply == null) {
            CheckBox workAccidentInamiRulesApply = new CheckBox();
            workAccidentInamiRulesApply.setDisable(true);

            workAccidentNihiiRulesApply = workAccidentInamiRulesApply;
        }

        return workAccidentNihiiRulesApply;
    }

    private CheckBox getWorkAccidentCheckBox() {
        if (workAccidentCheckBox == null) {
            workAccidentCheckBox = new CheckBox();
        }

        return workAccidentCheckBox;
    }

    private TextField buildTextField() {
        TextField textField = new TextField();
        textField.setPrefWidth(FXConstants.PIXELS_440);

        return textField;
    }

    private SimpleBooleanProperty consultativeExaminationProperty() {
        return consultativeExamination;
    }

    private LocalisationComboBox getLocalisationComboBox() {
        if (this.localisationComboBox == null) {
            LocalisationComboBox localisationComboBox = new LocalisationComboBox(FXConstants.PIXELS_350);
            // Visible together with the extra-info field, so it shows only in the expanded
            // new-episode area. Its texts follow the record language.
            localisationComboBox.setPromptText(I18NUtility.getMessageForLanguage("Medical.episode.newepisode.localisation", getRecordLanguage()));
            localisationComboBox.languageProperty().bind(this.recordLanguageProperty());
            localisationComboBox.valueProperty().addListener(dirtyListener);
            localisationComboBox.visibleProperty().bind(getExtraInfoTextField().visibleProperty());
            localisationComboBox.managedProperty().bind(localisationComboBox.visibleProperty());

            this.localisationComboBox = localisationComboBox;
        }

        return this.localisationComboBox;
    }

    private List<Localisation> getLocalisations() {
        // Returns an empty list until setLocalisations runs, so episodeChanged can always search
        // it.
        if (localisations == null) {
            localisations = new ArrayList<>();
        }

        return localisations;
    }

    public void setLocalisations(final List<Localisation> localisations) {
        // Loads the localisations silently. The change listener is attached again only while a
        // model is bound, because bindProperties adds it otherwise.
        this.localisations = localisations;

        getLocalisationComboBox().valueProperty().removeListener(localisationChangeListener);
        getLocalisationComboBox().setRecords(FXCollections.observableList(localisations));
        if (getModel() != null) {
            getLocalisationComboBox().valueProperty().addListener(localisationChangeListener);
        }
    }

    private ComboBox<FXInstitution> getCoPaymentHealthInsuranceComboBox() {
        if (coPaymentHealthInsuranceComboBox == null) {
            coPaymentHealthInsuranceComboBox = buildHealthInsuranceComboBox();
        }

        return coPaymentHealthInsuranceComboBox;
    }

    private IntegerNumberSpinner getCoPaymentPercentageNumberSpinner() {
        if (coPaymentPercentageNumberSpinner == null) {
            // The payer's percentage ranges from 0 to 100. It is shown next to the patient payer
            // and reported to listeners on change.
            IntegerNumberSpinner spinner = new IntegerNumberSpinner(0, 100);
            coPaymentPercentageNumberSpinner = spinner;
        }

        return coPaymentPercentageNumberSpinner;
    }

    private RadioButton getCoPaymentOtherRadioButton() {
        if (coPaymentOtherRadioButton == null) {
            // Belongs to coPaymentToggleGroup, which is separate from the payer toggles.
            RadioButton radioButton = buildRadioButton("careapproach.physio.payment.other", coPaymentToggleGroup);
            radioButton.setAlignment(Pos.CENTER_LEFT);
            radioButton.setMinWidth(FXConstants.PIXELS_80);

            coPaymentOtherRadioButton = radioButton;
        }

        return coPaymentOtherRadioButton;
    }

    private RadioButton getCoPaymentPaidByPatientRadioButton() {
        if (coPaymentPaidByPatientRadioButton == null) {
            RadioButton radioButton = buildRadioButton("careapproach.physio.payment.patient", coPaymentToggleGroup);
            radioButton.setAlignment(Pos.CENTER_LEFT);
            radioButton.visibleProperty().bind(radioButton.managedProperty());
            // Shown only when the mutuality payer is selected.
            radioButton.managedProperty().bind(getMutualityRadioButton().selectedProperty());

            coPaymentPaidByPatientRadioButton = radioButton;
        }

        return coPaymentPaidByPatientRadioButton;
    }

    private void selectCorrectCoPaymentToggle(final FXPaymentOptions paymentOptions) {
        // An institution paying the co-payment selects "other"; otherwise the patient radio is
        // selected.
        if (paymentOptions.getCoPaymentPaidBy() != null) {
            getCoPaymentOtherRadioButton().setSelected(true);
        } else {
            getCoPaymentPaidByPatientRadioButton().setSelected(true);
        }
    }

    private void clearWorkAccidentFields() {
        // Resets every work accident field. setWorkAccident calls it only after unbinding, so the
        // previous accident keeps its data.
        getWorkAccidentStartDate().setValue(null);
        getWorkAccidentEndDate().setValue(null);
        getWorkAccidentEmployerName().setText("");
        getWorkAccidentReference().setText("");
        getWorkAccidentContactPersonFirstName().setText("");
        getWorkAccidentContactPersonLastName().setText("");
        getWorkAccidentContactPersonPhone().setText("");
        getWorkAccidentNihiiRulesApply().setSelected(false);
    }

    private FXWorkAccident getWorkAccident() {
        return workAccident;
    }

    public void setWorkAccident(final FXWorkAccident workAccident) {
        // A work accident binds its fields and ticks the box; while the listener is attached, that
        // reports the selection and enables the fields. Null unchecks the box without notifying
        // and empties the fields.
        if (this.workAccident != null) {
            this.unBindWorkAccidentProperties(this.workAccident);
        }

        this.workAccident = workAccident;

        if (workAccident != null) {
            bindWorkAccidentProperties(workAccident);
            getWorkAccidentCheckBox().setSelected(true);
        } else {
            getWorkAccidentCheckBox().selectedProperty().removeListener(workAccidentSelectedChangeListener);
            getWorkAccidentCheckBox().setSelected(false);
            clearWorkAccidentFields();
            getWorkAccidentCheckBox().selectedProperty().addListener(workAccidentSelectedChangeListener);
        }
    }

    private void disableWorkAccidentProperties(final Boolean disable) {
        // One flag disables or enables every detail field together.
        getWorkAccidentStartDate().setDisable(disable);
        getWorkAccidentEndDate().setDisable(disable);
        getWorkAccidentEmployerName().setDisable(disable);
        getWorkAccidentReference().setDisable(disable);
        getWorkAccidentContactPersonFirstName().setDisable(disable);
        getWorkAccidentContactPersonLastName().setDisable(disable);
        getWorkAccidentContactPersonPhone().setDisable(disable);
        getWorkAccidentNihiiRulesApply().setDisable(disable);
    }

    private TransparentButton buildAddButton() {
        TransparentButton addButton = new TransparentButton();
        addButton.setGraphic(FXTools.buildAddDarkGraphic());
        addButton.setFocusTraversable(false);

        return addButton;
    }

    private TransparentButton buildSearchButton() {
        TransparentButton searchButton = new TransparentButton();
        searchButton.setGraphic(FXTools.buildSearchGraphic());
        searchButton.setFocusTraversable(false);
        // Opens the situation code search with the current code; the button is disabled until a
        // pathology is chosen.
        searchButton.setOnAction(event -> listeners.forEach(l -> l.onOpenPhysioPathologySituationCode(getPhysioPathologySituationCode().getText())));

        searchButton.disableProperty().bind(new BooleanBinding() {
            {
                bind(pathologyToggleGroup.selectedToggleProperty());
            }

            @Override
            protected boolean computeValue() {
                return pathologyToggleGroup.getSelectedToggle() == null;
            }
        });

        return searchButton;
    }

    private TextField getPhysioPathologySituationCode() {
        if (physioPathologySituationCode == null) {
            TextField field = buildTextField();
            // Read-only: the value only comes from the model binding.
            field.setEditable(false);
            physioPathologySituationCode = field;
        }

        return physioPathologySituationCode;
    }

    private boolean isCareApproachOther(final Toggle physioPathologyToggle) {
        if (physioPathologyToggle == null) {
            return false;
        }

        // The toggle's user data must be a PhysioPathology, as buildPathologyGrid sets it.
        return (((PhysioPathology) physioPathologyToggle.getUserData()).getCode()).equals("other");
    }

    private VBox getMemoCodeLines() {
        if (memoCodeLines == null) {
            VBox vBox = new VBox();
            vBox.managedProperty().bind(vBox.visibleProperty());

            memoCodeLines = vBox;
        }

        return memoCodeLines;
    }

    private HBox buildMemoCodeHBox(final MemoCode memoCode) {
        // A memo code row holds a combo and a delete button that is visible only while the combo
        // has a selection. Deleting reports the selected code; the row itself is not removed here.
        MemoCodeComboBox comboBox = buildMemoCodeComboBox(memoCode);
        Button deleteButton = buildDeleteButton();
        deleteButton.setOnAction(event -> listeners.forEach(l -> l.onMemoCodeRemoved(comboBox.getSelectionModel().getSelectedItem())));

        deleteButton.visibleProperty().bind(new BooleanBinding() {
            {
                bind(comboBox.getSelectionModel().selectedItemProperty());
            }

            @Override
            protected boolean computeValue() {
                return comboBox.getSelectionModel().getSelectedItem() != null;
            }
        });

        HBox hBox = new HBox(FXConstants.PIXELS_10, comboBox, deleteButton);
        hBox.setAlignment(Pos.CENTER_LEFT);
        return hBox;
    }

    private MemoCodeComboBox buildMemoCodeComboBox(final MemoCode selectedValue) {
        MemoCodeComboBox comboBox = new MemoCodeComboBox(FXConstants.PIXELS_285);
        comboBox.setOnlyAllowPredefinedItems(true);
        comboBox.languageProperty().bind(recordLanguageProperty());
        comboBox.managedProperty().bind(comboBox.visibleProperty());

        // Offers every memo code not used on another line, plus this line's own code; for example,
        // codes [A, B, C] with [A, B] used give the line for A the choices [A, C].
        List<MemoCode> uniqueMemoCodes = memoCodes.stream()
                .filter(memoCode -> memoCode.equals(selectedValue) || !memoCodesForPhysioApproach.contains(memoCode))
                .collect(Collectors.toList());

        comboBox.setRecords(FXCollections.observableList(uniqueMemoCodes));
        comboBox.getSelectionModel().select(selectedValue);
        // Changes are reported only while listenersEnabled is true.
        comboBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            if (listenersEnabled) {
                listeners.forEach(l -> l.onMemoCodeChanged(oldValue, newValue));
            }
        });

        // Only listed items are accepted, so leaving the combo with no selection clears any typed
        // text.
        comboBox.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue && comboBox.getSelectionModel().getSelectedItem() == null) {
                comboBox.getEditor().clear();
            }
        });

        return comboBox;
    }

    private List<MemoCodeComboBox> getMemoCodeComboBoxes() {
        // Relies on every row being built by buildMemoCodeHBox, with the combo as the first child
        // of its HBox.
        return getMemoCodeLines().getChildren()
                .stream()
                .map(child -> ((MemoCodeComboBox) ((HBox) child).getChildren().get(0)))
                .collect(Collectors.toList());
    }

    private GridPane getMemoCodePane() {
        if (memoCodePane == null) {
            memoCodePane = buildGridPane();
        }

        return memoCodePane;
    }

    public void setPaymentOptionsLoadingHasFailed(final boolean hasFailed) {
        // Hides the payment pane, freeing its space, and shows the error row instead; false
        // restores both.
        getPaymentPane().setVisible(!hasFailed);
        getPaymentPane().setManaged(!hasFailed);
        this.paymentOptionsLoadingHasFailed.set(hasFailed);
    }
}
