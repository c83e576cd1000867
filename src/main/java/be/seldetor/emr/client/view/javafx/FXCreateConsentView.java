/*
 * Shows a JavaFX form for creating a consent. The form is a scroll pane holding a consent details
 * pane above a row with a progress indicator, a cancel button and a save button. The pane and
 * buttons are made lazily by their getters and put together on the first attach. Listeners feed
 * data in through the setters, and each user action (save, cancel, title selection, linking health
 * approaches) is passed on to every listener. Saving disables the whole view until done() is
 * called. The patient's episode and health approach lists are bound from the patient context, so
 * the old patient is unbound before a new one is bound.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.ConsentDetailsPaneListener;
import be.seldetor.emr.client.view.CreateConsentView;
import be.seldetor.emr.client.view.CreateConsentViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.CodedConsent;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Singleton scope means one instance is reused, so the built nodes, patient, model and bindings
 * carry over from one attach to the next.
 */
@Singleton
public class FXCreateConsentView extends ScrollPane implements CreateConsentView, ConsentDetailsPaneListener {

    /**
     * A LinkedHashSet notifies listeners in the order they were added and ignores a second add of
     * the same listener.
     */
    protected final Collection<CreateConsentViewListener> listeners = new LinkedHashSet<CreateConsentViewListener>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;
    /**
     * The button labels follow this property through I18NControlDecorator, so a call to
     * setRecordLanguage relabels them in place.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
    /**
     * Stays null until getConsentDetailsPane first runs; every access goes through that getter.
     */
    private FXConsentDetailsPane consentDetailsPane;
    private Button saveButton;
    private Button cancelButton;
    /**
     * May be null; the bind and unbind helpers skip a null patient.
     */
    private FXPatient patient;

    @Inject
    public FXCreateConsentView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        super();
        // Assign fields
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
        // Fitting both ways stretches the content VBox over the whole viewport, so the action row
        // can sit at the bottom.
        setFitToWidth(true);
        setFitToHeight(true);
        // Apply CSS class
        this.getStyleClass().add("scrollpane-box");
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view has no sub-view slots, so attaching or detaching a child always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * On a re-attach, init leaves the existing nodes alone and only the view manager placement is
     * repeated.
     */
    @Override
    public void attach() {
        // Lazily initialise (if necessary)
        init();
        // Attach this view to the view manager in the correct location
        this.viewManager.attach(this, ViewLocation.CONSENT_NEW);
    }

    @Override
    public void detach() {
        // Closes any open calendar popup of the details pane before the view is taken out of
        // CONSENT_NEW. This relies on the pane having been made by an earlier call.
        consentDetailsPane.hideCalendarPopup();
        // Detaches this view from the view manager
        this.viewManager.detach(this, ViewLocation.CONSENT_NEW);
    }

    @Override
    public void done() {
        // Ends the busy state that createConsent starts: it re-enables the view and hides the
        // progress indicator. createConsent calls it itself when validation fails.
        setDisable(false);
        this.getConsentDetailsPane().progressIndicator.setVisible(false);
    }

    @Override
    public void addListener(final CreateConsentViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateConsentViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * The save button's disable binding is dropped first, so with a null consent the button is no
     * longer tied to the previous consent. With a non-null consent, listeners are asked to show
     * the specification, the indication label is refreshed, and Save is enabled only while that
     * consent is dirty.
     */
    @Override
    public void setModel(final FXConsent consent) {
        getSaveButton().disableProperty().unbind();
        getConsentDetailsPane().setModel(consent);
        if (consent != null) {
            listeners.forEach(l -> l.showSpecification());
            displaySpecificationRow();
            getSaveButton().disableProperty().bind(consent.dirtyProperty().not());
        }
    }

    @Override
    public void setCodedConsents(final List<CodedConsent> codedConsents) {
        getConsentDetailsPane().setCodedConsents(codedConsents);
    }

    /**
     * The indication pane is shown for any non-null hint list, including an empty one, and hidden
     * only for null. The label text is refreshed only once a model exists.
     */
    @Override
    public void setSpecificationHints(final List<String> specificationHints) {
        getConsentDetailsPane().setSpecificationHints(specificationHints);
        if (specificationHints != null) {
            getConsentDetailsPane().getIndicationPane().setVisible(true);
        } else {
            getConsentDetailsPane().getIndicationPane().setVisible(false);
        }
        if (getConsentDetailsPane().getModel() != null) {
            displaySpecificationRow();
        }
    }

    /**
     * Relays the details pane's title selection to every registered listener, in the order they
     * were added.
     */
    @Override
    public void onTitleSelection(final String title) {
        for (CreateConsentViewListener listener : listeners) {
            listener.onTitleSelection(title);
        }
    }

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return getConsentDetailsPane().getSelectedHealthApproaches();
    }

    /**
     * Validates only while the validator is in auto-validating mode. Otherwise nothing happens
     * here, and the form is checked on save through consentDetailsPane.validate().
     */
    @Override
    public void validateForm() {
        FormValidator<FXConsent> validator = getConsentDetailsPane().formValidator;
        if (validator.getAutoValidating()) {
            validator.validate();
        }
    }

    @Override
    public void save() {
        createConsent();
    }

    public FXPatient getPatient() {
        return this.patient;
    }

    /**
     * Order matters: the old patient's lists are unbound and cleared before the new patient's are
     * bound. Passing null clears the lists and binds nothing, and passing the same patient rebinds
     * it.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        unbindConsentDetailsPanePatientProperties(this.patient);
        this.patient = patient;
        bindConsentDetailsPanePatientProperties(this.patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Stores the language for the button labels, passes it to the pane, and redraws the indication
     * label in that language.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getConsentDetailsPane().setRecordLanguage(recordLanguage);
        displaySpecificationRow();
    }

    @Override
    public void setLinkedHealthApproaches(Collection<FXHealthApproach> linkedHealthApproaches) {
        getConsentDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        getConsentDetailsPane().setConfidentialities(confidentialities);
    }

    @Override
    public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    @Override
    public void setCodedConsentSubTypes(List<CodedConsentSubType> codedConsentSuBtypes) {
        getConsentDetailsPane().setCodedConsentSubTypes(codedConsentSuBtypes);
    }

    /**
     * Treats a non-empty children list as already built, in which case buildContents is skipped.
     */
    protected void init() {
        // Initialise contents (if necessary)
        if (!isInitialised()) {
            buildContents();
        }
    }

    /**
     * Made once. The health approach component is given MEDICAL_EPISODE READ access attributes
     * with the DISABLE action. This view registers as the pane's listener, so title and
     * health-approach events arrive here.
     */
    protected FXConsentDetailsPane getConsentDetailsPane() {
        if (this.consentDetailsPane == null) {
            FXConsentDetailsPane consentDetailsPane = new FXConsentDetailsPane(this.root, this.context);
            this.viewManager.applyAccessAttributes(
                    consentDetailsPane.getHealthApproachComponent(),
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                    .crudTypes(CRUDType.READ)
                    .build(), ViewAccessAction.DISABLE);
            consentDetailsPane.addListener(this);
            this.consentDetailsPane = consentDetailsPane;
            bindConsentDetailsPanePatientProperties(getPatient());
        }
        return this.consentDetailsPane;
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "social.assent.new.cancel",
                    recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel changes nothing locally; it only calls onCancel on every listener.
            cancelButton.setOnAction(event -> listeners.forEach(CreateConsentViewListener::onCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "social.assent.new.save",
                    recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Save starts disabled; setModel later ties it to the consent's dirty flag.
            saveButton.setDisable(true);
            // Clicking Save runs the same path as save().
            saveButton.setOnAction(event -> createConsent());
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());

            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    /**
     * Handed to I18NControlDecorator so the button labels can follow the record language.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private boolean isInitialised() {
        return !this.getChildren().isEmpty();
    }

    private void buildContents() {
        FXConsentDetailsPane consentDetailsPane = getConsentDetailsPane();
        Button saveButton = getSaveButton();
        Button cancelButton = getCancelButton();

        // At build time the same MEDICAL_EPISODE READ attributes are applied again, this time with
        // the HIDE action rather than the DISABLE used in the getter.
        viewManager.applyAccessAttributes(
                consentDetailsPane.getHealthApproachComponent(),
                new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                .crudTypes(CRUDType.READ).build(),
                ViewAccessAction.HIDE);

        // Handle tab navigation as we cross between the Consent details pane and
        // button pane
        consentDetailsPane.getSelectedConsentValueType().setOnKeyPressed(new EventHandler<KeyEvent>() {

            @Override
            public void handle(final KeyEvent key) {
                // On Shift+Tab from the consent value type control, focus moves to Save if it is
                // enabled and otherwise to Cancel. The request is queued with runLater, so it runs
                // after the current key event has been handled.
                if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                    Platform.runLater(new Runnable() {

                        @Override
                        public void run() {
                            if (!saveButton.isDisabled()) {
                                saveButton.requestFocus();
                            } else {
                                cancelButton.requestFocus();
                            }
                        }
                    });
                }
            }
        });
        cancelButton.setOnKeyPressed(new EventHandler<KeyEvent>() {

            @Override
            public void handle(final KeyEvent key) {
                // Tab from Cancel jumps to Save only while Save is enabled; otherwise the key is
                // left to default traversal.
                if (KeyCombinationConstant.TAB.match(key) && !saveButton.isDisabled()) {
                    saveButton.requestFocus();
                }
            }
        });

        // Assemble the UI
        HBox actionBox = new HBox(FXConstants.PIXELS_10, consentDetailsPane.progressIndicator, cancelButton, saveButton);
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5,
                FXConstants.PIXELS_10));

        // The details pane takes all extra height, which keeps the action row pinned under it.
        VBox.setVgrow(consentDetailsPane, Priority.ALWAYS);
        VBox vBox = new VBox(consentDetailsPane, actionBox);
        vBox.setAlignment(Pos.TOP_CENTER);
        vBox.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_25));
        setContent(vBox);
    }

    /**
     * Compares the model's coded content with the names of four SpecificationCodeType values,
     * ignoring case, and sets the label from the matching message in the record language. For
     * example, a coded content equal to VACCINATION's name in any case selects
     * "social.assent.new.vaccination". With no match the label text stays as it was, and with no
     * model nothing is done.
     */
    private void displaySpecificationRow() {
        FXConsentDetailsPane consentDetailsPane = this.getConsentDetailsPane();
        FXConsent model = consentDetailsPane.getModel();
        if (model != null) {
            if (SpecificationCodeType.VACCINATION.getName().equalsIgnoreCase(model.getCodedContent())) {
                consentDetailsPane.getIndicationLabel().setText(
                        I18NUtility.getMessageForLanguage("social.assent.new.vaccination", getRecordLanguage()));
            } else if (SpecificationCodeType.TREATMENT.getName().equalsIgnoreCase(model.getCodedContent())) {
                consentDetailsPane.getIndicationLabel().setText(
                        I18NUtility.getMessageForLanguage("social.assent.new.treatment", getRecordLanguage()));
            } else if (SpecificationCodeType.REFERRAL.getName().equalsIgnoreCase(model.getCodedContent())) {
                consentDetailsPane.getIndicationLabel().setText(
                        I18NUtility.getMessageForLanguage("social.assent.new.referral", getRecordLanguage()));
            } else if (SpecificationCodeType.PARAMETER.getName().equalsIgnoreCase(model.getCodedContent())) {
                consentDetailsPane.getIndicationLabel().setText(
                        I18NUtility.getMessageForLanguage("social.assent.new.parameter", getRecordLanguage()));
            }
        }
    }

    /**
     * The view is disabled before validation. If the form is valid, onConsentSave goes to every
     * listener and the view stays disabled until done() is called. If it is invalid, done()
     * re-enables it at once.
     */
    private void createConsent() {
        // Disable view until we are finished
        setDisable(true);
        FXConsentDetailsPane consentDetailsPane = this.getConsentDetailsPane();
        if (consentDetailsPane.validate()) {
            listeners.forEach(l -> l.onConsentSave());
        } else {
            done();
        }
    }

    /**
     * Each property is unbound before it is set to null, because JavaFX throws when a bound
     * property is set. A null patient leaves the pane untouched.
     */
    private void unbindConsentDetailsPanePatientProperties(final FXPatient patient) {
        if (patient != null) {
            FXConsentDetailsPane consentDetailsPane = getConsentDetailsPane();
            consentDetailsPane.healthApproachesProperty().unbind();
            consentDetailsPane.setHealthApproaches(null);
            consentDetailsPane.episodesProperty().unbind();
            consentDetailsPane.setEpisodes(null);
        }
    }

    /**
     * One-way bindings make the pane's episodes and health approaches follow the patient context's
     * properties as they change.
     */
    private void bindConsentDetailsPanePatientProperties(final FXPatient patient) {
        if (patient != null) {
            Context.PatientContext patientContext = this.context.getPatientContext(patient);
            FXConsentDetailsPane consentDetailsPane = getConsentDetailsPane();
            consentDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            consentDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }
}
