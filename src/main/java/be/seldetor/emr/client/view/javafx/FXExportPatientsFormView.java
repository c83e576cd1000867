/*
 * Builds a JavaFX export form that shows patient search results in a checkbox table, collects
 * export options, and tells registered listeners which directory to export to. Every control is
 * created lazily by its own getter, and init() places them in the layout on the first attach.
 * setModel() binds the option controls both ways to an FXExportPatientData, so the model always
 * holds the current choices. Row checkboxes, the select-all box, the scope box and the global-data
 * box all feed updateExportButtonState(), which decides whether Export is usable. The export
 * action copies the ticked rows into the model, asks for a directory and then notifies the
 * listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.view.ExportPatientsFormView;
import be.seldetor.emr.client.view.ExportPatientsFormViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.ExportScopeType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXExportPatientData;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javafx.beans.property.Property;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.WeakEventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The view is a VBox holding the table area and the options grid; it has no sub-views, and its
 * controls are rebuilt only when their field is still null.
 */
public class FXExportPatientsFormView extends VBox implements ExportPatientsFormView {

    /**
     * Boolean.getBoolean is true only when the system property is set to "true" (ignoring case).
     * It is read once, when the class loads, so setting it later has no effect. It adds the
     * caregiver box, the global-data, anonymise and resume checkboxes, the scope row and the CSV
     * button, and it makes a caregiver required on export.
     */
    private static final boolean ADVANCED_OPTIONS = Boolean.getBoolean("enableAdvancedOptions");
    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * A LinkedHashSet keeps each listener once even if it is added twice, and notifies listeners
     * in the order they were registered.
     */
    private final Collection<ExportPatientsFormViewListener> listeners = new LinkedHashSet<>();
    /**
     * Wraps controls in form-field containers; the same helper is used to place controls in the
     * layout, to register them with the validator and to flag caregiver errors.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Checks the bound model on export; setModel() swaps its model, and the constructor routes its
     * messages to tooltips.
     */
    private final FormValidator<FXExportPatientData> formValidator = new FormValidator();
    /**
     * This list is the caregiver combo box's item list itself, so setCaregivers() refills it in
     * place and the box updates without calling setItems again.
     */
    private final ObservableList<FXUser> activeCaregivers = FXCollections.observableArrayList();
    private FXExportPatientData model;
    private TableView<FXSearchPatientResponseItem> patientTable;
    private CheckBox selectAllCheckBox;
    private GridPane exportOptionsPane;
    private ComboBox<DocumentType> exportFormatComboBox;
    private CheckBox archivePatientsCheckBox;
    private CheckBox showFilesCheckBox;
    private CheckBox encryptFilesCheckBox;
    private CheckBox exportGlobalDataCheckBox;
    private Button exportButton;
    private Button exportCSVButton;
    private Button cancelButton;
    private VBox tableContainer;
    private Label moreResultsLabel;
    private Label warningLabel;
    /**
     * Field initializers run before the constructor body, so this call finds the field still null
     * and builds the container here.
     */
    private StackPane moreResultsLabelContainer = getMoreResultsLabelContainer();
    private CheckBox anonymiseCheckBox;
    private CheckBox resumeExportCheckBox;
    /**
     * Starts as null; getExportableDocumentTypes() fills it with an empty list on demand, and
     * setExportableDocumentTypes() replaces it.
     */
    private List<DocumentType> exportableDocumentTypes;

    private ComboBox<FXUser> caregiverComboBox;
    private ComboBox<ExportScopeType> exportScopeComboBox;
    private ComboBox<Integer> exportScopeDateComboBox;
    private TextField exportScopePatientIdsTextField;

    // Held as a field so the weak handlers set on the table cells stay reachable
    private final EventHandler<ActionEvent> checkBoxEvent = event -> onPatientSelectionChanged();

    /**
     * Only sets padding and validator options; no child nodes are built until attach() calls
     * init().
     */
    @Inject
    public FXExportPatientsFormView(ViewManager viewManager, Context context) {
        this.viewManager = viewManager;
        this.context = context;
        setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_20, FXConstants.PIXELS_10, 0.0));
        formValidator.setResourceBundle(I18NUtility.getResourceBundle());
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // The view has no sub-view slots, so attaching or detaching children is refused with an
        // exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init() runs before the view manager receives this node so that the node already has its
        // children; init() does nothing on later attaches.
        init();
        viewManager.attach(this, ViewLocation.EXPORT_PATIENTS_FORM);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.EXPORT_PATIENTS_FORM);
    }

    @Override
    public void done() {
        // Recomputes the select-all box and the Export button from the current rows once the
        // caller has finished its updates.
        onPatientSelectionChanged();
    }

    @Override
    public void addListener(ExportPatientsFormViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ExportPatientsFormViewListener listener) {
        listeners.remove(listener);
    }

    public FXExportPatientData getModel() {
        return model;
    }

    @Override
    public void setModel(FXExportPatientData exportData) {
        // Passing the same instance again returns at once, so bindings are never doubled. A
        // previous model is unbound and the validator is cleared and taken out of auto-validation,
        // so errors from it do not carry over. A null argument only unbinds.
        FXExportPatientData oldModel = model;
        if (oldModel == exportData) {
            return;
        }
        if (oldModel != null) {
            unbindProperties(oldModel);
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }
        model = exportData;
        if (exportData != null) {
            // Bidirectional binding copies each model value into its control first, so the form
            // shows the new model's state straight away.
            bindProperties(exportData);

            formValidator.setModel(exportData);
            // Registers the format box's container under the model property name, so a validation
            // error on that property is shown on that container.
            formValidator.registerFormField("patientExportType", formFieldContainerHelper.get(getExportFormatComboBox()));
        }
        // This also runs for a null model, so the validator drops the old model when the view is
        // cleared.
        formValidator.setModel(exportData);
    }

    @Override
    public void setCaregivers(List<FXUser> caregivers) {
        // Keeps the caregiver already chosen. Otherwise it takes the one with the lowest id: ids
        // 7, 3 and 12 give 3. An empty list with nothing chosen gives null.
        FXUser selected = getCaregiverComboBox().getValue() != null
            ? getCaregiverComboBox().getValue()
            : caregivers.stream()
                .min(Comparator.comparing(FXAbstractEntity::getId))
                .orElse(null);

        activeCaregivers.clear();
        // Sorts by the text "last first" using plain String ordering, which is case-sensitive:
        // uppercase letters sort before lowercase, so "Zeller" comes before "de Smet".
        activeCaregivers.addAll(
            caregivers.stream()
                .sorted((a, b) -> (a.getPerson().getLastName() + " " + a.getPerson().getFirstName())
                    .compareTo(b.getPerson().getLastName() + " " + b.getPerson().getFirstName()))
                .toList()
        );
        // Puts back the caregiver captured before the list was rebuilt. Because the box is bound
        // to the model's export user, this also writes that caregiver into the model.
        getCaregiverComboBox().setValue(selected);
        getCaregiverComboBox().setValue(selected);
    }

    @Override
    public void setWarningLabelVisible(boolean isVisible) {
        getWarningLabel().setVisible(isVisible);
    }

    @Override
    public void setPatients(List<FXSearchPatientResponseItem> patients) {
        // A null list is treated as empty. The table is cleared and refilled in place, which keeps
        // the same items list.
        TableView<FXSearchPatientResponseItem> patientTable = getPatientTable();
        patientTable.getItems().clear();
        if (patients != null) {
            patientTable.getItems().addAll(patients);
        }

        // The table and the options start hidden and appear here, the first time results arrive.
        getTableContainer().setVisible(true);
        getExportOptionsPane().setVisible(true);
        // Resetting to unticked first makes fire() toggle the box to ticked. Its action then
        // selects every row and updates the Export button, so a fresh result list starts fully
        // selected.
        getSelectAllCheckBox().setSelected(false);
        if (CollectionUtils.isNotEmpty(patients)) {
            getSelectAllCheckBox().fire();
        } else {
            // With no rows there is nothing to tick, so only the select-all and button states are
            // recomputed.
            onPatientSelectionChanged();
        }
        // Any earlier more-results message is removed; a caller that needs it must call
        // showMoreResultsMessage() after this.
        moreResultsLabelContainer.getChildren().clear();
    }

    @Override
    public void removeExportedPatients() {
        // Keeps the rows that are not in the model's patient list, which the export action filled
        // with the ticked rows, then empties that list. For example, rows A, B and C with B
        // exported leave A and C, both ticked again by setPatients(). With no model the table ends
        // up empty.
        List<FXSearchPatientResponseItem> patients = new ArrayList<>();
        FXExportPatientData model = getModel();
        if (model != null) {
            for (FXSearchPatientResponseItem patient : getPatientTable().getItems()) {
                if (!model.getPatients().contains(patient)) {
                    patients.add(patient);
                }
            }
            model.getPatients().clear();
        }

        setPatients(patients);
    }

    @Override
    public void removePatientFromTable(FXSearchPatientResponseItem patient) {
        // Only removes the row; the select-all and button states change on the next selection
        // event or done().
        getPatientTable().getItems().remove(patient);
    }

    @Override
    public void showMoreResultsMessage() {
        // Shows the more-results notice under the table; setPatients() clears it again.
        moreResultsLabelContainer.getChildren().add(getMoreResultsLabel());
    }

    @Override
    public void removeAllPatients() {
        // Empties the rows but leaves the table, the options and the select-all box as they are.
        getPatientTable().getItems().clear();
    }

    private void bindProperties(FXExportPatientData model) {
        // Each pair writes both ways, so ticking a box updates the model and changing the model
        // updates the box. Because the archive and encrypt boxes untick themselves when hidden or
        // disabled, those model flags follow.
        getExportFormatComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.patientExportTypeProperty()));
        getArchivePatientsCheckBox().selectedProperty().bindBidirectional(model.archiveExportPatientsProperty());
        getShowFilesCheckBox().selectedProperty().bindBidirectional(model.showFileProperty());
        getEncryptFilesCheckBox().selectedProperty().bindBidirectional(model.encryptFileProperty());
        getAnonymiseCheckBox().selectedProperty().bindBidirectional(model.anonymiseProperty());
        getResumeExportCheckBox().selectedProperty().bindBidirectional(model.resumeExportProperty());

        getCaregiverComboBox().valueProperty().bindBidirectional(model.exportUserProperty());
        getExportScopeComboBox().valueProperty().bindBidirectional(model.exportScopeProperty());
        getExportScopeDateComboBox().valueProperty().bindBidirectional(model.exportScopeDateProperty());
        getExportScopePatientIdsTextField().textProperty().bindBidirectional(model.exportScopePatientIdsProperty());
    }

    private void unbindProperties(FXExportPatientData model) {
        // Has to undo the same pairs as bindProperties(), or a replaced model would keep receiving
        // changes from these controls.
        getExportFormatComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.patientExportTypeProperty()));
        getArchivePatientsCheckBox().selectedProperty().unbindBidirectional(model.archiveExportPatientsProperty());
        getShowFilesCheckBox().selectedProperty().unbindBidirectional(model.showFileProperty());
        getEncryptFilesCheckBox().selectedProperty().unbindBidirectional(model.encryptFileProperty());
        getAnonymiseCheckBox().selectedProperty().unbindBidirectional(model.anonymiseProperty());
        getResumeExportCheckBox().selectedProperty().unbindBidirectional(model.resumeExportProperty());

        getCaregiverComboBox().valueProperty().unbindBidirectional(model.exportUserProperty());
        getExportScopeComboBox().valueProperty().unbindBidirectional(model.exportScopeProperty());
        getExportScopeDateComboBox().valueProperty().unbindBidirectional(model.exportScopeDateProperty());
        getExportScopePatientIdsTextField().textProperty().unbindBidirectional(model.exportScopePatientIdsProperty());
    }

    private void init() {
        // Runs only while the view has no children, which makes repeated attach() calls harmless.
        if (CollectionUtils.isEmpty(getChildren())) {
            getTableContainer().getChildren().clear();
            // The notice container sits directly under the table, and the table takes all the
            // spare height in the container.
            getTableContainer().getChildren().addAll(getPatientTable(), moreResultsLabelContainer);
            VBox.setVgrow(getPatientTable(), Priority.ALWAYS);

            getChildren().addAll(getTableContainer(), getExportOptionsPane());
            GridPane.setHgrow(getExportOptionsPane(), Priority.ALWAYS);
            VBox.setVgrow(getTableContainer(), Priority.ALWAYS);
        }
    }

    /**
     * Items come from the list of exportable types, which is empty until
     * setExportableDocumentTypes() is called. Labels come from I18NUtility, and fromString maps a
     * constant name back with valueOf.
     */
    private ComboBox<DocumentType> getExportFormatComboBox() {
        if (exportFormatComboBox == null) {
            ComboBox<DocumentType> exportFormat = new ComboBox<>();
            exportFormat.setMinHeight(FXConstants.PIXELS_25);
            exportFormat.setItems(FXCollections.observableList(getExportableDocumentTypes()));
            exportFormat.setConverter(new NullSafeStringConverter<>(new StringConverter<DocumentType>() {
                @Override
                public String toString(DocumentType type) {
                    return I18NUtility.getMessage(type);
                }

                @Override
                public DocumentType fromString(String paramString) {
                    return null != paramString ? DocumentType.valueOf(paramString) : null;
                }
            }));
            // Runs on every format change. Switching to SUMEHR_V2 unticks every row without an
            // INSS and shows the warning if any row was unticked; any other format hides the
            // warning.
            exportFormat.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                boolean flag = false;
                if (newValue == DocumentType.SUMEHR_V2) {
                    for(FXSearchPatientResponseItem patient : getPatientTable().getItems()) {
                        if (StringUtils.isEmpty(patient.getInss())) {
                            patient.setSelected(false);
                            flag = true;
                        }
                    }
                }
                setWarningLabelVisible(flag);
                // Every format change also resets the show-files box, so a choice made for one
                // format never carries over to another.
                updateShowFiles(newValue);

                // Archiving is offered only for PMF and PMF_PHYSIO. Otherwise the box is unticked
                // before it is hidden, so the bound model flag cannot stay on for a format that
                // does not offer it.
                if (DocumentType.PMF == newValue || DocumentType.PMF_PHYSIO == newValue) {
                    getArchivePatientsCheckBox().setVisible(true);
                } else {
                    getArchivePatientsCheckBox().setSelected(false);
                    getArchivePatientsCheckBox().setVisible(false);
                }
                onPatientSelectionChanged();
            });

            exportFormatComboBox = exportFormat;
        }
        return exportFormatComboBox;
    }

    /**
     * Unticks and enables the box, then hides it for PRF. Going from PMF to PRF leaves it unticked
     * and hidden; going back shows it unticked.
     */
    private void updateShowFiles(DocumentType newValue) {
        getShowFilesCheckBox().setSelected(false);
        getShowFilesCheckBox().setDisable(false);
        getShowFilesCheckBox().setVisible(DocumentType.PRF != newValue);
    }

    private CheckBox getArchivePatientsCheckBox() {
        if (archivePatientsCheckBox == null) {
            CheckBox archivePatients = new CheckBox(I18NUtility.getMessage("exportPatients.archiveexportedpatients"));
            // Hidden until the format listener sees PMF or PMF_PHYSIO.
            archivePatients.setVisible(false);

            archivePatientsCheckBox = archivePatients;
        }
        return archivePatientsCheckBox;
    }

    private CheckBox getShowFilesCheckBox() {
        if (showFilesCheckBox == null) {
            showFilesCheckBox = new CheckBox(I18NUtility.getMessage("exportPatients.showexportfiles"));
        }
        return showFilesCheckBox;
    }

    private CheckBox getExportGlobalDataCheckBox() {
        if (exportGlobalDataCheckBox == null) {
            CheckBox exportCorilusXML = new CheckBox(I18NUtility.getMessage("export.button.exportglobaldata"));
            exportCorilusXML.setSelected(false);
            // Ticking global data lifts the requirement for ticked rows in
            // updateExportButtonState(), and the table's disable binding greys out the rows, so
            // the button state is recomputed on each toggle.
            exportCorilusXML.selectedProperty().addListener((observable, oldValue, newValue) -> {
                updateExportButtonState();
            });

            exportGlobalDataCheckBox = exportCorilusXML;
        }
        return exportGlobalDataCheckBox;
    }

    private CheckBox getEncryptFilesCheckBox() {
        if (encryptFilesCheckBox == null) {
            CheckBox encryptFiles = new CheckBox();
            // Whenever the box becomes disabled it is unticked, so the bound encryption flag in
            // the model is never left on for an option the user cannot change.
            encryptFiles.disableProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue) {
                    encryptFiles.setSelected(false);
                }
            });

            encryptFilesCheckBox = encryptFiles;
        }
        return encryptFilesCheckBox;
    }

    private Button getExportButton() {
        if (exportButton == null) {
            Button exportButton = new Button(I18NUtility.getMessage("tab.title.export"));
            exportButton.setMinHeight(FXConstants.PIXELS_30);
            exportButton.getStyleClass().add("emr-button");
            exportButton.setGraphic(FXTools.buildExportGraphic());
            // Runs the validator first. In advanced mode an empty caregiver marks the caregiver
            // field in error (1) and makes the form invalid; a chosen caregiver clears the mark
            // (0). The model field is used directly, so setModel() must have been given a non-null
            // model before the click.
            exportButton.setOnAction(event -> {
                boolean formValid = formValidator.validate();
                if (ADVANCED_OPTIONS) {
                    if (getCaregiverComboBox().getValue() == null) {
                        formFieldContainerHelper.get(getCaregiverComboBox()).setErrorExists(1);
                        formValid = false;
                    } else {
                        formFieldContainerHelper.get(getCaregiverComboBox()).setErrorExists(0);
                    }
                }
                if (formValid) {
                    // Rebuilds the model's patient list from the rows ticked at this moment;
                    // removeExportedPatients() later relies on this list.
                    model.getPatients().clear();
                    for (FXSearchPatientResponseItem searchPatientResponseItem : getPatientTable().getItems()){
                        if(searchPatientResponseItem.getSelected()) {
                            model.getPatients().add(searchPatientResponseItem);
                        }
                    }
                    DirectoryChooser chooser = new DirectoryChooser();
                    chooser.setTitle(I18NUtility.getMessage("tab.title.exportPatients"));
                    // The chooser is modal on this window. Cancelling returns null, and then
                    // nothing is sent and the button stays enabled.
                    File selectedDirectory = chooser.showDialog(getScene().getWindow());
                    if (selectedDirectory != null) {
                        // Disabling the button blocks a second export; updateExportButtonState()
                        // enables it again on the next selection or scope change.
                        exportButton.setDisable(true);
                        listeners.forEach(l -> l.onExportPatients(selectedDirectory, getExportGlobalDataCheckBox().isSelected()));
                    }
                } else {
                    // After a failed attempt, auto-validation stays on so the errors refresh while
                    // the user corrects the fields.
                    formValidator.setAutoValidating(true);
                }
            });
            // Starts disabled; a selection has to pass updateExportButtonState() before it can be
            // used.
            exportButton.setDisable(true);

            this.exportButton = exportButton;
        }
        return this.exportButton;
    }

    private Button getExportCSVButton() {
        if(this.exportCSVButton == null) {
            Button exportCSVButton = new Button(I18NUtility.getMessage("Statistics.new.exporttocsv"));
            exportCSVButton.setMinHeight(FXConstants.PIXELS_30);
            exportCSVButton.getStyleClass().add("emr-button");
            exportCSVButton.setGraphic(FXTools.buildExportGraphic());
            // Skips validation and the selected rows; it only asks for a directory and passes it
            // to onExportCSV. The button is disabled once a directory is chosen.
            exportCSVButton.setOnAction(event->{
                DirectoryChooser chooser = new DirectoryChooser();
                chooser.setTitle(I18NUtility.getMessage("tab.title.exportPatients"));
                File selectedDirectory = chooser.showDialog(getScene().getWindow());
                if (selectedDirectory != null) {
                    exportCSVButton.setDisable(true);
                    listeners.forEach(l -> l.onExportCSV(selectedDirectory));
                }
            });

            this.exportCSVButton = exportCSVButton;
        }
        return this.exportCSVButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelButton = new Button(I18NUtility.getMessage("import.cancel"));
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setMinHeight(FXConstants.PIXELS_30);
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            // Every registered listener receives onCancel; the view itself changes nothing.
            cancelButton.setOnAction(event -> listeners.forEach(ExportPatientsFormViewListener::onCancel));

            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    private CheckBox getSelectAllCheckBox() {
        if (selectAllCheckBox == null) {
            CheckBox selectAllCheckBox = new CheckBox();
            // Applies the box's new state to every row, even rows without an INSS under SUMEHR_V2.
            // If one of those gets ticked, updateExportButtonState() disables Export until it is
            // unticked.
            selectAllCheckBox.setOnAction(event -> {
                boolean selected = selectAllCheckBox.isSelected();
                getPatientTable().getItems().forEach(item -> item.setSelected(selected));
                updateExportButtonState();
            });

            this.selectAllCheckBox = selectAllCheckBox;
        }
        return this.selectAllCheckBox;
    }

    private TableView<FXSearchPatientResponseItem> getPatientTable() {
        if (patientTable == null) {
            // The select-all box is the header graphic of the first column, centred in a
            // StackPane.
            StackPane checkBoxStackPane = new StackPane(getSelectAllCheckBox());
            checkBoxStackPane.setAlignment(Pos.CENTER);

            PercentageTableColumn<FXSearchPatientResponseItem, Boolean> checkBoxNameColumn = new PercentageTableColumn<>();
            checkBoxNameColumn.setGraphic(checkBoxStackPane);
            checkBoxNameColumn.setPercentWidth(5);
            checkBoxNameColumn.setMinWidth(FXConstants.PIXELS_30);
            // The cell value is the row's own selected property, which the row checkboxes are
            // bound to.
            checkBoxNameColumn.setCellValueFactory(p -> p.getValue().selectedProperty());
            checkBoxNameColumn.setCellFactory(column -> {
                return new TableCellBase<FXSearchPatientResponseItem, Boolean>() {
                    // Records each checkbox binding made by this cell so updateEmpty() can undo
                    // them; entries build up across updates until the cell is emptied.
                    private final Map<Property, Property> bindingsToRelease = new HashMap<>(1);

                    @Override
                    public void updateNonEmpty(Boolean item) {
                        // The patient is looked up by this cell's index in the table's items, not
                        // taken from the Boolean item.
                        FXSearchPatientResponseItem patient = getTableView().getItems().get(getIndex());

                        CheckBox checkBox = new CheckBox();

                        // Bind the checkbox to the patient's selected property
                        checkBox.selectedProperty().bindBidirectional(patient.selectedProperty());
                        bindingsToRelease.put(checkBox.selectedProperty(), patient.selectedProperty());
                        DocumentType documentType = getExportFormatComboBox().getSelectionModel().getSelectedItem();
                        // With SUMEHR_V2 chosen, a patient without an INSS is unticked, which also
                        // unticks the bound patient, and the box is locked. Otherwise the box is
                        // usable.
                        if (documentType == DocumentType.SUMEHR_V2 && StringUtils.isEmpty(patient.getInss())) {
                            checkBox.setSelected(false);
                            checkBox.setDisable(true);
                        } else {
                            checkBox.setDisable(false);
                        }

                        // Only user clicks raise this action; setSelected calls made in code do
                        // not, so they do not refresh the header box or the Export button by
                        // themselves.
                        checkBox.setOnAction(new WeakEventHandler(checkBoxEvent));

                        HBox hbox = new HBox(checkBox);
                        hbox.setAlignment(Pos.CENTER);

                        setGraphic(hbox);
                    }

                    @Override
                    public void updateEmpty() {
                        // When a cell is emptied or reused, its bindings are released so its old
                        // checkboxes no longer write into a patient property.
                        super.updateEmpty();
                        for(var propertyPair : bindingsToRelease.entrySet()) {
                            propertyPair.getKey().unbindBidirectional(propertyPair.getValue());
                        }
                        bindingsToRelease.clear();
                    }
                };
            });

            PercentageTableColumn<FXSearchPatientResponseItem, String> familyNameColumn = new PercentageTableColumn<>();
            familyNameColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.lastName"));
            familyNameColumn.setPercentWidth(22);
            familyNameColumn.setMinWidth(FXConstants.PIXELS_100);
            familyNameColumn.setCellValueFactory(p -> p.getValue().lastNameProperty());

            PercentageTableColumn<FXSearchPatientResponseItem, String> firstNameColumn = new PercentageTableColumn<>();
            firstNameColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.firstName"));
            firstNameColumn.setPercentWidth(15);
            firstNameColumn.setMinWidth(FXConstants.PIXELS_100);
            firstNameColumn.setCellValueFactory(p -> p.getValue().firstNameProperty());

            PercentageTableColumn<FXSearchPatientResponseItem, Gender> genderColumn = new PercentageTableColumn<>();
            genderColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.gender"));
            genderColumn.setPercentWidth(8);
            genderColumn.setMinWidth(FXConstants.PIXELS_70);
            // PropertyValueFactory finds "gender" by reflection, through a genderProperty() method
            // or a getter on the row type.
            genderColumn.setCellValueFactory(new PropertyValueFactory<>("gender"));
            // The enum cell gets the current UI language wrapped in a read-only property.
            genderColumn.setCellFactory(column -> QuaroMexCellFactories.createEnumCell(new ReadOnlyObjectWrapper<>(I18NUtility.getLanguage())));

            PercentageTableColumn<FXSearchPatientResponseItem, LocalDate> birthDateColumn = new PercentageTableColumn<>();
            birthDateColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.birthDate"));
            birthDateColumn.setPercentWidth(10);
            birthDateColumn.setMinWidth(FXConstants.PIXELS_70);
            // Like gender, the birth date is found by reflection under the name "birthDate".
            birthDateColumn.setCellValueFactory(new PropertyValueFactory<>("birthDate"));
            birthDateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanLocalDateCell());

            PercentageTableColumn<FXSearchPatientResponseItem, String> streetNmbrColumn = new PercentageTableColumn<>();
            streetNmbrColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.StreetWithNumber"));
            streetNmbrColumn.setPercentWidth(18);
            streetNmbrColumn.setMinWidth(FXConstants.PIXELS_110);
            streetNmbrColumn.setCellValueFactory(p -> p.getValue().streetProperty());

            PercentageTableColumn<FXSearchPatientResponseItem, String> cityColumn = new PercentageTableColumn<>();
            cityColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.City"));
            cityColumn.setPercentWidth(10);
            cityColumn.setMinWidth(FXConstants.PIXELS_100);
            cityColumn.setCellValueFactory(p -> p.getValue().municipalityProperty());

            PercentageTableColumn<FXSearchPatientResponseItem, String> inssColumn = new PercentageTableColumn<>();
            inssColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.inss"));
            inssColumn.setPercentWidth(10);
            inssColumn.setMinWidth(FXConstants.PIXELS_80);
            inssColumn.setCellValueFactory(p -> p.getValue().inssProperty());

            // The column percentages add up to 98 (5+22+15+8+10+18+10+10), and each column also
            // has a pixel minimum.
            PercentageTableView<FXSearchPatientResponseItem> patientTable = new PercentageTableView<>();
            patientTable.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            patientTable.setEditable(true);
            patientTable.getColumns().addAll(checkBoxNameColumn, familyNameColumn, firstNameColumn, genderColumn, birthDateColumn, streetNmbrColumn, cityColumn, inssColumn);

            // The rows are greyed out whenever the scope is not DEFAULT or global data is ticked,
            // which are exactly the cases where updateExportButtonState() ignores the row
            // selection.
            patientTable.disableProperty().bind(getExportScopeComboBox().valueProperty().isNotEqualTo(ExportScopeType.DEFAULT).or(getExportGlobalDataCheckBox().selectedProperty()));
            this.patientTable = patientTable;
        }
        return this.patientTable;
    }

    /**
     * Created once and reused, so showMoreResultsMessage() always adds the same label node.
     */
    private Label getMoreResultsLabel() {
        if (moreResultsLabel == null) {
            moreResultsLabel = new Label(I18NUtility.getMessage("quickSearch.moreresults"));
            moreResultsLabel.getStyleClass().addAll("dropup-more-results");
        }
        return moreResultsLabel;
    }

    /**
     * Lays out three columns at 15, 30 and 55 percent, which add up to 100. Row 0 holds the format
     * label, the format box (plus the caregiver box in advanced mode) and the option checkboxes.
     * The scope row is added only in advanced mode.
     */
    private GridPane getExportOptionsPane() {
        if (exportOptionsPane == null) {
            GridPane exportOptionsPane = new GridPane();
            exportOptionsPane.setHgap(FXConstants.PIXELS_25);
            exportOptionsPane.setVgap(FXConstants.PIXELS_10);
            exportOptionsPane.setPadding(new Insets(10, 10, 10, 10));

            ColumnConstraints cc1 = new ColumnConstraints();
            cc1.setPercentWidth(15);
            cc1.setHalignment(HPos.RIGHT);

            ColumnConstraints cc2 = new ColumnConstraints();
            cc2.setPercentWidth(30);
            cc2.setHalignment(HPos.LEFT);

            ColumnConstraints cc3 = new ColumnConstraints();
            cc3.setPercentWidth(55);
            cc3.setHalignment(HPos.RIGHT);

            exportOptionsPane.getColumnConstraints().addAll(cc1, cc2, cc3);
            exportOptionsPane.add(new Label(I18NUtility.getMessage("exportPatients.exportformat")), 0, 0);

            HBox leftRow = new HBox();
            leftRow.setSpacing(FXConstants.PIXELS_10);
            leftRow.setAlignment(Pos.CENTER_LEFT);
            leftRow.getChildren().add(formFieldContainerHelper.get(getExportFormatComboBox()));
            if (ADVANCED_OPTIONS) {
                leftRow.getChildren().add(formFieldContainerHelper.get(getCaregiverComboBox()));
            }

            exportOptionsPane.add(leftRow, 1, 0);

            HBox checkBoxes = new HBox();
            checkBoxes.setSpacing(FXConstants.PIXELS_10);
            checkBoxes.setAlignment(Pos.CENTER_RIGHT);
            // The archive box is wrapped in a ClipContainer, while show-files is added directly.
            checkBoxes.getChildren().addAll(
                new ClipContainer(getArchivePatientsCheckBox()),
                getShowFilesCheckBox()
            );

            if (ADVANCED_OPTIONS) {
                checkBoxes.getChildren().add(getExportGlobalDataCheckBox());
                checkBoxes.getChildren().add(getAnonymiseCheckBox());
                checkBoxes.getChildren().add(getResumeExportCheckBox());

            }

            exportOptionsPane.add(checkBoxes, 2, 0);
            if (ADVANCED_OPTIONS) {
                exportOptionsPane.add(new Label(I18NUtility.getMessage("exportPatients.exportscope")), 0, 1);

                HBox exportScopeRow = new HBox();
                exportScopeRow.setSpacing(FXConstants.PIXELS_10);
                exportScopeRow.setAlignment(Pos.CENTER_LEFT);
                exportScopeRow.getChildren().add(formFieldContainerHelper.get(getExportScopeComboBox()));
                exportScopeRow.getChildren().add(formFieldContainerHelper.get(getExportScopeDateComboBox()));
                exportScopeRow.getChildren().add(formFieldContainerHelper.get(getExportScopePatientIdsTextField()));

                exportOptionsPane.add(exportScopeRow, 1, 1);
            }
            // In advanced mode the CSV button comes first, ahead of Export, Cancel and the
            // data-quality disclaimer.
            HBox buttons = new HBox();
            buttons.setSpacing(FXConstants.PIXELS_10);
            if (ADVANCED_OPTIONS) {
                buttons.getChildren().add(getExportCSVButton());
            }
            buttons.setAlignment(Pos.CENTER);
            buttons.getChildren().addAll(
                getExportButton(),
                getCancelButton(),
                FXTools.buildDataQualityDisclaimer(new Tooltip(I18NUtility.getMessage("general.disclaimerDataSharing")))
            );
            BorderPane row = new BorderPane();
            row.setLeft(new ClipContainer(getWarningLabel()));
            row.setRight(buttons);
            // The warning and buttons row goes below the last option row: row 2 when the scope row
            // exists, otherwise row 1.
            exportOptionsPane.add(row, 2, ADVANCED_OPTIONS ? 2 : 1, 3, 1);
            // The whole options grid stays hidden until setPatients() is called for the first
            // time.
            exportOptionsPane.setVisible(false);

            this.exportOptionsPane = exportOptionsPane;
        }
        return this.exportOptionsPane;
    }

    /**
     * Refreshes the header box and then the Export button after a row click, a new result list or
     * done().
     */
    private void onPatientSelectionChanged() {
        updateSelectAllCheckBoxState();
        updateExportButtonState();
    }

    private void updateSelectAllCheckBoxState() {
        // allMatch returns true on an empty stream, so the non-empty check keeps the header box
        // unticked for an empty table.
        boolean allPatientsSelected = getPatientTable().getItems().stream().allMatch(FXSearchPatientResponseItem::getSelected);
        boolean patientTableNotEmpty = CollectionUtils.isNotEmpty(getPatientTable().getItems());
        getSelectAllCheckBox().setSelected(allPatientsSelected && patientTableNotEmpty);
    }

    private void updateExportButtonState() {
        // A null scope counts as not DEFAULT and so never blocks the button.
        boolean defaultExportScope = getExportScopeComboBox().getSelectionModel().getSelectedItem() == ExportScopeType.DEFAULT;
        boolean globalDataExport = getExportGlobalDataCheckBox().isSelected();
        boolean noPatientsSelected = getPatientTable().getItems().stream().allMatch(patient -> !patient.getSelected());
        boolean someSelectedPatientsWithoutINSS = getPatientTable().getItems().stream().anyMatch(patient -> patient.getSelected() && StringUtils.isEmpty(patient.getInss()));
        DocumentType documentType = getExportFormatComboBox().getSelectionModel().getSelectedItem();
        boolean someSelectedSumehrPatientsWithoutINSS = documentType == DocumentType.SUMEHR_V2 && someSelectedPatientsWithoutINSS;
        // Export is disabled only when the scope is DEFAULT, global data is off, and either no row
        // is ticked or SUMEHR_V2 is chosen with a ticked row lacking an INSS. For example, three
        // rows with none ticked disable it, while any other scope or a ticked global-data box
        // enables it whatever the rows are.
        getExportButton().setDisable(defaultExportScope && !globalDataExport && (noPatientsSelected || someSelectedSumehrPatientsWithoutINSS));
    }

    /**
     * Returns an empty list until real types arrive, so the format box can be built before
     * setExportableDocumentTypes() is called.
     */
    private List<DocumentType> getExportableDocumentTypes() {
        if (exportableDocumentTypes == null) {
            exportableDocumentTypes = new ArrayList<>();
        }
        return exportableDocumentTypes;
    }

    @Override
    public void setExportableDocumentTypes(List<DocumentType> exportableDocumentTypes) {
        this.exportableDocumentTypes = exportableDocumentTypes;
        getExportFormatComboBox().setItems(FXCollections.observableList(exportableDocumentTypes));
    }

    private Label getWarningLabel() {
        if (warningLabel == null) {
            // Hidden at first; the format listener shows it when SUMEHR_V2 unticks rows without an
            // INSS.
            warningLabel = new Label(I18NUtility.getMessage("exportpatients.exportformat.sumehr.noinss"));
            warningLabel.getStyleClass().add("warning-label-without-icon");
            warningLabel.setWrapText(true);
            warningLabel.setVisible(false);
        }
        return warningLabel;
    }

    private CheckBox getAnonymiseCheckBox() {
        if (anonymiseCheckBox == null) {
            anonymiseCheckBox = new CheckBox(I18NUtility.getMessage("export.button.anonymise"));
        }
        return anonymiseCheckBox;
    }

    private CheckBox getResumeExportCheckBox() {
        if (resumeExportCheckBox == null) {
            final CheckBox checkBox = new CheckBox(I18NUtility.getMessage("exportPatients.resumeexport"));
            // Resuming is disabled while the scope is DEFAULT and becomes usable for any other
            // scope.
            checkBox.disableProperty().bind(getExportScopeComboBox().getSelectionModel().selectedItemProperty().isEqualTo(ExportScopeType.DEFAULT));
            resumeExportCheckBox = checkBox;
        }
        return resumeExportCheckBox;
    }

    private VBox getTableContainer() {
        if (tableContainer == null) {
            VBox tableLayout = new VBox();
            // Hidden until setPatients() makes it visible, so nothing is shown before the first
            // search result.
            tableLayout.setVisible(false);
            tableContainer = tableLayout;
        }
        return tableContainer;
    }

    private StackPane getMoreResultsLabelContainer() {
        if (moreResultsLabelContainer == null) {
            StackPane moreResultsLabelContainer = new StackPane();
            moreResultsLabelContainer.getStyleClass().add("moreResults-box");
            // Shifted up 2 pixels so the notice sits against the bottom edge of the table.
            moreResultsLabelContainer.setTranslateY(-FXConstants.PIXELS_2);
            moreResultsLabelContainer.setAlignment(Pos.CENTER_LEFT);
            this.moreResultsLabelContainer = moreResultsLabelContainer;
        }
        return moreResultsLabelContainer;
    }

    private ComboBox<FXUser> getCaregiverComboBox() {
        if (caregiverComboBox == null) {
            ComboBox<FXUser> caregiverComboBox = new ComboBox<>();
            caregiverComboBox.setPrefWidth(FXConstants.PIXELS_200);
            // Shares activeCaregivers, so the box reflects setCaregivers() without needing new
            // items.
            caregiverComboBox.setItems(activeCaregivers);
            // Shows "last first", the same text used to sort the list; typed text never maps back
            // to a user, because fromString always returns null.
            caregiverComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<FXUser>() {
                @Override
                public String toString(FXUser user) {
                    return user.getPerson().getLastName() + " " + user.getPerson().getFirstName();
                }

                @Override
                public FXUser fromString(String string) {
                    return null;
                }
            }));

            this.caregiverComboBox = caregiverComboBox;
        }
        return caregiverComboBox;
    }

    private ComboBox<ExportScopeType> getExportScopeComboBox() {
        if (exportScopeComboBox == null) {
            ComboBox<ExportScopeType> exportScopeComboBox = new ComboBox<>();
            // Offers every ExportScopeType value, labelled through I18NUtility.
            exportScopeComboBox.getItems().addAll(ExportScopeType.values());
            exportScopeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ExportScopeType>() {
                @Override
                public String toString(ExportScopeType type) {
                    return I18NUtility.getMessage(type);
                }

                @Override
                public ExportScopeType fromString(String paramString) {
                    return null != paramString ? ExportScopeType.valueOf(paramString) : null;
                }
            }));
            // DEFAULT is selected before the listener is added, so building the box does not
            // trigger a button update.
            exportScopeComboBox.getSelectionModel().select(ExportScopeType.DEFAULT);
            // A scope change can lift or restore the row requirement, so the Export button is
            // recomputed.
            exportScopeComboBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                updateExportButtonState();
            });
            this.exportScopeComboBox = exportScopeComboBox;
        }
        return exportScopeComboBox;
    }

    private ComboBox<Integer> getExportScopeDateComboBox() {
        if (exportScopeDateComboBox == null) {
            ComboBox<Integer> exportScopeDateComboBox = new ComboBox<>();

            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            // Offers the current year and the two before it: in year Y the items are Y-2, Y-1 and
            // Y, with Y selected. The list is built once, so it does not move on if the program
            // keeps running into a new year.
            exportScopeDateComboBox.getItems().addAll(currentYear - 2, currentYear - 1, currentYear);

            exportScopeDateComboBox.getSelectionModel().select(Integer.valueOf(currentYear));
            // Usable and shown only for the GMD scope; when not managed it takes no space in the
            // scope row.
            exportScopeDateComboBox.disableProperty().bind(getExportScopeComboBox().getSelectionModel().selectedItemProperty().isNotEqualTo(ExportScopeType.GMD));
            exportScopeDateComboBox.visibleProperty().bind(getExportScopeComboBox().getSelectionModel().selectedItemProperty().isEqualTo(ExportScopeType.GMD));
            exportScopeDateComboBox.managedProperty().bind(getExportScopeComboBox().getSelectionModel().selectedItemProperty().isEqualTo(ExportScopeType.GMD));

            this.exportScopeDateComboBox = exportScopeDateComboBox;
        }
        return exportScopeDateComboBox;
    }

    private TextField getExportScopePatientIdsTextField() {
        if (exportScopePatientIdsTextField == null) {
            TextField exportScopePatientIdList = new TextField();
            // The prompt suggests a comma-separated list of ids; the text is passed to the model
            // unparsed through the binding.
            exportScopePatientIdList.setPromptText("1, 2, 3, ...");
            // Usable, shown and given space only when the scope is PATIENT_IDS.
            exportScopePatientIdList.disableProperty().bind(getExportScopeComboBox().getSelectionModel().selectedItemProperty().isNotEqualTo(ExportScopeType.PATIENT_IDS));
            exportScopePatientIdList.visibleProperty().bind(getExportScopeComboBox().getSelectionModel().selectedItemProperty().isEqualTo(ExportScopeType.PATIENT_IDS));
            exportScopePatientIdList.managedProperty().bind(getExportScopeComboBox().getSelectionModel().selectedItemProperty().isEqualTo(ExportScopeType.PATIENT_IDS));
            this.exportScopePatientIdsTextField = exportScopePatientIdList;
        }

        return exportScopePatientIdsTextField;
    }
}
