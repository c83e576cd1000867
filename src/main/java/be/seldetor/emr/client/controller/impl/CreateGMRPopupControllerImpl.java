/*
 * Runs a popup for recording a GMR contact person for a patient, either by notifying MyCareNet or
 * by storing the contact person locally, depending on the user's GMR registration. The controller
 * keeps the contact-person model, patient, record language, contact information and lookup lists
 * in fields, and pushes each value to the view as it is set while active. Activation also pushes
 * the stored values and starts background loads for refusal consents, nomenclature hints and
 * lookup lists. Saving first checks the preloaded GMR refusal consents. When one exists, the
 * consent dialog asks the user, and only its create action repeats the save with the check
 * skipped.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.CreateGMRPopupController;
import be.seldetor.emr.client.controller.CreateGMRPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MyCareNetGMDService;
import be.seldetor.emr.client.utils.ErrorMailBodyHelper;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ConsentDialog;
import be.seldetor.emr.client.view.ConsentDialogListener;
import be.seldetor.emr.client.view.CreateGMRPopupView;
import be.seldetor.emr.client.view.CreateGMRPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXGMRFault;
import be.seldetor.emr.dto.javafx.FXGMRRequest;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.javatuples.Triplet;

/**
 * Acts as the controller for its own listeners, as the view's listener and as the consent dialog's
 * listener, so every user action arrives here as a callback.
 */
public class CreateGMRPopupControllerImpl extends ControllerWithListenersImpl<CreateGMRPopupControllerListener>
        implements CreateGMRPopupController, CreateGMRPopupViewListener, ConsentDialogListener {

    /**
     * The consent dialog is attached only when a save finds a GMR refusal consent, and detached
     * again by either of its buttons.
     */
    protected final ConsentDialog consentDialog;
    private final CreateGMRPopupView createGMRPopupView;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    private final LookupService lookupService;
    private final HostServicesDelegate hostServicesDelegate;

    private FXContactPerson model;
    /**
     * Holds the query for DENIED consents coded "gmr" for the model's patient. Activation replaces
     * it, and both save paths block on it from a worker thread.
     */
    private Future<List<FXConsent>> loadRefusalConsentFuture;
    /**
     * Built only when MyCareNet answers with faults, and used as the body of the mail sent from
     * onEmailClicked. It stays null until the first such failure.
     */
    private String gmrErrorMailBody;
    private FXPatient patient;
    private Language recordLanguage;
    private VISupport contactInformation;
    /**
     * Set while a quick search runs, and cleared only when a search ends with no pending key or
     * fails.
     */
    private boolean hpSearchInProgress;
    /**
     * Holds only the most recent key typed during a running search, so any earlier queued keys are
     * dropped.
     */
    private String pendingHPResultQuickSearchKey;
    /**
     * Once set, later activations skip the lookup queries and keep the lists that were already
     * loaded.
     */
    private boolean isLookupDataLoaded = false;
    private List<CountryNationality> countries;
    private List<ZipCity> zipCities;
    private CountryNationality belgium;

    /**
     * The view is passed both to the superclass and to a field here, so the same instance backs
     * the base controller and the GMR-specific calls.
     */
    @Inject
    public CreateGMRPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs,
            CreateGMRPopupView createGMRPopupView, SubContactBehaviourHelper subContactBehaviourHelper,
            LookupService lookupService, ConsentDialog consentDialog, HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, createGMRPopupView);
        this.createGMRPopupView = createGMRPopupView;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.lookupService = lookupService;
        this.consentDialog = consentDialog;
        this.hostServicesDelegate = hostServicesDelegate;
    }

    /**
     * The model and contact information must already be set, because they are pushed to the view
     * here and the consent query reads the model's patient. Listeners are registered before attach
     * so that no view event is missed.
     */
    @Override
    public void activate() {
        super.activate();

        // Reapplies the disabled state that may have been stored while the controller was
        // inactive.
        updateViewDisable(isViewDisable());
        this.createGMRPopupView.setRecordLanguage(getRecordLanguage());
        this.createGMRPopupView.setModel(getModel(), context.getUserConfiguration().getRegisteredToMyCareNetGMR());
        this.createGMRPopupView.setContactInformation(getContactInformation());
        // Always reloads, so a reopened popup sees consents for the current model's patient and
        // not the ones from the previous session.
        getLoadRefusalConsentFuture(true);
        loadNomenclatureList();
        this.createGMRPopupView.addListener(this);
        this.consentDialog.addListener(this);
        this.createGMRPopupView.attach();

        // Runs last, after attach, so the view is disabled while the country, zip and Belgium
        // lookups are still loading.
        initOrLoadLookupData();
    }

    /**
     * Reverses activate in the opposite order and clears the view's model and contact information.
     * The disabled flag is reset so the next activation starts enabled.
     */
    @Override
    public void deactivate() {
        this.createGMRPopupView.detach();
        this.createGMRPopupView.removeListener(this);
        this.consentDialog.removeListener(this);
        this.createGMRPopupView.setModel(null, false);
        this.createGMRPopupView.setContactInformation(null);
        updateViewDisable(false);

        super.deactivate();
    }

    /**
     * Serialises quick searches. A key typed while a search runs is kept as pending and searched
     * when the current one finishes, and it replaces any key that was already waiting.
     */
    @Override
    public void onHealthPagesQuickSearch(String searchKey) {
        // we don't want concurrent searches to be in progress
        if (hpSearchInProgress) {
            pendingHPResultQuickSearchKey = searchKey;
            return;
        }
        hpSearchInProgress = true;
        doHealthPagesQuickSearch(searchKey);
    }

    /**
     * Works on a clone, so the current model stays untouched until the lookup of the selected
     * caregiver returns. Nothing happens when no model is set.
     */
    @Override
    public void onCareGiverSelected(FXSearchPersonResponse person) {
        FXContactPerson model = getModel();
        if (model != null) {
            FXContactPerson contactPersonClone = model.clone();
            onSearchResponseSelected(person, newPerson -> {
                setViewDisable(false);
                contactPersonClone.setPerson(newPerson);
                // Bug #134951: Creating new address
                Set<FXAddress> addresses = newPerson.getAddresses();
                if (CollectionUtils.isEmpty(addresses) || FXAddressUtility.getLatestWorkAddress(addresses) == null) {
                    LOG.info("Bug #134951: Creating new address");
                    FXAddress address = new FXAddress();
                    address.setAddressType(AddressType.WORK);
                    newPerson.setAddresses(Set.of(address));
                }
                setModel(contactPersonClone);
            });
        }
    }

    /**
     * Closing a dirty model asks for confirmation first. Listeners get onCancel only on OK, and
     * any other answer just re-enables the view.
     */
    @Override
    public void onCancel() {
        if (getModel() != null && getModel().getDirty()) {
            // Show dialog to ask user
            setViewDisable(true);
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title",
                    getRecordLanguage(), true, value -> {
                        setViewDisable(false);
                        switch (value) {
                            case OK:
                                listeners.forEach(l -> l.onCancel());
                                break;
                        }
                    });
        } else {
            listeners.forEach(l -> l.onCancel());
        }
    }

    /**
     * Disables the view until the save callbacks finish. The consent check runs on this first
     * attempt.
     */
    @Override
    public void onSave() {
        setViewDisable(true);
        createContactPerson(getModel(), false);
    }

    @Override
    public void onConsentDialogCancel() {
        this.consentDialog.detach();
    }

    /**
     * The user chose to go on despite a refusal, so the save is repeated with ignoreConsent set
     * and the consent check is skipped.
     */
    @Override
    public void onConsentDialogCreate() {
        this.consentDialog.detach();
        createContactPerson(getModel(), true);
    }

    /**
     * The subject is filled with the patient's last name followed by the INSS in parentheses with
     * no space, when an INSS is present. The body is the last stored GMR error mail body. A
     * patient must be set, because its person is read without a null check.
     */
    @Override
    public void onEmailClicked(String email) {
        FXPatient patient = getPatient();

        StringBuilder patientInfo = new StringBuilder(patient.getPerson().getLastName());
        if (StringUtils.isNotBlank(patient.getPerson().getInss())) {
            patientInfo.append("(").append(patient.getPerson().getInss()).append(")");
        }
        hostServicesDelegate.mailTo(email,
                I18NUtility.getMessage("insurance.overview.question", patientInfo.toString()), getGMRErrorMailBody());
    }

    @Override
    public void onHyperlinkClicked(String url) {
        hostServicesDelegate.showDocument(url);
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    /**
     * The value is stored even while inactive, and activate pushes it to the view later.
     */
    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            createGMRPopupView.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Starts three independent lookups in parallel, then a fourth task blocks on all three and
     * hands them over together. Countries, zip cities and Belgium therefore reach the view in one
     * callback.
     */
    private void initOrLoadLookupData() {
        if (!isLookupDataLoaded) {

            setViewDisable(true);

            // The record language is read when the task runs, so country names follow the
            // patient's language if setPatient was called before activation.
            Future<List<CountryNationality>> countriesFuture =
                    doAsync(() -> lookupService.findAllCountryNationalities(getRecordLanguage()));

            Future<List<ZipCity>> zipcitiesFuture = doAsync(lookupService::getAllZipCity);

            Future<CountryNationality> belgiumFuture = doAsync(lookupService::getBelgium);

            doAsync(() -> {
                List<CountryNationality> counrtyNationalities = countriesFuture.get();
                List<ZipCity> zipCities = zipcitiesFuture.get();
                CountryNationality belgium = belgiumFuture.get();

                // Bundled as a triplet so the callback receives all three results in order:
                // countries, zip cities, Belgium.
                return new Triplet<>(counrtyNationalities, zipCities, belgium);
            }, triplet -> {
                // Marked loaded only on success. If a lookup fails, the next activation tries
                // again.
                isLookupDataLoaded = true;
                setViewDisable(false);
                setCountries(triplet.getValue0());
                setZipCities(triplet.getValue1());
                setBelgium(triplet.getValue2());
            });
        }
    }

    private List<CountryNationality> getCountries() {
        return countries;
    }

    private void setCountries(List<CountryNationality> countryNationalityList) {
        this.countries = countryNationalityList;
        if (isActive()) {
            createGMRPopupView.setCountryList(countryNationalityList);
        }
    }

    private List<ZipCity> getZipCities() {
        return zipCities;
    }

    private void setZipCities(List<ZipCity> zipCities) {
        this.zipCities = zipCities;
        if (isActive()) {
            createGMRPopupView.setZipCities(zipCities);
        }
    }

    /**
     * Prefers an existing person found by INSS or NIHII, together with their stored address-book
     * addresses. Otherwise it falls back to the person built from the search result. The result is
     * delivered to the given callback.
     */
    private void onSearchResponseSelected(FXSearchPersonResponse searchResponse,
            CallResponse<FXPerson> personCallResponse) {
        FXPerson person = searchResponse.toPerson();
        doAsync(() -> {
            FXPerson found = FXPersonUtility.findPerson(person.getInss(), person.getNihii(), injector);
            if (found != null) {
                Set<FXAddress> addresses =
                        injector.getInstance(AddressService.class).getPersonAddressBookEntries(found);
                return FXPersonUtility.clonePersonWithAddresses(found, addresses);
            }
            return person;
        }, personCallResponse);
    }

    /**
     * Queries the local and Health Pages address books for doctors only, with at most 30 results
     * in the model's language. Entries without both a first and a last name are dropped.
     */
    private void doHealthPagesQuickSearch(String searchKey) {
        // The language is read on the calling thread before going async, which needs a model to be
        // set.
        Language language = getModel().getLanguage();
        doAsync(() -> {
            AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
            PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
            request.setSearchQuery(searchKey);
            request.setMaxResults(30);
            request.setLanguage(language);
            request.addQuality(QualityType.DOCTOR);
            return addressBookService.searchContactPersonsLocalAndHealthPagesAddressBook(patient, request).stream()
                    .map(FXSearchPersonResponse::fromAddressBookEntry)
                    .filter(response -> StringUtils.isNotBlank(response.getFirstName())
                            && StringUtils.isNotBlank(response.getLastName()))
                    .collect(Collectors.toList());
        }, searchPersonResponses -> {
            if (isActive()) {
                // The second argument tells the view that a newer search is still to come, so
                // these results are already out of date.
                createGMRPopupView.setHealthPagesPersons(searchPersonResponses,
                        pendingHPResultQuickSearchKey != null);
            }

            // If a key arrived meanwhile, the in-progress flag stays set and that key is searched
            // next. This keeps exactly one search running at a time.
            String pendingSearchKey = pendingHPResultQuickSearchKey;
            if (pendingSearchKey != null) {
                pendingHPResultQuickSearchKey = null;
                doHealthPagesQuickSearch(pendingSearchKey);
            } else {
                hpSearchInProgress = false;
            }
        }, exception -> {
            // On failure any pending key is dropped and the flag is cleared, so the next keystroke
            // starts a new search.
            pendingHPResultQuickSearchKey = null;
            hpSearchInProgress = false;
            logException(exception, Level.SEVERE);
        });
    }

    private void loadNomenclatureList() {
        // The hints depend on the context's new-deal status and reach the view only if the popup
        // is still active when they arrive.
        doAsync(() -> lookupService.getCompleteNomenclatureList(context.getNewDealStatus()), (nomenclatures) -> {
            if (isActive()) {
                createGMRPopupView.setNomenClatureHints(nomenclatures);
            }
        });
    }

    /**
     * With reload false an existing future is reused, so both save paths share the query started
     * at activation and do not run it again.
     */
    private Future<List<FXConsent>> getLoadRefusalConsentFuture(boolean reload) {
        if (loadRefusalConsentFuture == null || reload) {
            // The model is captured now, so the query uses the patient of the model present at
            // this call even if the model is replaced later.
            FXContactPerson model = getModel();
            loadRefusalConsentFuture = doAsync(() -> {
                SearchConsentsRequest request = new SearchConsentsRequest();
                request.setCodedContent("gmr");
                request.setConsentType(ConsentValueType.DENIED);
                return injector.getInstance(ConsentService.class).find(model.getPatient(), request);
            });
        }
        return loadRefusalConsentFuture;
    }

    private FXContactPerson getModel() {
        return model;
    }

    @Override
    public void setModel(FXContactPerson contactPerson) {
        this.model = contactPerson;
        if (isActive()) {
            this.createGMRPopupView.setModel(contactPerson, context.getUserConfiguration().getRegisteredToMyCareNetGMR());
        }

    }

    private void createContactPerson(FXContactPerson contactPerson, boolean ignoreConsent) {
        // Records the contact person in the patient context before the save starts, whichever path
        // is taken and whether or not the save succeeds.
        context.getPatientContext(getPatient()).setGmdContactPerson(contactPerson);

        if (context.getUserConfiguration().getRegisteredToMyCareNetGMR()) {
            createExternalGMR(contactPerson, ignoreConsent);
        } else {
            createInternalGMR(contactPerson, ignoreConsent);
        }
    }

    /**
     * Will create an external GMR (in MyCareNet).
     *
     * @param contactPerson The contact person
     */
    private void createExternalGMR(FXContactPerson contactPerson, boolean ignoreConsent) {
        // The patient and language are captured on the calling thread for use in the callbacks.
        FXPatient patient = contactPerson.getPatient();
        Language recordLanguage = getRecordLanguage();
        doAsync(() -> {
            // get() blocks the worker thread until the consent query from activation has finished.
            if (ignoreConsent || getLoadRefusalConsentFuture(false).get().isEmpty()) {
                // Links a hidden FILE_UPDATE sub-contact before the notification is sent.
                subContactBehaviourHelper.linkHiddenSubContact(contactPerson, null, ContactType.FILE_UPDATE);

                FXGMRRequest request = new FXGMRRequest();
                request.setDate(contactPerson.getActionDate());
                request.setNomenclature(contactPerson.getNomenclature());
                request.setContactPerson(contactPerson);
                return injector.getInstance(MyCareNetGMDService.class).notify(request);

            }
            return null;
        }, myCareNetGMRResponse -> {
            setViewDisable(false);

            if (myCareNetGMRResponse != null) {
                List<FXGMRFault> faults = myCareNetGMRResponse.getFault();
                if (CollectionUtils.isNotEmpty(faults)) {
                    String errorMessage = buildGMRFaultMessage(faults);

                    if (isActive()) {
                        createGMRPopupView.setErrorMessage(errorMessage);
                    }

                    // The mail body uses the formatted fault text and the patient captured before
                    // the call, so onEmailClicked can report this failure.
                    setGMRErrorMailBody(
                            ErrorMailBodyHelper.buildErrorMailBody(context.getOnBehalfof(), myCareNetGMRResponse,
                                    errorMessage, patient));
                } else {
                    listeners.forEach(listener -> listener.onGMRCreated(myCareNetGMRResponse));
                }
            } else {
                // Have to add consent
                consentDialog.attach();
                consentDialog.setRecordLanguage(recordLanguage);
            }
        }, (exception) -> {
            // A communication error re-enables the view and goes to the listeners. Any other error
            // goes to onFailure, which does not re-enable the view here.
            if (exception instanceof EHealthCommunicationException) {
                setViewDisable(false);
                listeners.forEach(listener -> listener.onEHealthCommunicationException((EHealthCommunicationException) exception));
            } else {
                onFailure.response(exception);
            }
        }, false);
    }

    /**
     * Builds one line per fault. A numeric code is looked up as "Mycarenet.gmr.error." plus the
     * code, so "123" becomes "Mycarenet.gmr.error.123". A non-numeric code drops its first four
     * characters, so "ABCDxyz" is looked up as "Mycarenet.error.SOA.xyz", and the raw code is
     * shown when that key is missing.
     */
    private String buildGMRFaultMessage(List<FXGMRFault> faults) {
        StringBuilder errorMessage = new StringBuilder();
        for (FXGMRFault fault : faults) {
            String faultCode = fault.getFaultCode();
            if (!StringUtils.isEmpty(faultCode)) {
                if (StringUtils.isNumeric(faultCode)) {
                    errorMessage.append(I18NUtility.getMessage("Mycarenet.gmr.error." + faultCode));
                } else {
                    String textKey = "Mycarenet.error.SOA." + faultCode.substring(4);
                    if (I18NUtility.containsKey(textKey)) {
                        errorMessage.append(I18NUtility.getMessage(textKey));
                    } else {
                        errorMessage.append(faultCode);
                    }
                }
                // The code follows the message in parentheses, with the fault URL added after a
                // colon when present, and each fault ends with the platform line separator.
                errorMessage.append(" ").append("(")
                        .append(I18NUtility.getMessage("Mycarenet.gmr.error")).append(" ").append(faultCode);
                if (StringUtils.isNotBlank(fault.getFaultUrl())) {
                    errorMessage.append(":").append(" ").append(fault.getFaultUrl());
                }
                errorMessage.append(")").append(System.getProperty("line.separator"));
            } else if (!StringUtils.isEmpty(fault.getFaultDescription())) {
                errorMessage.append(I18NUtility.getMessage("Mycarenet.gmr.error"))
                        .append(":").append(" ").append(fault.getFaultDescription()).append(System.getProperty("line.separator"));
            } else {
                errorMessage.append(I18NUtility.getMessage("Mycarenet.gmr.error")).append(System.getProperty("line.separator"));
            }
        }
        return errorMessage.toString();
    }

    /**
     * Will create an internal GMR.
     *
     * @param contactPerson The contact person
     */
    private void createInternalGMR(FXContactPerson contactPerson, boolean ignoreConsent) {
        Language recordLanguage = getRecordLanguage();
        doAsync(() -> {
            if (ignoreConsent || getLoadRefusalConsentFuture(false).get().isEmpty()) {
                subContactBehaviourHelper.linkHiddenSubContact(contactPerson, null, ContactType.FILE_UPDATE);

                FXContactPerson createdContactPerson = injector.getInstance(ContactPersonService.class)
                        .create(contactPerson);
                // Addresses are read from the submitted contact person, not from the created one,
                // and each is linked to the created record.
                contactPerson.getPerson()
                        .getAddresses()
                        .forEach(address -> createOrUpdateAddress(address, createdContactPerson));

                return createdContactPerson;
            }
            return null;
        }, (gmdContactPerson) -> {
            setViewDisable(false);

            if (gmdContactPerson != null) {
                FXGMRResponse response = new FXGMRResponse();
                response.setContactPerson(gmdContactPerson);
                listeners.forEach(listener -> listener.onGMRCreated(response));
            } else {
                // Have to add consent
                consentDialog.attach();
                consentDialog.setRecordLanguage(recordLanguage);
            }
        });
    }

    /**
     * Null addresses are skipped. A transient address is created, and an address that is already
     * stored is updated.
     */
    private void createOrUpdateAddress(FXAddress address, FXContactPerson contactPerson) {
        if (address != null) {
            if (address.isTransient()) {
                injector.getInstance(AddressService.class)
                        .createContactPersonAddress(contactPerson, address);
            } else {
                injector.getInstance(AddressService.class)
                        .updateContactPersonAddress(contactPerson, address);
            }
        }
    }

    private VISupport getContactInformation() {
        return contactInformation;
    }

    /**
     * Stores the value even while inactive, and activate pushes it to the view later.
     */
    @Override
    public void setContactInformation(VISupport contactInformation) {
        this.contactInformation = contactInformation;
        if (isActive()) {
            createGMRPopupView.setContactInformation(contactInformation);
        }
    }

    private String getGMRErrorMailBody() {
        return gmrErrorMailBody;
    }

    private void setGMRErrorMailBody(String gmrErrorMailBody) {
        this.gmrErrorMailBody = gmrErrorMailBody;
    }

    private FXPatient getPatient() {
        return patient;
    }

    /**
     * Takes the record language from the patient's context, so the language follows the patient. A
     * null patient leaves the previous language in place.
     */
    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    /**
     * Called only from the lookup callback, and reaches the view only if the popup is still
     * active.
     */
    private void setBelgium(CountryNationality belgium) {
        this.belgium = belgium;

        if (isActive()) {
            createGMRPopupView.setBelgium(belgium);
        }
    }

}
