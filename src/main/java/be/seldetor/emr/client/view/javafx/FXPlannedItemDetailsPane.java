/*
 * Builds and runs a scrollable form for editing one planned item. The form has a type combo, a
 * title input that changes with the type, planned and completion dates, recurrence options, a
 * description, status, confidentiality and linked health approaches. setModel binds each control
 * bidirectionally to the item's properties and registers the validated fields. Before binding a
 * new item it removes the change listeners and unbinds the previous one, so no control keeps
 * writing into an item that is no longer shown. Lookup lists arrive through separate setters, and
 * the chosen type decides which title input in a shared stack is visible and bound to the item's
 * free text. Edits mark the item dirty, and search, date, recurrence, vaccination and link events
 * go to the registered PlannedItemDetailsPaneListener instances.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXPlannedItemUtility;
import be.seldetor.emr.client.utils.FXSpecialityUtils;
import be.seldetor.emr.client.view.PlannedItemDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.javafx.vaccination.FXVaccinationSchemaBox;
import be.seldetor.emr.client.view.javafx.vaccination.SchemaEntryStatusChangeListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusSchemaEntry;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.PlanningType;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.MapChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.StringConverter;
import javafx.util.converter.IntegerStringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXPlannedItemDetailsPane extends ScrollPane {

    private static final Logger LOG = Logger.getLogger(FXPlannedItemDetailsPane.class.getName());

    /**
     * Base width in pixels for the auto-fill combos and the description field; it is divided by 12
     * and passed to FXTools.scaleEmsToScreen, so 500 / 12 ≈ 41.67 is the value actually handed
     * over.
     */
    private static final double PREF_COMP_WIDTH = 500.0;
    /**
     * Language of the record; the labels, the validator, the calendars, every converter,
     * isPlanningType and addPlanningTypeToList all read it, so display strings, sorting and type
     * matching change with it.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final Window root;
    private final GridPane contentPane;
    /**
     * Receivers of search requests, planned date, recurrence, vaccination and link events; they
     * are notified in registration order, and since this is a plain list a listener added twice is
     * called twice.
     */
    private final List<PlannedItemDetailsPaneListener> listeners = new ArrayList<>();
    private final Context context;
    private final FormValidator<FXPlannedItem> formValidator;
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * True hides the link label and the health approach component through
     * linkComponentVisbilityChangeListener; planningTypeChangedTo also reads it, so choosing a
     * type does not show them again while it is true.
     */
    private final SimpleBooleanProperty isLinkComponentVisible = new SimpleBooleanProperty();
    /**
     * Shared by the None, Recurrence and Schema radio buttons so that at most one is selected;
     * each button carries its RecurrenceType as user data, which
     * recurrenceTypeRadioButtonSelectionChangeListener copies into the model.
     */
    private final ToggleGroup recurrenceTypeGroup = new ToggleGroup();
    private final Label typeLabel = I18NControlDecorator.I18N(new Label(), "planning.new.type", recordLanguageProperty());
    private final Label titleLabel = I18NControlDecorator.I18N(new Label(), "planning.new.title", recordLanguageProperty());
    private final Label plannedDateLabel = I18NControlDecorator.I18N(new Label(), "planning.new.planneddate", recordLanguageProperty());
    private final Label completionDateLabel = I18NControlDecorator.I18N(new Label(), "planning.new.completiondate", recordLanguageProperty());
    private final Label recurrenceLabel = I18NControlDecorator.I18N(new Label(), "planning.new.recurrence", recordLanguageProperty());
    private final Label additionalInformationLabel = I18NControlDecorator.I18N(new Label(), "planning.new.additional", recordLanguageProperty());
    private final Label statusLabel = I18NControlDecorator.I18N(new Label(), "planning.new.state", recordLanguageProperty());
    private final Label confidentialityLabel = I18NControlDecorator.I18N(new Label(), "planning.new.confidentiality", recordLanguageProperty());
    /**
     * Stack holding every title input in the same grid cell; planningTypeChangedTo leaves only the
     * input for the current type visible, so the inputs overlap rather than sit side by side.
     */
    private final StackPane titleBox = new StackPane();
    private final VBox linkLabelVBox;
    /**
     * Orders vaccination indications case-insensitively by their display string in the record
     * language; when the second item has no display string the first item is placed before it.
     */
    private final Comparator<? super VaccinIndication> vaccinIndicationComparator = new Comparator<VaccinIndication>() {
        @Override
        public int compare(final VaccinIndication a, final VaccinIndication b) {
            if (FXPlannedItemUtility.getVaccinationTitleDisplayString(b, getRecordLanguage()) == null) {
                return -1;
            }
            return FXPlannedItemUtility.getVaccinationTitleDisplayString(a, getRecordLanguage()).compareToIgnoreCase(
                    FXPlannedItemUtility.getVaccinationTitleDisplayString(b, getRecordLanguage()));
        }
    };

    /**
     * Orders result codes case-insensitively by their display string in the record language, used
     * by setResultCodes before the records are loaded.
     */
    private final Comparator<? super ResultCode> resultCodeComparator = new Comparator<ResultCode>() {

        @Override
        public int compare(final ResultCode a, final ResultCode b) {
            if (FXPlannedItemUtility.getResultCodeDisplayString(b, getRecordLanguage()) == null) {
                return -1;
            }
            return FXPlannedItemUtility.getResultCodeDisplayString(a, getRecordLanguage()).compareToIgnoreCase(
                    FXPlannedItemUtility.getResultCodeDisplayString(b, getRecordLanguage()));
        }
    };

    /**
     * Orders parameter sets case-insensitively by their display string, which takes no language
     * argument and so does not change with the record language.
     */
    private final Comparator<? super BuiltInParameterSet> parameterSetComparator = new Comparator<BuiltInParameterSet>() {

        @Override
        public int compare(final BuiltInParameterSet a, final BuiltInParameterSet b) {
            if (FXPlannedItemUtility.getParameterSetDisplayString(b) == null) {
                return -1;
            }
            return FXPlannedItemUtility.getParameterSetDisplayString(a).compareToIgnoreCase(
                    FXPlannedItemUtility.getParameterSetDisplayString(b));
        }
    };

    /**
     * Removes the title error as soon as the bound free text becomes non-empty; it never shows an
     * error itself, that is left to validateTitle.
     */
    private final ChangeListener<String> freeTextPropertyChangeListener = new ChangeListener<String>() {
        @Override
        public void changed(final ObservableValue<? extends String> observableValue, final String oldValue, final String newValue) {
            if (newValue != null && !"".equals(newValue)) {
                // The FormFieldContainer two parents above the title stack is the container that
                // shows the title error.
                showOrHideError(false, (FormFieldContainer) titleBox.getParent().getParent(), null);
            }
        }
    };

    /**
     * Item being edited, or null; every listener checks it before writing, so events fired while
     * no model is set change nothing.
     */
    private FXPlannedItem model;

    /**
     * Copies the RecurrenceType stored as user data on the newly selected radio button into the
     * model's recurrence type.
     */
    private final ChangeListener<Toggle> recurrenceTypeRadioButtonSelectionChangeListener = new ChangeListener<Toggle>() {

        @Override
        public void changed(final ObservableValue<? extends Toggle> property, final Toggle oldValue,
                final Toggle newValue) {
            FXPlannedItem model = getModel();
            if(model != null){
                model.setRecurrenceType((RecurrenceType) property.getValue().getUserData());
            }
        }
    };

    /**
     * Marks the current model dirty on any change of the controls it is attached to in
     * addListeners; detaching and re-attaching it around programmatic updates keeps loaded data
     * from counting as a user edit.
     */
    private final InvalidationListener plannedItemDetailsChangeListener = observable -> {
        FXPlannedItem model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    };

    /**
     * Text property of the control currently bound bidirectionally to the model's free text;
     * bindFreeTextContent swaps it whenever the planning type changes.
     */
    private StringProperty freeTextBindingProperty = new SimpleStringProperty();
    private List<PlanningType> planningTypes;
    private List<ResultCode> resultCodes;
    private List<BuiltInParameterSet> parameterSets;
    /**
     * Stays empty until setSpecialities receives a non-empty list; once it is non-empty, later
     * setSpecialities calls are ignored.
     */
    private List<LookupSpeciality> specialities = new ArrayList<>();
    private ComboBox<String> planningTypeComboBox;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private ComboBox<StatusLifecycleType> statusComboBox;
    private TextArea additionalField;
    private FXCalendar plannedDate;
    /**
     * Recomputes the schema entry dates from the current planned date before marking the item
     * dirty, so the schema follows the planned date; calls where the old and new status are the
     * same are ignored.
     */
    private final SchemaEntryStatusChangeListener schemaEntryStatusChangeListener = new SchemaEntryStatusChangeListener() {
        @Override
        public void onStatusChanged(final FXPlannedItemSchemeEntry source, final StatusSchemaEntry oldValue, final StatusSchemaEntry newValue) {
            FXPlannedItem model = getModel();
            if (model != null && oldValue != newValue) {
                FXPlannedItemUtility.autoFillSchemaEntriesDates(getPlannedDate().getValue(), model.getRepetitionSchemeEntries());
                model.setDirty(true);
            }
        }
    };
    private FXCalendar completionDate;
    /**
     * Listens to the bound model's status and passes the previous and new value to statusChangeTo,
     * which enables, fills or clears the completion date.
     */
    private final ChangeListener<StatusLifecycleType> statusTypeChangeListener = new ChangeListener<StatusLifecycleType>() {

        @Override
        public void changed(final ObservableValue<? extends StatusLifecycleType> arg0, final StatusLifecycleType previousStatus,
                final StatusLifecycleType newStatus) {
            statusChangeTo(previousStatus, newStatus);

        }
    };

    private VBox recurrenceTypeBox;
    private RadioButton recurrenceTypeNoneButton;
    private HBox recurrenceTypeRecurrenceBox;
    private RadioButton recurrenceTypeRecurrenceButton;
    private ComboBox<RecurrenceUnitType> recurrenceUnitComboBox;
    private CustomTextField recurrenceValueField;
    private HBox recurrenceTypeSchemaBox;
    private RadioButton recurrenceTypeSchemaButton;
    private FXVaccinationSchemaBox vaccinationSchemaBox;
    private TextField plainTextTitle;
    private Dropup<TreatmentMediDoc> treatmentDropup;
    private Dropup<FXMedicationSearchResult> medicationDropup;
    private AutoFillComboBox<VaccinIndication> indicationComboBox;
    private AutoFillComboBox<ResultCode> resultCodeAutoFillComboBox;
    private AutoFillComboBox<LookupSpeciality> specialityAutoFillComboBox;
    private AutoFillComboBox<BuiltInParameterSet> parameterSetAutoFillComboBox;
    private FXHealthApproachComponent healthApproachComponent;
    /**
     * Planning types that have their own title input, stored by addPlanningTypeHints according to
     * their code; types without a field here, such as Contact and Document, fall through to the
     * plain text title.
     */
    private PlanningType vaccinationPlanningType;
    private PlanningType treatmentPlanningType;
    private PlanningType parameterPlanningType;
    private PlanningType referralPlanningType;
    private PlanningType medicationPlanningType;
    private PlanningType parameterSetPlanningType;

    /**
     * Hides the link label and the health approach component while the link visibility flag is
     * true and shows them again when it turns false.
     */
    private final ChangeListener<Boolean> linkComponentVisbilityChangeListener = new ChangeListener<Boolean>() {

        @Override
        public void changed(final ObservableValue<? extends Boolean> value, final Boolean oldValue, final Boolean newValue) {
            linkLabelVBox.setVisible(!newValue);
            getHealthApproachComponent().setVisible(!newValue);
        }
    };
    /**
     * Values offered in the confidentiality combo; setRecordLanguage puts them back into the combo
     * after a language change.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    /**
     * Any change to the health approach component's records map sends the component's full current
     * list of health approaches to every listener, not only the changed entry.
     */
    private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener = map -> listeners.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));

    /**
     * Lays out the grid shell with a 15 % right-aligned label column and an 85 % left-aligned
     * field column, 10 px apart horizontally and 20 px vertically, then builds the form. No model
     * is bound until setModel is called.
     */
    public FXPlannedItemDetailsPane(@Root final Window root, final Context context) {
        this.root = root;
        this.context = context;

        this.linkLabelVBox = new VBox(FXConstants.PIXELS_5);
        this.linkLabelVBox.setAlignment(Pos.TOP_RIGHT);
        this.linkLabelVBox.setPadding(new Insets(FXConstants.PIXELS_5, 0.0, 0.0, 0.0));
        // The validator is tied to the record language so its messages follow it; it validates the
        // ViewGroup group and shows messages as tooltips.
        this.formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
        this.formValidator.setValidationGroups(ViewGroup.class);
        this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        // Horizontal scrolling is off and the content is fitted to the viewport, so wide controls
        // shrink instead of scrolling sideways.
        this.setHbarPolicy(ScrollBarPolicy.NEVER);
        this.setFitToHeight(true);
        this.setFitToWidth(true);
        this.getStyleClass().add("transparentbg");
        this.setFocusTraversable(true);

        this.contentPane = new GridPane();
        this.contentPane.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        this.contentPane.setHgap(FXConstants.PIXELS_10);
        this.contentPane.setVgap(FXConstants.PIXELS_20);

        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(15);
        columnConstraints1.setHalignment(HPos.RIGHT);
        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(85);
        columnConstraints2.setHalignment(HPos.LEFT);
        this.contentPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

        this.contentPane.getStyleClass().add("transparentbg");
        // Registered before the form is built, so every later change of the link visibility flag
        // updates the label and the component.
        this.isLinkComponentVisible.addListener(this.linkComponentVisbilityChangeListener);
        buildPlannedItemDetailsForm();
    }

    /**
     * Shows the selected medication in the medication dropup and stores its code on the model.
     * 
     * @param selected the selected item from the fx medication list
     */
    public void setSelectedMedicationSearchResult(final FXMedicationSearchResult selected) {
        // A model must be set when a non-null result is passed, because the title code and code
        // type are written to it.
        FXPlannedItem model = getModel();
        if (selected != null) {
            String description = selected.getName();
            Dropup<FXMedicationSearchResult> medicationDropup = getMedicationDropup();
            if (StringUtils.isNotEmpty(description)) {
                medicationDropup.setText(description);

                // Once a name is shown, the suggestions are replaced with an empty list so the
                // dropup stops offering results for the text it was just given.
                ObservableList<FXMedicationSearchResult> emptyDataSet = FXCollections.observableArrayList();
                medicationDropup.setData(emptyDataSet, new boolean[0]);
            }
            // The code type picks which identifier becomes the title code: CNK stores the CNK
            // code, INN the INN CNK and VMPGROUP the group id. Any other code type, or a null
            // type, clears both fields, so the item keeps only its free text.
            if (selected.getType() != null) {
                if (MedicationCodeType.CNK == selected.getMedicationCodeType()) {
                    model.setTitleCodeType(TitleCodeType.CNK);
                    model.setTitleCode(selected.getCnkCode());
                } else if (MedicationCodeType.INN == selected.getMedicationCodeType()) {
                    model.setTitleCodeType(TitleCodeType.INN);
                    model.setTitleCode(selected.getInnCnk());
                } else if (MedicationCodeType.VMPGROUP == selected.getMedicationCodeType()) {
                    model.setTitleCodeType(TitleCodeType.VMPGROUP);
                    model.setTitleCode(selected.getVmpGroupId());
                } else {
                    model.setTitleCodeType(null);
                    model.setTitleCode(null);
                }
            } else {
                model.setTitleCodeType(null);
                model.setTitleCode(null);
            }
        }
    }

    /**
     * Listeners are only added here and removed in removeListener; the pane never clears the list
     * when the model changes.
     */
    public void addListener(final PlannedItemDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final PlannedItemDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    public FormValidator<FXPlannedItem> getFormValidator() {
        return formValidator;
    }

    public FXPlannedItem getModel() {
        return model;
    }

    public void setModel(final FXPlannedItem plannedItem) {
        // The old item is detached first: listeners go before unbinding, so controls reset during
        // unbinding neither mark it dirty nor blank its title through planningTypeChangeListener.
        // The validator and the manually shown errors are then cleared for the next item.
        if (model != null) {
            removeListeners();
            unbindProperties(model);
            this.formValidator.clear();
            this.formValidator.setAutoValidating(false);
            this.resetCustomErrors();
        }

        model = plannedItem;
        if (plannedItem != null) {
            bindProperties(plannedItem);
            // The type is applied before the fields are registered, so the matching title input is
            // visible and bound to the free text before the validator sees the model.
            planningTypeChangedTo(model.getType());

            FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();
            this.formValidator.setModel(plannedItem);

            // The planned date is only validated for items that are not yet saved, so an existing
            // item may keep a past action date.
            if (plannedItem.isTransient()) {
                formValidator.registerFormField("actionDate", formFieldContainerHelper.get(getPlannedDate()));
            }
            formValidator.registerFormField("completionDate", formFieldContainerHelper.get(getCompletionDate()));

            formValidator.registerFormField("recurrenceUnit", formFieldContainerHelper.get(getRecurrenceUnitComboBox()));
            formValidator.registerFormField("recurrenceValue", formFieldContainerHelper.get(getRecurrenceValueField()));
            formValidator.registerFormField("confidentiality", formFieldContainerHelper.get(getConfidentialityComboBox()));
            formValidator.registerFormField("description", formFieldContainerHelper.get(getAdditionalField()));
            // Listeners are attached last, so binding and selecting values from the new item do
            // not mark it dirty.
            addListeners();
        }
    }

    /**
     * Suggestions are ignored unless the treatment dropup is visible, which is only the case while
     * the treatment type is selected; a null or empty list switches the dropup to its no-results
     * state.
     */
    public void setTreatmentMediDocCodes(final List<TreatmentMediDoc> treatmentMediDocCodes) {
        Dropup<TreatmentMediDoc> dropup = getTreatmentDropup();
        if (dropup.isVisible()) {
            ObservableList<TreatmentMediDoc> data;
            data = FXCollections.observableArrayList(treatmentMediDocCodes);

            dropup.setNoResultsAvailable(CollectionUtils.isEmpty(treatmentMediDocCodes));
            dropup.setData(data);
        }
    }

    /**
     * Same handling as treatment suggestions: suggestions are dropped unless the medication dropup
     * is visible, and a null or empty list shows the no-results state.
     */
    public void setMedicationSearchResultItems(final List<FXMedicationSearchResult> medicationSearchResults) {
        Dropup<FXMedicationSearchResult> dropup = getMedicationDropup();
        if (dropup.isVisible()) {
            ObservableList<FXMedicationSearchResult> data;
            data = FXCollections.observableArrayList(medicationSearchResults);
            dropup.setNoResultsAvailable(CollectionUtils.isEmpty(medicationSearchResults));
            dropup.setData(data);
        }
    }

    public void addPlanningTypeHints(final List<PlanningType> planningTypes) {
        ObservableList<String> planningTypesList = FXCollections.observableArrayList();
        for (PlanningType planningType : planningTypes) {
            // Codes are matched exactly and case-sensitively, and any code not listed here is
            // skipped, so it never appears in the type combo. The entry shown is the description
            // in the record language.
            switch (planningType.getCode()) {
            case "Vaccination":
                setVaccinationPlanningType(planningType);
                addPlanningTypeToList(planningType, planningTypesList);
                break;
            case "Contact":
                addPlanningTypeToList(planningType, planningTypesList);
                break;
            case "Treatment":
                setTreatmentPlanningType(planningType);
                addPlanningTypeToList(planningType, planningTypesList);
                break;
            case "Prescription":
                setMedicationPlanningType(planningType);
                addPlanningTypeToList(planningType, planningTypesList);
                break;
            case "Document":
                addPlanningTypeToList(planningType, planningTypesList);
                break;
            case "Parameter":
                setParameterPlanningType(planningType);
                addPlanningTypeToList(planningType, planningTypesList);
                break;
            case "Referral":
                setReferralPlanningType(planningType);
                addPlanningTypeToList(planningType, planningTypesList);
                break;

            case "Parameterset":
                setParameterSetPlanningType(planningType);
                addPlanningTypeToList(planningType, planningTypesList);
                break;
            }
        }

        ComboBox<String> planningTypeComboBox = getPlanningTypeComboBox();

        // While the items are replaced, the combo is unbound from the item's type and the
        // listeners are removed. A value change caused by the new list then neither clears the
        // item's title through planningTypeChangeListener nor marks it dirty.
        FXPlannedItem model = getModel();
        if (model != null) {
            removeListeners();
            planningTypeComboBox.valueProperty().unbindBidirectional((Property<String>)SyncProperties.sync(model.typeProperty()));
        }

        // Sorted without regard to case, so "contact" comes before "Document".
        planningTypesList.sort(String.CASE_INSENSITIVE_ORDER);
        planningTypeComboBox.setItems(planningTypesList);

        // Stored before planningTypeChangedTo runs, because that method only shows a type-specific
        // title input once getPlanningTypes is non-null.
        setPlanningTypes(planningTypes);

        // With a model present, the combo is rebound to the item's type and listeners are restored
        // in the same order setModel uses.
        if (model != null) {
            planningTypeChangedTo(model.getType());
            planningTypeComboBox.valueProperty().bindBidirectional((Property<String>) SyncProperties.sync(model.typeProperty()));
            addListeners();
        }
    }

    public void setSpecialities(final List<LookupSpeciality> specialities) {
        
        // Runs only while no specialities are loaded; the caller's list is sorted in place with
        // the localized description comparator before it is offered.
        if (CollectionUtils.isEmpty(this.specialities)) {    
            specialities.sort(FXSpecialityUtils.getLocalizedDescriptionComparator(context));
            
            final AutoFillComboBox<LookupSpeciality> specialityAutoFillComboBox = getSpecialityAutoFillComboBox();
            specialityAutoFillComboBox.valueProperty().removeListener(plannedItemDetailsChangeListener);
            specialityAutoFillComboBox.setRecords(FXCollections.observableArrayList(specialities));
                
            // The model's speciality is selected while the dirty listener is detached, so loading
            // the records does not count as an edit.
            selectLookupSpecialityFromModel();
            specialityAutoFillComboBox.valueProperty().addListener(plannedItemDetailsChangeListener);
            // The sorted caller list is kept and reused by setRecordLanguage to refill the combo;
            // an empty list leaves the field empty, so the next call loads again.
            this.specialities = specialities;
        }
    }

    /**
     * Reloads on every call and sorts the caller's list in place; the dirty listener is detached
     * while the records are replaced so that loading is not seen as an edit.
     */
    public void setVaccinations(final List<VaccinIndication> indicationList) {
        indicationList.sort(vaccinIndicationComparator);
        final AutoFillComboBox<VaccinIndication> indicationComboBox = getIndicationComboBox();
        indicationComboBox.valueProperty().removeListener(plannedItemDetailsChangeListener);
        indicationComboBox.setRecords(FXCollections.observableArrayList(indicationList));
        indicationComboBox.valueProperty().addListener(plannedItemDetailsChangeListener);
    }

    public void setResultCodes(final List<ResultCode> resultCodes) {
        // Loaded only once: after the first call the field is non-null and later calls are
        // ignored.
        if (this.resultCodes == null) {
            final List<ResultCode> tmpResultCodes = new ArrayList<ResultCode>();
            for (final ResultCode rc : resultCodes) {
                // Only codes with non-blank FR and NL descriptions are offered; a code whose NL
                // description is "  " is dropped.
                if (rc != null && rc.getDescriptionFR() != null && rc.getDescriptionNL() != null
                        && !rc.getDescriptionFR().trim().isEmpty() && !rc.getDescriptionNL().trim().isEmpty()) {
                    tmpResultCodes.add(rc);
                }
            }
            tmpResultCodes.sort(resultCodeComparator);
            final AutoFillComboBox<ResultCode> resultCodeAutoFillComboBox = getResultCodeAutoFillComboBox();
            resultCodeAutoFillComboBox.valueProperty().removeListener(plannedItemDetailsChangeListener);
            resultCodeAutoFillComboBox.setRecords(FXCollections.observableArrayList(tmpResultCodes));
            selectResultCodeFromModel();
            resultCodeAutoFillComboBox.valueProperty().addListener(plannedItemDetailsChangeListener);
            // The unfiltered list is stored; within this class the field is read only by the
            // loaded-once check above.
            this.resultCodes = resultCodes;
        }
    }

    public void setParameterSets(final List<BuiltInParameterSet> parameterSets) {
        // Loaded only once; the caller's list is sorted in place by display string, and the
        // model's parameter set is selected with the dirty listener detached.
        if (this.parameterSets == null) {
            parameterSets.sort(parameterSetComparator);
            final AutoFillComboBox<BuiltInParameterSet> parameterSetAutoFillComboBox = getParameterSetAutoFillComboBox();
            parameterSetAutoFillComboBox.valueProperty().removeListener(plannedItemDetailsChangeListener);
            parameterSetAutoFillComboBox.setRecords(FXCollections.observableArrayList(parameterSets));
            selectParameterSetFromModel();
            parameterSetAutoFillComboBox.valueProperty().addListener(plannedItemDetailsChangeListener);
            this.parameterSets = parameterSets;
        }
    }

    /**
     * Selects the radio button for the item's recurrence type, falling back to None for any other
     * value including null; once bound, the selection reaches the model through
     * recurrenceTypeRadioButtonSelectionChangeListener.
     */
    public void setToggles(final FXPlannedItem plannedItem) {
        if (plannedItem.getRecurrenceType() == RecurrenceType.RECURRENCE) {
            recurrenceTypeGroup.selectToggle(getRecurrenceTypeRecurrenceButton());
        } else if (plannedItem.getRecurrenceType() == RecurrenceType.SCHEMA) {
            recurrenceTypeGroup.selectToggle(getRecurrenceTypeSchemaButton());
        } else {
            recurrenceTypeGroup.selectToggle(getRecurrenceTypeNoneButton());
        }
    }

    /**
     * Health approaches and episodes live in the health approach component; these accessors hand
     * out its list and list properties directly.
     */
    public List<FXHealthApproach> getHealthApproaches() {
        return this.getHealthApproachComponent().getItemList();
    }

    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        getHealthApproachComponent().setItemList(healthApproaches);
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return getHealthApproachComponent().itemListProperty();
    }

    public List<FXEpisode> getEpisodes() {
        return this.getHealthApproachComponent().getEpisodes();
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        getHealthApproachComponent().setEpisodes(episodes);
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return getHealthApproachComponent().episodesProperty();
    }

    public void focusOnPlanningType() {
        // Deferred with runLater so the focus request runs after the current event is handled,
        // when the combo is laid out in the scene.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                getPlanningTypeComboBox().requestFocus();
            }
        });
    }

    public ComboBox<String> getPlanningTypeComboBox() {
        // Created lazily like the other control getters, so the first call fixes the instance that
        // all later bindings and listeners use.
        if (this.planningTypeComboBox == null) {
            ComboBox<String> comboBox = new ComboBox<>();
            comboBox.setPrefWidth(FXConstants.PIXELS_200);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            comboBox.setId("PLANNING_TYPE_COMBOBOX");

            this.planningTypeComboBox = comboBox;
        }
        return this.planningTypeComboBox;
    }

    public boolean isLinkComponentVisible() {
        return this.isLinkComponentVisible.get();
    }

    /**
     * Passing true hides the link label and the health approach component through the visibility
     * listener.
     */
    public void setLinkComponentVisible(final boolean isFromContactScreen) {
        this.isLinkComponentVisible.set(isFromContactScreen);
    }

    public boolean validateTitle() {
        // Uses the FormFieldContainer two parents above the title stack; a model must be set when
        // this is called.
        FormFieldContainer formFieldContainer = (FormFieldContainer) titleBox.getParent().getParent();
        formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        FXPlannedItem model = getModel();
        // A title made only of whitespace counts as empty and shows the not-null error.
        if (model.getFreeTextContent() != null && !"".equals(model.getFreeTextContent().trim())) {
            showOrHideError(false, formFieldContainer, null);

            // as we are here, we validate the planneddate too
            formFieldContainer = (FormFieldContainer) getPlannedDate().getParent().getParent();
            formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            // A new item needs an action date whose end of day is still in the future: today
            // passes because the end of today lies ahead, yesterday fails, and a missing date
            // fails too.
            if (model.isTransient() && (model.getActionDate() == null || !DateTimeUtils.isFuture(DateTimeUtils.endOfDay(model.getActionDate())))) {
                showOrHideError(true, formFieldContainer, "validation.error.date.valid");
                return false;
            }
            showOrHideError(false, formFieldContainer, null);
            // The status check only shows or hides the completion date error; it does not change
            // the result returned.
            validateStatus();
            return true;
        } else {
            showOrHideError(true, formFieldContainer, "validation.error.notnull");
            return false;
        }
    }

    public FXVaccinationSchemaBox getVaccinationSchemaBox() {
        // The schema box is disabled unless the Schema radio button is selected, so entries can
        // only be edited when the item uses a schema.
        if (this.vaccinationSchemaBox == null) {
            vaccinationSchemaBox = new FXVaccinationSchemaBox(true);
            vaccinationSchemaBox.disableProperty().bind(getRecurrenceTypeSchemaButton().selectedProperty().not());
        }
        return vaccinationSchemaBox;
    }

    /**
     * Closes the date pickers of both calendars, for example before the pane is hidden.
     */
    public void hideCalendarPopups() {
        getPlannedDate().hidePopup();
        getCompletionDate().hidePopup();
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        // Typed and displayed texts depend on the language, so the editors are emptied rather than
        // left in the old language.
        getTreatmentDropup().setText("");
        getMedicationDropup().setText("");
        getIndicationComboBox().getEditor().setText("");
        getResultCodeAutoFillComboBox().getEditor().setText("");
        getSpecialityAutoFillComboBox().getEditor().setText("");
        getParameterSetAutoFillComboBox().getEditor().setText("");

        // Refilling the items with setAll makes each combo redraw through its converter, which
        // reads the newly set record language.
        getStatusComboBox().getItems().setAll(StatusLifecycleType.values());
        getRecurrenceUnitComboBox().getItems().setAll(new RecurrenceUnitType[] {RecurrenceUnitType.DAY, RecurrenceUnitType.WEEK, RecurrenceUnitType.MONTH, RecurrenceUnitType.YEAR});
        getConfidentialityComboBox().getItems().setAll(getConfidentialities());
        getHealthApproachComponent().setRecordLanguage(recordLanguage);
        // The speciality combo is refilled from the stored specialities, so it stays empty until
        // setSpecialities has loaded them.
        getSpecialityAutoFillComboBox().getItems().setAll(specialities);
        getVaccinationSchemaBox().setRecordLanguage(recordLanguage);
    }

    /**
     * Loads the given approaches into the component and builds its lines; the resulting map
     * changes reach the listeners through linkedHealthApproachChangeListener.
     */
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches) {
        FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
        healthApproachComponent.setRecords(healthApproaches);
        healthApproachComponent.addHealthApproachLines();
    }

    protected AutoFillComboBox<VaccinIndication> getIndicationComboBox() {
        // The display text comes from the vaccination title in the record language; free text
        // typed into the editor becomes a VaccinIndication without a code.
        if (this.indicationComboBox == null) {
            final AutoFillComboBox<VaccinIndication> comboBox = new AutoFillComboBox<>();
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setPrefWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH / FXTools.STANDARD_DISPLAY_EM));
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<VaccinIndication>() {
                @Override
                public String toString(final VaccinIndication vaccinIndication) {
                    return FXPlannedItemUtility.getVaccinationTitleDisplayString(vaccinIndication, getRecordLanguage());
                }

                @Override
                public VaccinIndication fromString(final String text) {
                    // Text is matched against both the FR and NL descriptions whatever the record
                    // language is. The loop runs through every item, so when several items match,
                    // the last one wins.
                    VaccinIndication data = null;
                    for (final VaccinIndication vaccinIndication : comboBox.getItems()) {
                        if (vaccinIndication.getDescriptionFR() != null && vaccinIndication.getDescriptionFR().equals(text)) {
                            data = vaccinIndication;
                        } else if (vaccinIndication.getDescriptionNL() != null
                                && vaccinIndication.getDescriptionNL().equals(text)) {
                            data = vaccinIndication;
                        }
                    }
                    // a free-text value is only created when no item with the same text is found
                    if (data == null) {
                        // The new indication has no code, so the value listener below leaves the
                        // model's title code unchanged.
                        data = new VaccinIndication();
                        if (getRecordLanguage() == Language.FR) {
                            data.setDescriptionFR(text);
                        } else {
                            data.setDescriptionNL(text);
                        }
                    }
                    return data;

                }
            }));
            comboBox.valueProperty().addListener(new ChangeListener<VaccinIndication>() {
                public void changed(final ObservableValue<? extends VaccinIndication> property, final VaccinIndication oldValue,
                        final VaccinIndication newValue) {
                    final FXPlannedItem model = getModel();
                    // Only indications with a code change the model, setting the code with type
                    // INDICATION, and only then are listeners told about the indication.
                    if ((model != null) && (newValue != null) && newValue.getCode() != null) {
                        model.setTitleCode(newValue.getCode());
                        model.setTitleCodeType(TitleCodeType.INDICATION);
                        listeners.forEach(l -> l.onVaccinIndicationChanged(newValue));
                    }
                }
            });
            this.indicationComboBox = comboBox;
        }
        return this.indicationComboBox;
    }

    protected AutoFillComboBox<ResultCode> getResultCodeAutoFillComboBox() {
        if (this.resultCodeAutoFillComboBox == null) {
            final AutoFillComboBox<ResultCode> resultCodeAutoFillComboBox = new AutoFillComboBox<>();
            resultCodeAutoFillComboBox.setMinHeight(FXConstants.PIXELS_22);
            // Width is PREF_COMP_WIDTH divided by 12 and scaled by FXTools.scaleEmsToScreen, the
            // same as the other auto-fill combos.
            resultCodeAutoFillComboBox.setPrefWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH / FXTools.STANDARD_DISPLAY_EM));
            resultCodeAutoFillComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ResultCode>() {
                @Override
                public ResultCode fromString(final String text) {
                    // Blank text skips the search. Otherwise the trimmed text is compared with the
                    // FR description when the record language is FR and with NL for any other
                    // language, stopping at the first match. With no match a temporary ResultCode
                    // is returned carrying the text in both languages, so "glucose" gives FR and
                    // NL "glucose".
                    ResultCode resultCode = null;
                    if (text != null && text.trim().length() > 0) {
                        for (final ResultCode currentResultcode : resultCodeAutoFillComboBox.getItems()) {
                            String paraText;
                            if (getRecordLanguage() == Language.FR) {
                                paraText = currentResultcode.getDescriptionFR();
                            } else {
                                paraText = currentResultcode.getDescriptionNL();
                            }

                            if (paraText.equals(text.trim())) {
                                resultCode = currentResultcode;
                                break;
                            }
                        }
                        // Create new temporary ResultCode
                    }
                    if (resultCode == null) {
                        resultCode = new ResultCode();
                        resultCode.setDescriptionFR(text);
                        resultCode.setDescriptionNL(text);
                    }
                    return resultCode;
                }

                @Override
                public String toString(final ResultCode resultCode) {
                    return FXPlannedItemUtility.getResultCodeDisplayString(resultCode, getRecordLanguage());
                }
            }));
            // A selection sets type RESULT_CODE and stores the id as decimal text, id 17 giving
            // "17", the form selectResultCodeFromModel parses back.
            resultCodeAutoFillComboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<ResultCode>() {

                @Override
                public void changed(final ObservableValue<? extends ResultCode> property, final ResultCode oldValue, final ResultCode newValue) {
                    final FXPlannedItem model = getModel();
                    if ((model != null) && (newValue != null) && (newValue.getId() != null)) {
                        model.setTitleCodeType(TitleCodeType.RESULT_CODE);
                        model.setTitleCode("" + newValue.getId());
                    }
                }
            });
            this.resultCodeAutoFillComboBox = resultCodeAutoFillComboBox;
        }
        return this.resultCodeAutoFillComboBox;
    }

    protected AutoFillComboBox<BuiltInParameterSet> getParameterSetAutoFillComboBox() {
        if (this.parameterSetAutoFillComboBox == null) {
            final AutoFillComboBox<BuiltInParameterSet> parameterSetAutoFillComboBox = new AutoFillComboBox<>();
            parameterSetAutoFillComboBox.setMinHeight(FXConstants.PIXELS_22);
            parameterSetAutoFillComboBox.setPrefWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH / FXTools.STANDARD_DISPLAY_EM));
            parameterSetAutoFillComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<BuiltInParameterSet>() {
                @Override
                public BuiltInParameterSet fromString(final String text) {
                    BuiltInParameterSet parameterSet = null;
                    if (text != null && text.trim().length() > 0) {
                        for (final BuiltInParameterSet currentParameterSet : parameterSetAutoFillComboBox.getItems()) {
                            if (currentParameterSet.getTitle().equals(text.trim())) {
                                parameterSet = currentParameterSet;
                                break;
                            }
                        }
                    }
                    // Create new temporary BuiltInParameterSet
                    if (parameterSet == null) {
                        parameterSet = new BuiltInParameterSet();
                        parameterSet.setTitle(text);
                    }
                    return parameterSet;
                }

                @Override
                public String toString(final BuiltInParameterSet parameterSet) {
                    return FXPlannedItemUtility.getParameterSetDisplayString(parameterSet);
                }
            }));
            parameterSetAutoFillComboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<BuiltInParameterSet>() {
                @Override
                public void changed(final ObservableValue<? extends BuiltInParameterSet> observable, final BuiltInParameterSet oldValue,
                        final BuiltInParameterSet newValue) {
                    final FXPlannedItem model = getModel();
                    // The code type is always set to PARAMETERSET, but the code only when the set
                    // has an id, so a set typed in by the user keeps the code the model already
                    // had.
                    if ((model != null) && (newValue != null)) {
                        model.setTitleCodeType(TitleCodeType.PARAMETERSET);
                        if (newValue.getId() != null) {
                            model.setTitleCode(newValue.getId().toString());
                        }
                    }
                }
            });
            this.parameterSetAutoFillComboBox = parameterSetAutoFillComboBox;
        }
        return this.parameterSetAutoFillComboBox;
    }

    protected AutoFillComboBox<LookupSpeciality> getSpecialityAutoFillComboBox() {
        if (this.specialityAutoFillComboBox == null) {
            final AutoFillComboBox<LookupSpeciality> lookupSpecialityAutoFillComboBox = new AutoFillComboBox<>();
            lookupSpecialityAutoFillComboBox.setMinHeight(FXConstants.PIXELS_22);
            lookupSpecialityAutoFillComboBox.setPrefWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH / FXTools.STANDARD_DISPLAY_EM));
            lookupSpecialityAutoFillComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<LookupSpeciality>() {
                @Override
                public LookupSpeciality fromString(final String text) {
                    LookupSpeciality lookupSpeciality = null;
                    if (text != null && text.trim().length() > 0) {
                        for (final LookupSpeciality currentLookupSpeciality : lookupSpecialityAutoFillComboBox.getItems()) {
                            String paraText;
                            if (getRecordLanguage() == Language.FR) {
                                paraText = currentLookupSpeciality.getDescriptionFR();
                            } else {
                                paraText = currentLookupSpeciality.getDescriptionNL();
                            }

                            if (paraText.equals(text.trim())) {
                                lookupSpeciality = currentLookupSpeciality;
                                break;
                            }
                        }
                        // Create new temporary LookupSpeciality
                    }
                    if (lookupSpeciality == null) {
                        lookupSpeciality = new LookupSpeciality();
                        lookupSpeciality.setDescriptionFR(text);
                        lookupSpeciality.setDescriptionNL(text);

                    }
                    return lookupSpeciality;
                }

                @Override
                public String toString(final LookupSpeciality lookupSpeciality) {
                    return FXPlannedItemUtility.getSpecialityDisplayString(lookupSpeciality, getRecordLanguage());
                }
            }));
            lookupSpecialityAutoFillComboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<LookupSpeciality>() {

                @Override
                public void changed(final ObservableValue<? extends LookupSpeciality> observable, final LookupSpeciality oldValue, final LookupSpeciality newValue) {
                    final FXPlannedItem model = getModel();
                    // A selection stores the speciality id as text with type SPECIALISATION.
                    if ((model != null) && (newValue != null) && (newValue.getId() != null)) {
                        model.setTitleCode("" + newValue.getId());
                        model.setTitleCodeType(TitleCodeType.SPECIALISATION);
                    }
                }
            });
            this.specialityAutoFillComboBox = lookupSpecialityAutoFillComboBox;
        }
        return this.specialityAutoFillComboBox;
    }

    protected Dropup<FXMedicationSearchResult> getMedicationDropup() {
        if (this.medicationDropup == null) {
            // Lists at most 10 suggestions below the field; typing, key release and space trigger
            // searches, and Escape clears the field.
            final Dropup<FXMedicationSearchResult> medicationDropup = new Dropup<>(root);
            medicationDropup.setOrientation(DropupOrientation.BOTTOM);
            medicationDropup.setLimit(10);
            medicationDropup.setPrefWidth(FXConstants.PIXELS_400);
            medicationDropup.setPrefHeight(FXConstants.PIXELS_25);
            medicationDropup.setMinHeight(FXConstants.PIXELS_25);
            medicationDropup.setClearOnEscape(true);
            medicationDropup.setSearchOnKeyRelease(true);
            medicationDropup.setSearchOnSpace(true);
            medicationDropup.setOnAction(new EventHandler<ActionEvent>() {

                @Override
                public void handle(final ActionEvent event) {
                    // The search is deferred with runLater, so doMedicationQuickSearch reads the
                    // text after the current event has updated it.
                    Platform.runLater(FXPlannedItemDetailsPane.this::doMedicationQuickSearch);
                }
            });

            // Only toString is used for results here, to show the name; fromString throws, so
            // typed text is never converted back into a result.
            medicationDropup.setStringConverter(new StringConverter<FXMedicationSearchResult>() {
                @Override
                public FXMedicationSearchResult fromString(final String text) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public String toString(final FXMedicationSearchResult medicationSearchResult) {
                    return medicationSearchResult.getName();
                }
            });

            // Enter and picking a suggestion both go through the no-argument
            // setSelectedMedicationSearchResult, which only updates the dropup's value and text;
            // the public overload with an argument is the one that writes the model's title code.
            medicationDropup.setCustomEnterKeyHandler(new Callback<Void, Void>() {

                @Override
                public Void call(final Void param) {
                    setSelectedMedicationSearchResult();
                    return null;
                }
            });

            // Escape drops the chosen value and empties the dropup.
            medicationDropup.setCustomEscapeKeyHandler(new Callback<Void, Void>() {

                @Override
                public Void call(final Void param) {
                    getMedicationDropup().setValue(null);
                    getMedicationDropup().clear();
                    return null;
                }
            });

            medicationDropup.setOnSelectedAction(new Callback<FXMedicationSearchResult, Void>() {

                @Override
                public Void call(final FXMedicationSearchResult fxMedicationSearchResult) {
                    setSelectedMedicationSearchResult();
                    return null;
                }
            });

            this.medicationDropup = medicationDropup;
        }
        return this.medicationDropup;
    }

    protected Dropup<TreatmentMediDoc> getTreatmentDropup() {
        if (this.treatmentDropup == null) {
            // Configured like the medication dropup: at most 10 suggestions below the field,
            // searches on key release and space, cleared on Escape, with each search deferred to
            // doTreatmentSearch.
            final Dropup<TreatmentMediDoc> treatmentDropup = new Dropup<>(root);
            treatmentDropup.setOrientation(DropupOrientation.BOTTOM);
            treatmentDropup.setLimit(10);
            treatmentDropup.setPrefWidth(FXConstants.PIXELS_400);
            treatmentDropup.setPrefHeight(FXConstants.PIXELS_25);
            treatmentDropup.setMinHeight(FXConstants.PIXELS_25);
            treatmentDropup.setClearOnEscape(true);
            treatmentDropup.setSearchOnKeyRelease(true);
            treatmentDropup.setSearchOnSpace(true);
            treatmentDropup.setOnAction(event -> Platform.runLater(this::doTreatmentSearch));
            treatmentDropup.setStringConverter(new StringConverter<TreatmentMediDoc>() {
                @Override
                public TreatmentMediDoc fromString(final String text) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public String toString(final TreatmentMediDoc treatmentMediDoc) {
                    // Shows the FR description when the record language is FR and the NL
                    // description for every other language.
                    if (getRecordLanguage() == Language.FR) {
                        return treatmentMediDoc.getDescriptionFR();
                    } 
                    return treatmentMediDoc.getDescriptionNL();
                }
            });

            // Enter and picking a suggestion both copy the chosen code into the model with type
            // MEDIDOC through setSelectedTreatmentMedidoc.
            treatmentDropup.setCustomEnterKeyHandler(param -> {
                setSelectedTreatmentMedidoc();
                return null;
            });

            treatmentDropup.setCustomEscapeKeyHandler(param -> {
                getTreatmentDropup().setValue(null);
                getTreatmentDropup().clear();
                return null;
            });

            treatmentDropup.setOnSelectedAction(treatment -> {
                setSelectedTreatmentMedidoc();
                return null;

            });
            treatmentDropup.getTextInputField().setId("PLANNING_TITLE");
            this.treatmentDropup = treatmentDropup;
        }
        return this.treatmentDropup;
    }

    protected TextField getPlainTextTitle() {
        // Free-text title used for every planning type that has no dedicated lookup input.
        if (this.plainTextTitle == null) {
            final TextField plainTextTitle = new TextField();
            this.plainTextTitle = plainTextTitle;
        }
        return this.plainTextTitle;
    }

    protected FXHealthApproachComponent getHealthApproachComponent() {
        if (this.healthApproachComponent == null) {
            final FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
            // The records map listener is attached once, when the component is created, so link
            // changes reach the listeners whether or not a model is set.
            healthApproachComponent.getRecordsMap().addListener(this.linkedHealthApproachChangeListener);
            this.healthApproachComponent = healthApproachComponent;
        }
        return this.healthApproachComponent;
    }

    protected void showOrHideError(final boolean showError, final FormFieldContainer formFieldContainer, final String msgKey) {

        // The error flag is reset to false before being set to true, so the container sees a
        // change from false to true even when an error was already shown. The message key is
        // resolved in the record language.
        if (showError) {
            formFieldContainer.setErrorMessage(I18NUtility.getMessageForLanguage(msgKey, getRecordLanguage()));
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorExists(1);
        } else {
            // Clearing drops the flag first and then the message.
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorMessage(null);
        }
    }

    protected FXCalendar getPlannedDate() {
        if (this.plannedDate == null) {
            // Defaults to today; value changes are forwarded to the listeners even when no model
            // is bound.
            final FXCalendar plannedDate = buildCalenderField(150.0, 22, 22);
            plannedDate.setValue(new Date());

            plannedDate.valueProperty().addListener(new ChangeListener<Date>() {

                @Override
                public void changed(final ObservableValue<? extends Date> property, final Date oldValue, final Date newValue) {
                    listeners.forEach(l -> l.onPlannedDateChanged(newValue));

                }
            });
            this.plannedDate = plannedDate;
        }
        return this.plannedDate;
    }

    protected FXCalendar getCompletionDate() {
        if (this.completionDate == null) {
            // Built like the planned date but without a default value; status changes enable, fill
            // or clear it.
            this.completionDate = buildCalenderField(150.0, 22, 22);
        }
        return this.completionDate;
    }

    protected List<PlanningType> getPlanningTypes() {
        return planningTypes;
    }

    protected void setPlanningTypes(final List<PlanningType> planningTypes) {
        this.planningTypes = planningTypes;
    }

    protected ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (this.confidentialityComboBox == null) {
            final ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
            confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_200);
            confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
            // Displays each confidentiality through its message in the record language; fromString
            // expects the exact enum constant name and turns null into null.
            confidentialityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ConfidentialityType>() {
                @Override
                public String toString(final ConfidentialityType type) {
                    return I18NUtility.getMessageForLanguage(type, FXPlannedItemDetailsPane.this.getRecordLanguage());
                }

                @Override
                public ConfidentialityType fromString(final String text) {
                    return (null != text ? ConfidentialityType.valueOf(text) : null);
                }
            }));
            this.confidentialityComboBox = confidentialityComboBox;
        }
        return this.confidentialityComboBox;
    }

    protected ComboBox<StatusLifecycleType> getStatusComboBox() {
        if (this.statusComboBox == null) {
            final ComboBox<StatusLifecycleType> statusComboBox = new ComboBox<>();
            statusComboBox.setPrefWidth(FXConstants.PIXELS_200);
            statusComboBox.setMinHeight(FXConstants.PIXELS_22);
            statusComboBox.setMaxHeight(FXConstants.PIXELS_22);
            // Displays each status through getStatusLifecycleText; fromString expects the exact
            // enum constant name.
            statusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusLifecycleType>() {
                @Override
                public String toString(final StatusLifecycleType type) {
                    return getStatusLifecycleText(type);
                }

                @Override
                public StatusLifecycleType fromString(final String value) {
                    return (value != null ? StatusLifecycleType.valueOf(value) : null);
                }
            }));
            this.statusComboBox = statusComboBox;
        }
        return this.statusComboBox;
    }

    protected TextArea getAdditionalField() {
        if (this.additionalField == null) {
            final TextArea additionalField = new TextArea();
            // Text wraps inside the area, which is at least 60 px high and PREF_COMP_WIDTH / 12
            // ems wide.
            additionalField.setWrapText(true);
            additionalField.setMinWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH / FXTools.STANDARD_DISPLAY_EM));
            additionalField.setMinHeight(FXConstants.PIXELS_60);
            additionalField.setOnKeyPressed(new EventHandler<KeyEvent>() {
                private final KeyCombination combo = new KeyCodeCombination(KeyCode.TAB);
                private final KeyCombination tabShiftCombo = new KeyCodeCombination(KeyCode.TAB, KeyCombination.SHIFT_DOWN);

                @Override
                public void handle(final KeyEvent key) {
                    // Tab leaves the area and moves focus to the status combo instead of typing a
                    // tab character.
                    if (combo.match(key)) {
                        // Deferred so the stripping runs after the key has been handled and any
                        // inserted tab is in the text; every tab in the text is removed, not only
                        // the new one.
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                getAdditionalField().setText(getAdditionalField().getText().replaceAll("\t", ""));
                                getStatusComboBox().requestFocus();
                            }
                        });
                    } else if (tabShiftCombo.match(key)) {
                        // Shift+Tab is consumed, so it has no effect inside the area.
                        key.consume();
                    }
                }
            });
            this.additionalField = additionalField;
        }
        return this.additionalField;
    }

    protected ComboBox<RecurrenceUnitType> getRecurrenceUnitComboBox() {
        if (this.recurrenceUnitComboBox == null) {
            final ComboBox<RecurrenceUnitType> recurrenceUnitComboBox = new ComboBox<>();
            recurrenceUnitComboBox.setPrefWidth(FXConstants.PIXELS_80);
            recurrenceUnitComboBox.setMinHeight(FXConstants.PIXELS_22);
            recurrenceUnitComboBox.setMaxHeight(FXConstants.PIXELS_22);
            // Shows each unit through its message in the record language; setRecordLanguage limits
            // the items to day, week, month and year.
            recurrenceUnitComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<RecurrenceUnitType>() {
                @Override
                public String toString(final RecurrenceUnitType type) {
                    return I18NUtility.getMessageForLanguage(type, FXPlannedItemDetailsPane.this.getRecordLanguage());
                }

                @Override
                public RecurrenceUnitType fromString(final String text) {
                    return (null != text ? RecurrenceUnitType.valueOf(text) : null);
                }
            }));
            recurrenceUnitComboBox.setId("PLANNING_RECURRENCE_COMBOBOX");
            this.recurrenceUnitComboBox = recurrenceUnitComboBox;
        }
        return this.recurrenceUnitComboBox;
    }

    protected CustomTextField getRecurrenceValueField() {
        if (this.recurrenceValueField == null) {
            // Only digits can be typed; the text is bound to the item's recurrence value through
            // an integer converter in bindProperties.
            final CustomTextField recurrenceValueField = new CustomTextField(CustomTextFieldType.NUMBER_ONLY);
            recurrenceValueField.setPrefWidth(FXConstants.PIXELS_35);
            recurrenceValueField.setMinHeight(FXConstants.PIXELS_22);
            recurrenceValueField.setMaxHeight(FXConstants.PIXELS_22);
            recurrenceValueField.setId("PLANNING_RECURRENCE_VALUE");
            this.recurrenceValueField = recurrenceValueField;
        }
        return this.recurrenceValueField;
    }

    /**
     * The typed planning type fields are set only by addPlanningTypeHints and stay null until a
     * matching code arrives; isPlanningType returns false for a null type, so those types then
     * fall back to the plain text title.
     */
    protected PlanningType getVaccinationPlanningType() {
        return vaccinationPlanningType;
    }

    protected void setVaccinationPlanningType(final PlanningType vaccinationPlanningType) {
        this.vaccinationPlanningType = vaccinationPlanningType;
    }

    protected PlanningType getTreatmentPlanningType() {
        return treatmentPlanningType;
    }

    protected void setTreatmentPlanningType(final PlanningType treatmentPlanningType) {
        this.treatmentPlanningType = treatmentPlanningType;
    }

    protected PlanningType getParameterPlanningType() {
        return parameterPlanningType;
    }

    protected void setParameterPlanningType(final PlanningType parameterPlanningType) {
        this.parameterPlanningType = parameterPlanningType;
    }

    protected PlanningType getReferralPlanningType() {
        return referralPlanningType;
    }

    protected void setReferralPlanningType(final PlanningType referralPlanningType) {
        this.referralPlanningType = referralPlanningType;
    }

    protected PlanningType getMedicationPlanningType() {
        return medicationPlanningType;
    }

    protected void setMedicationPlanningType(final PlanningType medicationPlanningType) {
        this.medicationPlanningType = medicationPlanningType;
    }

    protected PlanningType getParameterSetPlanningType() {
        return parameterSetPlanningType;
    }

    protected void setParameterSetPlanningType(final PlanningType parameterSetPlanningType) {
        this.parameterSetPlanningType = parameterSetPlanningType;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    /**
     * Replaces the stored list and the combo items at once, so the combo shows exactly the list
     * passed.
     */
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
        getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    private void selectVaccinationFromModel() {
        FXPlannedItem model = getModel();
        if (model != null) {
            // The title code is compared with each indication's code without regard to case, and
            // the first match is selected.
            if ((model.getTitleCode() != null) && (model.getTitleCodeType() != null)) {
                final String vaccinCode = model.getTitleCode();
                for (final VaccinIndication vaccinIndication : getIndicationComboBox().getItems()) {
                    if (vaccinIndication.getCode().equalsIgnoreCase(vaccinCode)) {
                        getIndicationComboBox().setValue(vaccinIndication);
                        return;
                    }
                }
            }

            // When nothing matches, a placeholder indication carrying the item's title in the
            // record-language description is shown, so the editor still displays the saved text.
            final VaccinIndication vaccinIndication = new VaccinIndication();
            if (getRecordLanguage() == Language.FR) {
                vaccinIndication.setDescriptionFR(determinePlanningTitle(model));
            } else {
                vaccinIndication.setDescriptionNL(determinePlanningTitle(model));
            }
            getIndicationComboBox().setValue(vaccinIndication);
        }
    }

    private void selectResultCodeFromModel() {
        FXPlannedItem model = getModel();
        // Runs only while the item has the Parameter type.
        if (model != null && isPlanningType(model.getType(), getParameterPlanningType())) {
            if ((model.getTitleCode() != null) && (model.getTitleCodeType() != null)) {
                long codeId;
                try {
                    // The title code must be a decimal id: "42" selects the code with id 42, while
                    // "abc" becomes 0, which never matches, so the placeholder is shown.
                    codeId = Long.parseLong(model.getTitleCode());
                } catch (final NumberFormatException e) {
                    // an unparsable title code is treated as id 0
                    codeId = 0;
                }
                for (final ResultCode resultCode : getResultCodeAutoFillComboBox().getItems()) {
                    if ((resultCode != null) && (codeId != 0) && (resultCode.getId().longValue() == codeId)) {
                        getResultCodeAutoFillComboBox().getSelectionModel().select(resultCode);
                        return;
                    }
                }
            }

            // The placeholder carries the title in the record-language description only, so the
            // editor shows the saved text without a real code.
            final ResultCode dummyResultCode = new ResultCode();
            if (getRecordLanguage() == Language.FR) {
                dummyResultCode.setDescriptionFR(determinePlanningTitle(model));
            } else {
                dummyResultCode.setDescriptionNL(determinePlanningTitle(model));
            }
            getResultCodeAutoFillComboBox().getSelectionModel().select(dummyResultCode);
        }
    }

    private void selectParameterSetFromModel() {
        FXPlannedItem model = getModel();
        // Unlike result codes there is no type check, so this runs for any bound item; the title
        // code is parsed as an id the same way, with 0 never matching.
        if (model != null) {
            if ((model.getTitleCode() != null) && (model.getTitleCodeType() != null)) {
                long parameterSetId;
                try {
                    parameterSetId = Long.parseLong(model.getTitleCode());
                } catch (final NumberFormatException e) {
                    // an unparsable title code is treated as id 0
                    parameterSetId = 0;
                }
                for (final BuiltInParameterSet parameterSet : getParameterSetAutoFillComboBox().getItems()) {
                    if (parameterSet != null && parameterSetId != 0 && parameterSet.getId().longValue() == parameterSetId) {
                        getParameterSetAutoFillComboBox().getSelectionModel().select(parameterSet);
                        return;
                    }
                }
            }

            // if no match add a dummy
            final BuiltInParameterSet dummyParameterSet = new BuiltInParameterSet();
            // With no match, a placeholder set titled with the item's title is selected so the
            // editor still shows it.
            dummyParameterSet.setTitle(determinePlanningTitle(model));
            getParameterSetAutoFillComboBox().getSelectionModel().select(dummyParameterSet);
        }
    }

    private void selectLookupSpecialityFromModel() {
        FXPlannedItem model = getModel();
        if (model != null) {
            // The title code is compared with each speciality's id; with no match, a placeholder
            // with the title in the record-language description is selected.
            if ((model.getTitleCode() != null) && (model.getTitleCodeType() != null)) {
                final String lookupSpecialityCode = model.getTitleCode();
                for (final LookupSpeciality lookupSpeciality : getSpecialityAutoFillComboBox().getItems()) {
                    if (lookupSpeciality != null && lookupSpeciality.getId() != null && lookupSpeciality.getId().toString().equals(lookupSpecialityCode)) {
                        getSpecialityAutoFillComboBox().getSelectionModel().select(lookupSpeciality);
                        return;
                    }
                }
            }

            // if no match add a dummy
            final LookupSpeciality dummyLookupSpeciality = new LookupSpeciality();
            if (getRecordLanguage() == Language.FR) {
                dummyLookupSpeciality.setDescriptionFR(determinePlanningTitle(model));
            } else {
                dummyLookupSpeciality.setDescriptionNL(determinePlanningTitle(model));
            }
            getSpecialityAutoFillComboBox().getSelectionModel().select(dummyLookupSpeciality);
        }
    }

    private void setSelectedMedicationSearchResult() {
        // Does nothing when no suggestion is highlighted; otherwise the chosen result becomes the
        // value and its name the text.
        final Dropup<FXMedicationSearchResult> medicationDropup = getMedicationDropup();
        final FXMedicationSearchResult selectedItem = medicationDropup.getSelectedItem();
        if (selectedItem != null) {
            medicationDropup.setValue(selectedItem);
            medicationDropup.getTextbox().setText(medicationDropup.getStringConverter().toString(selectedItem));
        }
    }

    private void addListeners() {
        // Must stay in step with removeListeners: anything attached here but not removed there
        // would keep marking an item dirty after the model is replaced. The type combo gets both
        // the dirty listener and planningTypeChangeListener.
        getIndicationComboBox().valueProperty().addListener(plannedItemDetailsChangeListener);
        getResultCodeAutoFillComboBox().valueProperty().addListener(plannedItemDetailsChangeListener);
        getParameterSetAutoFillComboBox().valueProperty().addListener(plannedItemDetailsChangeListener);
        getSpecialityAutoFillComboBox().valueProperty().addListener(plannedItemDetailsChangeListener);
        getMedicationDropup().textProperty().addListener(plannedItemDetailsChangeListener);
        getTreatmentDropup().textProperty().addListener(plannedItemDetailsChangeListener);
        getPlainTextTitle().textProperty().addListener(plannedItemDetailsChangeListener);
        getCompletionDate().getTextField().textProperty().addListener(plannedItemDetailsChangeListener);
        getPlannedDate().getTextField().textProperty().addListener(plannedItemDetailsChangeListener);
        // The dirty listener is an InvalidationListener, so it can also be attached to the records
        // map and fires on any change to it.
        getHealthApproachComponent().getRecordsMap().addListener(plannedItemDetailsChangeListener);

        getConfidentialityComboBox().valueProperty().addListener(plannedItemDetailsChangeListener);
        getStatusComboBox().valueProperty().addListener(plannedItemDetailsChangeListener);
        getAdditionalField().textProperty().addListener(plannedItemDetailsChangeListener);

        getRecurrenceTypeNoneButton().selectedProperty().addListener(plannedItemDetailsChangeListener);
        getRecurrenceTypeRecurrenceButton().selectedProperty().addListener(plannedItemDetailsChangeListener);
        getRecurrenceTypeSchemaButton().selectedProperty().addListener(plannedItemDetailsChangeListener);
        getRecurrenceUnitComboBox().valueProperty().addListener(plannedItemDetailsChangeListener);
        getRecurrenceValueField().textProperty().addListener(plannedItemDetailsChangeListener);
        getPlanningTypeComboBox().valueProperty().addListener(plannedItemDetailsChangeListener);
        getPlanningTypeComboBox().valueProperty().addListener(planningTypeChangeListener);
        getVaccinationSchemaBox().addStatusChangeListener(schemaEntryStatusChangeListener);

    }

    private void removeListeners() {
        // Detaches exactly what addListeners attaches; setModel and addPlanningTypeHints call it
        // before changing bindings.
        getIndicationComboBox().valueProperty().removeListener(plannedItemDetailsChangeListener);
        getResultCodeAutoFillComboBox().valueProperty().removeListener(plannedItemDetailsChangeListener);
        getParameterSetAutoFillComboBox().valueProperty().removeListener(plannedItemDetailsChangeListener);
        getSpecialityAutoFillComboBox().valueProperty().removeListener(plannedItemDetailsChangeListener);
        getMedicationDropup().textProperty().removeListener(plannedItemDetailsChangeListener);
        getTreatmentDropup().textProperty().removeListener(plannedItemDetailsChangeListener);
        getPlainTextTitle().textProperty().removeListener(plannedItemDetailsChangeListener);
        getCompletionDate().getTextField().textProperty().removeListener(plannedItemDetailsChangeListener);
        getPlannedDate().getTextField().textProperty().removeListener(plannedItemDetailsChangeListener);
        getHealthApproachComponent().getRecordsMap().removeListener(plannedItemDetailsChangeListener);

        getConfidentialityComboBox().valueProperty().removeListener(plannedItemDetailsChangeListener);
        getStatusComboBox().valueProperty().removeListener(plannedItemDetailsChangeListener);
        getAdditionalField().textProperty().removeListener(plannedItemDetailsChangeListener);

        getRecurrenceTypeNoneButton().selectedProperty().removeListener(plannedItemDetailsChangeListener);
        getRecurrenceTypeRecurrenceButton().selectedProperty().removeListener(plannedItemDetailsChangeListener);
        getRecurrenceTypeSchemaButton().selectedProperty().removeListener(plannedItemDetailsChangeListener);
        getRecurrenceUnitComboBox().valueProperty().removeListener(plannedItemDetailsChangeListener);
        getRecurrenceValueField().textProperty().removeListener(plannedItemDetailsChangeListener);
        getPlanningTypeComboBox().valueProperty().removeListener(plannedItemDetailsChangeListener);
        getPlanningTypeComboBox().valueProperty().removeListener(planningTypeChangeListener);
        getVaccinationSchemaBox().removeStatusChangeListener(schemaEntryStatusChangeListener);
    }

    private FormFieldContainerHelper getFormFieldContainerHelper() {
        return formFieldContainerHelper;
    }

    private void buildPlannedItemDetailsForm() {
        // row 1 : planning type
        // row 2 : title
        // row 3 : planned date
        // row 4 : completion date
        // row 5 : recurrence fields
        // row 6 : additional information
        // row 7 : status
        // row 8 : confidentiality
        // row 9 : linked health approaches

        titleBox.getChildren().addAll(getPlainTextTitle(), getTreatmentDropup(), getMedicationDropup(), getResultCodeAutoFillComboBox(),
                getParameterSetAutoFillComboBox(), getIndicationComboBox(), getSpecialityAutoFillComboBox());

        FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();

        FXCalendar plannedDate = getPlannedDate();
        // Sets today again, giving a default date before any model is bound.
        plannedDate.setValue(new Date());
        
        // Rows start at 1 and run to 9, with labels in column 0 and fields wrapped by
        // formFieldContainerHelper in column 1; the title, date and description containers are the
        // FormFieldContainers later reached through getParent().getParent().
        this.contentPane.add(this.typeLabel, 0, 1);
        this.contentPane.add(formFieldContainerHelper.get(getPlanningTypeComboBox()), 1, 1);

        this.contentPane.add(this.titleLabel, 0, 2);
        this.contentPane.add(formFieldContainerHelper.get(titleBox), 1, 2);

        this.contentPane.add(this.plannedDateLabel, 0, 3);
        this.contentPane.add(formFieldContainerHelper.get(plannedDate), 1, 3);

        this.contentPane.add(this.completionDateLabel, 0, 4);
        this.contentPane.add(formFieldContainerHelper.get(getCompletionDate()), 1, 4);
        // Recurrence types
        this.contentPane.add(this.recurrenceLabel, 0, 5);
        this.contentPane.add(getRecurrenceTypeBox(), 1, 5);
        this.contentPane.add(this.additionalInformationLabel, 0, 6);
        this.contentPane.add(formFieldContainerHelper.get(getAdditionalField()), 1, 6);
        this.contentPane.add(this.statusLabel, 0, 7);
        this.contentPane.add(formFieldContainerHelper.get(getStatusComboBox()), 1, 7);
        this.contentPane.add(this.confidentialityLabel, 0, 8);
        this.contentPane.add(formFieldContainerHelper.get(getConfidentialityComboBox()), 1, 8);
        // The link label from the health approach component sits in the label column inside
        // linkLabelVBox, so the visibility listener can hide it separately from the component.
        this.linkLabelVBox.getChildren().add(getHealthApproachComponent().getLinkLabel());
        this.contentPane.add(new ClipContainer(Pos.CENTER_RIGHT, linkLabelVBox), 0, 9);
        this.contentPane.add(new ClipContainer(Pos.CENTER_LEFT, formFieldContainerHelper.get(getHealthApproachComponent())), 1, 9);

        // Rebinding replaces the binding each field got when the Recurrence button was created
        // inside getRecurrenceTypeBox above. From here on, the unit and value fields are disabled
        // only while None is selected and stay enabled for Schema.
        getRecurrenceUnitComboBox().disableProperty().bind(getRecurrenceTypeNoneButton().selectedProperty());
        getRecurrenceValueField().disableProperty().bind(getRecurrenceTypeNoneButton().selectedProperty());

        setContent(this.contentPane);
    }

    private VBox getRecurrenceTypeBox() {
        // Stacks the None button, the recurrence row and the schema row vertically, 10 px apart.
        if (this.recurrenceTypeBox == null) {
            VBox recurrenceTypeBox = new VBox(FXConstants.PIXELS_10);
            recurrenceTypeBox.getChildren().addAll(getRecurrenceTypeNoneButton(), getRecurrenceTypeRecurrenceBox(), getRecurrenceTypeSchemaBox());
            this.recurrenceTypeBox = recurrenceTypeBox;
        }
        return this.recurrenceTypeBox;
    }

    private void setSelectedTreatmentMedidoc() {
        final Dropup<TreatmentMediDoc> treatmentDropup = getTreatmentDropup();
        final TreatmentMediDoc selectedItem = treatmentDropup.getSelectedItem();
        // Does nothing when no suggestion is highlighted; otherwise the text shows the description
        // and, with a model present, the item's title code becomes the treatment code with type
        // MEDIDOC.
        if (selectedItem != null) {
            treatmentDropup.setValue(selectedItem);
            treatmentDropup.getTextbox().setText(treatmentDropup.getStringConverter().toString(selectedItem));
            FXPlannedItem model = getModel();
            if (model != null) {
                model.setTitleCode(selectedItem.getCode());
                model.setTitleCodeType(TitleCodeType.MEDIDOC);
            }
        }
    }

    /**
     * A user change of type discards the old title: the free text, title and code are blanked and
     * the code type set to null, so a code from a vaccination indication cannot stay on a
     * treatment item. Until planning types are loaded only the clearing happens.
     */
    private final ChangeListener<String> planningTypeChangeListener = (observable, oldValue, newValue) -> {

        FXPlannedItem model = getModel();
        if (model != null) {
            model.setFreeTextContent("");
            model.setTitle("");
            model.setTitleCode("");
            model.setTitleCodeType(null);
        }
        if (getPlanningTypes() != null) {
            planningTypeChangedTo(newValue);
        }
    };

    private void planningTypeChangedTo(final String newPlanningType) {
        // A null or empty type hides everything except the type combo, so nothing can be entered
        // before a type is chosen.
        if (newPlanningType != null && !newPlanningType.isEmpty()) {
            // hide every title input; the one matching the planning type is shown below.
            // plainTextTitle is used to capture free text, dropups are used for lookups.
            getPlainTextTitle().setVisible(false);
            getTreatmentDropup().setVisible(false);
            getMedicationDropup().setVisible(false);
            getResultCodeAutoFillComboBox().setVisible(false);
            getParameterSetAutoFillComboBox().setVisible(false);
            getIndicationComboBox().setVisible(false);
            getSpecialityAutoFillComboBox().setVisible(false);

            // The schema row is shown only for vaccinations, and because its managed flag follows
            // visibility it takes no space otherwise.
            getRecurrenceTypeSchemaBox().setVisible(false);

            if (getPlanningTypes() != null) {
                if (isPlanningType(newPlanningType, getVaccinationPlanningType())) {
                    getIndicationComboBox().setVisible(true);
                    getRecurrenceTypeSchemaBox().setVisible(true);
                } else if (isPlanningType(newPlanningType, getTreatmentPlanningType())) {
                    getTreatmentDropup().setVisible(true);
                } else if (isPlanningType(newPlanningType, getMedicationPlanningType())) {
                    getMedicationDropup().setVisible(true);
                } else if (isPlanningType(newPlanningType, getParameterPlanningType())) {
                    getResultCodeAutoFillComboBox().setVisible(true);
                } else if (isPlanningType(newPlanningType, getParameterSetPlanningType())) {
                    getParameterSetAutoFillComboBox().setVisible(true);
                } else if (isPlanningType(newPlanningType, getReferralPlanningType())) {
                    getSpecialityAutoFillComboBox().setVisible(true);
                } else {
                    getPlainTextTitle().setVisible(true);
                }
            }
            // The free text is rebound to the input just shown, then the radio buttons are
            // synchronised with the item's recurrence type.
            bindFreeTextContent(newPlanningType);
            setToggles(getModel());

            this.titleLabel.setVisible(true);
            this.titleBox.setVisible(true);
            this.plannedDateLabel.setVisible(true);
            this.completionDateLabel.setVisible(true);
            this.recurrenceLabel.setVisible(true);
            this.additionalInformationLabel.setVisible(true);
            this.statusLabel.setVisible(true);
            this.confidentialityLabel.setVisible(true);
            getRecurrenceTypeBox().setVisible(true);
            getConfidentialityComboBox().setVisible(true);
            getStatusComboBox().setVisible(true);
            getAdditionalField().setVisible(true);
            getPlannedDate().setVisible(true);
            getCompletionDate().setVisible(true);
            // The health approach area reappears only while the link visibility flag is false.
            if (!isLinkComponentVisible()) {
                getHealthApproachComponent().setVisible(true);
                this.linkLabelVBox.setVisible(true);
            }
        } else {
            getPlainTextTitle().setVisible(false);
            getMedicationDropup().setVisible(false);
            getTreatmentDropup().setVisible(false);
            getResultCodeAutoFillComboBox().setVisible(false);
            getParameterSetAutoFillComboBox().setVisible(false);
            getIndicationComboBox().setVisible(false);
            getSpecialityAutoFillComboBox().setVisible(false);
            this.titleLabel.setVisible(false);
            this.titleBox.setVisible(false);
            this.plannedDateLabel.setVisible(false);
            this.completionDateLabel.setVisible(false);
            this.recurrenceLabel.setVisible(false);
            this.getRecurrenceTypeBox().setVisible(false);
            this.additionalInformationLabel.setVisible(false);
            this.statusLabel.setVisible(false);
            this.confidentialityLabel.setVisible(false);
            getConfidentialityComboBox().setVisible(false);
            getStatusComboBox().setVisible(false);
            getAdditionalField().setVisible(false);
            getPlannedDate().setVisible(false);
            getCompletionDate().setVisible(false);
            getHealthApproachComponent().setVisible(false);
            this.linkLabelVBox.setVisible(false);
        }
    }

    private void unbindFreeTextContent(FXPlannedItem model) {
        // Unbinds first and only then empties the old control, so blanking the control cannot
        // reach the model's free text.
        if (model != null && freeTextBindingProperty != null) {
            model.freeTextContentProperty().unbindBidirectional(freeTextBindingProperty);
            freeTextBindingProperty.setValue("");
        }
    }

    private void bindFreeTextContent(final String newPlanningType) {
        FXPlannedItem model = getModel();
        if (model != null) {
            // The previous control is released before a new one is chosen, so the model's free
            // text is bound to at most one control at a time.
            unbindFreeTextContent(model);

            if (getPlanningTypes() != null) {
                if (isPlanningType(newPlanningType, getVaccinationPlanningType())) {
                    // The dirty listener is detached while the model's indication is selected, so
                    // showing the saved value does not count as an edit.
                    getIndicationComboBox().valueProperty().removeListener(plannedItemDetailsChangeListener);
                    selectVaccinationFromModel();
                    getIndicationComboBox().valueProperty().addListener(plannedItemDetailsChangeListener);
                    freeTextBindingProperty = getIndicationComboBox().getEditor().textProperty();
                } else if (isPlanningType(newPlanningType, getTreatmentPlanningType())) {
                    Dropup<TreatmentMediDoc> treatmentDropup = getTreatmentDropup();
                    // The dropup text is filled with the saved title before binding, so the model
                    // keeps its title when the binding is made.
                    treatmentDropup.setText(determinePlanningTitle(model));
                    freeTextBindingProperty = treatmentDropup.textProperty();
                } else if (isPlanningType(newPlanningType, getMedicationPlanningType())) {
                    Dropup<FXMedicationSearchResult> medicationDropup = getMedicationDropup();
                    medicationDropup.setText(determinePlanningTitle(model));
                    freeTextBindingProperty = medicationDropup.textProperty();
                } else if (isPlanningType(newPlanningType, getParameterPlanningType())) {
                    // For lookup combos the selection puts the saved value into the editor, whose
                    // text property is then bound.
                    selectResultCodeFromModel();
                    freeTextBindingProperty = getResultCodeAutoFillComboBox().getEditor().textProperty();
                } else if (isPlanningType(newPlanningType, getParameterSetPlanningType())) {
                    selectParameterSetFromModel();
                    freeTextBindingProperty = getParameterSetAutoFillComboBox().getEditor().textProperty();
                } else if (isPlanningType(newPlanningType, getReferralPlanningType())) {
                    selectLookupSpecialityFromModel();
                    freeTextBindingProperty = getSpecialityAutoFillComboBox().getEditor().textProperty();
                } else {
                    TextField plainTextTitle = getPlainTextTitle();
                    plainTextTitle.setText(determinePlanningTitle(model));
                    freeTextBindingProperty = plainTextTitle.textProperty();
                }
                // bindBidirectional makes the model's free text take the control's current value,
                // which is why each branch fills the control first. A title "Flu" with empty free
                // text puts "Flu" into both the control and the model.
                model.freeTextContentProperty().bindBidirectional(freeTextBindingProperty);
            }
        }
    }

    private String determinePlanningTitle(final FXPlannedItem model) {
        // Prefers the title and falls back to the free text when the title is blank: a title " "
        // with free text "Tetanus" gives "Tetanus", and when both are blank the free text is
        // returned as it is.
        return StringUtils.defaultIfBlank(model.getTitle(), model.getFreeTextContent());
    }

    private void statusChangeTo(final StatusLifecycleType previousStatus, final StatusLifecycleType newStatus) {
        // A null status changes nothing.
        if (newStatus != null) {
            FXCalendar completionDate = getCompletionDate();
            // Moving into COMPLETED or PRESCRIBED from any other status sets the completion date
            // to now with format dd/MM/yyyy and enables it. Moving between those two keeps the
            // date already entered.
            if ((newStatus == StatusLifecycleType.COMPLETED) || (newStatus == StatusLifecycleType.PRESCRIBED)) {
                if ((previousStatus != StatusLifecycleType.COMPLETED) && (previousStatus != StatusLifecycleType.PRESCRIBED)) {
                    completionDate.setValue(new Date());
                    completionDate.setDateFormat("dd/MM/yyyy");
                    completionDate.setDisable(false);
                }
            } else if (newStatus == StatusLifecycleType.PLANNED) {
                if (previousStatus != StatusLifecycleType.PLANNED) {
                    disableCalendar(completionDate, true, false);
                }
            } else if ((newStatus != StatusLifecycleType.COMPLETED) && (newStatus != StatusLifecycleType.PLANNED)
                    && (newStatus != StatusLifecycleType.PRESCRIBED)) {
                disableCalendar(completionDate, true, false);
            }
        }
    }

    private String getStatusLifecycleText(final StatusLifecycleType status) {
        // Builds the message key from the lowercased literal, so a literal "Done" would give
        // "status.lifecycle.done", resolved in the record language; a null status cannot be
        // passed.
        return I18NUtility.getMessageForLanguage("status.lifecycle." + status.getLiteral().toLowerCase(), getRecordLanguage());
    }

    private void disableCalendar(final FXCalendar calendar, final boolean disable, final boolean isPlannedDate) {
        // For any calendar other than the planned date the value is set to null and the form
        // revalidated; the text is cleared and the disabled state applied in every case.
        if (!isPlannedDate) {
            calendar.setValue(null);
            formValidator.validate();
        }
        calendar.getTextField().clear();
        calendar.setDisable(disable);
    }

    private void statusSetTo(final StatusLifecycleType newStatus) {
        // Sets the initial completion date state when a model is bound, with no previous status to
        // compare: COMPLETED and PRESCRIBED enable it, anything else clears and disables it,
        // without writing a new date.
        FXCalendar completionDate = getCompletionDate();
        if ((newStatus == StatusLifecycleType.COMPLETED) || (newStatus == StatusLifecycleType.PRESCRIBED)) {
            completionDate.setDisable(false);
        } else {
            completionDate.setValue(null);
            completionDate.getTextField().clear();
            completionDate.setDisable(true);
        }
    }

    private boolean isPlanningType(final String planningTypeText, final PlanningType planningType) {
        // Compares the displayed text with the type's description in the record language, and
        // always with NL as a fallback. With FR as the record language, either the FR or the NL
        // description matches; a blank text or a null type never matches.
        if (StringUtils.isNotBlank(planningTypeText) && (planningType != null)) {
            if (getRecordLanguage() == Language.FR) {
                if (planningTypeText.equals(planningType.getDescriptionFR())) {
                    return true;
                }
            }
            if (getRecordLanguage() == Language.EN) {
                if (planningTypeText.equals(planningType.getDescriptionEN())) {
                    return true;
                }
            }
            if (planningTypeText.equals(planningType.getDescriptionNL())) {
                return true;
            }
        }
        return false;
    }

    private void doMedicationQuickSearch() {
        // An empty text clears the dropup; any other text is trimmed and sent to every listener,
        // so "  " reaches them as "".
        final String key = getMedicationDropup().getText();
        if ((key == null) || key.isEmpty()) {
            getMedicationDropup().clear();
        } else {
            for (final PlannedItemDetailsPaneListener l : listeners) {
                l.onMedicationQuickSearch(key.trim());
            }
        }
    }

    private void doTreatmentSearch() {
        // Same handling for the treatment dropup: an empty text clears it, and any other text is
        // trimmed and sent to every listener as a description search.
        final String key = getTreatmentDropup().getText();
        if ((key == null) || key.isEmpty()) {
            getTreatmentDropup().clear();
        } else {
            for (final PlannedItemDetailsPaneListener l : listeners) {
                l.onTreatmentMediDocDescriptionSearch(key.trim());
            }
        }
    }

    private FXCalendar buildCalenderField(final double dateTextWidth, final double minHeight, final double maxHeight) {
        // The calendar is localized through the context and the record language; the text field
        // heights are given in pixels divided by 12, so 22 / 12 ≈ 1.83 is passed to
        // FXTools.scaleEmsToScreen.
        FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(dateTextWidth), context, recordLanguageProperty());
        date.getTextField().setMinHeight(FXTools.scaleEmsToScreen(minHeight / FXTools.STANDARD_DISPLAY_EM));
        date.getTextField().setMaxHeight(FXTools.scaleEmsToScreen(maxHeight / FXTools.STANDARD_DISPLAY_EM));
        return date;
    }

    private void addPlanningTypeToList(final PlanningType planningType, final ObservableList<String> planningTypesList) {
        // Shows the description in the record language, with NL as the default for a null or other
        // language.
        if (getRecordLanguage() == Language.NL) {
            planningTypesList.add(planningType.getDescriptionNL());
        } else if (getRecordLanguage() == Language.FR) {
            planningTypesList.add(planningType.getDescriptionFR());
        } else if (getRecordLanguage() == Language.EN) {
            planningTypesList.add(planningType.getDescriptionEN());
        } else {
            planningTypesList.add(planningType.getDescriptionNL());
        }
    }

    private void bindProperties(final FXPlannedItem plannedItem) {
        FXCalendar plannedDate = getPlannedDate();
        // Empty dates clear the calendar text so the previous item's date is not left on screen.
        if (plannedItem.getActionDate() == null) {
            plannedDate.getTextField().clear();
        }

        FXCalendar completionDate = getCompletionDate();
        if (plannedItem.getCompletionDate() == null) {
            completionDate.getTextField().clear();
        }

        ComboBox<String> planningTypeComboBox = getPlanningTypeComboBox();
        if (getPlanningTypes() != null) {
            // The type combo is bound only once planning types are loaded; otherwise
            // addPlanningTypeHints binds it when they arrive.
            planningTypeComboBox.valueProperty().bindBidirectional((Property<String>)SyncProperties.sync(plannedItem.typeProperty()));
        }
        // Items whose type code is "Parameterset" cannot change type, because the combo is
        // disabled for them.
        planningTypeComboBox.setDisable("Parameterset".equals(plannedItem.getTypeCode()));

        plannedDate.valueProperty().bindBidirectional(SyncProperties.sync(plannedItem.actionDateProperty()));
        // The date format is bound to the item's date mask through DateMaskStringConverter, so
        // each item keeps its own display format.
        plannedDate.dateFormatProperty().bindBidirectional(SyncProperties.sync(plannedItem.actionDateMaskProperty()), DateMaskStringConverter.getInstance());

        completionDate.valueProperty().bindBidirectional(SyncProperties.sync(plannedItem.completionDateProperty()));
        completionDate.dateFormatProperty().bindBidirectional(SyncProperties.sync(plannedItem.completionDateMaskProperty()), DateMaskStringConverter.getInstance());

        getAdditionalField().textProperty().bindBidirectional((Property<String>)SyncProperties.sync(plannedItem.descriptionProperty()));

        getConfidentialityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(plannedItem.confidentialityProperty()));
        getStatusComboBox().valueProperty().bindBidirectional(SyncProperties.sync(plannedItem.statusLifecycleProperty()));

        // Added through a WeakChangeListener, so the radio group does not keep this listener
        // alive.
        recurrenceTypeGroup.selectedToggleProperty().addListener(new WeakChangeListener<>(recurrenceTypeRadioButtonSelectionChangeListener));

        getRecurrenceUnitComboBox().valueProperty().bindBidirectional(SyncProperties.sync(plannedItem.recurrenceUnitProperty()));
        // Shows null or negative values as empty text and others as digits: 3 shows "3", -1 shows
        // "". Text going back uses IntegerStringConverter, where empty text becomes null.
        getRecurrenceValueField().textProperty().bindBidirectional(SyncProperties.sync(plannedItem.recurrenceValueProperty()), new IntegerStringConverter() {
            @Override
            public String toString(final Integer value) {
                if ((value != null) && (value >= 0)) {
                    return Integer.toString(value);
                }
                return "";
            }
        });

        // Status and free text listeners are added through weak wrappers on the synced properties,
        // so the item does not keep them alive.
        SyncProperties.sync(plannedItem.statusLifecycleProperty()).addListener(new WeakChangeListener<>(statusTypeChangeListener));
        SyncProperties.sync(plannedItem.freeTextContentProperty()).addListener(new WeakChangeListener<>(freeTextPropertyChangeListener));

        // The completion date's enabled state is set from the current status before any status
        // change arrives.
        statusSetTo(plannedItem.getStatusLifecycle());
        getVaccinationSchemaBox().setModel(plannedItem.getRepetitionSchemeEntries());
    }

    private void unbindProperties(final FXPlannedItem plannedItem) {

        // The free text is unbound before the lookup selections are cleared, so clearing an editor
        // does not empty the old item's text.
        unbindFreeTextContent(plannedItem);

        getResultCodeAutoFillComboBox().clearSelection();
        getParameterSetAutoFillComboBox().clearSelection();
        getIndicationComboBox().clearSelection();
        getSpecialityAutoFillComboBox().clearSelection();

        // Each binding made in bindProperties is undone with the same synced property, so the
        // controls stop writing into the old item.
        getPlanningTypeComboBox().valueProperty().unbindBidirectional((Property<String>)SyncProperties.sync(plannedItem.typeProperty()));

        FXCalendar plannedDate = getPlannedDate();
        plannedDate.valueProperty().unbindBidirectional(SyncProperties.sync(plannedItem.actionDateProperty()));
        plannedDate.dateFormatProperty().unbindBidirectional((Object) SyncProperties.sync(plannedItem.actionDateMaskProperty()));

        FXCalendar completionDate = getCompletionDate();
        completionDate.valueProperty().unbindBidirectional(SyncProperties.sync(plannedItem.completionDateProperty()));
        completionDate.dateFormatProperty().unbindBidirectional((Object) SyncProperties.sync(plannedItem.completionDateMaskProperty()));

        getAdditionalField().textProperty().unbindBidirectional((Property<String>)SyncProperties.sync(plannedItem.descriptionProperty()));
        getConfidentialityComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(plannedItem.confidentialityProperty()));
        getStatusComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(plannedItem.statusLifecycleProperty()));

        recurrenceTypeGroup.selectedToggleProperty().removeListener(recurrenceTypeRadioButtonSelectionChangeListener);
        getRecurrenceValueField().textProperty().unbindBidirectional((Object) SyncProperties.sync(plannedItem.recurrenceValueProperty()));
        getRecurrenceUnitComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(plannedItem.recurrenceUnitProperty()));

        completionDate.disableProperty().unbind();

        plannedItem.statusLifecycleProperty().removeListener(statusTypeChangeListener);

        // Clears date texts for empty dates so nothing from the old item stays on screen.
        if (plannedItem.getActionDate() == null) {
            plannedDate.getTextField().clear();
        }

        if (plannedItem.getCompletionDate() == null) {
            completionDate.getTextField().clear();
        }

        plannedItem.freeTextContentProperty().removeListener(freeTextPropertyChangeListener);

        // The schema box gets no model until the next item is bound.
        getVaccinationSchemaBox().setModel(null);
    }

    private void validateStatus() {
        // Reaches the completion date's FormFieldContainer two parents up; a model must be set.
        FormFieldContainer formFieldContainer = (FormFieldContainer) getCompletionDate().getParent().getParent();
        formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        FXPlannedItem model = getModel();
        // COMPLETED and PRESCRIBED items need a completion date, and every other status clears the
        // error.
        if (StatusLifecycleType.COMPLETED.equals(model.getStatusLifecycle()) || StatusLifecycleType.PRESCRIBED.equals(model.getStatusLifecycle())) {
            if (model.getCompletionDate() == null) {
                showOrHideError(true, formFieldContainer, "validation.error.notnull");
            } else {
                showOrHideError(false, formFieldContainer, null);
            }
        } else {
            showOrHideError(false, formFieldContainer, null);
        }
    }

    private void resetCustomErrors() {
        // Clears the three errors this class sets by hand (completion date, planned date, title),
        // which the validator's clear does not cover.
        FormFieldContainer formFieldContainer = (FormFieldContainer) getCompletionDate().getParent().getParent();
        showOrHideError(false, formFieldContainer, null);

        formFieldContainer = (FormFieldContainer) getPlannedDate().getParent().getParent();
        showOrHideError(false, formFieldContainer, null);

        formFieldContainer = (FormFieldContainer) titleBox.getParent().getParent();
        showOrHideError(false, formFieldContainer, null);

    }

    private RadioButton getRecurrenceTypeNoneButton() {
        if (this.recurrenceTypeNoneButton == null) {
            final RadioButton recurrenceTypeNoneButton = I18NControlDecorator.I18N(new RadioButton(), "planning.next.planning.none",
                    recordLanguageProperty());
            recurrenceTypeNoneButton.setId("none");
            recurrenceTypeNoneButton.setToggleGroup(recurrenceTypeGroup);
            recurrenceTypeNoneButton.setUserData(RecurrenceType.NONE);
            // Selecting None notifies the listeners and empties the unit and value, so an item
            // without recurrence keeps neither.
            recurrenceTypeNoneButton.selectedProperty().addListener(new ChangeListener<Boolean>() {

                @Override
                public void changed(final ObservableValue<? extends Boolean> property, final Boolean oldValue, final Boolean newValue) {
                    if (newValue) {
                        listeners.forEach(l -> l.onNextPlannedChanged(RecurrenceType.NONE));
                        getRecurrenceUnitComboBox().setValue(null);
                        getRecurrenceValueField().setText(null);
                    }
                }
            });
            this.recurrenceTypeNoneButton = recurrenceTypeNoneButton;
        }
        return this.recurrenceTypeNoneButton;
    }

    private HBox getRecurrenceTypeRecurrenceBox() {
        if (this.recurrenceTypeRecurrenceBox == null) {
            HBox recurrenceTypeRecurrenceBox = new HBox(FXConstants.PIXELS_10);
            FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();
            // Puts the Recurrence button, the value field and the unit combo in one row, each
            // field wrapped in its form container.
            recurrenceTypeRecurrenceBox.getChildren().addAll(getRecurrenceTypeRecurrenceButton(), formFieldContainerHelper.get(getRecurrenceValueField()),
                    formFieldContainerHelper.get(getRecurrenceUnitComboBox()));
            this.recurrenceTypeRecurrenceBox = recurrenceTypeRecurrenceBox;
        }
        return this.recurrenceTypeRecurrenceBox;
    }

    private RadioButton getRecurrenceTypeRecurrenceButton() {
        if (this.recurrenceTypeRecurrenceButton == null) {
            final RadioButton recurrenceTypeRecurrenceButton = I18NControlDecorator.I18N(new RadioButton(),
                    "planning.next.planning.recurrence", recordLanguageProperty());
            recurrenceTypeRecurrenceButton.setId("recurrence");
            recurrenceTypeRecurrenceButton.setUserData(RecurrenceType.RECURRENCE);
            recurrenceTypeRecurrenceButton.setToggleGroup(recurrenceTypeGroup);
            // Selecting Recurrence notifies the listeners but keeps the unit and value already
            // entered.
            recurrenceTypeRecurrenceButton.selectedProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(final ObservableValue<? extends Boolean> property, final Boolean oldValue, final Boolean newValue) {
                    if (newValue) {
                        listeners.forEach(l -> l.onNextPlannedChanged(RecurrenceType.RECURRENCE));
                    }
                }
            });
            // buildPlannedItemDetailsForm later replaces these bindings with ones tied to the None
            // button.
            getRecurrenceUnitComboBox().disableProperty().bind(recurrenceTypeRecurrenceButton.selectedProperty().not());
            getRecurrenceValueField().disableProperty().bind(recurrenceTypeRecurrenceButton.selectedProperty().not());
            this.recurrenceTypeRecurrenceButton = recurrenceTypeRecurrenceButton;
        }
        return this.recurrenceTypeRecurrenceButton;
    }

    private HBox getRecurrenceTypeSchemaBox() {
        if (this.recurrenceTypeSchemaBox == null) {
            final HBox recurrenceTypeSchemaBox = new HBox(FXConstants.PIXELS_10);
            recurrenceTypeSchemaBox.getChildren().addAll(getRecurrenceTypeSchemaButton(), getVaccinationSchemaBox());
            // The managed flag follows visibility, so the schema row takes no layout space while
            // hidden.
            recurrenceTypeSchemaBox.managedProperty().bind(recurrenceTypeSchemaBox.visibleProperty());
            this.recurrenceTypeSchemaBox = recurrenceTypeSchemaBox;
        }
        return this.recurrenceTypeSchemaBox;
    }

    private RadioButton getRecurrenceTypeSchemaButton() {
        if (this.recurrenceTypeSchemaButton == null) {
            final RadioButton recurrenceTypeSchemaButton = I18NControlDecorator.I18N(new RadioButton(), "planning.next.planning.schema",
                    recordLanguageProperty());
            recurrenceTypeSchemaButton.setId("schema");
            recurrenceTypeSchemaButton.setUserData(RecurrenceType.SCHEMA);
            recurrenceTypeSchemaButton.setToggleGroup(recurrenceTypeGroup);
            // Selecting Schema notifies the listeners and empties the unit and value, because a
            // schema replaces interval recurrence.
            recurrenceTypeSchemaButton.selectedProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(final ObservableValue<? extends Boolean> property, final Boolean oldValue, final Boolean newValue) {
                    if (newValue) {
                        listeners.forEach(l -> l.onNextPlannedChanged(RecurrenceType.SCHEMA));
                        getRecurrenceUnitComboBox().setValue(null);
                        getRecurrenceValueField().setText(null);
                    }
                }
            });
            this.recurrenceTypeSchemaButton = recurrenceTypeSchemaButton;
        }
        return this.recurrenceTypeSchemaButton;
    }
}
