/*
 * Builds the prescription-builder screen as a GridPane. It has a header with overview/new toggles,
 * the search field and the prescription-type radio buttons, a search area on the left, and a
 * scrollable list on the right with one CompactMedicationBox per medication entry. Below these sit
 * an INSS warning row and a row of buttons. Data comes in through setModel, setPatient and the
 * other setters, which rebuild or update the child controls. User actions go out only as calls on
 * the registered PrescriptionBuilderViewListener set. Most controls are built lazily by shared
 * getters, JavaFX bindings on a few boolean properties decide which buttons are shown, and the
 * grid receives its children only on the first attach, through init.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.CompactMedicationBox;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.MedicationSearchBox;
import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.controls.model.FXMedicationSearchFilters;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.MedicationEntryValidationError;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.view.PrescriptionBuilderView;
import be.seldetor.emr.client.view.PrescriptionBuilderViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.onbehalfof.OnBehalfOfConfiguration;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.google.common.collect.Iterables;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A single instance is injected, so its lazily built controls and its listener set stay in place
 * across attach and detach cycles.
 */
@Singleton
public class FXPrescriptionBuilderView extends GridPane implements PrescriptionBuilderView {

    private static final Logger LOG = Logger.getLogger(FXPrescriptionBuilderView.class.getName());

    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * Holds a translation key, not display text; the save button's I18N decoration resolves it,
     * and setFromStatisticsScreen swaps the key.
     */
    private final StringProperty saveButtonTextProperty = new SimpleStringProperty("Medication.Properties.OK");

    /**
     * LinkedHashSet keeps listeners in registration order and ignores a second add of the same
     * listener; every UI event is fanned out to all of them in that order.
     */
    private final Collection<PrescriptionBuilderViewListener> listeners = new LinkedHashSet<>();
    private final ViewManager viewManager;
    private final Context context;

    /**
     * Mirrors the CompactMedicationBox children of medicationsBox; validate, setLanguage and the
     * chronic-pain consumer iterate this list rather than the box's children, so both must be
     * changed together.
     */
    private final List<CompactMedicationBox> compactMedicationBoxes = new ArrayList<>();
    /**
     * overviewNewGroup holds the overview and new toggles; prescriptionTypeGroup holds the two
     * prescription-type radio buttons.
     */
    private final ToggleGroup overviewNewGroup = new StickyToggleGroup();
    private final ToggleGroup prescriptionTypeGroup = new StickyToggleGroup();

    /**
     * isMiniViewVisible only decides whether the switch label is shown; miniView is the actual
     * compact or expanded state handed to each box.
     */
    private final SimpleBooleanProperty isMiniViewVisible = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty miniView = new SimpleBooleanProperty();
    /**
     * Mirror context.isAssistantProposalFlow() and the screen the view was opened from, so that
     * button visibility can be written as live bindings.
     */
    private final SimpleBooleanProperty isProposalFlow = new SimpleBooleanProperty();
    private final SimpleBooleanProperty isFromContactScreen = new SimpleBooleanProperty();
    private final SimpleBooleanProperty isFromStatisticsScreen = new SimpleBooleanProperty(false);
    /**
     * Placeholder stacked with the scroll pane in buildCompactUIPane; its visibility is bound in
     * bindProperties.
     */
    private final Label emptyTableLabel = I18NControlDecorator.I18N(new Label(), "medication.posology.simple.empty.placeholder", languageProperty());
    private final ObjectProperty<FXPatient> patientObjectProperty = new SimpleObjectProperty<>();
    /**
     * True only while a patient is set and that patient's INSS is blank; a null patient gives
     * false. It drives the INSS warning row and, when setModel runs, the proposal button's
     * disabled state.
     */
    private final BooleanBinding patientNoInns;

    private HBox headerBox;
    private VBox searchViewBox;
    private VBox medicationsBox;
    private HBox buttonBox;
    private HBox prescriptionTypeBox;
    private ToggleButton overviewButton;
    private ToggleButton newButton;
    private RadioButton prescriptionTypeButton;
    /**
     * Reports true only when the newly selected toggle is the prescription button; selecting the
     * no-prescription button or clearing the selection reports false. selectCreatePrescription
     * detaches this listener while it selects from code.
     */
    private final ChangeListener<Toggle> createPrescriptionTypeToggleChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onCreatePrescriptionTypeSelected(newValue == getPrescriptionTypeButton()));
    private RadioButton noPrescriptionTypeButton;
    private HBox recipeInssWarningBox;
    private TransparentButton notifySideEffectButton;
    private PrintControl<PrescriptionPreferenceType> printControl;
    private MedicationSearchBox searchField;
    private Button cancelButton;
    private Button saveButton;
    private Button proposalButton;
    /**
     * Passed to each CompactMedicationBox when it is built; changing these lists later affects
     * only boxes built afterwards.
     */
    private List<AdministrationUnit> administrationUnits;
    private List<Periodicity> periodicities;
    /**
     * Initial chronic-pain print selection given to each newly built box.
     */
    private boolean printChronicPainDocument;
    private Label errorsToFix;
    private Label switchViewLabel;

    /**
     * Sets up the grid and the bindings that do not depend on the model; the visible children are
     * added later by init.
     */
    @Inject
    public FXPrescriptionBuilderView(@Root final Stage root,
                                     final ViewManager viewManager,
                                     final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        // Applies the mini-view state from the client configuration before any listener is
        // registered, so this call notifies no one; a null configuration means the expanded view.
        this.switchMiniView(context.getClientConfigurationData() != null && context.getClientConfigurationData().getCollapsedPrescriptionView());

        setHgap(FXConstants.PIXELS_1);
        setVgap(FXConstants.PIXELS_15);
        final RowConstraints rc2 = new RowConstraints();
        rc2.setVgrow(Priority.ALWAYS);
        // Three rows are constrained and only the middle one grows vertically, so the search area
        // and the medication list take the spare height.
        getRowConstraints().addAll(new RowConstraints(), rc2, new RowConstraints());
        prescriptionTypeGroup.selectedToggleProperty().addListener(createPrescriptionTypeToggleChangeListener);

        // Invalidated whenever the patient property, wrapped by SyncProperties, changes.
        patientNoInns = new BooleanBinding() {
            {
                bind(SyncProperties.sync(patientObjectProperty));
            }

            @Override
            protected boolean computeValue() {
                return patientObjectProperty.get() != null && StringUtils.isBlank(patientObjectProperty.get().getPerson().getInss());
            }
        };

        // Every change of the on-behalf-of configuration re-reads medication access and proposal
        // flow from the context.
        context.onBehalfOfConfigurationProperty().addListener(new ChangeListener<>() {
            @Override
            public void changed(ObservableValue<? extends OnBehalfOfConfiguration> observableValue, OnBehalfOfConfiguration oldValue, OnBehalfOfConfiguration newValue) {
                reloadSomeViewElements();
            }
        });

        // Runs once at construction so the prescription-type box is filled before the first
        // attach.
        reloadSomeViewElements();
    }

    /**
     * Sets isProposalFlow at once but defers the control changes to Platform.runLater, so they
     * happen on the JavaFX thread after the current event; callers see the box change later.
     */
    private void reloadSomeViewElements() {
        isProposalFlow.setValue(context.isAssistantProposalFlow());
        Platform.runLater(() -> {
            // The box's children are rebuilt from scratch on every call, so repeated configuration
            // changes never add the radio buttons twice.
            getPrescriptionTypeBox().getChildren().clear();
            if (context.canAccessMedication()) {
                getPrescriptionTypeBox().getChildren().addAll(getPrescriptionTypeButton(), getNoPrescriptionTypeButton());
            }
            else {
                // Without medication access, no-prescription is forced and only that button is
                // shown. This uses setSelected, not selectCreatePrescription, so listeners get
                // onCreatePrescriptionTypeSelected(false) if the selection changes.
                getNoPrescriptionTypeButton().setSelected(true);
                getPrescriptionTypeBox().getChildren().addAll(getNoPrescriptionTypeButton());
            }
            // The binding is dropped and rebuilt so the label key follows the current flow: the
            // proposals key in the assistant proposal flow, the prescriptions key otherwise.
            getPrescriptionTypeButton().textProperty().unbind();
            getPrescriptionTypeButton().textProperty().bind(context.isAssistantProposalFlow() ? I18NControlDecorator.createStringBinding("prescription.generate.proposals", languageProperty) : I18NControlDecorator.createStringBinding("prescription.generate.prescriptions", languageProperty));
            getPrescriptionTypeButton().setVisible(context.canAccessMedication());
        });
    }

    /**
     * init builds the grid only once; then the view is placed at PRESCRIPTION_BUILDER_VIEW and
     * claims its sub-view locations.
     */
    @Override
    public void attach() {
        init();

        viewManager.attach(this, ViewLocation.PRESCRIPTION_BUILDER_VIEW);

        // Advanced search popups are claimed only when the view was opened from the contact
        // screen.
        if (isFromContactScreen()) {
            viewManager.registerLocations(this,
                    ViewLocation.MEDICATION_SEARCH,
                    ViewLocation.EXISTING_MEDICATION_SEARCH,
                    ViewLocation.ADVANCEDSEARCH_MEDICATION);
        }
        else {
            viewManager.registerLocations(this,
                    ViewLocation.MEDICATION_SEARCH,
                    ViewLocation.EXISTING_MEDICATION_SEARCH);
        }
    }

    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.PRESCRIPTION_BUILDER_VIEW);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // For the two search locations the overview/new toggle is synced with selectToggle, which
        // does not run the buttons' action handlers, so listeners get no onOverviewSelected or
        // onNewSelected here.
        switch (location) {
            case MEDICATION_SEARCH -> {
                selectNewButton();
                getSearchViewBox().getChildren().add((Node) subView);
            }
            case EXISTING_MEDICATION_SEARCH -> {
                selectOverviewButton();
                getSearchViewBox().getChildren().add((Node) subView);
            }
            case ADVANCEDSEARCH_MEDICATION -> {
                // Advanced search must arrive as a Popup. Unlike selectNewButton, fire() on the
                // new button runs its action handler, so listeners get onNewSelected before the
                // popup is shown at the search field.
                if (!(subView instanceof Popup)) {
                    throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
                }
                getNewButton().fire();
                FXUtils.showPopup(getSearchField(), (Popup) subView);
            }
            // Any other location is rejected with an exception.
            default -> throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        if (subView instanceof Popup) {
            ((Popup) subView).hide();
        }
        else {
            getSearchViewBox().getChildren().remove(subView);
        }
    }

    @Override
    public void setModel(final List<FXMedicationEntry> medicationEntries) {
        // Always tears down the previous boxes first. A null list leaves only the placeholder, and
        // toggleSwitchViewLabel then hides the switch label because no boxes remain.
        unbindProperties();
        if (medicationEntries != null) {
            bindProperties(medicationEntries);
        }
        toggleSwitchViewLabel();
    }

    @Override
    public void done() {
        // Re-enables the whole grid after disable().
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void showInssWarningVisisble(final boolean visible) {
    }

    @Override
    public void selectCreatePrescription(final boolean selected) {
        // Nothing happens when the wanted button is already selected. Otherwise the listener is
        // removed around selectToggle, so a selection made from code is not echoed back as
        // onCreatePrescriptionTypeSelected.
        RadioButton prescriptionTypeButton = selected ? getPrescriptionTypeButton() : getNoPrescriptionTypeButton();
        if (prescriptionTypeGroup.getSelectedToggle() != prescriptionTypeButton) {
            // select without notifying the listeners
            prescriptionTypeGroup.selectedToggleProperty().removeListener(createPrescriptionTypeToggleChangeListener);
            prescriptionTypeGroup.selectToggle(prescriptionTypeButton);
            prescriptionTypeGroup.selectedToggleProperty().addListener(createPrescriptionTypeToggleChangeListener);
        }
    }

    @Override
    public void setFromStatisticsScreen(final boolean isFromStatisticsScreen) {
        this.isFromStatisticsScreen.setValue(isFromStatisticsScreen);
        // The statistics-specific key is used only when the user configuration flag is set and the
        // view comes from the statistics screen; every other combination restores the default OK
        // key. The save action branches on isFromStatisticsScreen separately.
        this.saveButtonTextProperty.setValue(context.getUserConfiguration().getHelenaEnabled() && isFromStatisticsScreen? "statistics.vaccinationprescription.saveandHelena" : "Medication.Properties.OK");
    }

    @Override
    public void addListener(final PrescriptionBuilderViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PrescriptionBuilderViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void reset() {
        // Clears only the search field; the medication list stays until the next setModel.
        getSearchField().clear();
    }

    @Override
    public void setBCFIResults(final String key, final List<String> searchResults) {
        getSearchField().setSearchResults(key, searchResults);
    }

    @Override
    public void setHierarchyItems(final List<HierarchyItem> hierarchyItems) {
        getSearchField().setHierarchyItems(hierarchyItems);
    }

    @Override
    public void setTopPadding(final boolean topPadding) {
        // Clears every style class on the medications box, not just the mini-pane class, then adds
        // mini-medication-pane only when padding is requested.
        getMedicationsBox().getStyleClass().clear();
        if (topPadding) {
            getMedicationsBox().getStyleClass().add("mini-medication-pane");
        }
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    @Override
    public void setLanguage(final Language language) {
        languageProperty.set(language);
        // Existing boxes and the search field are updated directly; boxes built later read
        // getLanguage() when they are constructed.
        compactMedicationBoxes.forEach(box -> box.setLanguage(language));
        getSearchField().setLanguage(language);
    }

    @Override
    public void setPrescriptionPreferenceType(final PrescriptionPreferenceType prescriptionPreferenceType) {
        // Setting the value fires the print control's preference listener when it changes, so
        // listeners also receive onPrescriptionPreferenceTypeChanged for this call.
        getPrintControl().setSelectedValue(prescriptionPreferenceType);
    }

    @Override
    public void replaceMedicationEntry(final FXMedicationEntry oldMedicationEntry, final FXMedicationEntry newMedicationEntry) {
        // Finds the first box whose entry equals oldMedicationEntry and swaps the entry in place.
        // The box object, its position and compactMedicationBoxes stay the same, and nothing
        // happens if no box matches. The repeat-button flag comes from the new entry's patient.
        boolean showRepeatMedicationButton = context.canUseHelenaFor(newMedicationEntry.getPatient());
        getMedicationsBox().getChildren()
                .stream()
                .filter(child -> child instanceof CompactMedicationBox)
                .map(child -> (CompactMedicationBox) child)
                .filter(child -> child.getMedicationEntry().equals(oldMedicationEntry))
                .findFirst()
                .ifPresent(medicationBox -> medicationBox.setMedicationEntry(newMedicationEntry, true, showRepeatMedicationButton));
    }

    @Override
    public void setPatient(FXPatient patient) {
        // A new patient invalidates patientNoInns, which shows or hides the INSS warning row at
        // once; the print control's property is then bound for this patient through the context.
        patientObjectProperty.setValue(patient);
        context.bindHelenaPropertyFor(getPrintControl().helenaProperty(), patient);
    }

    @Override
    public void initializeSearchFilter(FXMedicationSearchFilters searchFilters) {
        getSearchField().initializeFilters(searchFilters);
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    private List<AdministrationUnit> getAdministrationUnits() {
        return administrationUnits;
    }

    @Override
    public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
        this.administrationUnits = administrationUnits;
    }

    private List<Periodicity> getPeriodicities() {
        return periodicities;
    }

    @Override
    public void setPeriodicities(final List<Periodicity> periodicities) {
        this.periodicities = periodicities;
    }

    private boolean isPrintChronicPainDocument() {
        return printChronicPainDocument;
    }

    @Override
    public void setPrintChronicPainDocument(final boolean printChronicPainDocument) {
        this.printChronicPainDocument = printChronicPainDocument;
    }

    private boolean isFromContactScreen() {
        return isFromContactScreen.get();
    }

    @Override
    public void setFromContactScreen(final boolean isFromContactScreen) {
        this.isFromContactScreen.setValue(isFromContactScreen);
    }

    private void init() {
        // Children are added only while the grid is empty, so repeated attach calls reuse one
        // layout: row 0 holds the header, row 1 the search area in column 0 and the medication
        // pane in column 1, row 2 the INSS warning, and row 3 the button row spanning both
        // columns.
        if (CollectionUtils.isEmpty(getChildren())) {
            add(getHeaderBox(), 0, 0);
            add(getSearchViewBox(), 0, 1);
            add(buildCompactUIPane(), 1, 1);
            add(getRecipeInssWarning(), 0, 2);
            add(getButtonRow(), 0, 3, 2, 1);
        }
        // Focus goes to the search field on every attach, not only the first.
        focusOnSearchField();
    }

    private void bindProperties(final List<FXMedicationEntry> medicationEntries) {
        // One box per entry in list order, keeping compactMedicationBoxes and the medications box
        // in step.
        for (FXMedicationEntry medicationEntry : medicationEntries) {
            CompactMedicationBox compactMedicationBox = buildMedicationCompactBox(medicationEntry);
            compactMedicationBoxes.add(compactMedicationBox);
            getMedicationsBox().getChildren().add(compactMedicationBox);
        }

        // The medications box always holds the switch label as its first child, added in
        // unbindProperties, so a size of at most 1 means no entries. Example: no entries give 1
        // child and show the placeholder; two entries give 3 children and hide it.
        emptyTableLabel.visibleProperty().bind(new BooleanBinding() {
            {
                bind(getMedicationsBox().getChildren());
            }

            @Override
            protected boolean computeValue() {
                return getMedicationsBox().getChildren().size() <= 1;
            }
        });
        // Once entries exist the prescription type can no longer be changed. The disabled states
        // below are computed once from the entries passed in and are not updated by later edits in
        // a box until the next setModel. validate() also sets each box's error text and the
        // errorsToFix label here.
        getPrescriptionTypeBox().setDisable(CollectionUtils.isNotEmpty(medicationEntries));
        getSaveButton().setDisable(Iterables.isEmpty(medicationEntries) || !validate());
        // Example: a non-empty valid list still leaves the proposal button disabled while the
        // patient has no INSS.
        getProposalButton().setDisable(Iterables.isEmpty(medicationEntries) || patientNoInns.get() || !validate());
        getPrintControl().setDisableAction(Iterables.isEmpty(medicationEntries));

        getPrescriptionTypeButton().textProperty().bind(context.isAssistantProposalFlow() ? I18NControlDecorator.createStringBinding("prescription.generate.proposals", languageProperty) : I18NControlDecorator.createStringBinding("prescription.generate.prescriptions", languageProperty));
    }

    private void unbindProperties() {
        // Each old box is detached from its entry and administration units before it is dropped.
        compactMedicationBoxes.forEach(cmb -> {cmb.setMedicationEntry(null, true, false); cmb.setAdministrationUnits(Collections.emptyList());});
        compactMedicationBoxes.clear();
        emptyTableLabel.visibleProperty().unbind();
        // Resets the list to just the switch label, which the placeholder check in bindProperties
        // relies on, then re-enables the type choice, hides the error label and frees the
        // prescription button's text binding so bindProperties can bind it again.
        getMedicationsBox().getChildren().clear();
        getMedicationsBox().getChildren().add(getSwitchViewLabel());
        getPrescriptionTypeBox().setDisable(false);
        getErrorsToFix().setVisible(false);
        getPrescriptionTypeButton().textProperty().unbind();
    }

    private void focusOnSearchField() {
        // Deferred with runLater so focus is requested after the current event is handled, once
        // the field is part of the scene.
        Platform.runLater(() -> getSearchField().requestFocus());
    }

    private HBox getHeaderBox() {
        if (headerBox == null) {
            // Built once; places the overview/new bar and the prescription-type box side by side.
            HBox headerBox = new HBox(buildOverviewNewBar(), getPrescriptionTypeBox());
            headerBox.setSpacing(FXConstants.PIXELS_15);
            this.headerBox = headerBox;
        }
        return headerBox;
    }

    private VBox getSearchViewBox() {
        if (searchViewBox == null) {
            searchViewBox = new VBox(FXTools.scaleEmsToScreen(10) / 12);
        }
        return searchViewBox;
    }

    private MedicationSearchBox getSearchField() {
        if (searchField == null) {
            MedicationSearchBox searchField = new MedicationSearchBox(false);
            searchField.setMaxHeight(FXConstants.PIXELS_20);
            // Every search callback is forwarded to all listeners; the search field itself keeps
            // no result state here besides what the setters push in.
            searchField.setMedicationSearchConsumer(quickSearchData -> listeners.forEach(l -> l.onMedicationQuickSearch(quickSearchData)));
            searchField.setBcfiSearchConsumer(searchText -> listeners.forEach(l -> l.onBCFIQuickSearch(searchText)));
            searchField.setBcfiSelectedConsumer(selectedHyr -> listeners.forEach(l -> l.onBcfiSelected(selectedHyr)));
            searchField.setSaveFiltersConsumer(filters -> listeners.forEach(l -> l.onSaveSearchFilters(filters)));
            searchField.setId("CREATEMEDICATION_SEARCHFIELD");
            // While the search popup is showing, the search area below it is disabled.
            searchField.popupShowingProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> getSearchViewBox().setDisable(newValue));
            searchField.textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
                // Typing non-blank text switches to the new toggle through fire(), so listeners
                // get onNewSelected; clearing the text does not switch back.
                if (StringUtils.isNotBlank(newValue) && !overviewNewGroup.getSelectedToggle().equals(getNewButton())) {
                    getNewButton().fire();
                }
            });
            // Binding managed to visible makes a hidden node give up its layout space; the same
            // pattern is used for most of the toggled controls here.
            searchField.managedProperty().bind(searchField.visibleProperty());

            this.searchField = searchField;
        }
        return searchField;
    }

    private ScrollPane buildMedicationScrollPane() {
        ScrollPane medicationScrollPane = new ScrollPane(getMedicationsBox());
        medicationScrollPane.getStyleClass().addAll("scroll-pane-transparentbg");
        // Fit-to-width sizes the boxes to the viewport width, so the list scrolls only vertically.
        medicationScrollPane.setFitToWidth(true);
        return medicationScrollPane;
    }

    private VBox getMedicationsBox() {
        if (medicationsBox == null) {
            VBox medicationsBox = new VBox();
            this.medicationsBox = medicationsBox;
        }
        return medicationsBox;
    }

    private CompactMedicationBox buildMedicationCompactBox(final FXMedicationEntry medicationEntry) {
        // Each callback captures the entry the box was built with and forwards it to all
        // listeners, together with any value the box supplies.
        boolean showRepeatMedicationButton = context.canUseHelenaFor(medicationEntry.getPatient());
        CompactMedicationBox compactMedicationBox = new CompactMedicationBox(getMiniView(), context.isAssistantProposalFlow(), getAdministrationUnits(), getPeriodicities(), getLanguage());
        compactMedicationBox.setMedicationEntry(medicationEntry, false, showRepeatMedicationButton);
        compactMedicationBox.selectPrintChronicPainDocument(isPrintChronicPainDocument());
        compactMedicationBox.setOnBCFIInformation(event -> listeners.forEach(l -> l.onBCFIInformation(medicationEntry)));
        compactMedicationBox.setOnMoreDetailsClicked(event -> listeners.forEach(l -> l.onEditDetails(medicationEntry)));
        compactMedicationBox.setOnDelete(event -> listeners.forEach(l -> l.onDelete(medicationEntry)));
        compactMedicationBox.setOnMedicationShift(event -> listeners.forEach(l -> l.onSwitchMedication(medicationEntry)));
        compactMedicationBox.setOnTheramidResponseClicked(response -> listeners.forEach(l -> l.onTheramidResponseClicked(medicationEntry, response)));
        compactMedicationBox.setOnParagraphSelected(paragraph -> listeners.forEach(l -> l.onParagraphSelected(medicationEntry, paragraph)));
        compactMedicationBox.setOnAskTypeSelected(askType -> listeners.forEach(l -> l.onAskTypeSelected(medicationEntry, askType)));
        // Choosing chronic-pain printing on one box mirrors the choice onto every box, then
        // informs each listener once.
        compactMedicationBox.setPrintChronicPainDocumentConsumer(selected -> {
            compactMedicationBoxes.forEach(box -> box.selectPrintChronicPainDocument(selected));
            listeners.forEach(l -> l.onPrintChronicPainDocument(selected));
        });
        // Only scheme posologies get an edit-posology handler, and it reuses onEditDetails.
        if (FXMedicationUtility.isSchemePosology(medicationEntry.getPosology())) {
            compactMedicationBox.setOnEditPosology(event -> listeners.forEach(l -> l.onEditDetails(medicationEntry)));
        }
        return compactMedicationBox;
    }

    private HBox getButtonBox() {
        if (buttonBox == null) {
            final HBox buttonBox = new HBox(FXConstants.PIXELS_10, getErrorsToFix(), getCancelButton(), getSaveButton(), getProposalButton(), getPrintControl());
            buttonBox.setAlignment(Pos.CENTER_RIGHT);
            // setSpacing replaces the spacing given to the constructor, so the gap between these
            // controls is PIXELS_15.
            buttonBox.setSpacing(FXConstants.PIXELS_15);
            buttonBox.setPadding(new javafx.geometry.Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
            this.buttonBox = buttonBox;
        }
        return buttonBox;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "newDetails.Cancel", languageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel does not validate; it only notifies onCancel.
            cancelButton.setOnAction(event -> listeners.forEach(PrescriptionBuilderViewListener::onCancel));
            cancelButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setMinWidth(FXConstants.PIXELS_120);
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    private Button getProposalButton() {
        if (proposalButton == null) {
            this.proposalButton = I18NControlDecorator.I18N(new Button(), "Medication.Properties.okproposal", languageProperty());
            this.proposalButton.setPrefHeight(FXConstants.PIXELS_30);
            this.proposalButton.setMaxHeight(FXConstants.PIXELS_30);
            // The click re-runs validate(), so error texts are refreshed even when the button was
            // enabled; listeners are notified only if every box is valid.
            this.proposalButton.setOnAction(event -> {
                if (validate()) {
                    listeners.forEach(l -> l.onCreateProposal());
                }
            });
            proposalButton.getStyleClass().add("emr-button");
            proposalButton.setGraphic(FXTools.buildSaveGraphic());
            proposalButton.managedProperty().bind(proposalButton.visibleProperty());
            // Visibility is a live binding, unlike the disabled state, which is set only in
            // bindProperties.
            proposalButton.visibleProperty().bind(proposalButtonVisible());
        }
        return this.proposalButton;
    }

    private Button getSaveButton() {
        if (saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), saveButtonTextProperty, languageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction(event -> {
                if (validate()) {
                    // After validation the statistics screen creates prescriptions, and every
                    // other screen creates medication entries.
                    if (isFromStatisticsScreen.get()) {
                        listeners.forEach(PrescriptionBuilderViewListener::onCreatePrescriptions);
                    }
                    else {
                        listeners.forEach(PrescriptionBuilderViewListener::onCreateMedicationEntries);
                    }
                }
            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.managedProperty().bind(saveButton.visibleProperty());
            // Visible when the flow is not a proposal flow and no-prescription is selected, or
            // whenever the view comes from the contact screen. Example: with the prescription
            // option selected outside a contact screen, save is hidden and the print control is
            // the way to submit.
            saveButton.visibleProperty().bind(isProposalFlow.not().and(getNoPrescriptionTypeButton().selectedProperty()).or(isFromContactScreen));
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    private BooleanBinding proposalButtonVisible() {
        // Visible only in the proposal flow, and then only when the prescription option is
        // selected or the view comes from the contact screen.
        return isProposalFlow.and((getPrescriptionTypeButton().selectedProperty().or(isFromContactScreen)));
    }

    private boolean validate() {
        // Checks every box's entry, sets that box's error message and shows errorsToFix if any
        // entry fails; with no boxes it returns true and hides the label.
        boolean valid = true;

        for (CompactMedicationBox compactMedicationBox : compactMedicationBoxes) {
            boolean hubExport = PatientExportPreferenceHelper.shouldExport(compactMedicationBox.getMedicationEntry().getPatient(), ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS);
            boolean helenaExport = PatientExportPreferenceHelper.shouldExport(compactMedicationBox.getMedicationEntry().getPatient(), ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HELENA);
            // An entry counts as previously synced when the patient's medication-schema export
            // preference targets either of the two destinations checked above.
            boolean hasPreviouslySyncedHubsOrHelena = helenaExport || hubExport;
            List<MedicationEntryValidationError> errorList = FXMedicationUtility.isValidMedicationEntry(compactMedicationBox.getMedicationEntry(), true, hasPreviouslySyncedHubsOrHelena);
            if (CollectionUtils.isNotEmpty(errorList)) {
                // Failures are logged but the loop continues, so every box gets its own message.
                LOG.info("Prescription card validation failed, errors=" + errorList);
            }
            // Example: errors [FREE_TEXT_REQUIRED, X] give the free-text message, errors [X] alone
            // give the generic posology-required message, and an empty list clears the message.
            if (errorList.contains(MedicationEntryValidationError.FREE_TEXT_REQUIRED)) {
                compactMedicationBox.setError(I18NUtility.getMessageForLanguage(MedicationEntryValidationError.FREE_TEXT_REQUIRED, getLanguage()));
                valid = false;
            }
            else if (CollectionUtils.isNotEmpty(errorList)) {
                compactMedicationBox.setError(I18NUtility.getMessageForLanguage("prescription.recipe.posology.required", getLanguage()));
                valid = false;
            }
            else {
                compactMedicationBox.setError("");
            }
        }
        getErrorsToFix().setVisible(!valid);
        return valid;
    }

    private PrintControl<PrescriptionPreferenceType> getPrintControl() {
        if (printControl == null) {
            PrintControl<PrescriptionPreferenceType> printControl = new PrintControl<>("prescription-print-button-pop-up", false);
            printControl.setActionHandlesSave(true);
            // Printing also validates first, then asks listeners to create prescriptions, the same
            // event the save button sends on the statistics screen.
            printControl.setOnAction(event -> {
                if (validate()) {
                    listeners.forEach(PrescriptionBuilderViewListener::onCreatePrescriptions);
                }
            });
            printControl.languageProperty().bind(languageProperty);
            // Any change of selection, including setSelectedValue calls made from code, is
            // forwarded to listeners.
            printControl.selectedPreferenceProperty().addListener((ChangeListener<PrescriptionPreferenceType>) (observable, oldValue, newValue) -> listeners.forEach(l -> l.onPrescriptionPreferenceTypeChanged(newValue)));
            printControl.setItems(PrescriptionPreferenceType.getComboBoxValuesDematerialisation());
            printControl.setSelectedValue(PrescriptionPreferenceType.PREVIEW_AND_PRINT);
            // Visible only when the prescription option is selected, the view is not from the
            // contact screen and the context reports a GP or GP in training; that last check is
            // read only when the binding recomputes, and it is not observed.
            printControl.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(SyncProperties.sync(isFromContactScreen));
                    bind(SyncProperties.sync(getPrescriptionTypeButton().selectedProperty()));
                }

                @Override
                protected boolean computeValue() {
                    return getPrescriptionTypeButton().isSelected() && !isFromContactScreen() && context.isGPorGPInTraining();
                }
            });

            this.printControl = printControl;
        }
        return printControl;

    }

    private Node buildOverviewNewBar() {
        ToggleButton overviewButton = this.getOverviewButton();
        // Overview starts selected. The whole bar, including the search field it holds, is shown
        // only when the view is opened from the contact screen.
        overviewNewGroup.selectToggle(overviewButton);
        HBox overviewNewBox = new HBox(getOverviewButton(), getNewButton(), getSearchField());
        overviewNewBox.setSpacing(FXConstants.PIXELS_15);
        overviewNewBox.getStyleClass().add("tab-title");
        overviewNewBox.setAlignment(Pos.CENTER);
        overviewNewBox.managedProperty().bind(overviewNewBox.visibleProperty());
        overviewNewBox.visibleProperty().bind(isFromContactScreen);
        return overviewNewBox;
    }

    private ToggleButton getOverviewButton() {
        if (overviewButton == null) {
            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "medication.overview", languageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(overviewNewGroup);
            // NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE value, so the button never shrinks below
            // its preferred width.
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // Only a real click or fire() runs this handler; selectOverviewButton selects
            // silently.
            button.setOnAction(event -> listeners.forEach(PrescriptionBuilderViewListener::onOverviewSelected));
            overviewButton = button;
        }
        return overviewButton;
    }

    private ToggleButton getNewButton() {
        if (newButton == null) {
            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "medication.new", languageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(overviewNewGroup);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(event -> listeners.forEach(PrescriptionBuilderViewListener::onNewSelected));
            newButton = button;
        }
        return newButton;
    }

    private StackPane buildCompactUIPane() {
        // The label and the scroll pane share one centred stack; the label's bound visibility
        // decides whether the placeholder appears.
        final StackPane compactUIPane = new StackPane(emptyTableLabel, buildMedicationScrollPane());
        compactUIPane.setAlignment(Pos.CENTER);
        return compactUIPane;
    }

    private void selectOverviewButton() {
        final ToggleButton overviewButton = this.getOverviewButton();
        // Selects without running the action handler, so no listener is notified; an already
        // selected toggle is left alone.
        if (overviewNewGroup.getSelectedToggle() != overviewButton) {
            overviewNewGroup.selectToggle(overviewButton);
        }
    }

    private void selectNewButton() {
        // Same silent selection as selectOverviewButton, for the new toggle.
        if (overviewNewGroup.getSelectedToggle() != getNewButton()) {
            overviewNewGroup.selectToggle(getNewButton());
        }
    }

    private HBox getPrescriptionTypeBox() {
        if (prescriptionTypeBox == null) {
            HBox box = new HBox(I18NControlDecorator.I18N(new Label(), "prescription.type", languageProperty()));
            box.setSpacing(FXConstants.PIXELS_15);
            box.setAlignment(Pos.CENTER_LEFT);
            box.managedProperty().bind(box.visibleProperty());
            // Hidden on the contact and statistics screens; reloadSomeViewElements fills in the
            // radio buttons.
            box.visibleProperty().bind(isFromContactScreen.not().and(isFromStatisticsScreen.not()));
            prescriptionTypeBox = box;
        }
        return prescriptionTypeBox;
    }

    private RadioButton getPrescriptionTypeButton() {
        if (prescriptionTypeButton == null) {
            // Its text is bound in reloadSomeViewElements and bindProperties, according to the
            // proposal flow.
            prescriptionTypeButton = new RadioButton();
            prescriptionTypeButton.setToggleGroup(prescriptionTypeGroup);
            prescriptionTypeButton.setMaxHeight(FXConstants.PIXELS_20);
            prescriptionTypeButton.setFocusTraversable(false);
        }
        return prescriptionTypeButton;
    }

    private RadioButton getNoPrescriptionTypeButton() {
        if (noPrescriptionTypeButton == null) {
            RadioButton noPrescriptionTypeButton = I18NControlDecorator.I18N(new RadioButton(), "prescription.generate.no.prescriptions", languageProperty());
            noPrescriptionTypeButton.setToggleGroup(prescriptionTypeGroup);
            noPrescriptionTypeButton.setMaxHeight(FXConstants.PIXELS_20);
            noPrescriptionTypeButton.setFocusTraversable(false);
            this.noPrescriptionTypeButton = noPrescriptionTypeButton;
        }
        return noPrescriptionTypeButton;
    }

    private HBox getRecipeInssWarning() {
        if (recipeInssWarningBox == null) {
            Label inssWarningLabel = I18NControlDecorator.I18N(new Label(), "prescription.recipe.no.niss", languageProperty());
            inssWarningLabel.getStyleClass().add("error-label");
            HBox recipeInssWarningBox = new HBox(inssWarningLabel);
            recipeInssWarningBox.managedProperty().bind(recipeInssWarningBox.visibleProperty());
            // Shown whenever patientNoInns is true, that is while a patient without an INSS is
            // set.
            recipeInssWarningBox.visibleProperty().bind(patientNoInns);
            this.recipeInssWarningBox = recipeInssWarningBox;
        }
        return recipeInssWarningBox;
    }

    private TransparentButton getNotifySideEffectButton() {
        if (notifySideEffectButton == null) {
            TransparentButton notifySideEffectButton = I18NControlDecorator.I18N(new TransparentButton(), "prescription.notifySideEffect", languageProperty());
            // Only notifies listeners; the button has no state of its own.
            notifySideEffectButton.setOnAction(event -> listeners.forEach(l -> l.onNotifySideEffect()));
            this.notifySideEffectButton = notifySideEffectButton;
        }
        return notifySideEffectButton;
    }

    private Label getErrorsToFix() {
        if (errorsToFix == null) {
            // Shown by validate() when any entry fails and hidden again by unbindProperties; the
            // tooltip carries the same key.
            errorsToFix = I18NControlDecorator.I18N(new Label(), "contact.new.error", languageProperty());
            errorsToFix.getStyleClass().add("error-label");
            errorsToFix.managedProperty().bind(errorsToFix.visibleProperty());
            errorsToFix.setVisible(false);
            errorsToFix.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "contact.new.error", languageProperty()));
        }
        return errorsToFix;
    }

    private boolean getMiniView() {
        return this.miniView.getValue();
    }

    private void setMiniView(boolean miniView) {
        this.miniView.set(miniView);
    }

    private Label getSwitchViewLabel() {
        if (switchViewLabel == null) {
            switchViewLabel = new Label();
            switchViewLabel.getStyleClass().add("mini-medication-label");
            // Icon and text follow miniView: in mini view the label shows the left-angle icon and
            // the expand text, otherwise the right-angle icon and the collapse text.
            switchViewLabel.graphicProperty().bind(new ObjectBinding<>() {
                {
                    bind(miniView);
                }

                @Override
                protected Node computeValue() {
                    return FXTools.getLabel(getMiniView() ? "ui-icon-angle-l" : "ui-icon-angle-r");
                }
            });
            switchViewLabel.textProperty().bind(new ObjectBinding<>() {
                {
                    bind(miniView, languageProperty);
                }

                @Override
                protected String computeValue() {
                    return getMiniView() ? I18NUtility.getMessage("medication.expand", languageProperty()) : I18NUtility.getMessage("medication.collpase", languageProperty());
                }
            });
            switchViewLabel.managedProperty().bind(switchViewLabel.visibleProperty());
            // Shown only while at least one medication box exists, as set by
            // toggleSwitchViewLabel.
            switchViewLabel.visibleProperty().bind(isMiniViewVisible);
            // Clicking flips between mini and expanded view.
            switchViewLabel.setOnMouseClicked(event -> switchMiniView(!getMiniView()));
        }
        return switchViewLabel;
    }

    private void switchMiniView(final boolean miniView) {
        setMiniView(miniView);

        ColumnConstraints cc1 = new ColumnConstraints();
        // Mini view gives the left column 77% and the medication column 23%; the expanded view
        // uses 60% and 40%. The constraints are replaced rather than edited.
        cc1.setPercentWidth(miniView ? 77 : 60);
        ColumnConstraints cc2 = new ColumnConstraints();
        cc2.setPercentWidth(miniView ? 23 : 40);
        getColumnConstraints().clear();
        getColumnConstraints().addAll(cc1, cc2);
        toggleSwitchViewLabel();

        // Only CompactMedicationBox children are updated; the switch label in the same box is
        // skipped.
        getMedicationsBox().getChildren()
                .stream()
                .filter(child -> child instanceof CompactMedicationBox)
                .map(child -> (CompactMedicationBox) child)
                .forEach(box -> box.setMiniView(miniView));

        // Listeners are told only when the new mode differs from the configured default, and never
        // when there is no configuration; during construction the listener set is still empty.
        if (context.getClientConfigurationData() != null && context.getClientConfigurationData().getCollapsedPrescriptionView() != miniView) {
            listeners.forEach(l -> l.onSwitchedMiniView(miniView));
        }
    }

    private void toggleSwitchViewLabel() {
        // The switch label is hidden when there are no medication boxes and shown otherwise.
        if (CollectionUtils.isEmpty(compactMedicationBoxes)) {
            setIsMiniViewVisible(false);
            return;
        }
        setIsMiniViewVisible(true);
    }

    private void setIsMiniViewVisible(boolean isMiniViewVisible) {
        this.isMiniViewVisible.set(isMiniViewVisible);
    }

    private HBox getButtonRow() {
        // The spacer grows to take the free width, pushing the button box to the right and leaving
        // the side-effect button on the left. A new row is built on each call, and init calls this
        // only once.
        HBox spacer = new HBox();
        HBox.setHgrow(spacer, Priority.ALWAYS);
        HBox row = new HBox(
                getNotifySideEffectButton(),
                spacer,
                getButtonBox()
        );
        row.setAlignment(Pos.CENTER);
        return row;
    }
}
