/*
 * Hosts the screen for editing a contact person: a details pane with cancel and save buttons
 * underneath, built once on first attach and kept as a singleton. User actions in the details pane
 * come back through the ContactPersonDetailsPaneListener methods and are passed on to every
 * registered EditContactPersonViewListener. The listeners answer through the setter and load
 * methods, which push hints, search results and models into the pane. Saving or cancelling
 * disables the whole view, and done() is the single place that enables it again and hides the
 * progress indicator and loading mask. The current patient's episodes and health approaches stay
 * bound into the pane until another patient is set.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractContactPersonViewListener;
import be.seldetor.emr.client.view.ContactPersonDetailsPaneListener;
import be.seldetor.emr.client.view.EditContactPersonView;
import be.seldetor.emr.client.view.EditContactPersonViewListener;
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
public class FXEditContactPersonView extends StackPane implements EditContactPersonView, ContactPersonDetailsPaneListener {

    /**
     * A LinkedHashSet notifies listeners in the order they registered, and registering the same
     * listener twice has no effect.
     */
    protected final Collection<EditContactPersonViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * Shown when a contact search or a dirty save starts, and hidden only by done().
     */
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    private final Stage root;
    /**
     * Passed to I18NControlDecorator for the button texts and tooltips, and also pushed into the
     * details pane by setRecordLanguage.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
    /**
     * Created lazily on first use; always read it through getContactPersonDetailsPane() so that it
     * exists and is bound to the current patient.
     */
    private FXContactPersonDetailsPane contactPersonDetailsPane;
    private Button saveButton;
    private Button cancelButton;
    private LoadingMask loadingMask;
    /**
     * The episode and health-approach properties of this patient's context are bound into the
     * details pane; null means nothing is bound.
     */
    private FXPatient patient;

    @Inject
    public FXEditContactPersonView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;

        setAlignment(Pos.TOP_CENTER);
        // Insets are top 0, right PIXELS_10, bottom 0 and left PIXELS_25, which keeps the content
        // top-centred with a wider left margin.
        setPadding(new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_25));
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // This view hosts no subviews, so any attempt to attach or detach one throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        viewManager.attach(this, ViewLocation.CONTACT_PERSON_EDIT);

        // init() builds the contents only on the first attach; every attach puts focus on the
        // pane's first field.
        init();
    }

    @Override
    public void detach() {
        // Resets errors, progress, the mask and the disabled state before the view is removed, so
        // the next attach starts out usable.
        done();
        viewManager.detach(this, ViewLocation.CONTACT_PERSON_EDIT);
    }

    @Override
    public void done() {
        // Undoes the state that save and cancel set up: the error is hidden, progress stopped, the
        // mask removed and the view enabled again.
        getContactPersonDetailsPane().hideError();
        // stop the progress indicator
        progressIndicator.setVisible(false);
        // disable the loading mask
        getLoadingMask().hideMask();
        // enable navigation
        setDisable(false);
    }

    @Override
    public void addListener(EditContactPersonViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EditContactPersonViewListener listener) {
        listeners.remove(listener);

    }

    @Override
    public void setRelationHints(List<Relation> relations) {
        getContactPersonDetailsPane().setRelationHints(relations);

    }

    @Override
    public void setCountryHints(List<CountryNationality> countries) {
        getContactPersonDetailsPane().setCountryHints(countries);
    }

    @Override
    public void setBelgiumDesc(CountryNationality belgium) {
        getContactPersonDetailsPane().setBelgiumDesc(belgium);
    }

    @Override
    public void setZipCityHints(List<ZipCity> zipCities) {
        getContactPersonDetailsPane().setZipCityHints(zipCities);

    }

    @Override
    public void setSpecialities(List<LookupSpeciality> specialities) {
        getContactPersonDetailsPane().setSpecialities(specialities);
    }

    @Override
    public void onINSSChange(String inss) {
        // Change events from the details pane are passed on unchanged to every listener.
        listeners.forEach(l -> l.onINSSChange(inss));

    }

    @Override
    public void onNIHIIChange(String nihii) {
        listeners.forEach(l -> l.onNIHIIChange(nihii));
    }

    @Override
    public void clearPersonFields() {
        getContactPersonDetailsPane().clearPersonFields();

    }

    @Override
    public void showError(String messageKey) {
        // A plain error has no placeholder key, so null is passed where showAlreadyExistsError
        // passes one.
        getContactPersonDetailsPane().showError(messageKey, null);
    }

    @Override
    public void refreshSpecialities() {
    }

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        // The result comes from the pane's health-approach component, whose list is filled through
        // the patient-context binding.
        return getContactPersonDetailsPane().getHealthApproachComponent().getHealthApproaches();
    }

    @Override
    public void showAlreadyExistsError(String messageKey, String placeHolderKey) {
        getContactPersonDetailsPane().showError(messageKey, placeHolderKey);
    }

    @Override
    public void onContactsSearch(String key, LookupSpeciality speciality, ContactPersonType contactPersonType) {
        // The indicator stays visible until done() is called after the listeners have answered.
        progressIndicator.setVisible(true);
        listeners.forEach(l -> l.onContactsSearch(key, speciality, contactPersonType));

    }

    @Override
    public void loadContacts(List<FXSearchPersonResponse> persons, boolean isQuickSearch) {
        getContactPersonDetailsPane().loadContacts(persons, isQuickSearch);
    }

    @Override
    public void onContactSelected(FXSearchPersonResponse person) {
        listeners.forEach(l -> l.onContactSelected(person));
    }

    @Override
    public void onHospitalLaboSearch(String key, PracticeType practiceType) {
        listeners.forEach(l -> l.onHospitalLaboSearch(key, practiceType));
    }

    @Override
    public void loadHospitalLabo(List<FXLetterLocation> letterLocations) {
        getContactPersonDetailsPane().loadHospitalLabo(letterLocations);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void save() {
        // Takes the same path as the save button, so validation and the dirty check still apply.
        editContactPerson();
    }

    @Override
    public void onShowLastAccessedPatientRecords() {
        // A method reference is enough because the callback takes no arguments.
        listeners.forEach(AbstractContactPersonViewListener::onShowLastAccessedPatientRecords);
    }

    @Override
    public void setLinkedHealthApproaches(Collection<FXHealthApproach> linkedHealthApproaches) {
        getContactPersonDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);

    }

    @Override
    public void onClearSelectedPerson() {
        listeners.forEach(l -> l.onClearSelectedPerson());
    }

    @Override
    public void onContactPersonTypeChanged(ContactPersonType contactPersonType) {
        listeners.forEach(l -> l.onContactPersonTypeChanged(contactPersonType));
    }

    @Override
    public void onResidenceAddressSelected(Boolean selected) {
        listeners.forEach(l -> l.onResidenceAddressSelected(selected));
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        // The previous patient's bindings are released and the pane's lists cleared before the new
        // patient is stored. A null patient leaves the pane unbound and empty.
        unbindContactPersonDetailsPanePatientProperties(this.patient);
        this.patient = patient;
        bindContactPersonDetailsPanePatientProperties(patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        // The property drives the button labels, while the pane receives its own copy of the
        // language.
        recordLanguageProperty.set(recordLanguage);
        getContactPersonDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        getContactPersonDetailsPane().setConfidentialities(confidentialities);
    }

    @Override
    public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    protected void init() {
        // isInitialised() is true once buildContents() has added children, so the layout and key
        // handlers are set up exactly once.
        if (!isInitialised()) {
            buildContents();
        }
        getContactPersonDetailsPane().focusOnNode();
    }

    protected FXContactPersonDetailsPane getContactPersonDetailsPane() {
        if (this.contactPersonDetailsPane == null) {
            // On creation the view registers itself as the pane's listener and binds the current
            // patient, so a pane first created after setPatient still shows that patient's
            // episodes and health approaches.
            FXContactPersonDetailsPane contactPersonDetailsPane = new FXContactPersonDetailsPane(root, context);
            // add listener to contactPersonDetailsPane
            contactPersonDetailsPane.addListener(this);
            this.contactPersonDetailsPane = contactPersonDetailsPane;
            // bind to the current patient
            bindContactPersonDetailsPanePatientProperties(getPatient());
        }
        return this.contactPersonDetailsPane;
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            // Label and tooltip use the same key and follow the record language property.
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "social.contactpersons.new.cancel", recordLanguageProperty());
            cancelButton.setMinHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(event -> {
                // don't allow navigation while the edit contact person view is
                // active
                setDisable(true);
                listeners.forEach(l -> l.onEditCancel());
            });
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "social.contactpersons.new.cancel", recordLanguageProperty()));

            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "social.contactpersons.new.save", recordLanguageProperty());
            saveButton.setMinHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled; setModel later binds this to the model's dirty flag.
            saveButton.setDisable(true);
            saveButton.setOnAction(action -> editContactPerson());
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "social.contactpersons.new.save", recordLanguageProperty()));

            this.saveButton = saveButton;
        }
        return this.saveButton;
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
        // An empty child list means buildContents() has not run yet.
        return !getChildren().isEmpty();
    }

    private void buildContents() {
        FXContactPersonDetailsPane contactPersonDetailsPane = getContactPersonDetailsPane();
        Button saveButton = getSaveButton();
        Button cancelButton = getCancelButton();

        // TAB on last input field in relation + SHIFT focus on cancel/save button
        contactPersonDetailsPane.getRelationComboBox().getEditor().setOnKeyPressed(key -> {
            if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                Platform.runLater(() -> {
                    if (!saveButton.isDisabled()) {
                        saveButton.requestFocus();
                    } else {
                        cancelButton.requestFocus();
                    }
                });
            }
        });

        // TAB on save button/cancel button focuses the first input field in details, TAB + SHIFT focuses the link
        saveButton.setOnKeyPressed(key -> {
            // Tab from save wraps around to the first field of the details pane; Shift+Tab goes to
            // the pane's link.
            if (KeyCombinationConstant.TAB.match(key)) {
                contactPersonDetailsPane.focusOnNode();
            } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                contactPersonDetailsPane.focusOnLink();
            }
        });
        cancelButton.setOnKeyPressed(key -> {
            if (KeyCombinationConstant.TAB.match(key)) {
                // Tab from cancel goes to save only while save is enabled; otherwise it wraps to
                // the first field.
                if (saveButton.isDisabled()) {
                    contactPersonDetailsPane.focusOnNode();
                } else {
                    saveButton.requestFocus();
                }
            } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                contactPersonDetailsPane.focusOnLink();
            }
        });
        // build button pane
        HBox actionBox = new HBox(progressIndicator, cancelButton, saveButton);
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);

        // The details pane takes all extra vertical space, so the action box keeps its preferred
        // height at the bottom.
        VBox.setVgrow(contactPersonDetailsPane, Priority.ALWAYS);

        // The health-approach component is given access attributes that require READ on the
        // MEDICAL_EPISODE module domain, with HIDE as the action the view manager applies.
        viewManager.applyAccessAttributes(contactPersonDetailsPane.getHealthApproachComponent(),
            new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);

        // The loading mask is added after the VBox, so the StackPane draws it on top of the
        // content; adding children here also makes isInitialised() true.
        getChildren().addAll(new VBox(contactPersonDetailsPane, actionBox), getLoadingMask());
    }

    private FXContactPerson getModel() {
        return getContactPersonDetailsPane().getModel();
    }

    @Override
    public void setModel(FXContactPerson contactPerson) {
        // disable save until a change is made
        getSaveButton().disableProperty().unbind();
        getContactPersonDetailsPane().setModel(contactPerson);
        if (contactPerson != null) {
            // Example: a newly set model with dirty false leaves save disabled; the first edit
            // that sets dirty true enables it.
            getSaveButton().disableProperty().bind(contactPerson.dirtyProperty().not());
        }
    }

    private boolean isDirty() {
        FXContactPerson model = getModel();
        // A missing model counts as not dirty.
        return model != null && model.getDirty();

    }

    private void editContactPerson() {
        // don't allow navigation while the edit contact person view is active
        setDisable(true);
        // update the actionDate
        FXContactPersonDetailsPane contactPersonDetailsPane = getContactPersonDetailsPane();
        // The action date is stamped before validation, so it is set even when validation fails.
        contactPersonDetailsPane.getModel().setActionDate(new Date());
        // validate the details pane
        if (contactPersonDetailsPane.validate()) {
            // disable auto validation
            contactPersonDetailsPane.setAutoValidating(false);
            if (isDirty()) {
                progressIndicator.setVisible(true);
                listeners.forEach(EditContactPersonViewListener::onContactPersonSave);
            } else {
                done();
            }
        } else {
            // A failed validation enables the view again straight away, because no listener will
            // answer.
            done();
            // enable auto validation
            contactPersonDetailsPane.setAutoValidating(true);
        }
    }

    /**
     * Unbinds the {@link #contactPersonDetailsPane} properties with the given {@link FXPatient}.
     *
     * @param patient
     *            the patient
     */
    private void unbindContactPersonDetailsPanePatientProperties(final FXPatient patient) {
        // With no previous patient nothing was bound, so there is nothing to release.
        if (patient != null) {
            FXContactPersonDetailsPane contactPersonDetailsPane = getContactPersonDetailsPane();
            contactPersonDetailsPane.healthApproachesProperty().unbind();
            contactPersonDetailsPane.setHealthApproaches(null);
            contactPersonDetailsPane.episodesProperty().unbind();
            contactPersonDetailsPane.setEpisodes(null);
        }
    }

    /**
     * Binds the {@link #contactPersonDetailsPane} properties with the given {@link FXPatient}.
     *
     * @param patient
     *            the patient
     */
    private void bindContactPersonDetailsPanePatientProperties(final FXPatient patient) {
        if (patient != null) {
            // Bindings are one-way: the pane's episodes and health approaches follow the
            // properties of this patient's context in Context.
            Context.PatientContext patientContext = context.getPatientContext(patient);
            FXContactPersonDetailsPane contactPersonDetailsPane = getContactPersonDetailsPane();
            contactPersonDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            contactPersonDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }

}
