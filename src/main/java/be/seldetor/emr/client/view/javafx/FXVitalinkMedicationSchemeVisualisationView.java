/*
 * Shows a patient's medication scheme in a popup, using a details pane above a bar with PDF,
 * print, ignore and export buttons. The pane, the buttons, the content pane and the loading mask
 * are created lazily and then reused. The view registers itself as the pane's listener and passes
 * its edit, sync and print events to its own listeners. disable and done switch the whole view
 * between a masked, disabled state and an active state. setModel picks the export button label
 * from the patient's export preferences before handing the model to the pane.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.view.MedicationSchemeDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.VitalinkMedicationSchemeVisualisationView;
import be.seldetor.emr.client.view.VitalinkMedicationSchemeVisualisationViewListener;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeRowData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeSubRowData;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

@Singleton
public class FXVitalinkMedicationSchemeVisualisationView extends FXPopupView implements VitalinkMedicationSchemeVisualisationView, MedicationSchemeDetailsPaneListener {

    /**
     * Insertion-ordered and free of duplicates. Each button and every forwarded pane event loops
     * over this set.
     */
    protected final Collection<VitalinkMedicationSchemeVisualisationViewListener> listeners = new LinkedHashSet<>();
    /**
     * Kept so that attach can size the body from the owner stage's current size.
     */
    protected final Stage root;
    protected final Context context;
    private LoadingMask loadingMask;
    private Node contentPane;
    private FXMedicationSchemeDetailsPane medicationSchemePane;
    private Button exportAndNextButton;
    private Button ignoreAndNextButton;
    private Button printButton;
    private Button pdfButton;
    private FXMedicationSchemeData model;

    @Inject
    public FXVitalinkMedicationSchemeVisualisationView(@Root final Stage root, final Context context) {
        super(root);
        this.root = root;
        this.context = context;
        setTitleVisible(true);
        setTitleAlignment(Pos.CENTER_LEFT);

        setCloseVisible(true);
        // Closing the dialog with its close control sends onCancel, the same event the ignore
        // button sends.
        setOnDialogClosed(event -> listeners.forEach(VitalinkMedicationSchemeVisualisationViewListener::onCancel));

    }

    @Override
    public void attach() {
        // The minimum body size is the larger of a fixed floor and the owner size minus 100
        // pixels. For example, an owner 1200 wide gives a minimum of 1100, while one 850 wide
        // gives the 800 floor.
        setBodyMinWidth(Math.max(FXConstants.PIXELS_800, root.getWidth() - FXConstants.PIXELS_100), LengthUnit.PX);
        setBodyMinHeight(Math.max(FXConstants.PIXELS_725, root.getHeight() - FXConstants.PIXELS_100), LengthUnit.PX);
        super.attach();
        // Enter then triggers export and Escape triggers ignore while the popup is shown, and
        // detach removes both roles again.
        getExportAndNextButton().setDefaultButton(true);
        getIgnoreAndNextButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getIgnoreAndNextButton().setCancelButton(false);
        getExportAndNextButton().setDefaultButton(false);
        super.detach();
        // Puts back the cancel label that getIgnoreAndNextButton sets when it creates the button.
        getIgnoreAndNextButton().setText(I18NUtility.getMessage("popup.btn.cancel"));
    }

    /**
     * Creates the button on first call and returns that same instance after that, so attach,
     * detach and the button bar all refer to one node.
     */
    public Button getIgnoreAndNextButton() {
        if (ignoreAndNextButton == null) {
            ignoreAndNextButton = new Button();
            ignoreAndNextButton.setText(I18NUtility.getMessage("popup.btn.cancel"));
            ignoreAndNextButton.setPrefHeight(FXConstants.PIXELS_30);
            ignoreAndNextButton.setMaxHeight(FXConstants.PIXELS_30);
            ignoreAndNextButton.setOnAction(event -> listeners.forEach(VitalinkMedicationSchemeVisualisationViewListener::onCancel));
            ignoreAndNextButton.getStyleClass().add("emr-button");
        }
        return ignoreAndNextButton;
    }

    /**
     * Gets the hub-only label on creation, and setModel may replace it later.
     */
    public Button getExportAndNextButton() {
        if (exportAndNextButton == null) {
            exportAndNextButton = new Button();
            exportAndNextButton.setText(I18NUtility.getMessage("medication.scheme.HubGeneric.sync.title", context.getHubName()));
            exportAndNextButton.setPrefHeight(FXConstants.PIXELS_30);
            exportAndNextButton.setMaxHeight(FXConstants.PIXELS_30);
            exportAndNextButton.setOnAction(event -> listeners.forEach(VitalinkMedicationSchemeVisualisationViewListener::onExportAndNextClicked));
            exportAndNextButton.getStyleClass().add("emr-button");
        }
        return exportAndNextButton;
    }

    /**
     * Undoes disable. Focus returns to the export button so that the next key press acts on it.
     */
    @Override
    public void done() {
        this.setDisable(false);
        this.getLoadingMask().hideMask();
        this.getMedicationSchemePane().setDisable(false);
        this.getContentPane().setDisable(false);
        getExportAndNextButton().requestFocus();
    }

    /**
     * Disables the view, the pane and the content pane, and shows the loading mask over them.
     */
    @Override
    public void disable() {
        this.setDisable(true);
        this.getLoadingMask().showMask();
        this.getMedicationSchemePane().setDisable(true);
        this.getContentPane().setDisable(true);
    }

    @Override
    public void addListener(final VitalinkMedicationSchemeVisualisationViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final VitalinkMedicationSchemeVisualisationViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Pane events are passed on unchanged to each listener of this view.
     */
    @Override
    public void onMedicationSchemeSyncChange(final FXMedicationSchemeRowData rowData) {
        listeners.forEach(l -> l.onMedicationSchemeSyncChange(rowData));
    }

    @Override
    public void onMedicationSchemeEdit(final FXMedicationSchemeRowData rowData) {
        listeners.forEach(l -> l.onMedicationSchemeEdit(rowData));
    }

    @Override
    public void onMedicationStopEdit(final FXMedicationSchemeRowData rowData, final FXMedicationSchemeSubRowData subRowData) {
        listeners.forEach(l -> l.onMedicationStopEdit(rowData, subRowData));
    }

    /**
     * This view always rejects this pane callback with an exception and never passes it on.
     */
    @Override
    public void onClickInvalidRules() {
        throw new IllegalStateException("onClickInvalidRules should not be reached on FXVitalinkMedicationSchemeVisualisationView");
    }

    @Override
    public void onPrintMedicationSchemePart(final TemporalityType part) {
        // The current model is sent along with the part of the scheme to print.
        listeners.forEach(l -> l.onMedicationSchemePrint(getModel(), part));
    }


    @Override
    protected void init() {
        // Builds the contents only once, and later calls keep the existing tree. The loading mask
        // is added after the content pane, so in the StackPane it is drawn on top of it.
        if (getContents() == null) {
            setTitle(I18NUtility.getMessage("medication.scheme.HubGeneric.sync.title", context.getHubName()));
            getMedicationSchemePane().init();
            final StackPane stackPane = new StackPane();
            stackPane.getChildren().addAll(getContentPane(), getLoadingMask());
            setContents(stackPane);
        }
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private FXMedicationSchemeDetailsPane getMedicationSchemePane() {
        if (medicationSchemePane == null) {
            medicationSchemePane = new FXMedicationSchemeDetailsPane(context);
            medicationSchemePane.addListener(this);
        }
        return medicationSchemePane;
    }

    /**
     * The details pane is used directly as the scroll pane in the centre. The button bar is
     * aligned right at the bottom, and its order runs PDF, print, ignore, export, then the data
     * quality disclaimer.
     */
    private Node getContentPane() {
        if (contentPane == null) {
            final ScrollPane scrollPane = getMedicationSchemePane();

            final HBox buttonBar = new HBox();
            buttonBar.setAlignment(Pos.CENTER);
            buttonBar.setPadding(new Insets(FXConstants.PIXELS_20, 0, FXConstants.PIXELS_10, 0));
            buttonBar.setSpacing(FXConstants.PIXELS_10);
            buttonBar.getChildren().addAll(getPdfButton(), getPrintButton(), getIgnoreAndNextButton(), getExportAndNextButton(), FXTools.buildDataQualityDisclaimer(I18NControlDecorator.I18N(new Tooltip(), "application.message.certificate", context.userLanguageProperty())));

            final BorderPane bottomPane = new BorderPane();
            bottomPane.setRight(buttonBar);

            final BorderPane pane = new BorderPane();
            // Left and right padding of 2.083 ems, scaled to screen pixels.
            pane.setPadding(new Insets(0, FXTools.scaleEmsToScreen(2.083), 0, FXTools.scaleEmsToScreen(2.083)));

            pane.setCenter(scrollPane);
            pane.setBottom(bottomPane);
            contentPane = pane;
        }
        return contentPane;
    }

    private FXMedicationSchemeData getModel() {
        return model;
    }

    @Override
    public void setModel(final FXMedicationSchemeData model) {
        this.model = model;

        // A null model leaves the export label unchanged but is still passed to the pane.
        if (model != null) {
            // Helena counts only if the patient's preference selects it and the user configuration
            // has Helena enabled. For example, both preferences true but Helena disabled gives the
            // hub-only label.
            final boolean helena = PatientExportPreferenceHelper.shouldExport(model.getPatient(), ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HELENA) &&
                    context.getUserConfiguration().getHelenaEnabled();
            final boolean hub = PatientExportPreferenceHelper.shouldExport(model.getPatient(), ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS);

            if (helena && hub) {
                getExportAndNextButton().setText(I18NUtility.getMessage("medication.scheme.HubHelenaGeneric.sync.title", context.getHubName()));
            } else if (helena) {
                getExportAndNextButton().setText(I18NUtility.getMessage("medication.scheme.HelenaGeneric.sync.title"));
            } else {
                getExportAndNextButton().setText(I18NUtility.getMessage("medication.scheme.HubGeneric.sync.title", context.getHubName()));
            }
        }
        getMedicationSchemePane().setModel(model);
    }

    private Button getPrintButton() {
        if (this.printButton == null) {
            final Button printButton = new Button();
            printButton.setText(I18NUtility.getMessage("medication.scheme.vitalink.print"));
            printButton.setPrefHeight(FXConstants.PIXELS_30);
            printButton.setMaxHeight(FXConstants.PIXELS_30);
            printButton.setVisible(true);
            printButton.getStyleClass().add("emr-button");
            printButton.setGraphic(FXTools.buildPrintGraphic());
            // Passes null as the part, whereas onPrintMedicationSchemePart passes one specific
            // part.
            printButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onMedicationSchemePrint(getModel(), null)));

            this.printButton = printButton;
        }
        return this.printButton;
    }

    private Button getPdfButton() {
        if (this.pdfButton == null) {
            final Button pdfButton = new Button();
            pdfButton.setText(I18NUtility.getMessage("medication.scheme.vitalink.pdf"));
            pdfButton.setPrefHeight(FXConstants.PIXELS_30);
            pdfButton.setMaxHeight(FXConstants.PIXELS_30);
            pdfButton.setVisible(true);
            pdfButton.getStyleClass().add("emr-button");
            pdfButton.setGraphic(FXTools.buildPDFGraphic());
            // Sends the current model to each listener for PDF output.
            pdfButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onMedicationSchemePdf(getModel())));
            this.pdfButton = pdfButton;
        }
        return this.pdfButton;
    }
}
