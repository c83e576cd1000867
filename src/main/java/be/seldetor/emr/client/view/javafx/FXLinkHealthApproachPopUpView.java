/*
 * Shows a modal dialog in which the user picks health approaches to link to a sub-contact item,
 * and reports the choice to registered listeners. Controls are created lazily by their getters and
 * put into one border pane the first time the view is attached. The shared
 * FXHealthApproachComponent gets its episodes and health-approach list by binding to the patient
 * context, and gets its selected records from the model's current sub-contacts. setModel matches
 * against the lists that setPatient binds, so the patient should be set first. OK sends the
 * component's health approaches to every listener; Cancel and closing the dialog both send
 * onCancel.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.LinkHealthApproachPopUpView;
import be.seldetor.emr.client.view.LinkHealthApproachPopUpViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.google.inject.Inject;

import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

/**
 * Marked singleton, so one instance and its state (model, patient, bindings, built contents) is
 * reused across openings; setModel and setPatient therefore tear down the previous value before
 * taking the new one.
 */
@Singleton
public class FXLinkHealthApproachPopUpView extends ModalDialog implements LinkHealthApproachPopUpView {

    /**
     * Insertion-ordered set: listeners are notified in registration order, and a listener added
     * twice is notified only once.
     */
    protected final Collection<LinkHealthApproachPopUpViewListener> listeners = new LinkedHashSet<>();
    protected final Context context;

    /**
     * Drives the localized title and button texts, so changing the record language relabels them
     * in place.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Set to true by any change to the component's records map; this class never sets it back to
     * false, which is left to setDirty.
     */
    private final BooleanProperty dirty = new SimpleBooleanProperty(this, "dirty");

    /**
     * An invalidation listener on the records map fires on each change, including the programmatic
     * setRecords in setModel.
     */
    private final InvalidationListener parameterFormChangeListener = observable -> setDirty(true);

    private Label descriptionLabel;
    private FXHealthApproachComponent healthApproachComponent;
    private Button okButton;
    private Button cancelButton;
    private FXSubContactItem model;
    private FXPatient patient;

    @Inject
    public FXLinkHealthApproachPopUpView(@Root final Stage root, final Context context) {
        super(root);
        this.context = context;
        setCloseVisible(true);
        setHideOnClose(false);
        // Closing the dialog is reported exactly like pressing Cancel, through onCancel to every
        // listener.
        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {
            @Override
            public void handle(final Dialog.DialogEvent event) {
                listeners.forEach(l -> l.onCancel());
            }
        });
        setBodyPrefHeight(30, LengthUnit.EM);
        setBodyPrefWidth(40, LengthUnit.EM);
        setTitleVisible(true);
        // Title text comes from the "parameters.link" key and follows recordLanguageProperty, so
        // setRecordLanguage also updates the title.
        I18NControlDecorator.I18N(titleLabel, "parameters.link", recordLanguageProperty());
        setTitleAlignment(Pos.CENTER_LEFT);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This dialog hosts no child views; both child operations reject every call.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Contents must exist before open() shows the dialog; the default and cancel flags then
        // let Enter trigger OK and Escape trigger Cancel while it is shown.
        init();
        open();
        getOkButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        // Flags are cleared before hiding so the reused buttons stop reacting to Enter and Escape
        // while the dialog is hidden.
        getOkButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        hide();
    }

    @Override
    public void done() {
    }

    @Override
    public void addListener(final LinkHealthApproachPopUpViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final LinkHealthApproachPopUpViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final FXSubContactItem model) {
        // Only a previous model causes a reset, so selections and description from the last item
        // do not carry over; a description must therefore be set after setModel, not before.
        if (this.model != null) {
            getHealthApproachComponent().reset();
            getDescriptionLabel().setText("");
        }
        this.model = model;
        if (model != null) {
            // Selection is worked out from the current revision of the model's sub-contacts,
            // matched against the item list and episodes the component got from the patient
            // binding; addHealthApproachLines then rebuilds the lines.
            getHealthApproachComponent().setRecords(FXEntityUtils
                    .getSelectedHealthApproachesFromSubContact(Revisions.current(model.getSubContacts()), getHealthApproachComponent().getItemList(),
                            getHealthApproachComponent().getEpisodes()));
            getHealthApproachComponent().addHealthApproachLines();
        }
    }

    @Override
    public boolean isDirty() {
        return dirty.get();
    }

    public void setDirty(final boolean dirty) {
        this.dirty.set(dirty);
    }

    public BooleanProperty dirtyProperty() {
        return dirty;
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Unbinding the old patient is a no-op when it is null; setting the same patient again
        // still unbinds, resets and rebinds the component.
        unbindHealthApproachComponentPatientProperties(this.patient);
        this.patient = patient;
        bindHealthApproachComponentPatientProperties(patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // The component receives the language as well, so its own texts match the dialog's.
        getHealthApproachComponent().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setDescription(final String description) {
        getDescriptionLabel().setText(description);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void init() {
        // Built only on the first attach; later attaches reuse the same node tree.
        if (getContents() == null) {
            setContents(buildContents());
        }
    }

    private Node buildContents() {
        // Cancel is placed before OK, and the bar is right-aligned at the bottom of the border
        // pane.
        HBox buttonBar = new HBox(FXConstants.PIXELS_10, getCancelButton(), getOkButton());
        buttonBar.setPadding(new Insets(FXConstants.PIXELS_10));
        buttonBar.setAlignment(Pos.CENTER_RIGHT);

        HBox top = new HBox(getDescriptionLabel());
        top.setPadding(new Insets(FXConstants.PIXELS_10));
        top.setAlignment(Pos.CENTER_LEFT);

        HBox content = new HBox(getHealthApproachComponent());
        content.setAlignment(Pos.TOP_CENTER);

        ScrollPane center = new ScrollPane(content);
        // Fitting both ways lets the component fill the viewport, so scrolling appears only when
        // its content is larger.
        center.setFitToHeight(true);
        center.setFitToWidth(true);
        center.getStyleClass().add("scroll-pane-transparentbg");

        final BorderPane contents = new BorderPane();
        contents.setTop(top);
        contents.setCenter(center);
        contents.setBottom(buttonBar);

        return contents;
    }

    private Label getDescriptionLabel() {
        if (this.descriptionLabel == null) {
            Label descriptionLabel = new Label();
            this.descriptionLabel = descriptionLabel;
        }
        return this.descriptionLabel;
    }

    private FXHealthApproachComponent getHealthApproachComponent() {
        if (this.healthApproachComponent == null) {
            FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
            healthApproachComponent.getRecordsMap().addListener(parameterFormChangeListener);
            healthApproachComponent.setPadding(new Insets(FXConstants.PIXELS_10));
            // assigned before binding, since binding looks the component up again
            this.healthApproachComponent = healthApproachComponent;
            // Binds to whatever patient is already stored, so a component created after setPatient
            // still picks up that patient's context.
            bindHealthApproachComponentPatientProperties(getPatient());
        }
        return this.healthApproachComponent;
    }

    private Button getOkButton() {
        if (this.okButton == null) {
            Button okButton = I18NControlDecorator.I18N(new Button(), "parameters.new.healthapproach.accept", recordLanguageProperty());
            okButton.getStyleClass().add("emr-button");
            okButton.setGraphic(FXTools.buildSaveGraphic());
            // OK does not hide the dialog; it only hands the component's current health approaches
            // to each listener.
            okButton.setOnAction(action -> listeners.forEach(l -> l.onOk(getHealthApproachComponent().getHealthApproaches())));
            this.okButton = okButton;
        }
        return this.okButton;
    }

    private Button getCancelButton() {
        if (this.cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "parameters.new.healthapproach.cancel", recordLanguageProperty());
            cancelButton.getStyleClass().add("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setOnAction(action -> listeners.forEach(l -> l.onCancel()));
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    private void unbindHealthApproachComponentPatientProperties(final FXPatient patient) {
        if (patient != null) {
            FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
            // Each property is unbound before being set to null, because JavaFX throws when a
            // bound property is set.
            healthApproachComponent.itemListProperty().unbind();
            healthApproachComponent.setItemList(null);
            healthApproachComponent.episodesProperty().unbind();
            healthApproachComponent.setEpisodes(null);
            // Reset happens after the lists are cleared, so no lines remain from the old patient.
            healthApproachComponent.reset();
        }
    }

    private void bindHealthApproachComponentPatientProperties(final FXPatient patient) {
        if (patient != null) {
            Context.PatientContext patientContext = context.getPatientContext(patient);
            FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
            // Both lists now follow the patient context, and addHealthApproachLines builds the
            // lines from them straight away.
            healthApproachComponent.episodesProperty().bind(patientContext.episodesProperty());
            healthApproachComponent.itemListProperty().bind(patientContext.healthApproachesProperty());
            healthApproachComponent.addHealthApproachLines();
        }
    }
}
