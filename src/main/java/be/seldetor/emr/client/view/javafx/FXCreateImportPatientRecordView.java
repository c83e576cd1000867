/*
 * Builds and drives a JavaFX screen for importing a patient record from a chosen file. It shows a
 * file-selection button, a side-by-side comparison of the patient read from the file and the
 * patient held in the database, a visualisation pane, and visualize, cancel and import buttons.
 * The layout is built lazily on the first attach(). setModel binds the file-side labels and swaps
 * the select button for the details grid. setPatient binds the database-side labels. User actions
 * are forwarded to the registered listeners. Visualize and cancel disable the whole view until
 * done() re-enables it, and disable() and done() toggle that state together with a loading mask.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.CreateImportPatientRecordView;
import be.seldetor.emr.client.view.CreateImportPatientRecordViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXImportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.function.Function;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

/**
 * Only one instance is injected, so its built layout, bindings and listeners persist across detach
 * and re-attach.
 */
@Singleton
public class FXCreateImportPatientRecordView extends VBox implements CreateImportPatientRecordView {

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * registered twice.
     */
    protected final Collection<CreateImportPatientRecordViewListener> listeners = new LinkedHashSet<>();

    protected final ViewManager viewManager;
    protected final Context context;

    /**
     * Shared by every I18N-decorated label and button built here. A null value makes textFunction
     * fall back to I18NUtility.getMessage without a language.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Value labels for the patient read from the file, rebound by setModel. They are created
     * eagerly so that unbinding in setModel works even before the layout is built.
     */
    private final javafx.scene.control.Label familyNameInFileValLbl = new javafx.scene.control.Label();
    private final javafx.scene.control.Label firstNameInFileValLbl = new javafx.scene.control.Label();
    private final javafx.scene.control.Label birthDateInFileValLbl = new javafx.scene.control.Label();
    private final javafx.scene.control.Label inssInFileValLbl = new javafx.scene.control.Label();
    private final javafx.scene.control.Label streetNrInFileValLbl = new javafx.scene.control.Label();
    private final javafx.scene.control.Label cityInFileValLbl = new javafx.scene.control.Label();

    /**
     * Value labels for the database patient, bound in bindDBPatientDetails and released in
     * unbindDBPatientDetails.
     */
    private final javafx.scene.control.Label familyNameInDBValLbl = new javafx.scene.control.Label();
    private final javafx.scene.control.Label firstNameInDBValLbl = new javafx.scene.control.Label();
    private final javafx.scene.control.Label birthDateInDBValLbl = new javafx.scene.control.Label();
    private final javafx.scene.control.Label inssInDBValLbl = new javafx.scene.control.Label();
    private final javafx.scene.control.Label streetNrInDBValLbl = new javafx.scene.control.Label();
    private final javafx.scene.control.Label cityInDBValLbl = new javafx.scene.control.Label();

    /**
     * Curried lookup: a message key yields a function from language to localized text with a
     * trailing colon. For example, applying "importDetails.patient.lastName" and then null returns
     * getMessage of that key followed by ':'.
     */
    private final Function<String, Function<Language, String>> textFunction = textKey -> language -> {
        if (language == null) {
            return I18NUtility.getMessage(textKey) + ':';
        } else {
            return I18NUtility.getMessageForLanguage(textKey, language) + ':';
        }
    };

    /**
     * The item currently shown. setModel compares it by reference, and the import handler reads
     * its document type.
     */
    private FXSearchImportPatientResponseItem model;

    /**
     * These nodes are created on first use by their getters, so setModel, setRecordLanguage and
     * the layout build can run in any order and still share one instance of each.
     */
    private LoadingMask loadingMask;

    private FXImportVisualisationPane visualisationPane;
    private StackPane leftContainer;
    private Pane errorContainer;
    private GridPane patientInfileDetailsPane;
    private GridPane patientInDBDetailsPane;
    private javafx.scene.control.Label errorLabel;
    private javafx.scene.control.Label familyNameInFileTxtLbl;
    private javafx.scene.control.Label firstNameInFileTxtLbl;
    private javafx.scene.control.Label birthDateInFileTxtLbl;
    private javafx.scene.control.Label inssInFileTxtLbl;
    private javafx.scene.control.Label streetNrInFileTxtLbl;
    private javafx.scene.control.Label cityInFileTxtLbl;
    private javafx.scene.control.Label familyNameInDBTxtLbl;
    private javafx.scene.control.Label firstNameInDBTxtLbl;
    private javafx.scene.control.Label birthDateInDBTxtLbl;
    private javafx.scene.control.Label inssInDBTxtLbl;
    private javafx.scene.control.Label streetNrInDBTxtLbl;
    private javafx.scene.control.Label cityInDBTxtLbl;
    private Button fileToImportButton;
    private Button cancelButton;
    private Button importButton;
    private Button visualizeButton;

    /**
     * Stores collaborators and sets the outer padding only; no child nodes are built until
     * attach() runs.
     */
    @Inject
    public FXCreateImportPatientRecordView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;

        setAlignment(Pos.TOP_LEFT);
        setPadding(new Insets(10));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException(); // No children for this view
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException(); // No children for this view
    }

    @Override
    public void attach() {
        // The content must exist before the view manager places the view. init() does nothing on
        // later attaches because the children are already present.
        init();

        viewManager.attach(this, ViewLocation.IMPORT_PATIENT_RECORD_NEW);
    }

    @Override
    public void detach() {
        // Detaching keeps the built nodes and bindings, so the next attach() reuses them
        // unchanged.
        viewManager.detach(this, ViewLocation.IMPORT_PATIENT_RECORD_NEW);
    }

    public Button getVisualizeButton() {
        if (visualizeButton == null) {
            // A local variable shadows the field and is assigned to it only after it is fully
            // configured.
            final Button visualizeButton = I18NControlDecorator.I18N(new Button(), "Exportview.visualize", recordLanguageProperty());
            visualizeButton.setPrefHeight(FXConstants.PIXELS_30);
            visualizeButton.setMaxHeight(FXConstants.PIXELS_30);
            visualizeButton.setMinHeight(FXConstants.PIXELS_30);
            visualizeButton.setOnAction(event -> {
                // Disabling the VBox disables all its descendants, so no further clicks go through
                // until done() re-enables the view.
                setDisable(true);

                listeners.forEach(l -> {
                    l.onVisualizeClicked();
                });
            });
            visualizeButton.getStyleClass().add("emr-button");
            // Starts hidden; changeVisibilityOfPane shows it only for SUMEHR and SUMEHR_V2
            // documents.
            visualizeButton.setVisible(false);
            this.visualizeButton = visualizeButton;
        }

        return this.visualizeButton;
    }

    /**
     * Lazily created because setRecordLanguage and setModel may reach it before buildContents
     * places it in the BorderPane centre.
     */
    public FXImportVisualisationPane getVisualisationPane() {
        if (visualisationPane == null) {
            visualisationPane = new FXImportVisualisationPane();
        }

        return visualisationPane;
    }

    public Button getCancelButton() {
        if (cancelButton == null) {
            cancelButton = I18NControlDecorator.I18N(new Button(), "import.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setMinHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(event -> {
                // Disables the whole view, like visualize, until a listener's work ends in done().
                setDisable(true);

                listeners.forEach(l -> {
                    l.onCancel();
                });
            });
            cancelButton.getStyleClass().add("emr-button");
            // Hidden until setModel receives a non-null item.
            cancelButton.setVisible(false);
            cancelButton.setGraphic(FXTools.buildCloseGraphic());
        }

        return cancelButton;
    }

    public Button getImportButton() {
        if (importButton == null) {
            importButton = I18NControlDecorator.I18N(new Button(), "import.import", recordLanguageProperty());
            importButton.setPrefHeight(FXConstants.PIXELS_30);
            importButton.setMaxHeight(FXConstants.PIXELS_30);
            importButton.setMinHeight(FXConstants.PIXELS_30);
            importButton.setOnAction(event -> {
                // The model must be non-null here; the button only becomes visible after setModel
                // received a non-null item.
                final FXSearchImportPatientResponseItem model = getModel();
                // Each click sends a fresh request. Only SUMEHR and SUMEHR_V2 documents get the
                // selected ids from the visualisation pane; other types send the request as
                // constructed. Unlike visualize and cancel, this handler does not disable the
                // view.
                final FXImportPatientRecordsRequest request = new FXImportPatientRecordsRequest();
                if (model.getType() == DocumentType.SUMEHR_V2 || model.getType() == DocumentType.SUMEHR) {
                    getVisualisationPane().filterSelectedIdsIntoRequest(request);
                }
                listeners.forEach(l -> {
                    l.onImport(request);
                });
            });
            importButton.getStyleClass().add("emr-button");
            importButton.setGraphic(FXTools.buildImportGraphic());
            importButton.setVisible(false);
        }

        return importButton;
    }

    @Override
    public void done() {
        // Counterpart of disable() and of the button handlers that disable the view: the mask is
        // hidden and interaction is restored.
        getLoadingMask().hideMask();
        setDisable(false);
    }

    @Override
    public void disable() {
        // Blocks interaction first, then shows the mask that buildImportGridPane stacks over the
        // content.
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void addListener(final CreateImportPatientRecordViewListener listener) {
        // Adding a listener that is already registered has no effect, because the collection is a
        // set.
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateImportPatientRecordViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPatient(FXPatient patient) {
        // The previous patient is always released first, so its properties no longer drive the
        // labels. With a null patient, only the street and city are cleared; the other labels keep
        // their last text.
        unbindDBPatientDetails();
        if (patient != null) {
            bindDBPatientDetails(patient);
        }
    }

    /**
     * Caption labels are built lazily with the shared language property. The file and database
     * sides use the same keys but need separate Label instances, because a JavaFX node can have
     * only one parent.
     */
    public javafx.scene.control.Label getFamilyNameInFileTxtLbl() {
        if (familyNameInFileTxtLbl == null) {
            familyNameInFileTxtLbl = I18NControlDecorator.I18N(new javafx.scene.control.Label(),
                    textFunction.apply("importDetails.patient.lastName"), recordLanguageProperty());
        }

        return familyNameInFileTxtLbl;
    }

    public javafx.scene.control.Label getFirstNameInFileTxtLbl() {
        if (firstNameInFileTxtLbl == null) {
            firstNameInFileTxtLbl = I18NControlDecorator.I18N(new javafx.scene.control.Label(),
                    textFunction.apply("importDetails.patient.firstName"), recordLanguageProperty());
        }

        return firstNameInFileTxtLbl;
    }

    public javafx.scene.control.Label getBirthDateInFileTxtLbl() {
        if (birthDateInFileTxtLbl == null) {
            birthDateInFileTxtLbl = I18NControlDecorator.I18N(new javafx.scene.control.Label(),
                    textFunction.apply("importDetails.patient.birthDate"), recordLanguageProperty());
        }

        return birthDateInFileTxtLbl;
    }

    public javafx.scene.control.Label getInssInFileTxtLbl() {
        if (inssInFileTxtLbl == null) {
            inssInFileTxtLbl = I18NControlDecorator.I18N(new javafx.scene.control.Label(),
                    textFunction.apply("importDetails.patient.inss"), recordLanguageProperty());
        }

        return inssInFileTxtLbl;
    }

    public javafx.scene.control.Label getStreetNrInFileTxtLbl() {
        if (streetNrInFileTxtLbl == null) {
            streetNrInFileTxtLbl = I18NControlDecorator.I18N(new javafx.scene.control.Label(),
                    textFunction.apply("importDetails.patient.StreetWithNumber"), recordLanguageProperty());
        }

        return streetNrInFileTxtLbl;
    }

    public javafx.scene.control.Label getCityInFileTxtLbl() {
        if (cityInFileTxtLbl == null) {
            cityInFileTxtLbl = I18NControlDecorator.I18N(new javafx.scene.control.Label(),
                    textFunction.apply("importDetails.patient.City"), recordLanguageProperty());
        }

        return cityInFileTxtLbl;
    }

    /**
     * Repeats the file-side key for the database column; the same pattern follows for the
     * remaining database captions.
     */
    public javafx.scene.control.Label getFamilyNameInDBTxtLbl() {
        if (familyNameInDBTxtLbl == null) {
            familyNameInDBTxtLbl = I18NControlDecorator.I18N(new javafx.scene.control.Label(),
                    textFunction.apply("importDetails.patient.lastName"), recordLanguageProperty());
        }

        return familyNameInDBTxtLbl;
    }

    public javafx.scene.control.Label getFirstNameInDBTxtLbl() {
        if (firstNameInDBTxtLbl == null) {
            firstNameInDBTxtLbl = I18NControlDecorator.I18N(new javafx.scene.control.Label(),
                    textFunction.apply("importDetails.patient.firstName"), recordLanguageProperty());
        }

        return firstNameInDBTxtLbl;
    }

    public javafx.scene.control.Label getBirthDateInDBTxtLbl() {
        if (birthDateInDBTxtLbl == null) {
            birthDateInDBTxtLbl = I18NControlDecorator.I18N(new javafx.scene.control.Label(),
                    textFunction.apply("importDetails.patient.birthDate"), recordLanguageProperty());
        }

        return birthDateInDBTxtLbl;
    }

    public javafx.scene.control.Label getInssInDBTxtLbl() {
        if (inssInDBTxtLbl == null) {
            inssInDBTxtLbl = I18NControlDecorator.I18N(new javafx.scene.control.Label(),
                    textFunction.apply("importDetails.patient.inss"), recordLanguageProperty());
        }

        return inssInDBTxtLbl;
    }

    public javafx.scene.control.Label getStreetNrInDBTxtLbl() {
        if (streetNrInDBTxtLbl == null) {
            streetNrInDBTxtLbl = I18NControlDecorator.I18N(new javafx.scene.control.Label(),
                    textFunction.apply("importDetails.patient.StreetWithNumber"), recordLanguageProperty());
        }

        return streetNrInDBTxtLbl;
    }

    public javafx.scene.control.Label getCityInDBTxtLbl() {
        if (cityInDBTxtLbl == null) {
            cityInDBTxtLbl = I18NControlDecorator.I18N(new javafx.scene.control.Label(),
                    textFunction.apply("importDetails.patient.City"), recordLanguageProperty());
        }

        return cityInDBTxtLbl;
    }

    @Override
    public void showUploadErrorMessage(String message) {
        // One label and one container are reused for every message.
        final javafx.scene.control.Label errorLabel = getErrorLabel();
        final Pane errorContainer = getErrorContainer();

        // For a null or empty message, the label is removed and the padding is set to zero, so the
        // container takes no vertical space.
        if (message == null || message.isEmpty()) {
            errorLabel.setText("");
            errorContainer.setPadding(new Insets(0));
            errorContainer.getChildren().clear();
        } else {
            errorLabel.setText(message);

            // Adding the same node twice to a JavaFX children list throws, so a repeated message
            // only updates the text and keeps the single label and its 10-pixel bottom padding.
            if (!errorContainer.getChildren().contains(errorLabel)) {
                errorContainer.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
                errorContainer.getChildren().add(errorLabel);
            }
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The visualisation pane does not use this property, so the language is also passed to it
        // directly.
        this.recordLanguageProperty.set(recordLanguage);
        getVisualisationPane().setRecordLanguage(recordLanguage);
    }

    protected void init() {
        // Building happens at most once; later calls see the existing children and skip it.
        if (!isInitialised()) {
            buildContents();
        }
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }

        return loadingMask;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private boolean isInitialised() {
        // This holds only because buildContents is the sole code that adds children to this VBox.
        return !getChildren().isEmpty();
    }

    private void buildContents() {
        getChildren().addAll(buildImportGridPane());
    }

    /**
     * Row 0 holds the two column headings. Row 1 holds the left container and the database
     * details, with each column taking 50 percent of the width. The left container starts with the
     * file button, and changeVisibilityOfPane later swaps it for the file patient details.
     */
    private Node buildImportGridPane() {
        final StackPane leftContainer = getLeftContainer();
        if (leftContainer.getChildren().isEmpty()) {
            leftContainer.getChildren().addAll(getFileToImportButton());
        }

        final GridPane centerPane = new GridPane();
        centerPane.setHgap(FXConstants.PIXELS_15);
        centerPane.setVgap(FXConstants.PIXELS_17);

        final ColumnConstraints cc1 = new ColumnConstraints();
        cc1.setPercentWidth(50);
        final ColumnConstraints cc2 = new ColumnConstraints();
        cc2.setPercentWidth(50);
        centerPane.getColumnConstraints().addAll(cc1, cc2);

        centerPane.addRow(0,
                I18NControlDecorator.I18N(new javafx.scene.control.Label(), "Importdetails.patientOfTheFile",
                        recordLanguageProperty()),
                I18NControlDecorator.I18N(new javafx.scene.control.Label(), "Importdetails.patientincareconnect",
                        recordLanguageProperty()));

        centerPane.addRow(1, leftContainer, getPatientInDBDetailsPane());

        // Rest of the layout
        final BorderPane borderPane = new BorderPane();
        // Add top the error container and the grid pane
        final VBox vbox = new VBox(getErrorContainer(), centerPane);
        // The bottom padding separates the comparison grid from the visualisation pane below it.
        vbox.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
        borderPane.setTop(vbox);
        borderPane.setCenter(getVisualisationPane());

        final HBox bottomHBox = new HBox(getVisualizeButton(), getCancelButton(), getImportButton());
        bottomHBox.setAlignment(Pos.CENTER_RIGHT);
        bottomHBox.setPadding(
                new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_25, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        bottomHBox.setSpacing(FXConstants.PIXELS_10);
        borderPane.setBottom(bottomHBox);

        // Stays hidden unless setModel has already shown it for a non-null item.
        getVisualisationPane().setVisible(getModel() != null);

        // The loading mask is the later child of the StackPane, so it is drawn over the whole
        // BorderPane.
        return new StackPane(borderPane, getLoadingMask());
    }

    private StackPane getLeftContainer() {
        if (leftContainer == null) {
            leftContainer = new StackPane();
        }

        return leftContainer;
    }

    private Pane getErrorContainer() {
        if (errorContainer == null) {
            errorContainer = new Pane();
        }

        return errorContainer;
    }

    private Button getFileToImportButton() {
        if (fileToImportButton == null) {
            fileToImportButton = I18NControlDecorator.I18N(new Button(), "import.selectfile", recordLanguageProperty());
            fileToImportButton.setPrefHeight(FXConstants.PIXELS_30);
            fileToImportButton.setMaxHeight(FXConstants.PIXELS_30);
            // Unlike the other buttons, only the preferred and maximum heights are fixed here.
            fileToImportButton.setOnAction(event -> {
                selectFileToImport();
            });
            fileToImportButton.getStyleClass().add("emr-button");
        }

        return fileToImportButton;
    }

    private void selectFileToImport() {
        final FileChooser fileChooser = new FileChooser();
        // The view must already be in a scene for getScene() to return a window. The dialog blocks
        // until the user picks a file or closes it.
        final File fileToUpload = fileChooser.showOpenDialog(getScene().getWindow());

        // A closed dialog returns null, and then no listener is notified.
        if (fileToUpload != null) {
            listeners.forEach(l -> {
                l.onUploadFileToImport(fileToUpload);
            });
        }
    }

    private javafx.scene.control.Label getErrorLabel() {
        if (errorLabel == null) {
            errorLabel = new javafx.scene.control.Label();
            errorLabel.getStyleClass().add("error-label");
        }

        return errorLabel;
    }

    /**
     * The caption column is right-aligned with a minimum width of 130 pixels, and the value column
     * is unconstrained. This grid is placed on screen only by changeVisibilityOfPane when a model
     * is shown.
     */
    private GridPane getPatientInfileDetailsPane() {
        if (patientInfileDetailsPane == null) {
            final GridPane pane = new GridPane();
            pane.setHgap(FXConstants.PIXELS_15);
            pane.setVgap(FXConstants.PIXELS_10);

            final ColumnConstraints cc = new ColumnConstraints();
            cc.setHalignment(HPos.RIGHT);
            cc.setMinWidth(FXConstants.PIXELS_130);
            pane.getColumnConstraints().addAll(cc, new ColumnConstraints());

            // Each row pairs a caption label with its value label; the database grid uses the same
            // row order.
            pane.addRow(0, getFamilyNameInFileTxtLbl(), familyNameInFileValLbl);
            pane.addRow(1, getFirstNameInFileTxtLbl(), firstNameInFileValLbl);
            pane.addRow(2, getBirthDateInFileTxtLbl(), birthDateInFileValLbl);
            pane.addRow(3, getInssInFileTxtLbl(), inssInFileValLbl);
            pane.addRow(4, getStreetNrInFileTxtLbl(), streetNrInFileValLbl);
            pane.addRow(5, getCityInFileTxtLbl(), cityInFileValLbl);

            patientInfileDetailsPane = pane;
        }

        return patientInfileDetailsPane;
    }

    private GridPane getPatientInDBDetailsPane() {
        if (patientInDBDetailsPane == null) {
            final GridPane pane = new GridPane();
            pane.setHgap(FXConstants.PIXELS_15);
            pane.setVgap(FXConstants.PIXELS_10);
            // Unlike the file-side grid, this one has a preferred width of 200 pixels.
            pane.setPrefWidth(FXConstants.PIXELS_200);

            final ColumnConstraints cc = new ColumnConstraints();
            cc.setHalignment(HPos.RIGHT);
            cc.setMinWidth(FXConstants.PIXELS_130);
            pane.getColumnConstraints().addAll(cc, new ColumnConstraints());

            pane.addRow(0, getFamilyNameInDBTxtLbl(), familyNameInDBValLbl);
            pane.addRow(1, getFirstNameInDBTxtLbl(), firstNameInDBValLbl);
            pane.addRow(2, getBirthDateInDBTxtLbl(), birthDateInDBValLbl);
            pane.addRow(3, getInssInDBTxtLbl(), inssInDBValLbl);
            pane.addRow(4, getStreetNrInDBTxtLbl(), streetNrInDBValLbl);
            pane.addRow(5, getCityInDBTxtLbl(), cityInDBValLbl);

            patientInDBDetailsPane = pane;
        }

        return patientInDBDetailsPane;
    }

    private void unbindDBPatientDetails() {
        // After unbind() each label keeps its last text instead of being cleared.
        familyNameInDBValLbl.textProperty().unbind();
        firstNameInDBValLbl.textProperty().unbind();
        birthDateInDBValLbl.textProperty().unbind();
        inssInDBValLbl.textProperty().unbind();
        streetNrInDBValLbl.textProperty().unbind();
        cityInDBValLbl.textProperty().unbind();

        // Only the address labels are reset, because bindDBPatientDetails binds them only when a
        // domicile address exists. Without this reset, the street and city of an earlier patient
        // would remain after switching to a patient without one.
        streetNrInDBValLbl.setText(null);
        cityInDBValLbl.setText(null);
    }

    private void bindDBPatientDetails(FXPatient patient) {
        final FXPerson person = patient.getPerson();

        this.familyNameInDBValLbl.textProperty().bind(SyncProperties.sync(person.lastNameProperty()));
        this.firstNameInDBValLbl.textProperty().bind(SyncProperties.sync(person.firstNameProperty()));
        // The instance initializer registers both the birth date and its mask as dependencies, so
        // the text is recomputed when either changes.
        this.birthDateInDBValLbl.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(person.birthDateProperty()));
                bind(SyncProperties.sync(person.birthDateMaskProperty()));
            }

            @Override
            protected String computeValue() {
                // Reads the current values from the person and passes both directly to formatDate.
                return DateTimeUtils.formatDate(person.getBirthDate(), person.getBirthDateMask());
            }
        });
        this.inssInDBValLbl.textProperty().bind(SyncProperties.sync(patient.getPerson().inssProperty()));

        // Street and city come from the address that FXAddressUtility picks as the latest domicile
        // address. When it returns null, both labels stay null as set by unbindDBPatientDetails.
        final FXAddress address = FXAddressUtility.getLatestDomicileAddress(patient.getPerson().getAddresses());
        if (address != null) {
            this.streetNrInDBValLbl.textProperty().bind(SyncProperties.sync(address.streetProperty()));
            this.cityInDBValLbl.textProperty().bind(SyncProperties.sync(address.municipalityProperty()));
        }
    }

    private FXSearchImportPatientResponseItem getModel() {
        return model;
    }

    @Override
    public void setModel(FXSearchImportPatientResponseItem response) {
        // Passing the same reference again rebinds nothing, leaves visibility alone and does not
        // reset the visualisation pane.
        if (model == response) {
            return;
        }

        // Release old model
        familyNameInFileValLbl.textProperty().unbind();
        // Released labels keep their old text. For a null response this does not matter, because
        // changeVisibilityOfPane removes the details grid from the screen.
        firstNameInFileValLbl.textProperty().unbind();
        birthDateInFileValLbl.textProperty().unbind();
        inssInFileValLbl.textProperty().unbind();
        streetNrInFileValLbl.textProperty().unbind();
        cityInFileValLbl.textProperty().unbind();

        // Set new model
        model = response;

        // Bind model
        if (response != null) {
            this.familyNameInFileValLbl.textProperty().bind(SyncProperties.sync(response.lastNameProperty()));
            this.firstNameInFileValLbl.textProperty().bind(SyncProperties.sync(response.firstNameProperty()));
            this.birthDateInFileValLbl.textProperty().bind(new StringBinding() {
                {
                    // As on the database side, both the date and the mask are dependencies of one
                    // binding.
                    bind(SyncProperties.sync(response.birthDateProperty()));
                    bind(SyncProperties.sync(response.birthDateMaskProperty()));
                }

                @Override
                protected String computeValue() {
                    // A missing birth date is shown as an empty string rather than being passed to
                    // formatDate.
                    return response.getBirthDate() != null
                            ? DateTimeUtils.formatDate(response.getBirthDate(), response.getBirthDateMask())
                            : "";
                }
            });
            this.inssInFileValLbl.textProperty().bind(SyncProperties.sync(response.inssProperty()));
            this.streetNrInFileValLbl.textProperty().bind(SyncProperties.sync(response.streetProperty()));
            this.cityInFileValLbl.textProperty().bind(SyncProperties.sync(response.municipalityProperty()));

            // show details
            changeVisibilityOfPane(true, response.getType());
        } else {
            // Hide details
            changeVisibilityOfPane(false, null);
        }

        // Called after the visibility change. For a null response, the pane's tables have already
        // been cleared before it receives the null model.
        getVisualisationPane().setModel(response);
    }

    /**
     * For a SUMEHR item, the details grid replaces the file button, and the visualisation pane and
     * the visualize, cancel and import buttons become visible. For any other type, the visualize
     * button keeps its previous visibility. Hiding restores the file button and clears the
     * visualisation tables.
     */
    private void changeVisibilityOfPane(boolean visible, DocumentType documentType) {
        // Clearing first guarantees that the container holds exactly one child, either the details
        // grid or the file button.
        getLeftContainer().getChildren().clear();
        if (visible) {
            getLeftContainer().getChildren().add(getPatientInfileDetailsPane());
        } else {
            getLeftContainer().getChildren().add(getFileToImportButton());
            getVisualisationPane().clearAndRemoveAllTables();
        }

        getVisualisationPane().setVisible(visible);

        // When hiding, the visualize button is always hidden. When showing, it is changed only for
        // SUMEHR and SUMEHR_V2 documents.
        if (documentType == DocumentType.SUMEHR_V2 || documentType == DocumentType.SUMEHR || !visible) {
            getVisualizeButton().setVisible(visible);
        }

        getCancelButton().setVisible(visible);
        getImportButton().setVisible(visible);
    }
}
