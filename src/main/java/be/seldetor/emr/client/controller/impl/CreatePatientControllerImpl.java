/*
 * Runs the create-patient screen. It holds the patient being edited, its latest domicile and
 * residence addresses, the current stay period, lists of duplicate and look-alike patients, and
 * values read from an eID card, and it pushes each to the view only while the controller is
 * active. activate puts that state back into the view and, on the first activation only, loads
 * lookup hints asynchronously before setting the model. Saving runs as a chain of asynchronous
 * steps: an INSS duplicate search, then a name, gender and birth date search for possible doubles,
 * then creation of the patient, its addresses and its period, and finally listener notification.
 * Typing an INSS and reading an eID both look up an existing person by INSS and swap it into the
 * patient through usePerson.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.Ssin;
import be.seldetor.emr.client.controller.CreatePatientController;
import be.seldetor.emr.client.controller.CreatePatientControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.EIDCardSelector;
import be.seldetor.emr.client.eid.EIDDomainMapper;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.eid.FullIdentity;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ConsultRnService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXPeriodUtility;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.view.CreatePatientView;
import be.seldetor.emr.client.view.CreatePatientViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.feature.nationalregistery.idsupport.ImmutableIdSupportNationalRegistryRequest;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.DuFactorType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;
import be.seldetor.emr.common.lookup.CivilStatus;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXBloodGroup;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.util.Pair;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CreatePatientControllerImpl extends ControllerWithListenersImpl<CreatePatientControllerListener>
        implements CreatePatientController, CreatePatientViewListener {
    protected static final Logger LOG = Logger.getLogger(PatientNavigationControllerImpl.class.getName());
    protected final CreatePatientView createPatientView;
    protected final LookupService lookupService;
    private final HealthPagesIntegrationHelper healthPagesHelper;
    /**
     * Set to true by the first activate, which loads lookup hints and sets the model once they
     * arrive; later activations set the model directly.
     */
    protected boolean initialized;
    private Language recordLanguage;
    private FXPatient patient;
    /**
     * Patients already registered with the same INSS, shown as an error. Kept here so activate can
     * show them again after a deactivate has cleared the view.
     */
    private List<FXSearchPatientResponseItem> showError;
    /**
     * Patients that look like doubles by name, gender and birth date, shown as a warning.
     */
    private List<FXSearchPatientResponseItem> showWarning;
    /**
     * Person and domicile read from an eID card, which the view offers as values to update the
     * form from. setPatient clears both.
     */
    private FXPerson updateFromPerson;
    private FXAddress updateFromDomicile;
    /**
     * Latest domicile and residence addresses of the current person, taken by setAddressesFrom.
     * They are used by the dirty checks.
     */
    private FXAddress domicileAddress;
    private FXAddress residenceAddress;
    /**
     * Together with the pending key, this lets only one health pages search run at a time. Text
     * typed while a search runs is kept, and any earlier pending text is overwritten.
     */
    private boolean hpSearchInProgress = false;
    private String pendingHPResultQuickSearchKey;
    private FXPeriod currentPeriod;
    /**
     * setPatient registers this on the patient context's periods property and removes it from the
     * previous patient, so the current stay period is recomputed whenever that list changes.
     */
    private final ChangeListener<List<FXPeriod>> periodChangeListener = (observableValue, oldValue,
                                                                         newValue) ->
            setCurrentPeriod(FXPeriodUtility.findCurrentStayPeriod(newValue));
    /**
     * Filled only when the lookup load finishes, so it stays null until then. It is passed to the
     * period builders.
     */
    private CountryNationality belgium;

    @Inject
    public CreatePatientControllerImpl(final Injector injector, final LocalContext context,
            final LookupService lookupService, final CreatePatientView createPatientDialog,
            final Dialogs dialogs, final HealthPagesIntegrationHelper healthPagesHelper) {
        super(injector, context, dialogs, createPatientDialog);
        this.createPatientView = createPatientDialog;
        this.lookupService = lookupService;
        this.healthPagesHelper = healthPagesHelper;
    }

    /**
     * Builds a person holding only the INSS and one empty domicile address. It replaces a stored
     * person when the INSS no longer matches one, and the callers assert that personExists is then
     * false.
     */
    private static FXPerson createNewPersonWithINSS(final String inss) {
        FXPerson person = new FXPerson();
        FXAddress address = new FXAddress();
        address.setAddressType(AddressType.DOMICILE);
        person.getAddresses().add(address);
        person.setInss(inss);
        return person;
    }

    @Override
    public void activate() {
        super.activate();
        // State kept while inactive is reapplied to the view before the model is set and before
        // the view listener is added.
        updateViewDisable(isViewDisable());
        createPatientView.setRecordLanguage(getRecordLanguage());
        createPatientView.showError(getShowError());
        createPatientView.showWarning(getShowWarning());
        // The current stay period is recomputed from the patient context, in case the periods
        // changed while the controller was inactive.
        setCurrentPeriod(FXPeriodUtility.findCurrentStayPeriod(context.getPatientContext(getPatient())
                .getPeriods()));
        createPatientView.updateFromPerson(getUpdateFromPerson(), false);
        createPatientView.updateFromDomicile(getUpdateFromDomicile(), false);

        // On the first activation the model is not set here. initLookupData sets it only after the
        // hints arrive, so the hint lists are in place before the model is shown.
        if (!initialized) {
            initLookupData();
            initialized = true;
        } else {
            createPatientView.setModel(getPatient());
        }
        createPatientView.addListener(this);
        createPatientView.attach();

    }

    @Override
    public void deactivate() {
        // Only the view is cleared here. The controller fields stay, so the next activate can
        // restore the same patient, errors and period.
        createPatientView.detach();
        createPatientView.removeListener(this);
        createPatientView.showError(null); // reset view
        createPatientView.setModel(null);
        createPatientView.showWarning(null);
        createPatientView.setCurrentPeriod(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onPatientSave() {
        // Starts the save chain. Each step runs only when the one before finds nothing blocking,
        // and the last step creates the patient.
        FXPerson person = getPatientPerson();
        checkDuplicateInss(person);
    }


    @Override
    public void onCancel() {
        // When there are unsaved changes the user is asked first. The view is re-enabled whatever
        // the answer, but listeners hear of the cancel only on OK.
        if (isDirty()) {
            dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"),
                    I18NUtility.getMessage("application.popup.close.confirm.title"), true, value -> {
                        setViewDisable(false);
                        if (value == Dialogs.DialogResult.OK) {
                            listeners.forEach(CreatePatientControllerListener::onPatientCreationCancel);
                        }
                    });

        } else {
            setViewDisable(false);
            listeners.forEach(CreatePatientControllerListener::onPatientCreationCancel);
        }
    }

    @Override
    public void onPatientOpen(final FXSearchPatientResponseItem patient) {
        setViewDisable(false);
        listeners.forEach(l -> l.onExistingPatientSelected(patient));
    }

    @Override
    public boolean isDirty() {
        // Dirty if the patient, either address or the current period reports changes. The address
        // and period parts count only when those values are not null.
        return isPatientDirty() || isDomicileAddressDirty() || isResidenceAddressDirty() || isPeriodDirty();
    }


    @Override
    public void readFromEID(final EIDCardReference beIDCard) {
        // The view is disabled and the eID flag set before the background work starts. Both
        // success and failure callbacks clear the flag.
        setViewDisable(true);
        context.setProcessingEidCard(true);
        // The user's INSS is read on the calling thread and used when choosing among the inserted
        // cards.
        String userINSS = context.getUser().getPerson().getInss();

        doAsync(() -> {
            EIDCardReference cardReference;
            // With no card given, every inserted card is read and the selector picks one, using
            // the user's INSS.
            if (beIDCard == null) {
                Collection<EIDCardReference> allBeIDCards = injector.getInstance(EIDHelper.class)
                        .getAllBeIDCards();
                cardReference = EIDCardSelector.selectPatientCard(allBeIDCards, userINSS);
            } else {
                cardReference = beIDCard;
            }
            String cardNumber = cardReference.getCardNumber();
            // Keeps only the digits of the national number, so "12.34.56-789.01" becomes
            // "12345678901". trimToNull gives null when no digits remain.
            String ssin = StringUtils.trimToNull(cardReference.getNationalNumber().replaceAll("[^\\d]", ""));
            boolean isEIDValid;
            // Physio tenants and stubbed setups skip the registry check of the card.
            if (context.isPhysioTenant() || context.isStubbingEnabled()) {
                isEIDValid = true;
            } else {
                try {
                    isEIDValid = injector.getInstance(ConsultRnService.class)
                            .idSupport(ImmutableIdSupportNationalRegistryRequest.builder()
                                    .cardNumber(cardNumber)
                                    .ssin(ssin)
                                    .build()).getSuccess();
                } catch (Exception e) {
                    LOG.warning("ConsultRN IDSupport failed, assuming eid is valid");
                    isEIDValid = true;
                }
            }
            if (isEIDValid) {
                FullIdentity trustedFullIdentity = injector.getInstance(EIDHelper.class)
                        .getTrustedFullIdentity(cardReference);
                FXPerson eIDPerson =
                        injector.getInstance(EIDDomainMapper.class).mapToPerson(trustedFullIdentity);
                // find patient in db
                FXPerson foundPerson = injector.getInstance(PersonService.class)
                        .findByINSS(eIDPerson.getInss());
                // A stored person is cloned together with its address book entries. The pair
                // always carries the eID person as key and the person to edit as value.
                if (foundPerson != null) {
                    AddressService addressService = injector.getInstance(AddressService.class);
                    Set<FXAddress> personAddresses = addressService.getPersonAddressBookEntries(foundPerson);
                    return new Pair<>(eIDPerson, FXPersonUtility.clonePersonWithAddresses(foundPerson,
                            personAddresses));
                } else {
                    // return a pair with a new person with the eID data and a new person with only
                    // the INSS field set. Its values can be overwritten with data from eID
                    return new Pair<>(eIDPerson, createNewPersonWithINSS(eIDPerson.getInss()));
                }
            } else {
                throw new EIDException(I18NUtility.getMessage("eID.error.invalideid"));
            }
        }, persons -> {
            setViewDisable(false);
            context.setProcessingEidCard(false);
            // If the controller was deactivated while the card was read, the result is dropped;
            // only the flag and view state are reset.
            if (isActive()) {
                FXPerson eIDPerson = persons.getKey();
                FXPerson person = persons.getValue();
                usePerson(person);
                setUpdateFromPerson(eIDPerson);
                // The eID domicile is offered as an update only when the card data contains one.
                FXAddress updatedDomicileAddress = FXAddressUtility.getLatestDomicileAddress(eIDPerson.getAddresses());
                if (updatedDomicileAddress != null) {
                    setUpdateFromDomicile(updatedDomicileAddress);
                }
            }
        }, exception -> {
            context.setProcessingEidCard(false);
            // Card errors show a dialog that re-enables the view when it is closed. Other errors
            // go to the generic onFailure handler.
            if (exception instanceof EIDException) {
                LOG.log(Level.WARNING, "Could not retrieve EID information: ", exception);
                dialogs.error(exception, () -> setViewDisable(false));
            } else {
                onFailure.response(exception);
            }
        });
    }

    public FXPerson getPatientPerson() {
        FXPatient patient = getPatient();
        return patient == null ? null : patient.getPerson();
    }

    @Override
    public void onINSSChange(final String inss) {
        // A valid SSIN is checked against registered patients and then against stored persons.
        Optional<Ssin> ssin = Identifier.Type.SSIN.of(inss);
        if (ssin.isPresent()) {
            checkPatient(ssin.get().asString());
        } else {
            // replace an existing person by a new one when the INSS is not a valid SSIN
            if (personExists()) {
                usePerson(createNewPersonWithINSS(inss));
                assert !personExists();
            }
        }
    }

    @Override
    public void onReadEID() {
        readFromEID(null);
    }

    @Override
    public void onInstitutionSearch(final String searchText) {
        // Example: "a" starts a search, then "ab" and "abc" arrive while it runs. "abc" overwrites
        // "ab" as the pending text, so after "a" finishes only "abc" is searched.
        if (hpSearchInProgress) {
            // a search was already started, record the new search text and wait for the current search to complete
            pendingHPResultQuickSearchKey = searchText;
        } else {
            hpSearchInProgress = true;
            doHealthPagesQuickSearch(searchText);
        }
    }

    @Override
    public void onPeriodCheckBoxChange(final Boolean checked) {
        // Checking the box builds a new residence period from the patient, the user's
        // confidentiality, the record language and the Belgium lookup. Belgium may still be null
        // if the lookups have not finished.
        if (checked) {
            createPatientView.setCurrentPeriodAvailable(true);
            setCurrentPeriod(FXPeriodUtility
                    .buildResidencePeriod(getPatient(), context.getUser().getConfidentiality(),
                            getRecordLanguage(), belgium));
        } else {
            createPatientView.setCurrentPeriodAvailable(false);
            setCurrentPeriod(null);
        }
    }

    @Override
    public void onInstitutionSelected(final FXInstitution institution) {
        // Needs a current period. The institution's addresses are typed as institute addresses, so
        // that savePeriod stores them as institution addresses.
        getCurrentPeriod().setInstitution(institution);
        if (CollectionUtils.isNotEmpty(institution.getAddresses())) {
            institution.getAddresses().forEach(address -> address.setAddressType(AddressType.INSTITUTE));
        }
    }

    @Override
    public void onAddressTypeChanged(final AddressType addressType) {
        // The period is changed in place. Setting it again pushes the new type-specific fields to
        // the view.
        FXPeriodUtility.initializeTypeSpecificFields(getCurrentPeriod(), PeriodType.STAY, addressType,
                getPatient(), getRecordLanguage(), belgium);
        setCurrentPeriod(getCurrentPeriod()); // reapply the type specific fields to the view
    }

    public FXAddress getDomicileAddress() {
        return domicileAddress;
    }

    public void setDomicileAddress(final FXAddress domicileAddress) {
        this.domicileAddress = domicileAddress;
    }

    public FXAddress getResidenceAddress() {
        return residenceAddress;
    }

    public void setResidenceAddress(final FXAddress residenceAddress) {
        this.residenceAddress = residenceAddress;
    }

    /**
     * The record language is used when set, otherwise the user's language, so professions and
     * country names come in that language.
     */
    protected void initLookupData() {
        Language recordLanguage = getRecordLanguage();
        final Language language;
        if (recordLanguage == null) {
            language = context.getUserLanguage();
        } else {
            language = recordLanguage;
        }
        // start all lookups asynchronously
        Future<List<CivilStatus>> allCivilStatusesCall = doAsync(lookupService::findAllCivilStatuses);
        Future<List<LookupLanguage>> recordLanguagesCall = doAsync(lookupService::findRecordLanguages);
        Future<List<LookupLanguage>> allLanguagesCall = doAsync(lookupService::findAllLanguages);
        Future<List<String>> professionDescriptionsCall =
                doAsync(() -> lookupService.getProfessionDescriptions(language));
        Future<List<CountryNationality>> allCountryNationalitiesCall =
                doAsync(() -> lookupService.findAllCountryNationalities(language));
        Future<CountryNationality> belgiumCall = doAsync(lookupService::getBelgium);
        Future<List<Title>> allTitlesCall = doAsync(lookupService::findAllTitles);
        Future<List<ZipCity>> allZipCityCall = doAsync(lookupService::getAllZipCity);

        final FXPatient thePatient = getPatient();
        doAsync(() ->
        {
            List<CivilStatus> civilStatuses = allCivilStatusesCall.get();
            List<LookupLanguage> languages = allLanguagesCall.get();
            List<LookupLanguage> recordLanguages = recordLanguagesCall.get();
            List<String> professions = professionDescriptionsCall.get();
            List<CountryNationality> countries = allCountryNationalitiesCall.get();
            // Countries and nationalities come from the same lookup, so both hint lists receive
            // the same list.
            List<CountryNationality> nationalities = allCountryNationalitiesCall.get();
            CountryNationality belgium = belgiumCall.get();
            List<Title> titles = allTitlesCall.get();
            List<ZipCity> zipCities = allZipCityCall.get();
            // Positions 0 to 8 must match the casts in the callback below. List.of rejects null
            // elements, so a null lookup result ends in the failure callback, where it is only
            // logged.
            return List.of(
                    civilStatuses,
                    languages,
                    recordLanguages,
                    professions,
                    countries,
                    nationalities,
                    belgium,
                    titles, zipCities
            );
        }, response -> {
            // Results that arrive after deactivation are dropped. Belgium is also not stored then,
            // and initialized is already true.
            if (isActive()) {
                createPatientView.addCivilStatusHints((List<CivilStatus>) response.get(0));
                createPatientView.addLanguageHints((List<LookupLanguage>) response.get(1));
                createPatientView.addRecordLanguageHints((List<LookupLanguage>) response.get(2));
                createPatientView.addProfessionHints((List<String>) response.get(3));
                createPatientView.addCountryHints((List<CountryNationality>) response.get(4));
                createPatientView.addNationalityHints((List<CountryNationality>) response.get(5));
                setBelgium((CountryNationality) response.get(6));
                createPatientView.addTitleHints((List<Title>) response.get(7));
                createPatientView.addZipCityHints((List<ZipCity>) response.get(8));
                // Uses the patient captured when loading began, and is set only after every hint
                // list has been added.
                createPatientView.setModel(thePatient);
            }
        }, exception -> LOG.log(Level.SEVERE, "Error while loading initial data: " + exception.getMessage(),
                exception));


    }

    /**
     * Re-enables the view and shows the same-INSS patients as an error. This ends the save chain.
     */
    protected void handleDuplicateInss(final FXSearchPatientResponse response) {
        setViewDisable(false);
        setShowError(response.getPatients());
    }

    /**
     * Re-enables the view and shows the possible doubles as a warning. This ends the save chain
     * before the patient is created.
     */
    protected void handlePossibleDoubles(final FXSearchPatientResponse response) {
        setViewDisable(false);
        setShowWarning(response.getPatients());

    }

    /**
     * Takes the latest address of each type. A missing domicile or residence is created with
     * country "be" and added to the person, so the view edits it and savePatient finds it. With no
     * patient or person, both fields become null and their dirty checks read false.
     */
    protected void setAddressesFrom(final FXPatient patient) {
        FXAddress domicileAddress = null;
        FXAddress residenceAddress = null;
        if (patient != null && patient.getPerson() != null) {
            Map<AddressType, FXAddress> addressesMap =
                    FXAddressUtility.getLatestAddresses(patient.getPerson().getAddresses());
            domicileAddress = addressesMap.get(AddressType.DOMICILE);
            residenceAddress = addressesMap.get(AddressType.RESIDENCE);

            // initialize if empty
            if (residenceAddress == null) {
                residenceAddress = new FXAddress();
                residenceAddress.setAddressType(AddressType.RESIDENCE);
                residenceAddress.setCountry("be");
                patient.getPerson().getAddresses().add(residenceAddress);
            }
            // initialize if empty
            if (domicileAddress == null) {
                domicileAddress = new FXAddress();
                domicileAddress.setAddressType(AddressType.DOMICILE);
                domicileAddress.setCountry("be");
                patient.getPerson().getAddresses().add(domicileAddress);
            }
        }
        setDomicileAddress(domicileAddress);
        setResidenceAddress(residenceAddress);
    }

    protected void doHealthPagesQuickSearch(final String key) {
        // The language is read before the background task starts. Results are capped at 20
        // organisations.
        Language language = getRecordLanguage();
        doAsync(() -> {
            AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
            PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
            request.setSearchQuery(key);
            request.setMaxResults(20);
            request.setLanguage(language);
            request.setOrganizationOnly(true);
            List<FXAddressBookEntry> contacts =
                    addressBookService.searchLocalAndHealthPagesAddressBook(request);
            return healthPagesHelper.convertAddressBookEntryToInstitution(contacts);
        }, institutions -> {
            setInstitutions(institutions);
            // check if there was any pending search requests
            String pendingKey = pendingHPResultQuickSearchKey;
            // On success a pending text starts the next search at once and the in-progress flag
            // stays true. Only when nothing is pending is the flag cleared.
            if (pendingKey != null) {
                // there was a new requests while waiting for the this search to complete.
                // start a new search with the new value
                // keep the hpSearchInProgress flag to true
                pendingHPResultQuickSearchKey = null; // consume the pending value
                doHealthPagesQuickSearch(pendingKey);
            } else {
                // allow new searches
                // set the flag to false
                hpSearchInProgress = false;
            }
        }, exception -> {
            // discard pending request
            this.pendingHPResultQuickSearchKey = null;
            // allow new searches
            this.hpSearchInProgress = false;
            // On failure the pending text is discarded, so a failed search does not leave later
            // searches blocked.
            logException(exception, Level.WARNING);
        });
    }


    /**
     * A non-transient person has already been stored, as opposed to one built locally from an
     * INSS.
     */
    protected boolean personExists() {
        FXPerson person = getPatientPerson();
        return person != null && !person.isTransient();
    }


    private Language getRecordLanguage() {
        return recordLanguage;
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The value is kept even while inactive; activate passes it to the view later.
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            createPatientView.setRecordLanguage(recordLanguage);
        }
    }

    private void checkDuplicateInss(final FXPerson person) {
        // An empty INSS skips the duplicate INSS search and goes straight to the look-alike check.
        if (StringUtils.isNotEmpty(person.getInss())) {
            doAsync(() -> {
                FXSearchPatientData searchData = new FXSearchPatientData();
                searchData.setInss(person.getInss());
                return injector.getInstance(PatientService.class).advancedSearch(searchData);
            }, response -> {
                // Any patient already registered with this INSS blocks the save and is shown as an
                // error.
                if (response != null && response.getPatients() != null && !response.getPatients().isEmpty()) {
                    handleDuplicateInss(response);
                } else {
                    checkDuplicatePatient(person);
                }
            });
        } else {
            checkDuplicatePatient(person);
        }
    }

    private void checkDuplicatePatient(final FXPerson person) {
        doAsync(() -> {
            FXSearchPatientData searchData = new FXSearchPatientData();
            searchData.setFamilyName(person.getLastName());
            searchData.setFirstName(person.getFirstName());
            // Exactly one gender flag is set in the search. Any other gender value throws inside
            // the background task.
            switch (person.getGender()) {
                case MALE:
                    searchData.setMale(true);
                    break;
                case FEMALE:
                    searchData.setFemale(true);
                    break;
                case UNKNOWN:
                    searchData.setUnknown(true);
                    break;
                default:
                    throw new IllegalStateException("Gender type [%s] not supported"
                            .formatted(person.getGender().getName()));
            }
            searchData.setBirthDate(person.getBirthDate());
            return injector.getInstance(PatientService.class).advancedSearch(searchData);
        }, response -> {
            // A match is dropped only when both INSS values are non-empty and differ. For example,
            // a patient with INSS "A" drops a match with "B" but keeps a match with no INSS.
            List<FXSearchPatientResponseItem> possibleDoubles = response.getPatients();
            Iterator<FXSearchPatientResponseItem> iterator = possibleDoubles.iterator();
            FXPatient patient = getPatient();
            // With no patient set, nothing more happens and the save stops silently.
            if (patient != null) {
                String patientInss = patient.getPerson().getInss();
                // drop matches that have a different INSS than the patient
                while (iterator.hasNext()) {
                    FXSearchPatientResponseItem possibleDouble = iterator.next();
                    String possibleDoubleInss = possibleDouble.getInss();
                    if (!StringUtils.isEmpty(patientInss) && !StringUtils.isEmpty(possibleDoubleInss)
                            && !patientInss.equals(possibleDoubleInss)) {
                        iterator.remove();
                    }
                }
                if (!possibleDoubles.isEmpty()) {
                    handlePossibleDoubles(response);
                } else {
                    savePatient();
                }
            }
        });
    }

    private void savePatient() {
        // Patient and period are captured before the background work, so later edits to the
        // controller fields do not affect this save.
        FXPatient patient = getPatient();
        FXPeriod period = getCurrentPeriod();
        // Addresses and the period are saved in a second task, only after the patient has been
        // created, because they are linked to the created patient.
        doAsync(() -> injector.getInstance(PatientService.class).create(patient), createdPatient -> doAsync(() -> {
            Set<FXAddress> addresses = patient.getPerson().getAddresses();
            FXAddress latestDomicileAddress = FXAddressUtility.getLatestDomicileAddress(addresses);
            createOrUpdateAddress(latestDomicileAddress, createdPatient);
            FXAddress latestResidenceAddress = FXAddressUtility.getLatestResidenceAddress(addresses);
            // The domicile is always saved when present. The residence is saved only when it is
            // marked selected.
            if (latestResidenceAddress.getSelected()) {
                createOrUpdateAddress(latestResidenceAddress, createdPatient);
            }
            if (period != null) {
                savePeriod(period, createdPatient);
            }
            return createdPatient.getPerson().getAddresses();
        }, addresses -> {
            // Success and failure both re-enable the view and report the created patient, because
            // the patient already exists even if its addresses or period failed. On failure an
            // error dialog is shown first.
            setViewDisable(false);
            listeners.forEach(l -> l.onPatientCreated(createdPatient));
        }, exception -> {
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> {
                setViewDisable(false);
                listeners.forEach(l -> l.onPatientCreated(createdPatient));
            });
        }));
    }

    private void savePeriod(final FXPeriod period, final FXPatient createdPatient) {
        // The period is linked to the created patient before it is created. Only the first address
        // of the institution is stored.
        period.setPatient(createdPatient);
        FXPeriod createdPeriod = injector.getInstance(PeriodService.class).create(period);
        FXInstitution institution = period.getInstitution();
        if (institution != null) {
            FXAddress address = CollectionUtils.isEmpty(institution.getAddresses()) ? null
                    : institution.getAddresses().iterator().next();
            if (address != null) {
                // The zip city link is cleared before the address is saved.
                address.setZipCity(null);
                FXAddress fxAddress;
                if (address.isTransient()) {
                    fxAddress = injector.getInstance(AddressService.class)
                            .createInstitutionAddress(createdPeriod.getInstitution(), address);
                } else {
                    fxAddress = injector.getInstance(AddressService.class)
                            .updateInstitutionAddress(createdPeriod.getInstitution(), address);
                }
                // The created period's institution ends up with exactly the one address returned
                // by the address service.
                createdPeriod.getInstitution().getAddresses().clear();
                createdPeriod.getInstitution().getAddresses().add(fxAddress);
            }
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The periods listener moves from the old patient's context to the new one, so changes to
        // the old patient no longer alter the current period.
        FXPatient oldPatient = this.patient;
        if (oldPatient != null) {
            context.getPatientContext(oldPatient).periodsProperty().removeListener(periodChangeListener);
        }
        this.patient = patient;
        clearErrorsAndWarnings();
        if (patient != null) {
            // A patient without a blood group gets one with type, Rh and Du all set to UNKNOWN.
            if (patient.getBloodGroup() == null) {
                patient.setBloodGroup(createDefaultBloodGroup());
            }
            setCurrentPeriod(FXPeriodUtility.findCurrentStayPeriod(context.getPatientContext(patient)
                    .getPeriods()));
            context.getPatientContext(patient).periodsProperty().addListener(periodChangeListener);
            // The record language is reset to the user's language for every new patient.
            setRecordLanguage(context.getUserLanguage());
        }
        // Addresses, eID update values and the model are refreshed for the new patient, or cleared
        // when it is null.
        setAddressesFrom(patient);
        setUpdateFromPerson(null);
        setUpdateFromDomicile(null);
        if (isActive()) {
            createPatientView.setModel(patient);
        }
        if (patient != null) {
            FXPerson person = patient.getPerson();
            // A patient that already has an INSS is checked at once, so duplicates or a matching
            // stored person appear without retyping.
            if (person != null && StringUtils.isNotEmpty(person.getInss())) {
                onINSSChange(person.getInss());
            }
        }
    }

    private void clearErrorsAndWarnings() {
        setShowError(null);
        setShowWarning(null);
    }

    /**
     * These dirty checks read false when their value is null.
     */
    private boolean isPatientDirty() {
        FXPatient patient = getPatient();
        return patient != null && patient.getDirty();
    }

    private boolean isDomicileAddressDirty() {
        FXAddress domicileAddress = getDomicileAddress();
        return domicileAddress != null && domicileAddress.getDirty();
    }

    private boolean isResidenceAddressDirty() {
        FXAddress residenceAddress = getResidenceAddress();
        return residenceAddress != null && residenceAddress.getDirty();
    }

    private boolean isPeriodDirty() {
        FXPeriod period = getCurrentPeriod();
        return period != null && period.getDirty();
    }

    /**
     * A transient address is created and a stored one is updated. A null address is skipped.
     */
    private void createOrUpdateAddress(final FXAddress address, final FXPatient patient) {
        if (address != null) {
            if (address.isTransient()) {
                injector.getInstance(AddressService.class).createPatientAddress(patient, address);
            } else {
                injector.getInstance(AddressService.class).updatePatientAddress(patient, address);
            }
        }
    }

    private void checkPatient(final String inss) {
        doAsync(() -> {
            FXSearchPatientData searchData = new FXSearchPatientData();
            searchData.setInss(inss);
            return injector.getInstance(PatientService.class).advancedSearch(searchData);
        }, response -> {
            // Same rule as in checkDuplicateInss: a registered patient with this INSS is shown as
            // an error, and the person lookup is skipped.
            if (response != null && response.getPatients() != null && !response.getPatients().isEmpty()) {
                handleDuplicateInss(response);
            } else {
                checkIfPersonExists(inss);
            }
        });
    }

    private void checkIfPersonExists(final String inss) {
        // The view stays disabled while the person is looked up by INSS.
        setViewDisable(true);
        doAsync(() -> {
            FXPerson foundPerson = injector.getInstance(PersonService.class).findByINSS(inss);
            if (foundPerson != null) {
                AddressService addressService = injector.getInstance(AddressService.class);
                Set<FXAddress> personAddresses = addressService.getPersonAddressBookEntries(foundPerson);
                return FXPersonUtility.clonePersonWithAddresses(foundPerson, personAddresses);
            }
            return null;
        }, existingPerson -> {
            setViewDisable(false);
            // A stored person found by INSS replaces the current person, with its address book
            // entries cloned in.
            if (existingPerson != null) {
                usePerson(existingPerson);
                assert personExists();
            } else {
                // When no person is found, a stored person left from an earlier INSS is swapped
                // for a fresh one, so its data is not saved under the new INSS.
                if (personExists()) {
                    usePerson(createNewPersonWithINSS(inss));
                }
                assert !personExists();
            }
        });
    }

    private void usePerson(final FXPerson person) {
        // Needs a patient. Addresses are taken again from the new person, so the dirty checks and
        // save follow it.
        patient.setPerson(person);
        setAddressesFrom(patient);
        if (isActive()) {
            createPatientView.setModel(patient);
        }
    }

    private FXBloodGroup createDefaultBloodGroup() {
        FXBloodGroup bloodGroup = new FXBloodGroup();
        bloodGroup.setType(BloodGroupType.UNKNOWN);
        bloodGroup.setRhFactor(RhFactorType.UNKNOWN);
        bloodGroup.setDuFactor(DuFactorType.UNKNOWN);
        return bloodGroup;
    }

    private List<FXSearchPatientResponseItem> getShowError() {
        return showError;
    }

    /**
     * The list is stored so activate can show it again. The view is updated right away only while
     * active.
     */
    private void setShowError(final List<FXSearchPatientResponseItem> showError) {
        this.showError = showError;
        if (isActive()) {
            createPatientView.showError(showError);
        }
    }

    private List<FXSearchPatientResponseItem> getShowWarning() {
        return showWarning;
    }

    private void setShowWarning(final List<FXSearchPatientResponseItem> showWarning) {
        this.showWarning = showWarning;
        if (isActive()) {
            createPatientView.showWarning(showWarning);
        }
    }

    private FXPerson getUpdateFromPerson() {
        return updateFromPerson;
    }

    /**
     * Same pattern: stored for activate, pushed to the view now only while active.
     */
    private void setUpdateFromPerson(final FXPerson updateFromPerson) {
        this.updateFromPerson = updateFromPerson;
        if (isActive()) {
            createPatientView.updateFromPerson(updateFromPerson, false);
        }
    }

    private FXAddress getUpdateFromDomicile() {
        return updateFromDomicile;
    }

    private void setUpdateFromDomicile(final FXAddress updateFromDomicile) {
        this.updateFromDomicile = updateFromDomicile;
        if (isActive()) {
            createPatientView.updateFromDomicile(updateFromDomicile, false);
        }
    }

    private void setInstitutions(final List<FXInstitution> institutions) {
        // Institutions are not stored, so results that arrive while the controller is inactive are
        // lost.
        if (isActive()) {
            createPatientView.setInstitutions(institutions);
        }
    }

    private FXPeriod getCurrentPeriod() {
        return currentPeriod;
    }

    protected void setCurrentPeriod(final FXPeriod currentPeriod) {
        // The field is kept even while inactive. activate recomputes it from the patient context
        // anyway.
        this.currentPeriod = currentPeriod;
        if (isActive()) {
            createPatientView.setCurrentPeriod(this.currentPeriod);
        }
    }

    private void setBelgium(final CountryNationality belgium) {
        this.belgium = belgium;
    }
}
