/*
 * A singleton modal dialog that edits a lab result's status, its confidentiality and its linked
 * health approaches. The presenter sets the record language, which fills both combo boxes. It then
 * sets the patient, which binds the health-approach component to that patient's context lists, and
 * then the model, which binds the combo boxes and loads the approaches linked through the model's
 * subcontacts. attach builds the layout and opens the dialog. Any edit marks the model dirty, and
 * that enables Save. Save, Cancel and closing the dialog are all relayed to the registered
 * listeners. disable and done put the loading mask up and take it down around slow work.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.LabResultPopUpView;
import be.seldetor.emr.client.view.LabResultPopUpViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.MapChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

@Singleton
public class FXLabResultPopUpView extends ModalDialog implements LabResultPopUpView {

    protected final ViewManager viewManager;
    /**
     * Being a LinkedHashSet, registering the same listener twice has no effect, and listeners are
     * notified in the order they were added.
     */
    protected final Collection<LabResultPopUpViewListener> listeners = new LinkedHashSet<>();
    protected final Context context;
    protected final Stage root;

    /**
     * Drives every localized text in the dialog: the title, labels, buttons, tooltips, the loading
     * mask and the combo-box converters.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();


    private ScrollPane scrollPane;
    private ComboBox<StatusType> statusComboBox;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private FXHealthApproachComponent healthApproachComponent;
    private Button saveButton;
    private Button cancelButton;

    private LoadingMask loadingMask;

    private FXLabResult model;

    // inner listener to notify when the model becomes dirty
    private final InvalidationListener labResultFormChangeListener = (observable) -> setDirty();

    private FXPatient patient;

    /**
     * Starts empty, so until setConfidentialities is called, setRecordLanguage leaves the
     * confidentiality combo box with no items.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();


    // listener for linked health approaches
    private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener = (map) -> listeners.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));

    @Inject
    public FXLabResultPopUpView(final ViewManager viewManager, final Context context, @Root Stage root) {
        super(root);
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;

        I18NControlDecorator.I18N(this.titleLabel, "tab.title.lab", this.recordLanguageProperty());
        this.setTitleAlignment(Pos.CENTER_LEFT);
        this.setTitleVisible(true);
        this.setCloseVisible(true);
        // Closing through the dialog's own close control is reported exactly like a click on
        // Cancel.
        this.setOnDialogClosed(e -> listeners.forEach(l -> l.onEditCancel()));
    }

    /**
     * Lazily creates the combo box once and returns the same instance afterwards, so the listener
     * and converter are attached only once.
     */
    public ComboBox<StatusType> getStatusComboBox() {
        if (this.statusComboBox == null) {
            // create the combobox
            ComboBox<StatusType> comboBox = new ComboBox<>();
            comboBox.setPrefWidth(FXConstants.PIXELS_200);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            comboBox.setConverter(new NullSafeStringConverter<StatusType>(new StringConverter<StatusType>() {
                @Override
                public String toString(final StatusType statusType) {
                    // The text is looked up in the record language at render time, so it follows
                    // whatever language is set when the cell is drawn.
                    return I18NUtility.getMessageForLanguage(statusType, getRecordLanguage());
                }

                @Override
                public StatusType fromString(final String string) {
                    // Expects an enum constant name; Enum.valueOf throws IllegalArgumentException
                    // for any other non-null string.
                    return null != string ? StatusType.valueOf(string) : null;
                }
            }));

            // Any value change, whether made by the user or pushed through the model binding,
            // calls setDirty on the current model.
            comboBox.valueProperty().addListener(this.labResultFormChangeListener);

            this.statusComboBox = comboBox;
        }

        return this.statusComboBox;
    }

    /**
     * Built the same way as the status combo box: created once, rendered in the record language,
     * and marks the model dirty when its value changes.
     */
    public ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (this.confidentialityComboBox == null) {
            // create the combobox
            ComboBox<ConfidentialityType> comboBox = new ComboBox<ConfidentialityType>();
            comboBox.setPrefWidth(FXConstants.PIXELS_200);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            comboBox.setConverter(new NullSafeStringConverter<ConfidentialityType>(new StringConverter<ConfidentialityType>() {
                @Override
                public String toString(final ConfidentialityType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public ConfidentialityType fromString(final String paramString) {
                    return null != paramString ? ConfidentialityType.valueOf(paramString) : null;
                }
            }));

            comboBox.valueProperty().addListener(this.labResultFormChangeListener);

            this.confidentialityComboBox = comboBox;
        }

        return this.confidentialityComboBox;
    }

    @Override
    public void attachChild(Object child, ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        init();
        // The minimum width is the smaller of 450 px and the stage width minus 200. For example, a
        // 600 px stage gives 400 px. The minimum height is capped by the stage height, so a 300 px
        // stage gives 300.
        this.setBodyMinWidth(Math.min(FXConstants.PIXELS_450, root.getWidth() - FXConstants.PIXELS_200), LengthUnit.PX);
        this.setBodyMinHeight(Math.min(FXConstants.PIXELS_400, root.getHeight()), LengthUnit.PX);
        this.open();

        // Enter now fires Save and Escape fires Cancel; detach clears both flags so the hidden
        // dialog no longer reacts to these keys.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        this.hide();
    }

    @Override
    public void disable() {
        // The mask is shown first and the dialog then disabled; done reverses both steps in the
        // opposite order.
        getLoadingMask().showMask();
        this.setDisable(true);
    }

    @Override
    public void done() {
        this.setDisable(false);
        getLoadingMask().hideMask();
    }

    public FXLabResult getModel() {
        return this.model;
    }

    /**
     * Uses the combo-box and save-button fields directly, so they must already exist.
     * setRecordLanguage creates the combo boxes; init or getSaveButton creates the save button.
     */
    @Override
    public void setModel(FXLabResult labResult) {
        FXLabResult oldModel = this.model;
        // Setting the same instance again is a no-op, which avoids unbinding and rebinding it and
        // reloading its health approaches.
        if (oldModel == labResult) {
            return;
        }

        if (oldModel != null) {
            // unbind all properties
            unbindProperties(oldModel);
        }

        // The model is only stored once binding and loading are done, so those steps do not mark
        // it dirty.
        this.model = null;
        if (labResult != null) {
            bindProperties(labResult);

            // Collects one approach per subcontact, skipping those without one. For example, three
            // subcontacts of which one has no approach give two records.
            final List<FXHealthApproach> healthApproaches = new ArrayList<>();
            for (FXSubContact subContact : labResult.getSubContacts()) {
                if (subContact.getHealthApproach() != null) {
                    healthApproaches.add(subContact.getHealthApproach());
                }
            }
            getHealthApproachComponent().setRecords(healthApproaches);
            getHealthApproachComponent().addHealthApproachLines();
        }
        this.model = labResult;
    }

    public FXPatient getPatient() {
        return this.patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        // The component's properties are unbound before being set to null, because JavaFX refuses
        // a set on a bound property.
        if (this.patient != null) {
            getHealthApproachComponent().itemListProperty().unbind();
            getHealthApproachComponent().setItemList(null);
            getHealthApproachComponent().episodesProperty().unbind();
            getHealthApproachComponent().setEpisodes(null);
        }

        this.patient = patient;
        if (patient != null) {
            // Each patient has its own context, whose episode and health-approach lists feed the
            // component's choices.
            final Context.PatientContext patientContext = this.context.getPatientContext(patient);
            getHealthApproachComponent().episodesProperty().bind(patientContext.episodesProperty());
            getHealthApproachComponent().itemListProperty().bind(patientContext.healthApproachesProperty());
        }
    }

    @Override
    public void addListener(LabResultPopUpViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(LabResultPopUpViewListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * The component's records map has two listeners: every change marks the model dirty and also
     * sends the component's current health approaches to onLinkHealthApproaches on each listener.
     */
    public FXHealthApproachComponent getHealthApproachComponent() {
        if (this.healthApproachComponent == null) {
            FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
            healthApproachComponent.getRecordsMap().addListener(this.labResultFormChangeListener);
            healthApproachComponent.getRecordsMap().addListener(this.linkedHealthApproachChangeListener);

            this.healthApproachComponent = healthApproachComponent;
        }

        return this.healthApproachComponent;
    }

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return getHealthApproachComponent().getHealthApproaches();
    }

    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);

        getHealthApproachComponent().setRecordLanguage(recordLanguage);

        // Item lists are refilled here. Confidentialities come from the stored list and statuses
        // from every StatusType value; setAll replaces any earlier items.
        getConfidentialityComboBox().getItems().setAll(getConfidentialities());
        getStatusComboBox().getItems().setAll(StatusType.VALUES);
    }

    @Override
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        final FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
        // Replaces the component's records with the given approaches and then adds their lines.
        healthApproachComponent.setRecords(linkedHealthApproaches);
        healthApproachComponent.addHealthApproachLines();
    }

    @Override
    public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
        // Passes the list on unchanged to every registered listener.
        this.listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "treatments.new.cancel", this.recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel sends the same onEditCancel notification as closing the dialog.
            cancelButton.setOnAction(e -> listeners.forEach(l -> l.onEditCancel()));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.cancel", this.recordLanguageProperty()));

            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "treatments.new.save", this.recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Save only notifies listeners. bindProperties keeps the button disabled while the
            // model is not dirty.
            saveButton.setOnAction(e -> listeners.forEach(l -> l.onLabResultSave()));
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.save", this.recordLanguageProperty()));

            this.saveButton = saveButton;
        }

        return this.saveButton;
    }

    /**
     * Runs on every attach and builds new containers each time, but it reuses the lazily created
     * controls. JavaFX moves a reused node out of its previous parent.
     */
    protected void init() {
        VBox innerVBox = new VBox();
        innerVBox.setSpacing(FXConstants.PIXELS_10);
        innerVBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));

        innerVBox.getChildren().add(this.buildGridPane(I18NControlDecorator.I18N(new Label(), "treatments.new.status", this.recordLanguageProperty()),
                getStatusComboBox()));

        innerVBox.getChildren().add(this.buildGridPane(I18NControlDecorator.I18N(new Label(), "treatments.new.confidentiality", this.recordLanguageProperty()),
                getConfidentialityComboBox()));

        // The health-approach component sits in a 25/75 grid row like the other fields, with its
        // label top-aligned.
        innerVBox.getChildren().add(this.buildGridPane(I18NControlDecorator.I18N(new Label(), "risks.new.link", this.recordLanguageProperty()),
                getHealthApproachComponent()));

        // The fields scroll in their own pane with a preferred height of 350 px, so the button row
        // below stays visible.
        ScrollPane innerScrollPane = new ScrollPane();
        innerScrollPane.setFitToHeight(true);
        innerScrollPane.setFitToWidth(true);
        innerScrollPane.getStyleClass().add("scrollpane-box");
        innerScrollPane.setPrefHeight(FXConstants.PIXELS_350);
        innerScrollPane.setContent(innerVBox);

        HBox buttonBox = new HBox();
        buttonBox.setSpacing(FXConstants.PIXELS_10);
        buttonBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, 0));
        buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
        buttonBox.getChildren().addAll(getCancelButton(), getSaveButton());

        VBox outerVBox = new VBox();
        outerVBox.setSpacing(FXConstants.PIXELS_10);
        outerVBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
        outerVBox.getChildren().addAll(innerScrollPane, buttonBox);

        getScrollPane().setContent(outerVBox);

        // The StackPane puts the loading mask on top of the form so the mask can cover it while
        // the dialog is disabled.
        this.setContents(new StackPane(getScrollPane(), getLoadingMask()));
    }

    protected LoadingMask getLoadingMask() {
        if (this.loadingMask == null) {
            this.loadingMask = new LoadingMask("application.message.loading", recordLanguageProperty());
        }
        return this.loadingMask;
    }

    protected ScrollPane getScrollPane() {
        if (this.scrollPane == null) {
            ScrollPane scrollPane = new ScrollPane();
            scrollPane.setFitToHeight(true);
            scrollPane.setFitToWidth(true);
            scrollPane.getStyleClass().add("scrollpane-box");

            this.scrollPane = scrollPane;
        }

        return this.scrollPane;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    /**
     * Keeps a reference to the given list so that a later setRecordLanguage refills the combo box
     * from it.
     */
    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
        this.getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    /**
     * Builds a one-row, two-column grid for a label and its control. The columns take 25 % and 75
     * % of the width, and the cells are top-aligned so tall controls line up with their label.
     */
    private GridPane buildGridPane(Node col1Node, Node col2Node) {
        ColumnConstraints col1 = new ColumnConstraints();
        col1.setPercentWidth(25);
        ColumnConstraints col2 = new ColumnConstraints();
        col2.setPercentWidth(75);

        RowConstraints row1 = new RowConstraints();
        row1.setValignment(VPos.TOP);

        GridPane layout = new GridPane();
        layout.setHgap(FXConstants.PIXELS_10);
        layout.getColumnConstraints().addAll(col1, col2);
        layout.getRowConstraints().add(row1);

        layout.addRow(0, col1Node, col2Node);

        return layout;
    }

    private void bindProperties(final FXLabResult model) {
        this.statusComboBox.valueProperty().bindBidirectional(SyncProperties.sync(model.statusProperty()));
        this.confidentialityComboBox.valueProperty().bindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
        // Save stays disabled until the model's dirty flag becomes true.
        this.saveButton.disableProperty().bind(SyncProperties.sync(model.dirtyProperty()).not());
    }

    private void unbindProperties(final FXLabResult model) {
        this.statusComboBox.valueProperty().unbindBidirectional(SyncProperties.sync(model.statusProperty()));
        this.confidentialityComboBox.valueProperty().unbindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
        this.saveButton.disableProperty().unbind();
    }

    /**
     * Does nothing when no model is set, so edits made before setModel are not recorded.
     */
    private void setDirty() {
        final FXLabResult model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }
}
