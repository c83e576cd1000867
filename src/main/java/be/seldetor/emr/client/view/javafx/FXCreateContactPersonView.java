/*
 * Provides the screen for creating a new contact person. The form itself is a lazily created
 * FXContactPersonDetailsPane. Lookup data and search results come in through setters that are
 * handed straight to that pane. The pane's user events go back out through this class to every
 * registered listener. The layout is built only on the first attach; later attaches just refocus
 * the pane. Saving or cancelling disables the whole view until done() re-enables it, and the save
 * button is enabled only while the current model is dirty.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ContactPersonDetailsPaneListener;
import be.seldetor.emr.client.view.CreateContactPersonView;
import be.seldetor.emr.client.view.CreateContactPersonViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.PracticeType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXCreateContactPersonView extends StackPane implements CreateContactPersonView, ContactPersonDetailsPaneListener {

    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a second add of the same
     * listener, so each one is notified once per event.
     */
    protected final Collection<CreateContactPersonViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    private final Stage root;
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * The language is held as a property because the button labels and tooltips are built by
     * I18NControlDecorator from this property, not from a plain value.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private FXPatient patient;
    /**
     * This field is created on first use by getContactPersonDetailsPane(); the button handlers
     * read it directly, which works because the buttons only exist after buildContents() has
     * created it.
     */
    private FXContactPersonDetailsPane contactPersonDetailsPane;
    private Button saveButton;
    private Button cancelButton;
    private LoadingMask loadingMask;

    @Inject
    public FXCreateContactPersonView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
        this.setAlignment(Pos.TOP_CENTER);
        this.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_25));
    }

    /**
     * This view hosts no sub-views, so any call to attach or detach one throws.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * The view is registered at CONTACT_PERSON_NEW first, and then init() builds the layout if
     * needed and focuses the pane.
     */
    @Override
    public void attach() {
        this.viewManager.attach(this, ViewLocation.CONTACT_PERSON_NEW);
        this.init();
    }

    /**
     * done() runs before detaching so this singleton is not left disabled, masked or showing an
     * error when it is attached again.
     */
    @Override
    public void detach() {
        this.done();
        this.viewManager.detach(this, ViewLocation.CONTACT_PERSON_NEW);
    }

    /**
     * Resets the busy state: clears the pane's error, hides the progress indicator, re-enables the
     * view that save or cancel disabled, and hides the loading mask.
     */
    @Override
    public void done() {
        this.getContactPersonDetailsPane().hideError();
        this.progressIndicator.setVisible(false);
        this.setDisable(false);
        this.getLoadingMask().hideMask();
    }

    @Override
    public void addListener(final CreateContactPersonViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateContactPersonViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setCountryHints(final List<CountryNationality> countries) {
        this.getContactPersonDetailsPane().setCountryHints(countries);
    }

    @Override
    public void setBelgiumDesc(final CountryNationality belgium) {
        this.getContactPersonDetailsPane().setBelgiumDesc(belgium);
    }

    @Override
    public void setZipCityHints(final List<ZipCity> zipCities) {
        this.getContactPersonDetailsPane().setZipCityHints(zipCities);
    }

    @Override
    public void setSpecialities(final List<LookupSpeciality> specialities) {
        this.getContactPersonDetailsPane().setSpecialities(specialities);
    }

    /**
     * The pane reports field changes to this class as its listener, and they are passed unchanged
     * to every view listener.
     */
    @Override
    public void onINSSChange(final String inss) {
        this.listeners.forEach(l -> l.onINSSChange(inss));
    }

    @Override
    public void onNIHIIChange(final String nihii) {
        this.listeners.forEach(l -> l.onNIHIIChange(nihii));

    }

    /**
     * The pane gets a null placeholder key here, whereas showAlreadyExistsError passes one
     * through.
     */
    @Override
    public void showError(final String messageKey) {
        this.getContactPersonDetailsPane().showError(messageKey, null);
    }

    @Override
    public void showLoadingMask() {
        this.getLoadingMask().showMask();
    }

    /**
     * The selection is read live from the pane's health-approach component.
     */
    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return this.getContactPersonDetailsPane().getHealthApproachComponent().getHealthApproaches();
    }

    @Override
    public void showAlreadyExistsError(final String messageKey, final String placeHolderKey) {
        this.getContactPersonDetailsPane().showError(messageKey, placeHolderKey);
    }

    /**
     * The progress indicator shown here is hidden only by done(), not by loadContacts.
     */
    @Override
    public void onContactsSearch(final String key, final LookupSpeciality speciality, final ContactPersonType contactPersonType) {
        this.progressIndicator.setVisible(true);
        this.listeners.forEach(l -> l.onContactsSearch(key, speciality, contactPersonType));
    }

    @Override
    public void loadContacts(final List<FXSearchPersonResponse> persons, final boolean isQuickSearch) {
        this.getContactPersonDetailsPane().loadContacts(persons, isQuickSearch);
    }

    @Override
    public void onContactSelected(final FXSearchPersonResponse person) {
        this.listeners.forEach(l -> l.onContactSelected(person));
    }

    @Override
    public void onHospitalLaboSearch(final String key, final PracticeType practiceType) {
        this.listeners.forEach(l -> l.onHospitalLaboSearch(key, practiceType));
    }

    @Override
    public void loadHospitalLabo(final List<FXLetterLocation> letterLocations) {
        this.getContactPersonDetailsPane().loadHospitalLabo(letterLocations);
    }

    /**
     * This view keeps no separate form box, so the request is ignored.
     */
    @Override
    public void setFormBoxVisibility(final boolean visible) {
        //no-op
    }

    @Override
    public void setRelationHints(final List<Relation> relations) {
        this.getContactPersonDetailsPane().setRelationHints(relations);
    }

    /**
     * Uses the same path as the save button, except that the pane's autoFocusChangeListener is not
     * reset.
     */
    @Override
    public void save() {
        this.createContactPerson();
    }

    @Override
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        this.getContactPersonDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    @Override
    public void onShowLastAccessedPatientRecords() {
        listeners.forEach(CreateContactPersonViewListener::onShowLastAccessedPatientRecords);
    }

    @Override
    public void onClearSelectedPerson() {
        this.listeners.forEach(l -> l.onClearSelectedPerson());
    }

    @Override
    public void onContactPersonTypeChanged(final ContactPersonType contactPersonType) {
        this.listeners.forEach(l -> l.onContactPersonTypeChanged(contactPersonType));
    }

    @Override
    public void onResidenceAddressSelected(final Boolean selected) {
        this.listeners.forEach(l -> l.onResidenceAddressSelected(selected));
    }

    public FXPatient getPatient() {
        return this.patient;
    }

    /**
     * The old patient's bindings are removed before the field changes. For example, switching from
     * patient A to B first clears A's episodes and health approaches from the pane, then binds
     * B's.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        this.unbindContactPersonDetailsPanePatientProperties(this.patient);
        this.patient = patient;
        this.bindContactPersonDetailsPanePatientProperties(patient);
    }

    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    /**
     * The value is stored locally, which updates the button texts bound to it, and is also given
     * to the pane.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        this.getContactPersonDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.getContactPersonDetailsPane().setConfidentialities(confidentialities);
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        this.listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    /**
     * buildContents() runs only while the view has no children, so repeated attaches keep the same
     * layout but still request focus each time.
     */
    protected void init() {
        if (!isInitialised()) {
            this.buildContents();
        }
        this.getContactPersonDetailsPane().focusOnNode();
    }

    /**
     * The pane is created once, with the root stage and context, and this view registers as its
     * listener so the pane's events reach the view listeners.
     */
    protected FXContactPersonDetailsPane getContactPersonDetailsPane() {
        if (this.contactPersonDetailsPane == null) {
            final FXContactPersonDetailsPane contactPersonDetailsPane = new FXContactPersonDetailsPane(this.root, this.context);
            contactPersonDetailsPane.addListener(this);
            this.contactPersonDetailsPane = contactPersonDetailsPane;
            this.bindContactPersonDetailsPanePatientProperties(this.getPatient());
        }

        return this.contactPersonDetailsPane;
    }

    /**
     * The button is built once and cached. Its handler disables the whole view before telling
     * listeners to cancel, so a second click cannot fire while the view is disabled; only done()
     * enables it again.
     */
    protected Button getCancelButton() {

        if (this.cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "social.contactpersons.new.cancel",
                    this.recordLanguageProperty());
            cancelButton.setMinHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);

            cancelButton.setOnAction(event -> {
                this.setDisable(true);
                this.listeners.forEach(CreateContactPersonViewListener::onCancel);
                this.contactPersonDetailsPane.autoFocusChangeListener.reset();
            });

            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "social.contactpersons.new.cancel",
                    this.recordLanguageProperty()));

            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    /**
     * The button is built once and cached; clicking it runs the same createContactPerson() path as
     * save().
     */
    protected Button getSaveButton() {

        if (this.saveButton == null) {
            final Button saveButton = I18NControlDecorator
                    .I18N(new Button(), "social.contactpersons.new.save", this.recordLanguageProperty());
            saveButton.setMinHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // The button starts disabled and stays that way until setModel binds it to the model's
            // dirty flag.
            saveButton.setDisable(true);

            saveButton.setOnAction(action -> {
                this.createContactPerson();
                this.contactPersonDetailsPane.autoFocusChangeListener.reset();
            });

            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "social.contactpersons.new.save",
                    this.recordLanguageProperty()));

            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    /**
     * The mask is created lazily so that done() and showLoadingMask() work even before the layout
     * exists.
     */
    protected LoadingMask getLoadingMask() {

        if (loadingMask == null) {
            this.loadingMask = new LoadingMask();
        }
        return this.loadingMask;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    /**
     * buildContents() is the only code here that adds children, so an empty child list means the
     * layout has not been built yet.
     */
    private boolean isInitialised() {
        return !this.getChildren().isEmpty();
    }

    private void buildContents() {

        final FXContactPersonDetailsPane contactPersonDetailsPane = getContactPersonDetailsPane();
        // Shift+Tab out of the relation editor jumps back to save if it is enabled, otherwise to
        // cancel. The focus request is deferred with runLater so it runs after the current key
        // event is processed; by then the button fields set below are filled.
        contactPersonDetailsPane.getRelationComboBox().getEditor().setOnKeyPressed(key -> {
            if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                Platform.runLater(() -> {
                    if (!this.saveButton.isDisabled()) {
                        this.saveButton.requestFocus();
                    } else {
                        this.cancelButton.requestFocus();
                    }
                });
            }
        });
        final Button saveButton = getSaveButton();
        // Tab from save resets the pane's auto-focus tracking, and Shift+Tab moves focus to the
        // pane's link.
        saveButton.setOnKeyPressed(key -> {
            if (KeyCombinationConstant.TAB.match(key)) {
                contactPersonDetailsPane.autoFocusChangeListener.reset();
            } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                contactPersonDetailsPane.focusOnLink();
            }
        });
        final Button cancelButton = getCancelButton();
        // Tab from cancel goes to save when it is enabled; otherwise it wraps round to the pane's
        // node. Shift+Tab moves to the pane's link.
        cancelButton.setOnKeyPressed(key -> {
            if (KeyCombinationConstant.TAB.match(key)) {
                if (saveButton.isDisabled()) {
                    contactPersonDetailsPane.focusOnNode();
                } else {
                    saveButton.requestFocus();
                }
            } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                contactPersonDetailsPane.focusOnLink();
            }
        });
        FXTools.setFocusTraversalPrevious(saveButton, cancelButton);
        // Left to right, the row holds the progress indicator, cancel and then save, aligned to
        // the bottom right.
        final HBox actionBox = new HBox(this.progressIndicator, cancelButton, saveButton);
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5,
                FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);
        // The pane takes all spare height in the VBox, which keeps the action row at the bottom.
        VBox.setVgrow(contactPersonDetailsPane, Priority.ALWAYS);

        final VBox content = new VBox();
        content.getChildren().addAll(contactPersonDetailsPane, actionBox);

        // The health-approach component is given to the view manager with READ on MEDICAL_EPISODE
        // and the HIDE action, tying its visibility to that access.
        viewManager.applyAccessAttributes(contactPersonDetailsPane.getHealthApproachComponent(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                        .crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);

        // The mask is added after the content, so it is stacked on top of the form in this
        // StackPane.
        this.getChildren().addAll(content, this.getLoadingMask());
    }

    /**
     * A missing model counts as not dirty.
     */
    private boolean isDirty() {
        final FXContactPerson model = this.getModel();
        return model != null && model.getDirty();
    }

    private FXContactPerson getModel() {
        return this.getContactPersonDetailsPane().getModel();
    }

    /**
     * The old binding is removed first so that a previous model's dirty flag no longer drives the
     * button. With a null model the button stays unbound and keeps its last disabled state. With a
     * model that is not dirty, the button is disabled until an edit sets dirty to true.
     */
    @Override
    public void setModel(final FXContactPerson contactPerson) {
        this.getSaveButton().disableProperty().unbind();
        this.getContactPersonDetailsPane().setModel(contactPerson);
        if (contactPerson != null) {
            this.getSaveButton().disableProperty().bind(contactPerson.dirtyProperty().not());
        }
    }

    /**
     * Disables the view, stamps the current date on the pane's model, and then validates. This
     * needs a model to be set. If validation passes, auto-validation is switched off, and
     * listeners are told to save only when the model is dirty; an unchanged model re-enables the
     * view at once. If it fails, done() re-enables the view and auto-validation is switched on.
     */
    private void createContactPerson() {
        this.setDisable(true);
        final FXContactPersonDetailsPane contactPersonDetailsPane = getContactPersonDetailsPane();
        contactPersonDetailsPane.getModel().setActionDate(new Date());
        if (contactPersonDetailsPane.validate()) {
            contactPersonDetailsPane.setAutoValidating(false);
            if (this.isDirty()) {
                this.progressIndicator.setVisible(true);
                this.listeners.forEach(CreateContactPersonViewListener::onContactPersonSave);
            } else {
                this.done();
            }
        } else {
            this.done();
            contactPersonDetailsPane.setAutoValidating(true);
        }
    }

    /**
     * Each property is unbound before it is set to null, because JavaFX refuses to set a bound
     * property. A null patient means there is nothing to unbind.
     */
    private void unbindContactPersonDetailsPanePatientProperties(final FXPatient patient) {
        if (patient != null) {
            final FXContactPersonDetailsPane contactPersonDetailsPane = this.getContactPersonDetailsPane();

            contactPersonDetailsPane.healthApproachesProperty().unbind();
            contactPersonDetailsPane.setHealthApproaches(null);
            contactPersonDetailsPane.episodesProperty().unbind();
            contactPersonDetailsPane.setEpisodes(null);
        }
    }

    /**
     * The pane's episodes and health approaches follow the patient's context properties until
     * unbinding; a null patient leaves them unbound.
     */
    private void bindContactPersonDetailsPanePatientProperties(final FXPatient patient) {
        if (patient != null) {
            final Context.PatientContext patientContext = this.context.getPatientContext(patient);

            final FXContactPersonDetailsPane contactPersonDetailsPane = this.getContactPersonDetailsPane();
            contactPersonDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            contactPersonDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }
}
