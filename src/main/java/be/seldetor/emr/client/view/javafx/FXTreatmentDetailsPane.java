/*
 * Builds a grid form for editing one treatment. It holds a coded title search field, start and end
 * dates, free text, a status radio group, a confidentiality choice and, outside the contact
 * screen, links to health approaches. The constructor lays out the grid and creates each control
 * once. setModel later binds those controls both ways to a treatment, registers them with the form
 * validator and attaches listeners that mark the treatment dirty. Typing a title clears the stored
 * codes and asks registered listeners to search; results arrive through setTreatmentMediDocCodes,
 * and picking one fills the codes through setSelectedTreatmentMediDoc.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.TreatmentDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.MapChangeListener;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.StringConverter;

@SuppressWarnings("restriction")
public class FXTreatmentDetailsPane extends GridPane {

    /**
     * Wrapped by the I18N decorator on the record language so its messages follow that language,
     * and shown as tooltips. Its model and form fields are set again on every setModel call.
     */
    protected final FormValidator<FXTreatment> formValidator;
    protected final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * Passed to the title dropup as its owner, and its scene is handed to the auto focus listener.
     */
    protected final Window root;
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a second add of the same
     * listener. They are told about title searches and about changes to the linked health
     * approaches.
     */
    private final Collection<TreatmentDetailsPaneListener> listeners = new LinkedHashSet<TreatmentDetailsPaneListener>();
    /**
     * Empty until setRecordLanguage is called. Labels, radio texts, validator messages and the
     * dropup's no-results text all follow it.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
    private final Context context;
    /**
     * Holds the four status radio buttons. Each button's id is a StatusType constant name, and
     * that id is the only link from a button back to the enum.
     */
    private final ToggleGroup statusGroup = new ToggleGroup();
    /**
     * Starts false. The listener added in the constructor hides the link label and the health
     * approach component while it is true.
     */
    private final BooleanProperty isFromContactScreen = new SimpleBooleanProperty();
    /**
     * Created in buildTreatmentForm right after the title dropup. The lazily built controls attach
     * it as a focus listener, so it must exist before they are first built.
     */
    protected AutoFocusChangeListener autoFocusChangeListener;
    private Dropup<TreatmentMediDoc> titleFieldDropup;
    private FXCalendar startDate;
    private FXCalendar endDate;
    private TextArea additionalInfo;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private FXHealthApproachComponent healthApproachComponent;
    private VBox linkLabelVBox;
    /**
     * Starts empty and is replaced by setConfidentialities. setRecordLanguage copies it into the
     * combo box again so the items redraw in the new language.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<ConfidentialityType>();
    private FXPatient patient;
    /**
     * Fires on any change to the component's records map and gives every listener the complete
     * current set of linked health approaches, not only the change.
     */
    private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener = map -> listeners.forEach(
            l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));
    private FXTreatment model;
    /**
     * Marks the current treatment dirty on any change to a watched control. With no model set it
     * does nothing, because setDirty ignores a null model.
     */
    private final InvalidationListener treatmentFormChangeListener = new InvalidationListener() {
        @Override
        public void invalidated(final Observable observable) {
            FXTreatmentDetailsPane.this.setDirty(true);
        }
    };

    /**
     * The cast assumes every toggle in the group is a RadioButton with a StatusType name as its
     * id. Choosing ACTIVE blanks both the end date's text and its value, matching the binding that
     * disables the end date while ACTIVE is selected. The id is then parsed back to the enum. For
     * example, the PASSIVE button has id "PASSIVE", which becomes StatusType.PASSIVE on the model.
     */
    private final ChangeListener<Toggle> statusChangeListener = (observable, oldValue, newValue) -> {
        RadioButton selectedStatusButton = (RadioButton) newValue;
        setDirty(true);
        if (selectedStatusButton.getId().equals(StatusType.ACTIVE.name())) {
            getEndDate().getTextField().setText("");
            getEndDate().clear();
        }
        FXTreatment model = getModel();
        if (model != null) {
            model.statusProperty().set(StatusType.valueOf(selectedStatusButton.idProperty().get()));
        }
    };

    /**
     * Kept as a field so it can be removed and re-added around text changes made by code, which
     * must not start a new search.
     */
    final InvalidationListener quickSearchListener = new InvalidationListener() {

        @Override
        public void invalidated(final Observable arg0) {
            doTitleFieldQuickSearch();
        }
    };

    @SuppressWarnings({ "unchecked" })
    public FXTreatmentDetailsPane(@Root final Window root, final Context context) {
        this.formValidator = I18NControlDecorator.I18N(new FormValidator<FXTreatment>(), recordLanguageProperty());
        this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        this.root = root;
        this.context = context;
        // Only later changes matter here. At build time the flag is still false, so
        // buildTreatmentForm always adds the link row, and setFromContactScreen(true) then hides
        // it rather than removing it.
        this.isFromContactScreen.addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
            getLinkLabelVBox().setVisible(!newValue);
            getHealthApproachComponent().setVisible(!newValue);
        });

        setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0));
        setHgap(FXConstants.PIXELS_10);
        setVgap(FXConstants.PIXELS_20);

        ColumnConstraints columnConstraint1 = new ColumnConstraints();
        columnConstraint1.setPercentWidth(15);
        columnConstraint1.setHalignment(HPos.RIGHT);
        ColumnConstraints columnConstraint2 = new ColumnConstraints();
        columnConstraint2.setPercentWidth(85);
        columnConstraint2.setHalignment(HPos.LEFT);
        getColumnConstraints().addAll(columnConstraint1, columnConstraint2);

        for (int i = 0; i < 7; i++) {
            RowConstraints rowConstraint = new RowConstraints();
            rowConstraint.setValignment(VPos.CENTER);
            getRowConstraints().add(rowConstraint);
        }
        // Must run last: it relies on the grid constraints above and on root already being
        // assigned.
        buildTreatmentForm();
    }

    /**
     * For a non-null patient, the episode and health approach lists are unbound and cleared first,
     * then bound one way to that patient's lists from the Context. A null patient is stored
     * without binding anything.
     */
    public void setPatient(final FXPatient patient) {
        unbindPatientProperties(patient);
        this.patient = patient;
        bindPatientProperties(patient);
    }

    /**
     * FR takes the French description; every other language, EN included, takes the NL one. The
     * visible text is replaced only when the dropup text is empty, which the selection callback
     * tries to ensure by calling clear() first. Setting an empty data set removes the old search
     * results. A model must already be set, because the codes are written to it without a null
     * check.
     */
    public void setSelectedTreatmentMediDoc(final TreatmentMediDoc selected) {
        final String description;
        switch (getRecordLanguage()) {
            case FR:
                description = selected.getDescriptionFR();
                break;
            default:
                description = selected.getDescriptionNL();
                break;
        }
        if (getTitleFieldDropup() != null && getTitleFieldDropup().getText() != null && getTitleFieldDropup().getText().isEmpty()) {
            getTitleFieldDropup().setText(description);
            ObservableList<TreatmentMediDoc> emptyDataSet = FXCollections.observableArrayList();
            getTitleFieldDropup().setData(emptyDataSet, new boolean[0]);
        }
        this.model.setMedidocCode(selected.getCode());
        this.model.setIbuiCode(selected.getIbuiCode());
        this.model.setIcpc2Code(selected.getIcpc2Code());
        // Through the two-way binding made in bindProperties, the free text also reaches the
        // dropup's text property.
        this.model.setFreeTextContent(description);
    }

    /**
     * Always false when no treatment is bound.
     */
    public boolean isDirty() {
        return getModel() != null && getModel().getDirty();
    }

    public void setDirty(final boolean dirty) {
        FXTreatment model = getModel();
        if (model != null) {
            model.setDirty(dirty);
        }
    }

    public void resetDirty() {
        setDirty(false);
    }

    public FXTreatment getModel() {
        return model;
    }

    /**
     * Passing the same instance returns at once, so listeners and bindings are never added twice.
     * The old model is unbound and its validator state cleared before the new one is bound.
     * Passing null leaves the form unbound with nothing registered. Auto-validation is switched
     * off when a model is replaced and is not switched back on here.
     */
    public void setModel(final FXTreatment treatment) {
        final FXTreatment oldModel = this.model;
        if (oldModel == treatment) {
            return;
        }
        if (oldModel != null) {
            unbindProperties(oldModel);
            this.formValidator.clear();
            this.formValidator.setAutoValidating(false);
        }
        this.model = treatment;
        if (treatment != null) {
            bindProperties(treatment);
            this.formValidator.setModel(treatment);
            final FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();
            // Each key is the model property name the validator checks, tied to the form field
            // container that wraps the matching control.
            this.formValidator.registerFormField("confidentiality", formFieldContainerHelper.get(getConfidentialityComboBox()));
            this.formValidator.registerFormField("freeTextContent", formFieldContainerHelper.get(this.titleFieldDropup));
            this.formValidator.registerFormField("additional", formFieldContainerHelper.get(this.additionalInfo));
            this.formValidator.registerFormField("actionDate", formFieldContainerHelper.get(this.startDate));
            this.formValidator.registerFormField("endDate", formFieldContainerHelper.get(getEndDate()));
        }
    }

    public void focusOnNode() {
        // Only usable after construction, since the auto focus listener is created in
        // buildTreatmentForm.
        this.autoFocusChangeListener.requestFocus();
    }

    /**
     * Results are ignored while the dropup is hidden. An empty result list turns on the no-results
     * text; otherwise the list replaces the dropup's data.
     */
    public void setTreatmentMediDocCodes(final List<TreatmentMediDoc> treatmentMediDocCodes) {
        final Dropup<TreatmentMediDoc> dropup = getTitleFieldDropup();
        if (dropup.isVisible()) {
            ObservableList<TreatmentMediDoc> data = FXCollections.observableArrayList(treatmentMediDocCodes);
            dropup.setNoResultsAvailable(treatmentMediDocCodes == null || treatmentMediDocCodes.size() == 0);
            dropup.setData(data, new boolean[0]);
        }
    }

    public FormValidator<FXTreatment> getFormValidator() {
        return this.formValidator;
    }

    /**
     * Built lazily on first use. It receives the auto focus listener at creation, so it must not
     * be built before buildTreatmentForm has created that listener. Its records map is watched so
     * that listeners hear about every link change.
     */
    public FXHealthApproachComponent getHealthApproachComponent() {
        if (this.healthApproachComponent == null) {
            final FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
            healthApproachComponent.getRecordsMap().addListener(this.linkedHealthApproachChangeListener);
            healthApproachComponent.setAutoFocusChangeListener(this.autoFocusChangeListener);
            this.healthApproachComponent = healthApproachComponent;
        }
        return this.healthApproachComponent;
    }

    /**
     * Get all the selectable {@link FXHealthApproach}es for this {@link FXTreatment}
     */
    public List<FXHealthApproach> getHealthApproaches() {
        return getHealthApproachComponent().getItemList();
    }

    /**
     * Set all the selectable {@link FXHealthApproach}es for this {@link FXTreatment}.
     */
    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        getHealthApproachComponent().setItemList(healthApproaches);
    }

    /**
     * Get the ListProperty holding the selectable {@link FXHealthApproach} items for this
     * FXTreatmentDetailsPane.
     */
    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return getHealthApproachComponent().itemListProperty();
    }

    /**
     * Get all the selectable {@link FXEpisode}s for this {@link FXTreatment}.
     */
    public List<FXEpisode> getEpisodes() {
        return getHealthApproachComponent().getEpisodes();
    }

    /**
     * Set all the selectable {@link FXEpisode}s for this {@link FXTreatment}.
     */
    public void setEpisodes(final List<FXEpisode> episodes) {
        getHealthApproachComponent().setEpisodes(episodes);
    }

    /**
     * Get the ListProperty holding the selectable {@link FXEpisode} items for this
     * FXTreatmentDetailsPane.
     */
    public ListProperty<FXEpisode> episodesProperty() {
        return getHealthApproachComponent().episodesProperty();
    }

    /**
     * Get the selected {@link FXHealthApproach}es for this {@link FXTreatment}.
     */
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return getHealthApproachComponent().getHealthApproaches();
    }

    public boolean isFromContactScreen() {
        return this.isFromContactScreen.get();
    }

    public void setFromContactScreen(final boolean isFromContactScreen) {
        this.isFromContactScreen.setValue(isFromContactScreen);
    }

    /**
     * Either calendar may still be null, so each is checked before its popup is closed.
     */
    public void hideCalendarPopups() {
        if (this.startDate != null) {
            this.startDate.hidePopup();
        }
        if (this.endDate != null) {
            this.endDate.hidePopup();
        }
    }

    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    /**
     * The combo items are reset so their cells redraw, because the combo converter reads the
     * record language at render time. The language is passed on so the health approach component
     * can relabel its own texts.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        getConfidentialityComboBox().getItems().setAll(getConfidentialities());
        getHealthApproachComponent().setRecordLanguage(recordLanguage);
    }

    /**
     * Set the {@link FXHealthApproach}es this {@link FXTreatment} is linked to.
     *
     * @param healthApproaches the linked health approaches
     */
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches) {
        final FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
        healthApproachComponent.setRecords(healthApproaches);
        healthApproachComponent.addHealthApproachLines();
    }

    /**
     * Package-private; registering the same listener again has no effect because the collection is
     * a set.
     */
    void addListener(final TreatmentDetailsPaneListener listener) {
        this.listeners.add(listener);
    }

    void removeListener(final TreatmentDetailsPaneListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Built lazily and once: at most 10 results, results shown below the field, Escape clears it,
     * and Space also starts a search. The converter shows NL text for NL and EN, FR text for FR,
     * and null for any other language. fromString is never supported, so only object-to-text
     * conversion is used.
     */
    protected Dropup<TreatmentMediDoc> getTitleFieldDropup() {
        if (this.titleFieldDropup == null) {
            final Dropup<TreatmentMediDoc> titleFieldDropup = new Dropup<TreatmentMediDoc>(this.root);
            titleFieldDropup.noResultsAvailableTextProperty().bind(
                    I18NControlDecorator.createStringBinding("codeSearch.noresults", recordLanguageProperty()));
            titleFieldDropup.setOrientation(DropupOrientation.BOTTOM);
            titleFieldDropup.setLimit(10);
            titleFieldDropup.setPrefWidth(FXConstants.PIXELS_400);
            titleFieldDropup.setMinWidth(FXConstants.PIXELS_400);
            titleFieldDropup.setPrefHeight(FXConstants.PIXELS_22);
            titleFieldDropup.setClearOnEscape(true);
            titleFieldDropup.setSearchOnSpace(true);
            titleFieldDropup.setStringConverter(new StringConverter<TreatmentMediDoc>() {
                @Override
                public TreatmentMediDoc fromString(final String arg0) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public String toString(final TreatmentMediDoc treatmentMediDoc) {
                    if (getRecordLanguage() == Language.NL || getRecordLanguage() == Language.EN) {
                        return treatmentMediDoc.getDescriptionNL();
                    } else if (getRecordLanguage() == Language.FR) {
                        return treatmentMediDoc.getDescriptionFR();
                    }
                    return null;
                }
            });
            titleFieldDropup.getTextbox().setMinHeight(FXConstants.PIXELS_21);
            // The quick-search listener is removed while a selection is applied. Otherwise the
            // text written by setSelectedTreatmentMediDoc would start a new search and null the
            // codes just being set. The dirty listener stays attached, so a selection still marks
            // the treatment dirty.
            titleFieldDropup.setOnSelectedAction(new Callback<TreatmentMediDoc, Void>() {
                @Override
                public Void call(final TreatmentMediDoc selected) {
                    if (selected != null) {
                        titleFieldDropup.clear();
                        titleFieldDropup.textProperty().removeListener(FXTreatmentDetailsPane.this.quickSearchListener);
                        setSelectedTreatmentMediDoc(selected);
                        titleFieldDropup.textProperty().addListener(FXTreatmentDetailsPane.this.quickSearchListener);
                    }
                    return null;
                }
            });
            titleFieldDropup.setId("TREATMENT_DROPUP");
            this.titleFieldDropup = titleFieldDropup;
        }
        return this.titleFieldDropup;
    }

    /**
     * Shared by buildTreatmentForm, buildRadioButtonGroup, setModel and the status listener, so it
     * is built lazily by whichever calls first.
     */
    protected FXCalendar getEndDate() {
        if (this.endDate == null) {
            this.endDate = buildCalenderField();
        }
        return this.endDate;
    }

    /**
     * Built lazily with the auto focus listener attached. The converter is wrapped in
     * NullSafeStringConverter. Its fromString parses an enum constant name, not the translated
     * text that toString displays.
     */
    protected ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (this.confidentialityComboBox == null) {
            final ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<ConfidentialityType>();
            confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_200);
            confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.focusedProperty().addListener(this.autoFocusChangeListener);
            confidentialityComboBox.setConverter(new NullSafeStringConverter<ConfidentialityType>(
                    new StringConverter<ConfidentialityType>() {
                        @Override
                        public String toString(final ConfidentialityType type) {
                            return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                        }

                        @Override
                        public ConfidentialityType fromString(final String paramString) {
                            return null != paramString ? ConfidentialityType.valueOf(paramString) : null;
                        }
                    }));
            this.confidentialityComboBox = confidentialityComboBox;
        }
        return this.confidentialityComboBox;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return this.confidentialities;
    }

    /**
     * Keeps the given list itself and copies its items into the combo box. setRecordLanguage
     * copies the same list in again later.
     */
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
        getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    /**
     * Each list is unbound before it is set, because JavaFX refuses to set a property while it is
     * bound.
     */
    private void unbindPatientProperties(final FXPatient patient) {
        if (patient != null) {
            healthApproachesProperty().unbind();
            setHealthApproaches(null);

            episodesProperty().unbind();
            setEpisodes(null);
        }
    }

    /**
     * One-way bindings: the lists follow the patient context's lists, and the form cannot write
     * back to them.
     */
    private void bindPatientProperties(final FXPatient patient) {
        if (patient != null) {
            final Context.PatientContext patientContext = this.context.getPatientContext(patient);
            episodesProperty().bind(patientContext.episodesProperty());
            healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }

    /**
     * Text wraps and height is capped. It is created here because addTabHandlerForTextArea reads
     * the field directly.
     */
    private TextArea getAdditionalInfo() {
        if (this.additionalInfo == null) {
            final TextArea additionalInfo = new TextArea();
            additionalInfo.setMaxHeight(FXConstants.PIXELS_60);
            additionalInfo.setWrapText(true);
            additionalInfo.focusedProperty().addListener(this.autoFocusChangeListener);
            this.additionalInfo = additionalInfo;
        }
        return this.additionalInfo;
    }

    /**
     * The dropup is created first so the auto focus listener can be built from it. The dropup's
     * own focus listener is then attached by hand, since the dropup existed before the listener.
     * Rows 1 to 6 hold label and field pairs, row 7 the health approach links, and row 0 stays
     * empty.
     */
    private void buildTreatmentForm() {
        final Dropup<TreatmentMediDoc> titleFieldDropup = getTitleFieldDropup();
        this.autoFocusChangeListener = new AutoFocusChangeListener(titleFieldDropup, this.root.getScene());
        titleFieldDropup.focusedProperty().addListener(this.autoFocusChangeListener);
        this.startDate = buildCalenderField();

        final VBox statusBox = new VBox();
        statusBox.setAlignment(Pos.TOP_RIGHT);
        statusBox.setFillWidth(true);
        statusBox.getChildren().add(buildFormFieldLabel("treatments.new.status"));

        final FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();
        add(buildFormFieldLabel("treatments.new.title"), 0, 1);
        add(formFieldContainerHelper.get(titleFieldDropup), 1, 1);
        add(buildFormFieldLabel("treatments.new.startdate"), 0, 2);
        add(formFieldContainerHelper.get(this.startDate), 1, 2);
        add(buildFormFieldLabel("treatments.new.enddate"), 0, 3);
        add(formFieldContainerHelper.get(getEndDate()), 1, 3);
        add(buildFormFieldLabel("treatments.new.additional"), 0, 4);
        add(formFieldContainerHelper.get(getAdditionalInfo()), 1, 4);
        add(statusBox, 0, 5);
        add(buildRadioButtonGroup(), 1, 5);
        add(buildFormFieldLabel("treatments.new.confidentiality"), 0, 6);
        add(formFieldContainerHelper.get(getConfidentialityComboBox()), 1, 6);

        if (!isFromContactScreen()) {
            // health approach links are only added outside the contact screen
            getLinkLabelVBox().getChildren().add(getHealthApproachComponent().getLinkLabel());
            // The link label and the component are each wrapped in a ClipContainer aligned
            // centre-left, and the component is also wrapped in a FormFieldContainer like the
            // other fields.
            add(new ClipContainer(Pos.CENTER_LEFT, getLinkLabelVBox()), 0, 7);
            add(new FormFieldContainer(new ClipContainer(Pos.CENTER_LEFT, getHealthApproachComponent())), 1, 7);
        }

        // Must follow getAdditionalInfo above, because the handler is attached to the
        // additionalInfo field directly.
        addTabHandlerForTextArea();
    }

    private VBox getLinkLabelVBox() {
        if (this.linkLabelVBox == null) {
            VBox linkLabelVBox = new VBox(FXConstants.PIXELS_5);
            linkLabelVBox.setAlignment(Pos.TOP_RIGHT);
            linkLabelVBox.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
            this.linkLabelVBox = linkLabelVBox;
        }
        return this.linkLabelVBox;
    }

    /**
     * labelText is a message key; the label text is resolved from it and updated when the record
     * language changes.
     */
    private Label buildFormFieldLabel(final String labelText) {
        return I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
    }

    /**
     * Used for both the start and the end date. Each calendar follows the record language, gets a
     * fixed text field height, and joins the auto focus listener through its text field.
     */
    private FXCalendar buildCalenderField() {
        final FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(150.0),
                this.context, recordLanguageProperty());
        date.getTextField().setMinHeight(FXTools.scaleEmsToScreen(1.8333333333333333));
        date.getTextField().setMaxHeight(FXTools.scaleEmsToScreen(1.8333333333333333));
        date.getTextField().focusedProperty().addListener(this.autoFocusChangeListener);
        return date;
    }

    /**
     * Any edit to the title clears the three codes, so a stale code never stays with free text
     * that no longer matches it. The key is trimmed only when passed on. For example, " ins" is
     * sent as "ins", and a blank "  " is non-empty and sent as "". An empty or null key clears the
     * dropup instead of searching.
     */
    private void doTitleFieldQuickSearch() {
        String key = getTitleFieldDropup().getText();
        if (this.model != null) {
            this.model.setMedidocCode(null);
            this.model.setIbuiCode(null);
            this.model.setIcpc2Code(null);
        }
        if (key != null && !key.isEmpty()) {
            listeners.forEach(l -> l.onTreatmentMediDocDescriptionSearch(key.trim()));
        } else {
            getTitleFieldDropup().clear();
        }
    }

    private FormFieldContainerHelper getFormFieldContainerHelper() {
        return this.formFieldContainerHelper;
    }

    /**
     * The quick-search listener is taken off during the two-way bind, because binding copies the
     * model's free text into the field and would otherwise start a search. It is put back right
     * after.
     */
    private void bindProperties(final FXTreatment model) {
        getTitleFieldDropup().textProperty().removeListener(this.quickSearchListener);
        getTitleFieldDropup().textProperty().bindBidirectional(SyncProperties.sync(model.freeTextContentProperty()));
        getTitleFieldDropup().textProperty().addListener(this.quickSearchListener);

        this.startDate.valueProperty().bindBidirectional(SyncProperties.sync(model.actionDateProperty()));
        // The date format and the model's mask are converted both ways with
        // DateMaskStringConverter, so the mask and the calendar format stay in step.
        this.startDate.dateFormatProperty().bindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()),
                DateMaskStringConverter.getInstance());
        getEndDate().valueProperty().bindBidirectional(SyncProperties.sync(model.endDateProperty()));
        getEndDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(model.endDateMaskProperty()),
                DateMaskStringConverter.getInstance());

        // The radio button matching the model's status is selected before the status listener is
        // attached. Loading a model therefore neither marks it dirty nor writes its status back.
        for (final Toggle option : this.statusGroup.getToggles()) {
            if (((RadioButton) option).getId().equals(model.statusProperty().get().name())) {
                option.setSelected(true);
                break;
            }
        }
        this.statusGroup.selectedToggleProperty().addListener(this.statusChangeListener);
        getConfidentialityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
        getAdditionalInfo().textProperty().bindBidirectional(SyncProperties.sync(model.additionalProperty()));

        // Dirty tracking is attached last, after the initial values have been copied in, so
        // binding a model does not by itself mark it dirty.
        this.startDate.getTextField().textProperty().addListener(this.treatmentFormChangeListener);
        getEndDate().getTextField().textProperty().addListener(this.treatmentFormChangeListener);
        getAdditionalInfo().textProperty().addListener(this.treatmentFormChangeListener);
        getConfidentialityComboBox().valueProperty().addListener(this.treatmentFormChangeListener);
        getHealthApproachComponent().getRecordsMap().addListener(this.treatmentFormChangeListener);
        getTitleFieldDropup().textProperty().addListener(this.treatmentFormChangeListener);
    }

    /**
     * Undoes bindProperties for the outgoing model. It uses the fields directly, which are all set
     * once construction has finished.
     */
    private void unbindProperties(final FXTreatment model) {
        this.titleFieldDropup.textProperty().unbindBidirectional(SyncProperties.sync(model.freeTextContentProperty()));
        this.startDate.valueProperty().unbindBidirectional(SyncProperties.sync(model.actionDateProperty()));
        // The (Object) cast selects the unbindBidirectional overload that takes an Object,
        // matching the converter-based binding made in bindProperties.
        this.startDate.dateFormatProperty().unbindBidirectional((Object) SyncProperties.sync(model.actionDateMaskProperty()));
        this.endDate.valueProperty().unbindBidirectional(SyncProperties.sync(model.endDateProperty()));
        this.endDate.dateFormatProperty().unbindBidirectional((Object) SyncProperties.sync(model.endDateMaskProperty()));
        getConfidentialityComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
        this.additionalInfo.textProperty().unbindBidirectional(SyncProperties.sync(model.additionalProperty()));

        this.startDate.getTextField().textProperty().removeListener(this.treatmentFormChangeListener);
        getEndDate().getTextField().textProperty().removeListener(this.treatmentFormChangeListener);
        getAdditionalInfo().textProperty().removeListener(this.treatmentFormChangeListener);
        getConfidentialityComboBox().valueProperty().removeListener(this.treatmentFormChangeListener);
        getHealthApproachComponent().getRecordsMap().removeListener(this.treatmentFormChangeListener);
        getTitleFieldDropup().textProperty().removeListener(this.treatmentFormChangeListener);

        // The status listener goes last; until it is removed, a toggle change would still write to
        // the outgoing model.
        this.statusGroup.selectedToggleProperty().removeListener(this.statusChangeListener);
    }

    /**
     * Tab is handled after the key event has finished, via runLater. It strips every tab character
     * from the text, including pasted ones, and moves focus to the first status button, which is
     * ACTIVE. Shift+Tab is consumed, so focus stays in the text area.
     */
    private void addTabHandlerForTextArea() {
        this.additionalInfo.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(final KeyEvent key) {
                if (KeyCombinationConstant.TAB.match(key)) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            FXTreatmentDetailsPane.this.additionalInfo.setText(FXTreatmentDetailsPane.this.additionalInfo.getText()
                                    .replaceAll("\t", ""));
                            ((RadioButton) FXTreatmentDetailsPane.this.statusGroup.getToggles().get(0)).requestFocus();
                        }
                    });
                } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                    key.consume();
                }
            }
        });
    }

    /**
     * The four buttons are added to the group in the order ACTIVE, PASSIVE, NOT_RELEVANT,
     * NOT_PRESENT. The Tab handler depends on this order, since it focuses index 0. Their ids are
     * the enum names read by the status listener and by bindProperties. ACTIVE starts selected.
     */
    private VBox buildRadioButtonGroup() {
        final RadioButton option1 = I18NControlDecorator.I18N(new RadioButton(), StatusType.ACTIVE, recordLanguageProperty());
        option1.setId(StatusType.ACTIVE.name());
        option1.setToggleGroup(this.statusGroup);
        option1.setSelected(true);
        option1.getStyleClass().add("status-active");
        option1.focusedProperty().addListener(this.autoFocusChangeListener);

        final RadioButton option2 = I18NControlDecorator.I18N(new RadioButton(), StatusType.PASSIVE, recordLanguageProperty());
        option2.setId(StatusType.PASSIVE.name());
        option2.setToggleGroup(this.statusGroup);
        option2.getStyleClass().add("status-passive");
        option2.focusedProperty().addListener(this.autoFocusChangeListener);

        final RadioButton option3 = I18NControlDecorator.I18N(new RadioButton(), StatusType.NOT_RELEVANT, recordLanguageProperty());
        option3.setId(StatusType.NOT_RELEVANT.name());
        option3.setToggleGroup(this.statusGroup);
        option3.getStyleClass().add("status-notrelevant");
        option3.focusedProperty().addListener(this.autoFocusChangeListener);

        final RadioButton option4 = I18NControlDecorator.I18N(new RadioButton(), StatusType.NOT_PRESENT, recordLanguageProperty());
        option4.setId(StatusType.NOT_PRESENT.name());
        option4.getStyleClass().add("status-notpresent");
        option4.setToggleGroup(this.statusGroup);
        option4.focusedProperty().addListener(this.autoFocusChangeListener);

        final VBox radioButtonVBox = new VBox();
        radioButtonVBox.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        radioButtonVBox.setSpacing(FXConstants.PIXELS_10);
        radioButtonVBox.getChildren().addAll(option1, option2, option3, option4);
        radioButtonVBox.getStyleClass().add("treatmentStatusRadio");
        // The end date is disabled whenever ACTIVE is selected; the status listener also blanks it
        // when ACTIVE is chosen.
        getEndDate().disableProperty().bind(option1.selectedProperty());
        return radioButtonVBox;
    }
}
