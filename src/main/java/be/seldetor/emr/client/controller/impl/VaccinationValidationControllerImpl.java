/*
 * Drives a two-step wizard in which the user confirms, one at a time, the patient's vaccinations
 * that are not yet marked validated. The patient is set from outside before activation. On
 * activate, the controller pushes its stored state into the view, starts background lookups for
 * vaccine indications and vaccination reference data, and loads the pending vaccinations. The view
 * edits a clone of the first pending vaccination; onNextValidation saves that clone as validated
 * and drops it from the list, which brings the next one to the front. View setters are called only
 * while active, and activate re-sends the patient, record language, step, validation flag and
 * linked health approaches.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.VaccinationValidationController;
import be.seldetor.emr.client.controller.VaccinationValidationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ValidateVaccinationView;
import be.seldetor.emr.client.view.ValidateVaccinationViewListener;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Acts as listener of its own view and reports to VaccinationValidationControllerListener
 * instances when one vaccination, or the whole pending list, has been validated.
 */
public class VaccinationValidationControllerImpl extends ControllerWithListenersImpl<VaccinationValidationControllerListener> implements VaccinationValidationController, ValidateVaccinationViewListener {
    private final ReferenceDataService referenceDataService;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    private final ValidateVaccinationView validateVaccinationView;
    private final HostServicesDelegate hostServicesDelegate;

    private FXPatient patient;

    private Language recordLanguage;
    private List<FXVaccination> vaccinationList;
    /**
     * Starts true so the first activation loads data; a refresh requested while inactive keeps it
     * true until a load actually starts.
     */
    private boolean mustRefreshData = true;
    @Getter(AccessLevel.PROTECTED)
    @Setter(AccessLevel.PROTECTED)
    private VaccinationService vaccinationService;
    /**
     * Wizard step shown by the view; this class only sets 1 or 2, and step 2 is entered through
     * onGoValidateVaccinations.
     */
    @Getter
    private int activeStep = 1;
    /**
     * Derived in setVaccinationList: true exactly when the pending list was set empty or null.
     */
    @Getter
    private boolean allValidated = false;
    /**
     * Holds either the approaches derived from the vaccination in the view or those picked by the
     * user. Derived approaches are forwarded to the view while active, and activate resends it.
     */
    private Collection<FXHealthApproach> linkedHealthApproaches;
    /**
     * Reference data for all vaccinations in the record language, filled asynchronously by
     * allVaccinationSearch.
     */
    private List<FXVaccinationDetailData> vaccinationsData;

    @Inject
    public VaccinationValidationControllerImpl(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final ReferenceDataService referenceDataService,
            final VaccinationService vaccinationService,
            final SubContactBehaviourHelper subContactBehaviourHelper,
            final ValidateVaccinationView validateVaccinationView,
            final HostServicesDelegate hostServicesDelegate) {

        super(injector, context, dialogs, validateVaccinationView);

        this.referenceDataService = referenceDataService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.validateVaccinationView = validateVaccinationView;
        this.vaccinationService = vaccinationService;
        this.hostServicesDelegate = hostServicesDelegate;
    }

    @Override
    public void activate() {
        super.activate();

        // The indication lookup reads recordLanguage, so setPatient must run before activation for
        // the patient's language to be used.
        this.doIndicationSearch();
        this.validateVaccinationView.setRecordLanguage(this.getRecordLanguage());
        this.validateVaccinationView.setPatient(this.getPatient());
        this.validateVaccinationView.setActiveStep(this.getActiveStep());
        this.validateVaccinationView.allValidated(this.isAllValidated());
        this.validateVaccinationView.setLinkedHealthApproaches(this.getLinkedHealthApproaches());

        // Loads only if a refresh is still pending, as on the first activation or after refresh()
        // ran while inactive.
        this.refreshVaccinations(false);

        // The view is registered and attached only after its whole state has been set.
        this.validateVaccinationView.addListener(this);
        this.validateVaccinationView.attach();
    }

    @Override
    public void deactivate() {
        this.validateVaccinationView.detach();
        this.validateVaccinationView.removeListener(this);

        // Resets the view to its defaults so a later attach does not show this patient's data
        // before activate sets it again.
        this.validateVaccinationView.setActiveStep(1);
        this.validateVaccinationView.setPatient(null);
        this.validateVaccinationView.setRecordLanguage(null);
        this.validateVaccinationView.allValidated(false);
        this.validateVaccinationView.setLinkedHealthApproaches(null);

        super.deactivate();
    }

    @Override
    public void refresh() {
        // Forces a reload; when inactive the request is remembered and the load happens on the
        // next activation.
        this.refreshVaccinations(true);
        this.setActiveStep(1);
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        this.setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    public void onBCFIInformationClicked() {
        // Uses the head of the pending list, the entry whose clone is in the view, and builds the
        // lookup address from the "bcfi.information" property, a language code and the CNK code.
        var vaccination = this.getVaccinationList().get(0);
        var language = this.getRecordLanguage();

        if (vaccination != null && StringUtils.isNotBlank(vaccination.getCnkCode())) {
            // Any record language other than FR, including null, falls back to "nl".
            hostServicesDelegate.showDocument(Configuration.getPropertyWithContext("bcfi.information", language == Language.FR ? "fr" : "nl", vaccination.getCnkCode()));
        }
    }

    @Override
    public void resetWizard() {
        this.setActiveStep(1);
    }

    @Override
    public void onGoValidateVaccinations() {
        this.setActiveStep(2);
    }

    @Override
    public void onCancelValidation() {
        setActiveStep(1);
    }

    @Override
    public void onNextValidation(final FXVaccination clonedVaccinationToUpdate) {
        // The selection is read before going async, so the background task works with a fixed set.
        var selectedHealthApproaches = this.validateVaccinationView.getSelectedHealthApproaches();

        // Links the selected health approaches with the FILE_UPDATE contact type, marks the copy
        // validated and saves it in the background; listeners receive onVaccinationValidated only
        // after the save returns.
        this.doAsync(
                () -> {
                    this.subContactBehaviourHelper.updateLinkedHealthApproaches(clonedVaccinationToUpdate, selectedHealthApproaches, ContactType.FILE_UPDATE);
                    clonedVaccinationToUpdate.setValidated(true);

                    return this.getVaccinationService().update(clonedVaccinationToUpdate);
                },
                (updatedVaccination) -> {
                    this.setViewDisable(false);
                    this.listeners.forEach(VaccinationValidationControllerListener::onVaccinationValidated);
                }
        );

        // Runs at once without waiting for the save. Removing the matching entry lets
        // setVaccinationList show the next pending vaccination, or set allValidated when none
        // remain. isSameEntity is needed because the view holds a clone, not the listed instance.
        this.setVaccinationList(
                this.getVaccinationList().stream()
                        .filter(vaccination -> !FXEntityUtils.isSameEntity(vaccination, clonedVaccinationToUpdate))
                        .collect(Collectors.toList())
        );
    }

    @Override
    public void onMoreInfoClicked() {
        // Picks the French or Dutch manual from the user's interface language, not from the
        // patient's record language.
        var language = this.context.getUserLanguage();

        if (language == Language.FR) {
            hostServicesDelegate.showDocument(Configuration.getProperty("vaccinations.manual.validation.fr"));
        } else {
            hostServicesDelegate.showDocument(Configuration.getProperty("vaccinations.manual.validation.nl"));
        }
    }

    @Override
    public void refreshVaccinations(final boolean mustRefresh) {
        // The OR keeps a pending request: a refreshVaccinations(true) while inactive followed by
        // refreshVaccinations(false) on activation still loads. The flag is cleared only once
        // loading has started.
        this.mustRefreshData |= mustRefresh;

        if (this.mustRefreshData && this.isActive()) {
            this.loadVaccinations();
            this.mustRefreshData = false;
        }
    }

    /**
     * The step is always stored but forwarded only while active; activate resends the stored
     * value.
     */
    private void setActiveStep(final int activeStep) {
        this.activeStep = activeStep;

        if (this.isActive()) {
            this.validateVaccinationView.setActiveStep(activeStep);
        }
    }

    private void setAllValidated(final boolean allValidated) {
        this.allValidated = allValidated;

        // Listeners are told each time true is set, even when it was already true; setting false
        // notifies no one.
        if (allValidated) {
            this.listeners.forEach(VaccinationValidationControllerListener::onAllValidated);
        }

        if (this.isActive()) {
            this.validateVaccinationView.allValidated(allValidated);
        }
    }

    private void loadVaccinations() {
        var patient = this.getPatient();

        // The view stays disabled until the vaccination fetch completes; the reference-data lookup
        // started next runs alongside it and does not re-enable the view.
        this.setViewDisable(true);
        this.allVaccinationSearch();

        // Keeps only vaccinations not yet validated; the result replaces the list and resets the
        // wizard to step 1.
        this.doAsync(
                () -> this.getVaccinationService().findByPatient(patient).stream().filter(vaccination -> !vaccination.getValidated())
                                                                                  .collect(Collectors.toList()),
                (vaccinations -> {
                    this.setViewDisable(false);
                    this.setActiveStep(1);
                    this.setVaccinationList(vaccinations);
                })
        );
    }

    private void allVaccinationSearch() {
        // The language is captured before going async, and MedicationLookupService is fetched from
        // the injector at call time.
        var language = this.getRecordLanguage();

        this.doAsync(
                () -> this.injector.getInstance(MedicationLookupService.class).findVaccinationData(language),
                this::setVaccinationsData
        );
    }

    private void setVaccinationsData(final List<FXVaccinationDetailData> value) {
        this.vaccinationsData = value;

        if (this.isActive()) {
            this.validateVaccinationView.setVaccinations(this.vaccinationsData);
        }
    }

    /**
     * Derives the linked health approaches from the current revision of the vaccination's
     * sub-contacts, matched against the patient's health approaches and episodes. It needs a
     * patient to be set, and a null vaccination clears them.
     */
    private void extractLinkedHealthApproaches(final FXVaccination vaccination) {
        assert this.getPatient() != null;

        if (vaccination != null) {
            var patientContext = this.context.getPatientContext(this.getPatient());
            this.setLinkedHealthApproaches(
                    FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(vaccination.getSubContacts()), patientContext.getHealthApproaches(), patientContext.getEpisodes())
            );
        } else {
            this.setLinkedHealthApproaches(null);
        }
        // Pushed here and not in setLinkedHealthApproaches, which also receives the view's own
        // link changes.
        if (this.isActive()) {
            this.validateVaccinationView.setLinkedHealthApproaches(this.getLinkedHealthApproaches());
        }
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return this.linkedHealthApproaches;
    }

    private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        this.linkedHealthApproaches = linkedHealthApproaches;
    }

    private void doIndicationSearch() {
        this.doAsync(
                () -> referenceDataService.getAllVaccineIndications(this.recordLanguage),
                this::setIndications
        );
    }

    /**
     * Drops the result if the controller was deactivated before the lookup finished; indications
     * are not kept, so each activate searches again.
     */
    private void setIndications(final List<VaccineIndication> vaccinIndications) {
        if (this.isActive()) {
            this.validateVaccinationView.setIndications(vaccinIndications);
        }
    }

    private FXPatient getPatient() {
        return this.patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;

        // A null patient keeps the previous record language.
        if (patient != null) {
            this.setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
        }

        if (this.isActive()) {
            this.validateVaccinationView.setPatient(patient);
        }
    }

    private Language getRecordLanguage() {
        return this.recordLanguage;
    }

    private void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        if (this.isActive()) {
            this.validateVaccinationView.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Never returns null: a missing list is replaced by an empty one, so callers can stream it
     * without a null check.
     */
    private List<FXVaccination> getVaccinationList() {
        if (this.vaccinationList == null) {
            this.vaccinationList = new ArrayList<>();
        }

        return this.vaccinationList;
    }

    private void setVaccinationList(final List<FXVaccination> vaccinationList) {
        this.vaccinationList = vaccinationList;

        // A null or empty list means nothing is left to validate, so the view model is cleared and
        // allValidated becomes true, which notifies listeners.
        if (CollectionUtils.isEmpty(vaccinationList)) {
            if (this.isActive()) {
                this.validateVaccinationView.setModel(null);
            }
            setAllValidated(true);
        } else {
            // The view edits a copy of the first vaccination still awaiting validation
            var vaccination = vaccinationList.get(0).clone();

            if (this.isActive()) {
                this.validateVaccinationView.setModel(vaccination);
            }

            // Uses the clone, so the linked health approaches follow the copy the view edits.
            this.extractLinkedHealthApproaches(vaccination);

            setAllValidated(false);
        }
    }
}
