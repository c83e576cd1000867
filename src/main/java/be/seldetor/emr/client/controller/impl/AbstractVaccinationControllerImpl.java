/*
 * Drives a vaccination entry screen: it fills the view with reference lists, keeps the edited
 * FXVaccination in step with the view, and reports failures to listeners. loadStaticData starts
 * one background query per lookup list, then waits for all of them and pushes the results to the
 * view before running the subclass's own loading step. The country, vaccine-data and indication
 * lists are cached in fields, so later loads reuse them. Choosing a product, indications or a date
 * starts further background lookups, which update the model and the already-registered warning.
 * Patient, record language and model are set from outside, and the setters forward them to the
 * view only while the controller is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractVaccinationControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupController;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.CountryUtils;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.FXVaccinationUtility;
import be.seldetor.emr.client.utils.InstitutionHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.AbstractVaccinationView;
import be.seldetor.emr.client.view.AbstractVaccinationViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.referencedata.Concept;
import be.seldetor.emr.common.dto.referencedata.MappingSystem;
import be.seldetor.emr.common.dto.referencedata.MappingSystemEntry;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.dto.referencedata.ValueSetResource;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.NoPatientConsentException;
import be.seldetor.emr.common.exceptions.NoTherapeuticRelationException;
import be.seldetor.emr.common.exceptions.VaultException;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.refdata.ConceptSystem;
import be.seldetor.emr.common.refdata.ValueSet;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * A generic vaccination controller.
 *
 * @param <T> the type of the {@link AbstractVaccinationControllerListener}
 */
public abstract class AbstractVaccinationControllerImpl<T extends AbstractVaccinationControllerListener>
        extends ControllerWithListenersImpl<T>
        implements AbstractVaccinationViewListener, VaccinationVaultResultPopupControllerListener {

    /**
     * Orders institutions by name, ignoring case, so "alpha" sorts before "Beta"; institutions
     * with no name are placed after those with one.
     */
    private static final Comparator<? super FXInstitution> INSTITUTION_COMPARATOR =
            Comparator.comparing(FXInstitution::getName, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER));
    protected final LookupService lookupService;
    protected final InstitutionHelper institutionHelper;
    protected final HostServicesDelegate hostServicesDelegate;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final ReferenceDataService referenceDataService;
    /**
     * Shows Vaccinnet failure popups; the constructor registers this controller as its listener.
     */
    protected final VaccinationVaultResultPopupController vaccinationVaultResultPopupController;
    private final AbstractVaccinationView view;
    protected ActiveControllerHelper activeControllerHelper;
    /**
     * Cached indications, sorted by name in setIndications and used by updateSelectedIndications
     * to turn codes back into VaccineIndication objects.
     */
    protected List<VaccineIndication> vaccineIndications = new ArrayList<>();
    /**
     * Cached countries, kept after the first load so loadStaticData does not query them again.
     */
    protected List<CountryNationality> countryNationalities = new ArrayList<>();
    /**
     * Cached vaccine product data, reused by later loads in the same way as the country list.
     */
    protected List<FXVaccinationDetailData> vaccinationsData = new ArrayList<>();
    @Getter
    @Setter
    protected Collection<FXHealthApproach> linkedHealthApproaches;
    @Getter
    protected FXPatient patient;
    protected FXVaccination vaccination;
    /**
     * Language used for reference-data queries and for the model's language; it stays null until
     * setRecordLanguage is called.
     */
    private Language recordLanguage;
    private boolean fromContactScreen;

    @Inject
    public AbstractVaccinationControllerImpl(Injector injector, LocalContext context, LookupService lookupService, AbstractVaccinationView view, Dialogs dialogs,
                                             SubContactBehaviourHelper subContactBehaviourHelper, HostServicesDelegate hostServicesDelegate,
                                             InstitutionHelper institutionHelper, ReferenceDataService referenceDataService,
                                             VaccinationVaultResultPopupController vaccinationVaultResultPopupController) {
        super(injector, context, dialogs, view);
        this.lookupService = lookupService;
        this.view = view;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.hostServicesDelegate = hostServicesDelegate;
        this.institutionHelper = institutionHelper;
        this.referenceDataService = referenceDataService;
        this.vaccinationVaultResultPopupController = vaccinationVaultResultPopupController;
        // Registers for popup callbacks, which this base class ignores through its empty listener
        // methods.
        vaccinationVaultResultPopupController.addListener(this);
    }

    @Override
    public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
        setLinkedHealthApproaches(healthApproaches);
    }

    /**
     * Loads the static vaccination data whilst ensuring that the main loading sequence cannot start without the static data being loaded fully.
     *
     * @param loadPostData a supplier that populates the data that is only related to the main sequence.
     */
    protected void loadStaticData(final Supplier<Boolean> loadPostData) {
        // The view stays disabled until every static query has returned, so the user cannot edit
        // with half-filled lists.
        setViewDisable(true);
        // Static data is loaded asynchronously to ensure that each query is fired separately.
        final Future<List<FXUserOverviewResponse>> userDataFuture = doAsync(() -> injector.getInstance(UserService.class).findUserOverview(new PaginatedRequest()));
        final Future<List<ValueSetResource>> reasonFuture = doAsync(() -> referenceDataService.findValueSet(ValueSet.BE_VACCINE_REASON_CODE, getRecordLanguage()));
        final Future<List<ValueSetResource>> bodySiteFuture = doAsync(() -> referenceDataService.findValueSet(ValueSet.BE_VACCINE_BODY_SITE, getRecordLanguage()));
        final Future<List<ValueSetResource>> bodyLateralityFuture = doAsync(() -> referenceDataService.findValueSet(ValueSet.BE_VACCINE_BODY_LATERALITY, getRecordLanguage()));
        final Future<List<Concept>> adminRouteFuture = doAsync(() -> referenceDataService.findCodeSystem(ConceptSystem.BE_VACCINE_ADMINISTRATION_ROUTE, getRecordLanguage()));
        final Future<List<Concept>> careLocationsFuture = doAsync(() -> referenceDataService.findCodeSystem(ConceptSystem.BE_CS_CARE_LOCATION, getRecordLanguage()));
        // The field is read when the task runs, so a list cached by an earlier load is returned as
        // it is; the first load drops the entry whose ISO2 code is "be".
        final Future<List<CountryNationality>> countriesFuture = doAsync(() -> {
            if (CollectionUtils.isEmpty(countryNationalities)) {
                return lookupService.findAllCountryNationalities().stream().filter(c -> !StringUtils.equals(c.getISO2Code(), "be")).collect(Collectors.toList());
            } else {
                return countryNationalities;
            }
        });
        final Future<List<FXVaccinationDetailData>> vaccinationDataFuture = doAsync(() -> {
            if (CollectionUtils.isEmpty(vaccinationsData)) {
                return injector.getInstance(MedicationLookupService.class).findVaccinationData(getRecordLanguage());
            } else {
                return vaccinationsData;
            }
        });
        final Future<List<VaccineIndication>> indicationsFuture = doAsync(() -> {
            if (CollectionUtils.isEmpty(vaccineIndications)) {
                return referenceDataService.getAllVaccineIndications(getRecordLanguage());
            } else {
                return vaccineIndications;
            }
        });
        // Waits for all queries before handing the combined result to the view.
        doAsync(() -> {
                    List<FXUserOverviewResponse> userOverviewResponses = userDataFuture.get();
                    List<CountryNationality> countryNationalities = countriesFuture.get();
                    List<Concept> administrationRoutes = adminRouteFuture.get();
                    List<Concept> careLocations = careLocationsFuture.get();
                    List<ValueSetResource> bodySites = bodySiteFuture.get();
                    List<ValueSetResource> bodyLateralities = bodyLateralityFuture.get();
                    List<ValueSetResource> reasons = reasonFuture.get();
                    List<FXVaccinationDetailData> vaccinationsData = vaccinationDataFuture.get();
                    List<VaccineIndication> vaccineIndications = indicationsFuture.get();
                    return new StaticData(userOverviewResponses, countryNationalities, administrationRoutes, reasons, vaccinationsData, vaccineIndications, careLocations, bodySites, bodyLateralities);
                },
                staticData -> {
                    setViewDisable(false);
                    if (isActive()) {
                        view.setUsers(FXUserUtility.filterForVaccinators(staticData.userOverviewResponses()));
                        setVaccinationReasons(staticData.reasons());
                        setAdministrationRoutes(staticData.administrationRoutes());
                        setCareLocations(staticData.careLocations());
                        setBodySites(staticData.bodySites());
                        setBodyLateralities(staticData.bodyLateralities());
                        setCountries(staticData.countries());
                        setVaccinationData(staticData.vaccinationsData());
                        setIndications(staticData.vaccineIndications());

                        loadPostData.get();
                    }
                });
    }

    /**
     * Picks one of three outcomes. A missing therapeutic relation or patient consent goes to
     * listeners as an eHealth exception, followed by the failure event. A vault error for a
     * missing CNK code or SSIN only raises the failure event. Any other error first opens the
     * Vaccinnet failure popup for the failed vaccination.
     */
    protected void createOrUpdateVaccinationFailed(final Throwable exception, FXVaccination failedVaccination) {
        if (exception instanceof NoTherapeuticRelationException || exception instanceof NoPatientConsentException) {
            listeners.forEach(l -> l.onEHealthCommunicationException((EHealthCommunicationException) exception));
            listeners.forEach(l -> l.onVaccinationFailed());
        } else if (exception instanceof VaultException vaultException && isMissingCNKCodeOrMissingSSIN(vaultException)) {
            listeners.forEach(l -> l.onVaccinationFailed());
        } else {
            activeControllerHelper.activateController(vaccinationVaultResultPopupController);
            vaccinationVaultResultPopupController.showVaccinnetFailedPopup(exception, failedVaccination);
            listeners.forEach(l -> l.onVaccinationFailed());
        }
    }

    private boolean isMissingCNKCodeOrMissingSSIN(VaultException vaultException) {
        // Compares the vault error code without regard to case, so "MISSING_SSIN" matches as well.
        return vaultException.getVaultErrorMessageVO().getCode().equalsIgnoreCase("missing_cnk_code") || vaultException.getVaultErrorMessageVO().getCode().equalsIgnoreCase("missing_ssin");
    }

    private void setVaccinationReasons(List<ValueSetResource> reasons) {
        // An empty or null result leaves the view's current list unchanged.
        if (CollectionUtils.isNotEmpty(reasons)) {
            view.setVaccinationReasons(reasons);
        }
    }

    private void setAdministrationRoutes(final List<Concept> administrationRoutes) {
        if (CollectionUtils.isNotEmpty(administrationRoutes)) {
            // Sorts a copy, so the caller's list keeps its order. Descriptions are compared
            // case-sensitively with nulls last: "Oral", null, "Intramuscular" becomes
            // "Intramuscular", "Oral", null.
            List<Concept> sortedRoutes = new ArrayList<>(administrationRoutes);
            sortedRoutes.sort(Comparator.comparing(Concept::getDescription, Comparator.nullsLast(String::compareTo)));
            view.setAdministrationRoutes(sortedRoutes);
        }
    }

    private void setCareLocations(final List<Concept> careLocations) {
        if (CollectionUtils.isNotEmpty(careLocations)) {
            view.setCareLocations(careLocations);
        }
    }

    private void setBodySites(final List<ValueSetResource> bodySites) {
        if (CollectionUtils.isNotEmpty(bodySites)) {
            view.setBodySites(bodySites);
        }
    }

    private void setBodyLateralities(final List<ValueSetResource> bodyLateralities) {
        if (CollectionUtils.isNotEmpty(bodyLateralities)) {
            view.setBodyLateralities(bodyLateralities);
        }
    }

    private void setVaccinationData(List<FXVaccinationDetailData> vaccinationData) {
        // The cache is replaced even when the view is inactive, so the next load returns this list
        // without querying again.
        this.vaccinationsData = vaccinationData;
        if (isActive()) {
            view.setVaccinations(vaccinationData);
            // A freshly loaded product list clears any earlier already-registered warning.
            view.showVaccinationRegisteredTodayWarning(false);
        }
    }

    private void setCountries(final List<CountryNationality> countries) {
        // Sorts the given list in place by the record language's order, and that same sorted list
        // becomes the cache.
        countries.sort(CountryUtils.buildComparator(getRecordLanguage()));
        this.countryNationalities = countries;
        if (isActive()) {
            view.setCountries(countries);
        }
    }

    public abstract void setPatient(FXPatient patient);

    @Override
    public abstract void refresh();

    public boolean isFromContactScreen() {
        return fromContactScreen;
    }

    public void setFromContactScreen(boolean fromContactScreen) {
        this.fromContactScreen = fromContactScreen;
        if (isActive()) {
            view.setFromContactScreen(fromContactScreen);
        }
    }

    public boolean isDirty() {
        // A null model counts as not dirty.
        FXVaccination model = getModel();
        return model != null && model.getDirty();
    }

    public FXVaccination getModel() {
        return vaccination;
    }

    public void setModel(final FXVaccination vaccination) {
        // The model is stored even while inactive, so it can be read through getModel before the
        // view is shown.
        this.vaccination = vaccination;
        if (isActive()) {
            view.setModel(vaccination);
        }
        // Also replaces the linked health approaches with those of the model, or clears them when
        // the model is null.
        extractLinkedHealthApproaches(vaccination);
    }

    @Override
    public void save() {
        if (isActive()) {
            view.save();
        }
    }

    @Override
    public void onCancel() {
        // Re-enables the view and drops the model, which also clears the linked health approaches,
        // before telling listeners the popup closed.
        setViewDisable(false);
        setModel(null);
        listeners.forEach(AbstractVaccinationControllerListener::onVaccinationPopupClose);
    }

    @Override
    public void onActionDateChanged(Date date) {
        // Checks the model's current SNOMED code against the new date, so a model must be set
        // before the date can change.
        checkIsVaccinationAlreadyRegistered(getModel().getVaccineCodeSnomed(), date);
    }

    @Override
    public void setInstitutions(List<FXInstitution> institutions) {
        if (isActive()) {
            // Sorts the caller's list in place, and only while active; when inactive the list is
            // neither sorted nor shown.
            institutions.sort(INSTITUTION_COMPARATOR);
            view.setInstitutions(institutions);
        }
    }

    @Override
    public void onBCFIInformationClicked() {
        FXVaccination vaccination = getModel();
        Language language = getRecordLanguage();
        // The CNK code is read again inside the task, and nothing opens if it has become blank in
        // the meantime.
        if (vaccination != null && StringUtils.isNotBlank(vaccination.getCnkCode())) {
            doAsync(() -> {
                String cnkCode = vaccination.getCnkCode();
                if (StringUtils.isNotBlank(cnkCode)) {
                    // French records use "fr" and every other language uses "nl" when the BCFI
                    // information URL is built with the CNK code.
                    hostServicesDelegate.showDocument(Configuration.getPropertyWithContext("bcfi.information", language == Language.FR ? "fr" : "nl", cnkCode));
                }
                return null;
            });
        }
    }

    @Override
    public void onInstitutionSearch(String text) {
        listeners.forEach(l -> l.onInstitutionSearch(text));
    }

    @Override
    public void onInstitutionSelected(final FXInstitution selected) {
        // Replaces the picked institution with the existing one found by the helper before storing
        // it on the model, which must still be set when the lookup returns.
        doAsync(() -> institutionHelper.findExistingInstitution(selected),
                response -> getModel().setInstitution(response));
    }

    @Override
    public abstract void onIndicationsChanged(List<String> indications);

    @Override
    public void onVaccinationSelected(FXVaccinationDetailData vaccinationDetailData) {
        // Disables the view before mapping the product's administration route and fetching its
        // indications in the background.
        view.disable();
        doAsync(() -> Pair.of(mapAdministrationRouteKmehrToFhir(vaccinationDetailData.getProductPackage().getAdministrationRoute()),
                        referenceDataService.findVaccineIndications(vaccinationDetailData.getProductPackage().getCnkCode(), context.getUserLanguage())),
                pair -> {
                    MappingSystemEntry mappingSystemEntry = pair.getKey();
                    List<VaccineIndication> vaccinationIndications = pair.getValue();
                    List<String> indicationCodes = vaccinationIndications.stream().map(indication -> indication.getCode()).toList();
                    onAdministrationRouteMapping(mappingSystemEntry);
                    // The received indication codes go to the subclass, which decides how to apply
                    // them.
                    onIndicationsChanged(indicationCodes);
                });
    }

    @Override
    public void onVaccinnetValidationCanceled() {
    }

    @Override
    public void onVaccinnetResultPopupClosed(FXVaccination vaccination) {
    }

    @Override
    public void onEHealthCommunicationException(EHealthCommunicationException exception) {
    }

    private void onAdministrationRouteMapping(MappingSystemEntry mappingSystemEntry) {
        if (isActive()) {
            // A null mapping clears the route code instead of keeping the old one, and the model
            // must already have an admin route object.
            getModel().getAdminRoute().setCode(mappingSystemEntry == null ? null : mappingSystemEntry.getCode());
            view.reloadAdminRoute();
        }
    }

    private MappingSystemEntry mapAdministrationRouteKmehrToFhir(AdministrationRoute administrationRoute) {
        // Returns null when the route or its KMEHR code is missing, which the caller treats as
        // clearing the route.
        if (administrationRoute != null && StringUtils.isNotBlank(administrationRoute.getKmehrCode())) {
            return referenceDataService.mapSystemCode(MappingSystem.ADMINISTRATION_ROUTE_TO_FHIR, administrationRoute.getKmehrCode());
        }
        return null;
    }

    protected void updateSelectedIndications(final List<String> indicationCodes, FXVaccination model) {
        // Turns each code into the matching cached indication and drops codes that are not cached.
        // With codes [A, X] and only A cached, the view shows A while the model stores {A, X}.
        List<VaccineIndication> vaccineIndicationList = indicationCodes.stream()
                .map(code -> vaccineIndications.stream().filter(indication -> indication.getCode().equals(code)).findFirst().orElse(null)).filter(Objects::nonNull)
                .toList();
        // The model keeps the codes as a set, so duplicates collapse and the order is lost.
        model.setIndications(indicationCodes.stream().collect(Collectors.toSet()));

        if (isActive()) {
            updateSnomedCodeByIndications(indicationCodes, model);
            view.setSelectedIndications(vaccineIndicationList);
        }
    }

    private void updateSnomedCodeByIndications(final Collection<String> indications, FXVaccination model) {
        // Keeps the view disabled until the SNOMED code for the selected indications has been
        // resolved.
        setViewDisable(true);
        doAsync(() -> referenceDataService.findSnomedByIndications(indications),
                snomedCode -> {
                    // The already-registered check uses the newly found code and runs before that
                    // code is written to the model.
                    checkIsVaccinationAlreadyRegistered(snomedCode, model.getActionDate());
                    setViewDisable(false);
                    if (isActive()) {
                        // The code is stored only if the controller is still active when the
                        // lookup returns.
                        model.setVaccineCodeSnomed(snomedCode);
                    }
                });
    }

    private void checkIsVaccinationAlreadyRegistered(final String snomedCode, Date actionDate) {
        doAsync(() -> injector.getInstance(VaccinationService.class).isVaccinationRegisteredOnDate(patient, snomedCode, actionDate),
                registeredResponse -> view.showVaccinationRegisteredTodayWarning(registeredResponse.isRegistered()),
                exception -> {
                    view.showVaccinationRegisteredTodayWarning(false);
                    LOG.warning("Something went wrong while checking if vaccination is registered today");
                });
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
        FXVaccination vaccination = getModel();
        if (vaccination != null) {
            // The model's language follows the record language, so a later setModel does not copy
            // it over.
            vaccination.setLanguage(recordLanguage);
        }
    }

    private void extractLinkedHealthApproaches(final FXVaccination vaccination) {
        // With assertions on, setModel fails unless setPatient ran first, because the patient
        // context is read from the patient.
        assert getPatient() != null;
        if (vaccination != null) {
            Context.PatientContext patientContext = context.getPatientContext(getPatient());
            // Only the current revision of the sub-contacts is matched against the patient's
            // health approaches and episodes.
            setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(vaccination.getSubContacts()),
                    patientContext.getHealthApproaches(), patientContext.getEpisodes()));
        } else {
            setLinkedHealthApproaches(null);
        }
    }

    private void setIndications(List<VaccineIndication> vaccinIndications) {
        // Sorts the given list in place by name and caches it, so later indication lookups use the
        // new list.
        vaccinIndications.sort(FXVaccinationUtility.indicationComparatorByName());
        this.vaccineIndications = vaccinIndications;
        if (isActive()) {
            view.setIndications(vaccinIndications);
        }
    }

    /**
     * Holds the results of every static query so that one callback receives them all at once.
     */
    private record StaticData(List<FXUserOverviewResponse> userOverviewResponses, List<CountryNationality> countries,
                              List<Concept> administrationRoutes, List<ValueSetResource> reasons, List<FXVaccinationDetailData> vaccinationsData,
                              List<VaccineIndication> vaccineIndications, List<Concept> careLocations, List<ValueSetResource> bodySites,
                              List<ValueSetResource> bodyLateralities) {
    }

}
