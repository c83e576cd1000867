/*
 * Shows a modal dialog for editing a prescription's confidentiality and the health approaches
 * linked to it, and reports the user's actions to registered listeners. A presenter drives the
 * dialog by setting the language, the confidentiality choices, the patient and the model, then
 * calling attach to build and open it. The confidentiality combo box is bound two-way to the
 * model. Changes to that combo box or to the health-approach records mark the model dirty. Save
 * runs the form validator first and notifies listeners only if validation passes, while cancel and
 * the close icon both notify listeners of a cancel.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.EditPrescriptionPopupView;
import be.seldetor.emr.client.view.EditPrescriptionPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.MapChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

@Singleton
public class FXEditPrescriptionPopupView extends ModalDialog implements EditPrescriptionPopupView {
    /**
     * Because this is a LinkedHashSet, adding the same listener twice has no effect, and listeners
     * are notified in the order they registered.
     */
    protected final Collection<EditPrescriptionPopupViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private final FormValidator<FXPrescription> formValidator;
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private FXHealthApproachComponent healthApproachComponent;
    private VBox linkLabelVBox;
    private Button cancelButton;
    private Button saveButton;
    private FXPrescription model;
    /**
     * Shared by the combo box value and the health-approach records map, so any edit in either
     * marks the current model dirty.
     */
    private final InvalidationListener dirtyListener = observable -> setDirty(true);
    private FXPatient patient;
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    /**
     * On every change to the records map, each listener receives the component's whole current
     * collection, not just the changed entry.
     */
    private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener = change -> listeners.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));

    @Inject
    public FXEditPrescriptionPopupView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        super(root);
        this.root = root;
        this.context = context;
        this.viewManager = viewManager;
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        setAutoFix(false);

        // The validator is tied to the language property so its messages follow the selected
        // language, and they appear as tooltips.
        formValidator = I18NControlDecorator.I18N(new FormValidator<>(), languageProperty());
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        // Closing the dialog through its own close control is reported the same way as pressing
        // cancel.
        setOnDialogClosed(event -> listeners.forEach(EditPrescriptionPopupViewListener::onPopupCancel));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The dialog has no child locations, so any attempt to attach or detach a sub-view fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Builds the contents only on the first attach, so later attaches reuse the same controls.
        init();
        // Takes the smaller of PIXELS_400 and the stage width minus PIXELS_100, so on a narrow
        // stage the body shrinks to fit instead of keeping its full minimum width.
        setBodyMinWidth(Math.min(FXConstants.PIXELS_400, root.getWidth() - FXConstants.PIXELS_100), LengthUnit.PX);
        setBodyMinHeight(Math.min(FXConstants.PIXELS_200, root.getHeight()), LengthUnit.PX);
        open();
        // Enter and Escape are linked to save and cancel only after the dialog opens, and detach
        // unlinks them, so these keys only act on this dialog while it is showing.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        hide();
        // Re-enables the dialog, so a dialog disabled during a save can be shown again in a usable
        // state.
        done();
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final EditPrescriptionPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final EditPrescriptionPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return getHealthApproachComponent().getHealthApproaches();
    }

    public FXHealthApproachComponent getHealthApproachComponent() {
        // The field is assigned before the patient bindings are made, so the nested call to this
        // getter inside the bind method returns this same instance and does not create a second
        // one.
        if (healthApproachComponent == null) {
            healthApproachComponent = new FXHealthApproachComponent();
            healthApproachComponent.getRecordsMap().addListener(dirtyListener);
            healthApproachComponent.getRecordsMap().addListener(linkedHealthApproachChangeListener);
            // Binds to whichever patient is already set; if none is set yet, setPatient will make
            // the binding later.
            bindHealthApproachComponentPatientProperties(getPatient());
        }
        return healthApproachComponent;
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The old patient's bindings are removed first, so the component never stays bound to two
        // patients' episode and health-approach lists.
        unbindHealthApproachComponentPatientProperties(this.patient);
        this.patient = patient;
        bindHealthApproachComponentPatientProperties(patient);
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    @Override
    public void setLanguage(final Language language) {
        languageProperty.set(language);
        // Re-setting the same items makes the combo box draw its entries again through the
        // converter, which reads the new language.
        getConfidentialityComboBox().getItems().setAll(getConfidentialities());
    }

    @Override
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
        healthApproachComponent.setRecords(linkedHealthApproaches);
        healthApproachComponent.addHealthApproachLines();
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // Forwards the list unchanged to every listener, so the view acts only as a relay here.
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    protected void init() {
        // A non-null content node means the dialog was already built, which keeps a repeated
        // attach from building a second set of controls.
        if (getContents() == null) {
            I18NControlDecorator.I18N(titleLabel, "Medical.Medication.prescription.edit.title", languageProperty());
            setContents(buildContents());
        }
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
        // Only the item list is replaced; the selected value stays bound to the model and is not
        // cleared here.
        getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    private Node buildContents() {

        // Column 0 holds labels aligned to the right, and column 1 takes all the extra width for
        // the input controls.
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setHalignment(HPos.RIGHT);

        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setHgrow(Priority.ALWAYS);

        Label confidentialityLabel = I18NControlDecorator.I18N(new Label(), "Medical.Medication.prescription.edit.confidentiality", languageProperty());
        confidentialityLabel.getStyleClass().add("overview-details-label");

        Label linkLabel = I18NControlDecorator.I18N(new Label(), "Medical.Medication.prescription.edit.link", languageProperty());
        linkLabel.getStyleClass().add("overview-details-label");
        getLinkLabelVBox().getChildren().add(linkLabel);

        HBox buttonsBox = new HBox(getCancelButton(), new StackPane(getCancelButton(), getSaveButton()));
        buttonsBox.setAlignment(Pos.CENTER_RIGHT);
        buttonsBox.setSpacing(FXConstants.PIXELS_10);


        GridPane gridPane = new GridPane();
        gridPane.setGridLinesVisible(false);
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
        gridPane.setVgap(FXConstants.PIXELS_10);
        gridPane.setHgap(FXConstants.PIXELS_10);
        gridPane.setPadding(new Insets(10));
        gridPane.add(confidentialityLabel, 0, 0);
        gridPane.add(getFormFieldContainerHelper().get(getConfidentialityComboBox()), 1, 0);
        gridPane.add(getLinkLabelVBox(), 0, 1);
        gridPane.add(getFormFieldContainerHelper().get(getHealthApproachComponent()), 1, 1);
        // The button row spans both columns in row 2 and is aligned to the right.
        gridPane.add(buttonsBox, 0, 2, 2, 1);
        return gridPane;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "Medical.Medication.prescription.edit.cancel", languageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(event -> listeners.forEach(EditPrescriptionPopupViewListener::onPopupCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    private Button getSaveButton() {
        if (saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "Medical.Medication.prescription.edit.save", languageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction(event -> {
                // If validation fails, no listener is notified and the dialog stays open showing
                // the validator's messages.
                if (formValidator.validate()) {
                    listeners.forEach(EditPrescriptionPopupViewListener::onPopupSave);
                }
            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());

            this.saveButton = saveButton;
        }
        return saveButton;
    }

    private FXPrescription getModel() {
        return model;
    }

    @Override
    public void setModel(final FXPrescription prescriptions) {
        // Setting the same instance again does nothing, which keeps the bindings and validator
        // registrations from being made twice.
        if (model == prescriptions) {
            return;
        }
        if (model != null) {
            // The old model is unbound and its validation cleared before the switch, so edits in
            // the form no longer write into the previous prescription.
            unbindProperties();
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }
        this.model = prescriptions;
        if (model != null) {
            // bindProperties uses the combo box field directly, so the combo box must already
            // exist at this point, for example after setLanguage, setConfidentialities or attach.
            bindProperties();
            formValidator.setModel(model);

            formValidator.registerFormField("confidentiality", getFormFieldContainerHelper().get(getConfidentialityComboBox()));
            // Only sub-contacts that have a health approach are kept; for three sub-contacts where
            // one has none, the component receives two records.
            List<FXHealthApproach> healthApproaches = model.getSubContacts().stream()
                    .map(subContact -> subContact.getHealthApproach())
                    .filter(healthApproach -> healthApproach != null)
                    .collect(Collectors.toList());
            getHealthApproachComponent().setRecords(healthApproaches);

            // Adds a line to the component for each record just loaded.
            getHealthApproachComponent().addHealthApproachLines();
        }
    }

    private FormFieldContainerHelper getFormFieldContainerHelper() {
        return formFieldContainerHelper;
    }

    private void bindProperties() {
        confidentialityComboBox.valueProperty().bindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
    }

    private void unbindProperties() {
        confidentialityComboBox.valueProperty().unbindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
    }

    private ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (confidentialityComboBox == null) {
            ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
            confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_200);
            confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ConfidentialityType>() {
                @Override
                public String toString(final ConfidentialityType type) {
                    return I18NUtility.getMessageForLanguage(type, getLanguage());
                }

                @Override
                public ConfidentialityType fromString(final String text) {
                    // Text that does not match a constant name makes valueOf throw
                    // IllegalArgumentException.
                    return text != null ? ConfidentialityType.valueOf(text) : null;
                }
            }));
            // Any change of the selected value, including changes coming from the model through
            // the binding, marks the model dirty.
            confidentialityComboBox.valueProperty().addListener(dirtyListener);

            this.confidentialityComboBox = confidentialityComboBox;
        }
        return confidentialityComboBox;
    }

    private VBox getLinkLabelVBox() {
        if (linkLabelVBox == null) {
            VBox linkLabelVBox = new VBox();
            linkLabelVBox.setAlignment(Pos.TOP_RIGHT);
            linkLabelVBox.setSpacing(FXConstants.PIXELS_5);
            this.linkLabelVBox = linkLabelVBox;
        }
        return linkLabelVBox;
    }

    private void unbindHealthApproachComponentPatientProperties(final FXPatient patient) {
        // With no previous patient there is nothing bound, so the component is left unchanged.
        if (patient != null) {
            FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
            // Each property is unbound before it is set to null, because JavaFX refuses to set a
            // property that is still bound.
            healthApproachComponent.itemListProperty().unbind();
            healthApproachComponent.setItemList(null);
            healthApproachComponent.episodesProperty().unbind();
            healthApproachComponent.setEpisodes(null);
            healthApproachComponent.reset();
        }
    }

    private void bindHealthApproachComponentPatientProperties(final FXPatient patient) {
        FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
        if (patient != null) {
            // The component's episodes and health-approach choices follow the patient's context
            // properties and update when those properties change.
            Context.PatientContext patientContext = context.getPatientContext(patient);
            healthApproachComponent.episodesProperty().bind(patientContext.episodesProperty());
            healthApproachComponent.itemListProperty().bind(patientContext.healthApproachesProperty());
            healthApproachComponent.addHealthApproachLines();
        }
    }

    private void setDirty(final boolean dirty) {
        // Edits made while no model is set are not recorded anywhere.
        if (getModel() != null) {
            getModel().setDirty(dirty);
        }
    }
}
