/*
 * Backs a contact-person editor for a patient record. It loads lookup hints once and hands them to
 * the view, then searches either patients or the local and health-pages address book, depending on
 * contact type and speciality. A chosen hit, or a valid SSIN or NIHII entry, becomes the FXPerson
 * of the current FXContactPerson. Each load runs its producer lambda through doAsync and hands the
 * result to a callback that re-enables the view and passes the model back to it. The contact
 * person, patient and record language are shared by all handlers, so setPatient should come before
 * createNewContactPerson for the new contact to carry the patient and language.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.view.AbstractContactPersonView;
import be.seldetor.emr.client.view.AbstractContactPersonViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.validation.NIHIIValidator;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * The view is also passed to the superclass, but is kept here under its own type so its
 * contact-specific setters can be called.
 */
public abstract class AbstractContactPersonControllerImpl<T> extends ControllerWithListenersImpl<T> implements AbstractContactPersonViewListener {


    // Services
    protected final LookupService lookupService;

    // View
    private final AbstractContactPersonView abstractContactPersonView;

    // Data
    private FXContactPerson contactPerson;
    /**
     * Holds the hit the user picked; a quick search clears it, and while it is non-null, late
     * address-book results are not shown and pending searches are dropped.
     */
    private FXSearchPersonResponse selectedSearchResult;

    // Processing state
    private String pendingHPResultQuickSearchKey;
    /**
     * With pendingHPResultQuickSearchKey, this allows only one address-book search at a time; keys
     * typed meanwhile overwrite each other, so typing "ja", "jan", "jans" during one search runs
     * only "jans" next.
     */
    private boolean hpSearchInProgress;

    // Context
    private Language recordLanguage;

    /**
     * Orders relations by their description in the record language at sort time, so the language
     * must be set before the lookups are loaded.
     */
    private final Comparator<Relation> relationComparator = (o1, o2) -> {
        String description1 = o1.getDescription(getRecordLanguage());
        String description2 = o2.getDescription(getRecordLanguage());
        return description1.compareTo(description2);
    };


    /**
     * Set as soon as loading starts rather than when it ends, so a second call before the loads
     * finish takes the branch that pushes whatever lists are stored so far.
     */
    private boolean isLookupDataLoaded = false;
    private List<Relation> relationList;
    private List<CountryNationality> countryNationalityList;
    private List<ZipCity> zipCities;
    private CountryNationality belgium;
    private List<LookupSpeciality> specialityList;
    private FXPatient patient;

    @Inject
    public AbstractContactPersonControllerImpl(final Injector injector, final LocalContext context, final LookupService lookupService, final Dialogs dialogs, final AbstractContactPersonView view) {
        super(injector, context, dialogs, view);
        this.abstractContactPersonView = view;
        this.lookupService = lookupService;
    }

    @Override
    public void onINSSChange(final String inss) {
        // Reacts only when the text parses as an SSIN; the lookup then reads the INSS of the
        // contact's current person, not the argument.
        if (Identifier.Type.SSIN.of(inss).isPresent()) {
            loadPersonFromPerson(getContactPerson().getPerson());
        }
    }

    @Override
    public void onNIHIIChange(final String nihii) {
        // Empty or invalid NIHII values are ignored; as with INSS, the reload works from the
        // contact's current person.
        if (StringUtils.isNotEmpty(nihii) && NIHIIValidator.isValid(nihii)) {
            loadPersonFromPerson(getContactPerson().getPerson());
        }
    }

    @Override
    public void onContactsSearch(final String key, final LookupSpeciality speciality, final ContactPersonType contactPersonType) {
        // Care-team contacts with no speciality, or any speciality other than "informalcaregiver",
        // go to the address-book search; every other type, and informal caregivers, are searched
        // among patients.
        if (contactPersonType == ContactPersonType.CARETEAM && (speciality == null || !"informalcaregiver".equals(speciality.getCode()))) {
            searchContact(key);
        } else {
            searchPatient(key);
        }
    }

    @Override
    public void onContactSelected(final FXSearchPersonResponse person) {
        selectedSearchResult = person;
        // A hit that carries a patient item came from a patient search and is loaded from the
        // patient; otherwise it is an address-book entry.
        final FXSearchPatientResponseItem searchPatientResponseItem = person.getSearchPatientResponseItem();
        if (searchPatientResponseItem != null) {
            loadPersonFromPatient(searchPatientResponseItem);
        } else {
            loadPersonFromSearchResponse(person);
        }
    }

    @Override
    public void onShowLastAccessedPatientRecords() {
        LOG.entering(AbstractContactPersonControllerImpl.class.getName(), "onShowLastAccessedPatientRecords");
        // Last-accessed patients are mapped into the same response type as search hits, but
        // loadContacts gets false here where quick searches pass true; failures go to the
        // inherited onFailure handler.
        doAsync(() -> {
            final FXSearchPatientResponse response = injector.getInstance(PatientService.class).findLastAccessedPatientRecords();
            return response.getPatients().stream().map(FXSearchPersonResponse::fromPatientResponseItem).collect(Collectors.toList());
        }, value -> {
            setViewDisable(false);
            abstractContactPersonView.loadContacts(value, false);
        }, onFailure);

    }

    @Override
    public void onClearSelectedPerson() {
        // Keeps the contact but replaces its person with an empty one and unlinks it from any
        // patient, so the form fields clear.
        getContactPerson().setLinkedToPatient(Boolean.FALSE);
        getContactPerson().setPerson(new FXPerson());
        final FXContactPerson model = getContactPerson();
        abstractContactPersonView.setModel(model);
        model.setDirty(true);
    }

    @Override
    public void onContactPersonTypeChanged(final ContactPersonType contactPersonType) {
        // A type change throws away the whole contact, including any person already chosen, and
        // starts from the defaults of createNewContactPerson.
        final FXContactPerson newContactPerson = createNewContactPerson();
        newContactPerson.setDirty(true);
        newContactPerson.setContactPersonType(contactPersonType);
        setContactPerson(newContactPerson);
        abstractContactPersonView.setModel(newContactPerson);
    }

    @Override
    public void onResidenceAddressSelected(final Boolean selected) {
        final FXContactPerson model = getContactPerson();
        if (model != null) {
            // A null argument counts as unchecked and removes every residence address; each true
            // call appends one more empty residence address.
            if (Boolean.TRUE.equals(selected)) {
                final FXAddress residenceAddress = new FXAddress();
                residenceAddress.setAddressType(AddressType.RESIDENCE);
                model.getPerson().getAddresses().add(residenceAddress);
            } else {
                model.getPerson().getAddresses().removeIf(a -> a.getAddressType() == AddressType.RESIDENCE);
            }
            abstractContactPersonView.setModel(model);
        }
    }

    public List<Relation> getRelationList() {
        return relationList;
    }

    /**
     * Like the other lookup setters, pushes to the view only while the controller is active;
     * otherwise the list is kept and shown later by initOrLoadLookupData.
     */
    public void setRelationList(final List<Relation> relationList) {
        this.relationList = relationList;

        if (this.isActive()) {
            abstractContactPersonView.setRelationHints(relationList);
        }
    }

    public List<CountryNationality> getCountryNationalityList() {
        return countryNationalityList;
    }

    public void setCountryNationalityList(final List<CountryNationality> countryNationalityList) {
        this.countryNationalityList = countryNationalityList;

        if (this.isActive()) {
            abstractContactPersonView.setCountryHints(countryNationalityList);
        }
    }


    public List<ZipCity> getZipCities() {
        return zipCities;
    }

    public void setZipCities(final List<ZipCity> zipCities) {
        this.zipCities = zipCities;

        if (this.isActive()) {
            abstractContactPersonView.setZipCityHints(zipCities);
        }
    }

    public CountryNationality getBelgium() {
        return belgium;
    }

    public void setBelgium(final CountryNationality belgium) {
        this.belgium = belgium;

        if (this.isActive()) {
            abstractContactPersonView.setBelgiumDesc(belgium);
        }
    }

    public List<LookupSpeciality> getSpecialityList() {
        return specialityList;
    }

    public void setSpecialityList(final List<LookupSpeciality> specialityList) {
        this.specialityList = specialityList;

        if (this.isActive()) {
            abstractContactPersonView.setSpecialities(specialityList);
        }
    }

    protected void searchContact(final String key) {
        // A search already running only records the key as pending; the running search starts it
        // when it finishes.
        if (hpSearchInProgress) {
            pendingHPResultQuickSearchKey = key;
            return;
        } else {
            hpSearchInProgress = true;
        }
        doHealthPagesQuickSearch(key);
    }

    protected void searchPatient(final String key) {
        doAsync(() -> {
            // Runs the patient quick search; unlike the address-book search, no failure callback
            // is passed here.
            final FXSearchPatientResponse searchPatientResponse = injector.getInstance(PatientService.class).quickSearch(key);
            return searchPatientResponse.getPatients().stream().map(FXSearchPersonResponse::fromPatientResponseItem).collect(Collectors.toList());
        }, searchPatientResponses -> {
            setViewDisable(false);
            abstractContactPersonView.loadContacts(searchPatientResponses, true);
        });
    }

    protected FXPatient getPatient() {
        return patient;
    }

    protected void setPatient(final FXPatient patient) {
        this.patient = patient;
        // The view is updated only when active, but the field is always stored.
        if (this.isActive()) {
            abstractContactPersonView.setPatient(patient);
        }
        // A null patient leaves the previous record language in place.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected FXContactPerson getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(final FXContactPerson contactPerson) {
        this.contactPerson = contactPerson;
    }

    /**
     * Compares in a fixed priority, and the first rule that applies decides: server ids when both
     * are set, then non-zero local ids, then INSS. For example, two different server ids give
     * false even if the INSS values match. The current patient must be set whenever the contact
     * has a person.
     */
    protected boolean isPersonSameAsCurrentPatient() {

        if (getContactPerson().getPerson() == null) {
            return false;
        }

        if (getContactPerson().getPerson().getId() != null && getPatient().getPerson().getId() != null) {
            return getContactPerson().getPerson().getId().equals(getPatient().getPerson().getId());
        }

        if (getContactPerson().getPerson().getLocalId() != 0 && getPatient().getPerson().getLocalId() != 0) {
            return getContactPerson().getPerson().getLocalId() == getPatient().getPerson().getLocalId();
        }

        if (StringUtils.isNotBlank(getContactPerson().getPerson().getInss())) {
            return getContactPerson().getPerson().getInss().equals(getPatient().getPerson().getInss());
        }
        return false;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (this.isActive()) {
            abstractContactPersonView.setRecordLanguage(recordLanguage);
        }
        // Keeps the contact's language in step with the record language.
        if (getContactPerson() != null) {
            getContactPerson().setLanguage(recordLanguage);
        }
    }

    /**
     * The defaults are inactive-free, unlinked, empty person, day-month-year date mask, the user's
     * confidentiality, and the current patient and language, so patient and language must be set
     * first.
     */
    protected FXContactPerson createNewContactPerson() {
        final FXContactPerson newContactPerson = new FXContactPerson();
        newContactPerson.setPerson(new FXPerson());
        newContactPerson.setLinkedToPatient(Boolean.FALSE);
        newContactPerson.setPatient(getPatient());
        newContactPerson.setConfidentiality(context.getUser().getConfidentiality());
        newContactPerson.setActionDateMask(DateMaskEnum.DDMMYYYY);
        newContactPerson.setStatus(StatusType.ACTIVE);
        newContactPerson.setLanguage(getRecordLanguage());

        return newContactPerson;
    }

    protected void initOrLoadLookupData() {

        // The first call fetches everything; later calls only push the cached lists and the model
        // again, for example after the view is shown again.
        if (!isLookupDataLoaded) {
            initLookupDataAndSetModel();
            isLookupDataLoaded = true;
        } else {

            abstractContactPersonView.setRelationHints(getRelationList());
            abstractContactPersonView.setCountryHints(getCountryNationalityList());
            abstractContactPersonView.setZipCityHints(getZipCities());
            abstractContactPersonView.setBelgiumDesc(getBelgium());
            abstractContactPersonView.setSpecialities(getSpecialityList());
            abstractContactPersonView.setModel(getContactPerson());
        }
    }

    protected void initLookupDataAndSetModel() {

        abstractContactPersonView.showLoadingMask();

        // The five lookups are started separately so they can run in parallel; the task below
        // blocks on each Future in turn.
        final Future<List<Relation>> relationListFuture = doAsync(() -> lookupService.getRelations());
        // Countries are fetched in the record language current at this call.
        final Future<List<CountryNationality>> countriesFuture = doAsync(() -> lookupService.findAllCountryNationalities(getRecordLanguage()));
        final Future<List<ZipCity>> citiesFuture = doAsync(() -> lookupService.getAllZipCity());
        final Future<CountryNationality> belgiumDescFuture = doAsync(() -> lookupService.getBelgium());
        final Future<List<LookupSpeciality>> specialtiesFuture = doAsync(() -> lookupService.getCompleteSpecialityList());
        doAsync(() -> {

            final List<Relation> relationListResult = relationListFuture.get();
            // Sorts the returned list in place before storing it.
            relationListResult.sort(relationComparator);
            setRelationList(relationListResult);

            // Each setter pushes its list to the view if the controller is still active when the
            // data arrives.
            setCountryNationalityList(countriesFuture.get());
            setZipCities(citiesFuture.get());
            setBelgium(belgiumDescFuture.get());
            setSpecialityList(specialtiesFuture.get());

            return null;
        }, v -> {
            // The controller may have been deactivated while loading, in which case the view is
            // left alone.
            if (isActive()) {
                setViewDisable(false);
                abstractContactPersonView.setModel(getContactPerson());
            }
        });
    }

    private void doHealthPagesQuickSearch(final String key) {
        // The language is read before the async task so the request uses the value current when
        // the search began.
        final Language language = getRecordLanguage();
        // Clearing the selection lets these results show; selecting a hit before they arrive
        // suppresses them.
        selectedSearchResult = null;
        doAsync(() -> {
            final PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
            request.setSearchQuery(key);
            // At most 30 entries are requested per search.
            request.setMaxResults(30);
            request.setLanguage(language);
            // Entries without both a first and a last name are dropped after mapping.
            return injector.getInstance(AddressBookService.class).searchLocalAndHealthPagesAddressBook(request).stream().map(FXSearchPersonResponse::fromAddressBookEntry).filter(response -> StringUtils.isNotBlank(response.getFirstName())
                && StringUtils.isNotBlank(response.getLastName()))
                                                                                                                                                   .collect(Collectors.toList());

        }, searchPersonResponses -> {

            if (selectedSearchResult == null) {
                abstractContactPersonView.loadContacts(searchPersonResponses, true);
            }
            String pendingKey = pendingHPResultQuickSearchKey;
            // Runs the latest pending key next, unless the user has picked a hit in the meantime;
            // only the final search in a chain clears the busy flag and re-enables the view.
            if (pendingKey != null && selectedSearchResult == null) {
                pendingHPResultQuickSearchKey = null;
                doHealthPagesQuickSearch(pendingKey);
            } else {
                pendingHPResultQuickSearchKey = null;
                hpSearchInProgress = false;
                setViewDisable(false);
            }
        }, exception -> {
            // On failure, all search state is reset, the result list is emptied and an error
            // message key is shown, so the next key typed starts a fresh search.
            setViewDisable(false);
            pendingHPResultQuickSearchKey = null;
            hpSearchInProgress = false;
            logException(exception, Level.SEVERE);
            abstractContactPersonView.loadContacts(new ArrayList<>(), true);
            abstractContactPersonView.showError("letters.new.yellowpagesunavailable");
        });

    }

    private void loadPersonFromSearchResponse(final FXSearchPersonResponse searchPersonResponse) {

        // Converts the address-book hit to a person and resolves it against local data like a
        // typed SSIN or NIHII.
        FXPerson person = searchPersonResponse.toPerson();
        loadPersonFromPerson(person);

    }

    private void loadPersonFromPerson(final FXPerson person) {

        // Resolves the person in order: a local person with the same INSS, then one with the same
        // NIHII, and otherwise the person as given. For example, an entry with an unknown INSS but
        // a known NIHII gets the local NIHII person with its address-book addresses.
        doAsync(() -> {
            final String inss = person.getInss();
            if (StringUtils.isNotEmpty(inss)) {
                //try to retrieve local data from inss

                final FXPerson personByINSS = injector.getInstance(PersonService.class).findByINSS(inss);
                if (personByINSS != null) {
                    final Set<FXAddress> addresses = injector.getInstance(AddressService.class).getPersonAddressBookEntries(personByINSS);
                    // Only an INSS match marks the contact as linked to a patient; a NIHII match
                    // or the fallback leaves the flag unchanged.
                    getContactPerson().setLinkedToPatient(Boolean.TRUE);
                    return FXPersonUtility.clonePersonWithAddresses(personByINSS, addresses);
                }
            }
            //try to retrieve local data from nihii
            final String nihii = person.getNihii();
            if (StringUtils.isNotEmpty(nihii)) {
                final FXPerson personByNIHII = injector.getInstance(PersonService.class).findByNihii(nihii);
                if (personByNIHII != null) {
                    final Set<FXAddress> addresses = injector.getInstance(AddressService.class).getPersonAddressBookEntries(personByNIHII);
                    return FXPersonUtility.clonePersonWithAddresses(personByNIHII, addresses);
                }

            }

            //fallback: only load external address book data
            return person;
        }, newPerson -> {
            setViewDisable(false);
            getContactPerson().setPerson(newPerson);

            // Takes the first speciality id, or null when the person has none, and sets the
            // contact's speciality from the lookup service.
            final Long specialityId = newPerson.getSpecialityID().stream().findFirst().orElse(null);
            getContactPerson().setSpeciality(lookupService.findSpecialityById(specialityId));
            // Marks the new person dirty, not the contact itself.
            newPerson.setDirty(true);

            abstractContactPersonView.setModel(getContactPerson());

        });
    }

    private void loadPersonFromPatient(final FXSearchPatientResponseItem searchPatientResponseItem) {

        doAsync(() -> {
            // Fetches the full patient for the hit and its address-book addresses, then copies the
            // person with those addresses.
            final FXPatient fetchedPatient = injector.getInstance(PatientService.class).getPatient(searchPatientResponseItem);
            final Set<FXAddress> addresses = injector.getInstance(AddressService.class).getPatientAddressBookEntries(fetchedPatient);
            return FXPersonUtility.clonePersonWithAddresses(fetchedPatient.getPerson(), addresses);
        }, newPerson -> {

            setViewDisable(false);
            final FXContactPerson currentContactPerson = getContactPerson();
            // A patient hit always links the contact to a patient and marks the contact dirty
            // before it is shown.
            currentContactPerson.setLinkedToPatient(Boolean.TRUE);
            currentContactPerson.setPerson(newPerson);
            currentContactPerson.setDirty(true);
            abstractContactPersonView.setModel(currentContactPerson);

        });

    }

}
