/*
 * Provides the JavaFX screen for editing a patient's administrative details: an error area above
 * an FXPatientDetailsPane, a loading mask stacked over them, and a button bar with consult-RN,
 * read-eID, reset and save buttons. The presenter pushes models, lookup hints and status in
 * through the EditPatientView methods, and most of them are passed straight on to the details
 * pane. Events coming back from the details pane (this class is its PatientDetailsListener) and
 * button clicks are forwarded to every registered EditPatientViewListener. One shared
 * ChangeListener follows the dirty flags of the patient, its latest addresses and the current
 * period, and so keeps the save button enabled only while there is something to save. Content is
 * built on the first attach, and setModel detaches bindings and listeners from the previous
 * patient before attaching them to the new one.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.EditPatientView;
import be.seldetor.emr.client.view.EditPatientViewListener;
import be.seldetor.emr.client.view.PatientDetailsListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.CivilStatus;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * A single instance is injected and reused, so its built content, listeners and bindings carry
 * over from one attach to the next.
 */
@Singleton
public class FXEditPatientView extends BorderPane implements EditPatientView, PatientDetailsListener {

    /**
     * Passed to applyAccessAttributes with HIDE for the save button, so users without UPDATE
     * rights on patient administration do not see that button.
     */
    private static final AccessAttributes UPDATE_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION)
            .crudTypes(CRUDType.UPDATE).build();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final AccessManager accessManager;
    /**
     * A LinkedHashSet notifies listeners in the order they were added and ignores a second
     * registration of the same listener.
     */
    protected final Collection<EditPatientViewListener> listeners = new LinkedHashSet<>();
    private final Stage root;
    /**
     * The language for button captions, the loading-mask text and the consult-RN tooltip, which
     * all read it through recordLanguageProperty().
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Sits above the details pane; showErrorMessage replaces whatever it holds and clearError
     * empties it.
     */
    private final StackPane errorPane = new StackPane();
    private final ObjectProperty<Date> lastSyncDateProperty = new SimpleObjectProperty<>();
    private final Tooltip consultRNTooltip = new Tooltip();
    /**
     * Drives the visibility of the consult-RN box, and the box's managed flag follows that
     * visibility, so when this is false the box also takes no space in the button bar.
     */
    private final BooleanProperty useConsultRNProperty = new SimpleBooleanProperty(false);
    private FXPatientDetailsPane patientDetailsPane;
    private LoadingMask loadingMask;
    private Button saveButton;
    /**
     * One shared instance, so the same object can be removed from an old patient, address or
     * period; each change sets the save button from the new value of whichever flag fired.
     */
    private final ChangeListener<Boolean> dirtyListener = (observable, oldValue, newValue) -> enableSaveButton(newValue);
    private Button consultRNButton;
    private Button cancelButton;
    private Button readEIDButton;
    private Label consultRNInfoLabel;
    private HBox consultRNBox;
    /**
     * The patient from the last setModel call, kept so its listeners and bindings can be removed
     * when it is replaced.
     */
    private FXPatient model;

    @Inject
    public FXEditPatientView(final ViewManager viewManager,
                             final Context context,
                             final AccessManager accessManager,
                             @Root final Stage root) {
        this.root = root;
        this.viewManager = viewManager;
        this.context = context;
        this.accessManager = accessManager;
        setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
    }

    @Override
    public void setUseConsultRN(final boolean useConsultRN) {
        useConsultRNProperty.set(useConsultRN);
    }

    @Override
    public void setInstitutions(final List<FXInstitution> institutions) {
        getPatientDetailsPane().setInstitutions(institutions);
    }

    @Override
    public void setCurrentPeriod(final FXPeriod period) {
        // The listener is taken off the outgoing period first, so later edits to that period
        // cannot toggle the save button.
        FXPeriod oldPeriod = getPatientDetailsPane().getPeriod();
        if (oldPeriod != null) {
            oldPeriod.dirtyProperty().removeListener(dirtyListener);
        }
        getPatientDetailsPane().setPeriod(period);
        if (period != null) {
            period.dirtyProperty().addListener(dirtyListener);
            // Recomputes from all sources instead of trusting the new period's flag alone. When
            // the period is null, the button keeps its current state.
            enableSaveButton(isDirty());
        }

    }

    @Override
    public void setDateError() {
        getPatientDetailsPane().setDateError();
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views; both child methods always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Builds the UI only on the first attach (see init) and moves focus to the title field on
        // every attach.
        init();
        viewManager.attach(this, ViewLocation.PATIENT_DETAILS);
        context.setActiveScreen("help.patientdetails.link");
    }

    @Override
    public void detach() {
        // Calendar popups are closed before the view leaves its location so they do not stay open
        // over the next screen.
        getPatientDetailsPane().hideCalendarPopups();
        viewManager.detach(this, ViewLocation.PATIENT_DETAILS);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getPatientDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setCurrentPeriodAvailable(final boolean b) {
        getPatientDetailsPane().setCurrentPeriodAvailable(b);
    }

    @Override
    public void disable() {
        // disable and done are a pair: while the view is disabled the mask covers it, and done
        // hides the mask before re-enabling the view.
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void done() {
        getLoadingMask().hideMask();
        setDisable(false);
    }

    @Override
    public void addCivilStatusHints(final List<CivilStatus> civilStatuses) {
        getPatientDetailsPane().addCivilStatusHints(civilStatuses);
    }

    @Override
    public void addZipCityHints(final List<ZipCity> zipCities) {
        getPatientDetailsPane().addZipCityHints(zipCities);
    }

    @Override
    public void addLanguageHints(final List<LookupLanguage> languages) {
        getPatientDetailsPane().addLanguageHints(languages);
    }

    @Override
    public void addTitleHints(final List<Title> titles) {
        getPatientDetailsPane().addTitleHints(titles);
    }

    @Override
    public void addRecordLanguageHints(final List<LookupLanguage> languages) {
        getPatientDetailsPane().addRecordLanguageHints(languages);
    }

    @Override
    public void addNationalityHints(final List<CountryNationality> nationalities) {
        getPatientDetailsPane().addNationalityHints(nationalities);
    }

    @Override
    public void addProfessionHints(final List<String> professions) {
        getPatientDetailsPane().addProfessionHints(professions);
    }

    @Override
    public void addCountryHints(final List<CountryNationality> countries) {
        getPatientDetailsPane().addCountryHints(countries);
    }

    @Override
    public void showErrorMessage(final String mainMessage, final String... additionalMessages) {
        // The main message gets the error-label style. Each additional message follows a newline
        // label and is shifted 20 px right, so ("A","B","C") shows A, then B and C on separate
        // indented lines.
        Label mainMessageLabel = new Label(mainMessage);
        mainMessageLabel.getStyleClass().add("error-label");
        TextFlow textFlow = new TextFlow(mainMessageLabel);
        textFlow.setPadding(new Insets(10));
        for (int i = 0; i < additionalMessages.length; i++) {
            Label additionalMessageLabel = new Label(additionalMessages[i]);
            additionalMessageLabel.getStyleClass().add("error-label-without-icon");
            additionalMessageLabel.setTranslateX(FXConstants.PIXELS_20);
            textFlow.getChildren().addAll(new Label("\n"),
                    additionalMessageLabel);
        }
        // setAll replaces the previous error content, so only the latest error is shown.
        errorPane.getChildren().setAll(textFlow);
    }

    @Override
    public void clearError() {
        errorPane.getChildren().clear();
    }

    @Override
    public void updateFromPerson(final FXPerson updatedPerson, final boolean indicateChanges) {
        getPatientDetailsPane().updateFromPerson(updatedPerson, indicateChanges);
    }

    @Override
    public void updateFromDomicile(final FXAddress updatedDomicileAddress, final boolean indicateChanges) {
        getPatientDetailsPane().updateFromDomicile(updatedDomicileAddress, indicateChanges);
    }

    @Override
    public void setLastConsultRNSyncDate(final Date lastSyncDate) {
        setLastSyncDate(lastSyncDate);
    }

    @Override
    public void onValidINSSChange(final String inss) {
        // Only an INSS the details pane reports as valid reaches the listeners; onINSSChange below
        // only clears the error area.
        listeners.forEach(l -> l.onINSSChange(inss));
    }

    @Override
    public void onINSSChange() {
        clearError();
    }

    @Override
    public void onInstitutionSearch(final String text) {
        listeners.forEach(l -> l.onInstitutionSearch(text));
    }

    @Override
    public void onAddressTypeChanged(final AddressType addressType) {
        listeners.forEach(l -> l.onAddressTypeChanged(addressType));
    }

    @Override
    public void onInstitutionSelected(final FXInstitution institution) {
        listeners.forEach(l -> l.onInstitutionSelected(institution));
    }

    @Override
    public void onPeriodCheckBoxChange(final Boolean newValue) {
        listeners.forEach(l -> l.onPeriodCheckBoxChanged(newValue));
    }

    @Override
    public void addListener(final EditPatientViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final EditPatientViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Triggers the build of the view content.
     * <p>
     * Called when the view is attached.
     */
    protected void init() {
        // A missing bottom node means the content has not been built yet; later attaches skip the
        // build and keep the existing nodes.
        if (getBottom() == null) {
            StackPane stackPane = new StackPane();
            // The loading mask is added after the content, so it lies above it when shown.
            stackPane.getChildren().addAll(buildContent(), getLoadingMask());
            setCenter(stackPane);
            setBottom(buildButtonBar());
        }
        getPatientDetailsPane().focusOnTitle();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected FXPatientDetailsPane getPatientDetailsPane() {
        if (patientDetailsPane == null) {
            // Created on first use by any method, which can happen before attach. This view
            // registers itself as the pane's listener, so the pane's callbacks arrive in the on...
            // methods above.
            patientDetailsPane = new FXPatientDetailsPane(context, root);
            patientDetailsPane.addListener(this);
        }
        return patientDetailsPane;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            // Its text comes from the "contact.saving" key in the record language.
            loadingMask = new LoadingMask("contact.saving", recordLanguageProperty());
        }
        return loadingMask;
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            // The local variable hides the field until the button is fully configured; it is
            // stored in the field only at the end.
            Button saveButton = I18NControlDecorator.I18N(new Button(),
                    "patientDetails.Save", recordLanguageProperty());
            // The button starts disabled and is enabled only through enableSaveButton, driven by
            // the dirty flags.
            saveButton.setDisable(true);
            saveButton.setOnAction(event -> {
                clearError();
                // On valid input, auto-validation is switched off, professions are written into
                // the model and listeners get onPatientSave. On invalid input, auto-validation is
                // switched on and no save is raised.
                if (getPatientDetailsPane().validate()) {
                    getPatientDetailsPane().setAutoValidating(false);
                    getPatientDetailsPane().addProfessionsToModel();
                    listeners.forEach(EditPatientViewListener::onPatientSave);
                } else {
                    getPatientDetailsPane().setAutoValidating(true);
                }
            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setId("createpatient_save");

            viewManager.applyAccessAttributes(saveButton, UPDATE_ACCESS_ATTRIBUTES, ViewAccessAction.HIDE);
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    private Node buildButtonBar() {
        HBox buttonBar = new HBox();
        buttonBar.setAlignment(Pos.CENTER_RIGHT);
        // Insets in the order top, right, bottom, left: 10 px on top and left, 0.417 em scaled to
        // the screen on the right and bottom.
        buttonBar.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417),
                FXConstants.PIXELS_10));
        buttonBar.setSpacing(FXConstants.PIXELS_10);
        // Left-to-right order of the bar. The save button is wrapped in a ClipContainer, unlike
        // the others.
        buttonBar.getChildren().addAll(getConsultRNBox(),
                getReadEIDButton(),
                getCancelButton(),
                new ClipContainer(getSaveButton()));
        return buttonBar;
    }

    private void bindProperties(final FXPatient patient) {
        // The consult-RN button stays disabled while the patient's INSS is empty.
        getConsultRNButton().disableProperty().bind(patient.getPerson().inssProperty().isEmpty());
        // Recomputed when the INSS or the last sync date changes: a blank INSS gives the noInss
        // text, a missing date gives neverSynced, and otherwise the lastSyncDate text is followed
        // directly by the European-formatted date with no separator added here.
        consultRNTooltip.textProperty().bind(new StringBinding() {
            {
                bind(patient.getPerson().inssProperty());
                bind(lastSyncDateProperty());

            }

            @Override
            protected String computeValue() {
                if (StringUtils.isBlank(patient.getPerson().getInss())) {
                    return I18NUtility.getMessageForLanguage("patientDetails.consultRN.noInss", getRecordLanguage());
                }
                if (getLastSyncDate() == null) {
                    return I18NUtility.getMessageForLanguage("patientDetails.consultRN.neverSynced", getRecordLanguage());
                }
                String lastSyncMessage = I18NUtility.getMessageForLanguage("patientDetails.consultRN.lastSyncDate", getRecordLanguage());
                String lastSyncDate = DateTimeUtils.toEuropeanDate(getLastSyncDate(), null);
                return lastSyncMessage + lastSyncDate;
            }
        });
        getConsultRNBox().visibleProperty().bind(useConsultRNProperty());
    }

    private void unbindProperties() {
        // Releases the bindings to the outgoing patient's INSS, so that patient no longer drives
        // the button or the tooltip.
        getConsultRNButton().disableProperty().unbind();
        consultRNTooltip.textProperty().unbind();
        getConsultRNBox().visibleProperty().unbind();
    }

    private Node buildContent() {
        VBox centerBox = new VBox();
        // 20 px on the left and right, nothing on top, and 0.417 em scaled to the screen below.
        centerBox.setPadding(new Insets(0, FXConstants.PIXELS_20, FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_20));
        centerBox.getChildren().addAll(errorPane, getPatientDetailsPane());
        BorderPane pane = new BorderPane(centerBox);
        // Lets the details pane take all spare vertical space in the center box.
        VBox.setVgrow(getPatientDetailsPane(), Priority.ALWAYS);
        return pane;
    }

    private Button getReadEIDButton() {
        if (readEIDButton == null) {
            Button readEIDButton = I18NControlDecorator.I18N(new Button(),
                    "patientdetails.button.readouteid", recordLanguageProperty());
            readEIDButton.setOnAction(event -> listeners.forEach(EditPatientViewListener::onReadEID));
            readEIDButton.getStyleClass().add("emr-button");
            readEIDButton.setGraphic(FXTools.buildEIDGraphic());
            this.readEIDButton = readEIDButton;
        }
        return this.readEIDButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(),
                    "patientDetails.Reset", recordLanguageProperty());
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            // The reset button only notifies onPatientReset; any resetting is left to the
            // listeners.
            cancelButton.setOnAction(event -> listeners.forEach(EditPatientViewListener::onPatientReset));
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    private Button getConsultRNButton() {
        if (consultRNButton == null) {
            Button consultRNButton = I18NControlDecorator.I18N(new Button(),
                    "patientDetails.button.consultRN", recordLanguageProperty());
            // The clear-and-validate step runs once per listener inside forEach, so with no
            // listeners a click does nothing. A listener gets onConsultRN only if validateInss
            // succeeds.
            consultRNButton.setOnAction(event -> listeners.forEach(l -> {
                clearError();
                if (getPatientDetailsPane().validateInss()) {
                    getPatientDetailsPane().setAutoValidating(false);
                    l.onConsultRN();
                } else {
                    getPatientDetailsPane().setAutoValidating(true);
                }
            }));
            consultRNButton.getStyleClass().add("emr-button");
            this.consultRNButton = consultRNButton;
        }
        return this.consultRNButton;
    }

    private Label getConsultRNInfoLabel() {
        if (consultRNInfoLabel == null) {
            // The shared tooltip is anchored by its top-right corner, so it opens to the left of
            // the info icon.
            consultRNTooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_RIGHT);
            Label infoLabel = FXTools.buildInfoGraphic();
            infoLabel.setAlignment(Pos.CENTER);
            infoLabel.setTooltip(consultRNTooltip);
            this.consultRNInfoLabel = infoLabel;
        }
        return consultRNInfoLabel;
    }

    private HBox getConsultRNBox() {
        if (consultRNBox == null) {
            HBox consultRNBox = new HBox(getConsultRNButton(), getConsultRNInfoLabel());
            consultRNBox.setAlignment(Pos.CENTER);
            consultRNBox.setSpacing(FXConstants.PIXELS_5);
            // Binding managed to visible keeps a hidden box from reserving space in the HBox.
            consultRNBox.managedProperty().bind(consultRNBox.visibleProperty());
            this.consultRNBox = consultRNBox;
        }
        return this.consultRNBox;
    }

    private Date getLastSyncDate() {
        return lastSyncDateProperty.get();
    }

    private void setLastSyncDate(final Date lastSyncDate) {
        lastSyncDateProperty.set(lastSyncDate);
    }

    private ObjectProperty<Date> lastSyncDateProperty() {
        return lastSyncDateProperty;
    }

    private BooleanProperty useConsultRNProperty() {
        return useConsultRNProperty;
    }

    private FXPatient getModel() {
        return model;
    }

    @Override
    public void setModel(final FXPatient patient) {
        FXPatient oldModel = getModel();
        if (oldModel != null) {
            // All detaching happens before the model field changes, because the removals must
            // reach the old patient's objects.
            unbindProperties();

            Set<FXAddress> addresses = oldModel.getPerson().getAddresses();
            FXAddress latestDomicileAddress = FXAddressUtility.getLatestDomicileAddress(addresses);
            FXAddress latestResidenceAddress = FXAddressUtility.getLatestResidenceAddress(addresses);
            // A listener is added to each latest domicile or residence address that exists, and
            // the same tests are used on removal, so additions and removals match.
            if (latestDomicileAddress != null) {
                latestDomicileAddress.dirtyProperty().removeListener(dirtyListener);
            }
            if (latestResidenceAddress != null) {
                latestResidenceAddress.dirtyProperty().removeListener(dirtyListener);
            }
            oldModel.dirtyProperty().removeListener(dirtyListener);
            // The save button is disabled while the model is swapped. It stays disabled when the
            // new patient is null.
            enableSaveButton(false);
        }

        // The new patient is stored before binding, so a later setModel can find it and detach
        // from it.
        model = patient;
        if (patient != null) {
            bindProperties(patient);

            Set<FXAddress> addresses = patient.getPerson().getAddresses();
            FXAddress latestDomicileAddress = FXAddressUtility.getLatestDomicileAddress(addresses);
            FXAddress latestResidenceAddress = FXAddressUtility.getLatestResidenceAddress(addresses);
            if (latestDomicileAddress != null) {
                latestDomicileAddress.dirtyProperty().addListener(dirtyListener);
            }
            if (latestResidenceAddress != null) {
                latestResidenceAddress.dirtyProperty().addListener(dirtyListener);
            }
            patient.dirtyProperty().addListener(dirtyListener);
        }
        // The details pane gets the patient (or null) after the bindings and dirty listeners
        // are in place; the save button state is then computed from the pane's new content.
        getPatientDetailsPane().setModel(patient);
        if (patient != null) {
            enableSaveButton(isDirty());
        }
    }

    private void enableSaveButton(final boolean enable) {
        getSaveButton().setDisable(!enable);
    }

    private boolean isDirty() {
        // A null model, period or person counts as clean, so the result is true only if at least
        // one present object reports dirty.
        FXPatient model = getPatientDetailsPane().getModel();
        FXPeriod period = getPatientDetailsPane().getPeriod();
        FXPerson person = getPatientDetailsPane().getPerson();
        return (model != null && model.getDirty())
                || (period != null && period.getDirty())
                || (person != null && person.getDirty());
    }

}
