/*
 * Drives the patient edit screen by keeping an editable clone of the selected patient, with its
 * domicile and residence addresses and its current stay period, and pushing them into the view.
 * setPatient stores the original patient, moves the period listener onto its context and requests
 * a refresh. The refresh reloads the person and the address-book addresses into a clone, which
 * becomes the edit model. Saving runs a chain of checks: linked user, then duplicate INSS, then
 * possible match. Each check either re-enables the view with an error or hands on to the next, and
 * the chain ends in savePatientAndAddress, which writes only the dirty parts. Person data from
 * consultRN or an eID card is held apart as the external person and laid over the view whenever
 * the model or that person changes.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.consultRN.ConsultRnMapper;
import be.seldetor.emr.client.controller.EditPatientController;
import be.seldetor.emr.client.controller.EditPatientControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.EIDCardSelector;
import be.seldetor.emr.client.eid.EIDDomainMapper;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.eid.FullIdentity;
import be.seldetor.emr.client.eid.IllegalEIDException;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ConsultRnService;
import be.seldetor.emr.client.service.EHealthTherapeuticLinkService;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.externalServiceSync.ExternalServiceSyncService;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.utils.EHealthResponseMapper;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXPeriodUtility;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.utils.InstitutionHelper;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditPatientView;
import be.seldetor.emr.client.view.EditPatientViewListener;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.common.dto.feature.nationalregistery.idsupport.IdSupportNationalRegistryRequest;
import be.seldetor.emr.common.dto.feature.nationalregistery.idsupport.ImmutableIdSupportNationalRegistryRequest;
import be.seldetor.emr.common.dto.feature.nationalregistery.person.ClearData;
import be.seldetor.emr.common.dto.feature.nationalregistery.person.GetNationalRegistryPersonResponse;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.TherapeuticRelationNoEidReasonEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.DuFactorType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXBloodGroup;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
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
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * The controller is its own view listener and shortcut handler, so view events and keyboard
 * shortcuts arrive in the same on... methods. The view listener is registered in activate and
 * removed in deactivate, and every view update elsewhere is guarded by isActive.
 */
public class EditPatientControllerImpl extends ControllerWithListenersImpl<EditPatientControllerListener> implements EditPatientController, EditPatientViewListener, ShortcutHandler {

    protected final EditPatientView editPatientView;
    protected final LookupService lookupService;

    protected final ResetAllIDsVisitor resetAllIDsVisitor = new ResetAllIDsVisitor();
    /**
     * This template is bound to doPatientRefresh. setPatient and onRefresh request a forced
     * refresh, and activate passes the pending mustRefresh flag. doPatientRefresh calls done and
     * reset in both its success and failure callbacks, so the template is released whatever the
     * outcome.
     */
    protected final LazyRefreshTemplate patientRefreshTemplate = new LazyRefreshTemplate(this, this::doPatientRefresh);

    private final EIDHelper eidHelper;
    private final EIDDomainMapper eidDomainMapper;
    private final ConsultRnMapper consultRnMapper;
    private final HealthPagesIntegrationHelper healthPagesHelper;
    private final InstitutionHelper institutionHelper;
    private final SubContactBehaviourHelper subContactBehaviourHelper;



    /**
     * This is the working copy shown in the view and saved on save. The patient field below is the
     * original reference, used for its patient context, its periods and the original eID card
     * number.
     */
    private FXPatient editPatient;
    private FXPatient patient;
    /**
     * Holds person data taken from consultRN or from an eID card. It is laid over the view again
     * each time the edit model changes, and it is cleared on save and on reset.
     */
    private FXPerson externalPerson;
    /**
     * The domicile and residence addresses are taken from the edit patient's person by
     * setAddressesFrom. They are the same objects held in that person's address collection, and
     * they are added to it when missing.
     */
    private FXAddress domicileAddress;
    private FXAddress residenceAddress;
    /**
     * Lookup hints are loaded only once until setRecordLanguage clears this flag, so a language
     * change reloads them on the next activate.
     */
    private boolean initialized;
    private Language recordLanguage;
    /**
     * The last error is kept here so that activate can show it again after the view was detached.
     */
    private String mainErrorMessage;
    private String[] additionalErrorMessages;
    /**
     * This is a one-shot flag: activate passes it to the refresh template and then clears it.
     */
    private boolean mustRefresh;
    /**
     * These two fields make the institution search single-flight. While a search runs, only the
     * most recent key typed is kept and run afterwards.
     */
    private boolean hpSearchInProgress = false;
    private String pendingHPResultQuickSearchKey;
    /**
     * This holds a clone of the patient's current stay period, so edits touch the patient
     * context's list only once they are saved.
     */
    private FXPeriod currentPeriod;
    /**
     * The listener is kept in a field so that setPatient can remove this same instance from the
     * previous patient's context.
     */
    private final ChangeListener<List<FXPeriod>> periodChangeListener = (observable, oldValue, newValue) -> onPeriodsChanged(observable, oldValue, newValue);
    /**
     * This is filled asynchronously by initLookupData and stays null until that lookup returns. It
     * is passed into the period utility calls.
     */
    private CountryNationality belgium;

    @Inject
    public EditPatientControllerImpl(final EditPatientView editPatientView, final Injector injector, final LocalContext context, final LookupService lookupService,
                                     final Dialogs dialogs, final EIDHelper eidHelper, EIDDomainMapper eidDomainMapper, ConsultRnMapper consultRnMapper,
                                     final HealthPagesIntegrationHelper healthPagesHelper, InstitutionHelper institutionHelper,
                                     final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, editPatientView);
        this.editPatientView = editPatientView;
        this.lookupService = lookupService;
        this.eidHelper = eidHelper;
        this.eidDomainMapper = eidDomainMapper;
        this.consultRnMapper = consultRnMapper;
        this.healthPagesHelper = healthPagesHelper;
        this.institutionHelper = institutionHelper;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    /**
     * Returns true when any search result is a patient other than the given one. An empty result
     * list gives false, which lets the save go on.
     */
    private static boolean isDifferentPatientInResponse(final FXPatient patient, final FXSearchPatientResponse response) {
        return response.getPatients().stream().anyMatch(item -> isDifferentPatient(item, patient));
    }

    /**
     * When the item has a non-zero localId, the two are compared by localId; otherwise they are
     * compared by id using Objects.equals. Example: an item with localId 0 and id 7 against a
     * patient with id 7 counts as the same patient, and two null ids also count as the same.
     */
    private static boolean isDifferentPatient(final FXSearchPatientResponseItem item, final FXPatient patient) {
        return item.getLocalId() != 0L
                ? item.getLocalId() != patient.getLocalId()
                : !Objects.equals(item.getId(), patient.getId());
    }

    /**
     * The disable state, the language, the period and the model are set before the lookups and the
     * refresh run. The listener is added and the view attached last, so view events only arrive
     * once the model is in place. The consultRN sync date is loaded only when consultRN is
     * available and the client is online.
     */
    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        editPatientView.setRecordLanguage(getRecordLanguage());
        // The period is cloned again from the patient context on every activation, which drops any
        // unsaved period edits.
        setCurrentPeriod(FXPeriodUtility.clonePeriod(FXPeriodUtility.findCurrentStayPeriod(context.getPatientContext(patient).getPeriods())));
        editPatientView.setModel(getEditPatient());
        if (!initialized) {
            initialized = true;
            initLookupData();
        }
        // The pending flag is passed on and then cleared, so setMustRefresh(true) forces one
        // reload at the next activation.
        patientRefreshTemplate.refresh(mustRefresh);
        mustRefresh = false;
        if (StringUtils.isNotBlank(getMainErrorMessage())) {
            editPatientView.showErrorMessage(getMainErrorMessage(), getAdditionalErrorMessages());
        }
        if (context.isConsultRNAvailable() && context.isOnline()) {
            editPatientView.setUseConsultRN(true);
            loadPatientSync();
        }
        editPatientView.addListener(this);
        editPatientView.attach();
    }

    @Override
    public void deactivate() {
        // Detaching and removing the listener come first, so that clearing the model and the
        // fields below does not send events back to this controller. Resetting the disable state
        // keeps the next activation from starting locked.
        editPatientView.detach();
        editPatientView.removeListener(this);
        editPatientView.clearError();
        editPatientView.setModel(null);
        editPatientView.setUseConsultRN(false);
        editPatientView.setLastConsultRNSyncDate(null);
        editPatientView.setCurrentPeriod(null);
        updateViewDisable(false);
        super.deactivate();
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // remove old listener
        FXPatient oldPatient = this.patient;
        if (oldPatient != null) {
            context.getPatientContext(oldPatient).periodsProperty().removeListener(periodChangeListener);
        }
        this.patient = patient;
        if (patient != null) {
            setCurrentPeriod(FXPeriodUtility.clonePeriod(FXPeriodUtility.findCurrentStayPeriod(context.getPatientContext(patient).getPeriods())));
            context.getPatientContext(patient).periodsProperty().addListener(periodChangeListener);
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        patientRefreshTemplate.refresh(true);
    }

    @Override
    public void onPatientReset() {
        // With nothing dirty, the reset runs at once. Otherwise a confirmation dialog is shown,
        // and only OK resets; any other result keeps the edits.
        if (!isPatientDirty() && !isDomicileAddressDirty() && !isResidenceAddressDirty()) {
            doPatientReset();
        } else {
            dialogs.messageKey(
                    "application.popup.reset.confirm.msg",
                    "application.popup.close.confirm.title",
                    getRecordLanguage(),
                    true,
                    dialogResult -> {
                        if (dialogResult == Dialogs.DialogResult.OK) {
                            doPatientReset();
                        }
                    }
            );
        }
    }

    @Override
    public void onPatientSave() {
        // The external person is cleared first, so that applying the saved model afterwards does
        // not lay the consultRN or eID values over it again. The view stays disabled until a check
        // fails or the save ends.
        UserActionLogger.logActionOn(getEditPatient());
        // remove external person
        setExternalPerson(null);
        setViewDisable(true);
        // async methods to generate errors and continue with saving
        checkLinkedUser(getEditPatient());
    }

    @Override
    public void onConsultRN() {
        // Queries the national registry with the original patient's INSS. Without a patient,
        // nothing happens and the view stays enabled.
        FXPatient patient = getPatient();
        if (patient != null) {
            final FXPerson patientPerson = patient.getPerson();
            String ssin = patientPerson.getInss();
            setViewDisable(true);
            doAsync(
                    () -> injector.getInstance(ConsultRnService.class).checkPerson(patient, ssin),
                    (personResponse) -> {
                        setViewDisable(false);
                        // A response that holds a person becomes the external person. A present
                        // response without a person changes nothing here except the sync date.
                        if (personResponse.isPresent() && personResponse.get().getPerson().isPresent()) {
                            GetNationalRegistryPersonResponse nationalRegistryPersonResponse = personResponse.get();
                            NationalRegistryPerson nationalRegistryPerson = nationalRegistryPersonResponse.getPerson().get();
                            FXPerson person = consultRnMapper.mapToPerson(nationalRegistryPerson);
                            // When clearData is EID, only the patient's ISI+ card number is
                            // carried onto the mapped person. For any other clearData, or none,
                            // the patient's eID card number, validity date, chip number and last
                            // readout date are carried over instead, so the overlay keeps them.
                            if (nationalRegistryPersonResponse.clearData() != null && nationalRegistryPersonResponse.clearData() == ClearData.EID) {
                                if (null == nationalRegistryPersonResponse.clearData() || nationalRegistryPersonResponse.clearData() != ClearData.ISIPLUS) {
                                    person.setPlusIsiCardNumber(patientPerson.getPlusIsiCardNumber());
                                }
                            } else {
                                person.setEidCardNumber(patientPerson.getEidCardNumber());
                                person.setEidValidityDate(patientPerson.getEidValidityDate());
                                person.setEIDChipNumber(patientPerson.getEIDChipNumber());
                                person.setEidLastReadoutDate(patientPerson.getEidLastReadoutDate());
                            }
                            setExternalPerson(person);
                        } else if (personResponse.isEmpty()) {
                            setExternalPerson(null);
                            listeners.forEach(l -> l.onNoSSINFound());
                        }
                        // The sync date shown is set to now after every successful call, whatever
                        // the response held.
                        setLastConsultRNSyncDate(new Date());
                    },
                    exception -> {
                        setViewDisable(false);
                        // eHealth communication errors go to listeners, and an HTTP 422 is treated
                        // as no SSIN found. Every failure is logged and shown as a web-service
                        // error, with the exception's message as the detail line.
                        if (exception instanceof EHealthCommunicationException communicationException) {
                            listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
                        } else if (exception instanceof HTTPClientException httpClientException) {
                            int statusCode = httpClientException.getStatusCode();
                            if (422 == statusCode) {
                                listeners.forEach(l -> l.onNoSSINFound());
                            }
                        }
                        LOG.log(Level.WARNING, "Could not retrieve patient information from consultRN: ", exception);
                        setErrorMessages(I18NUtility.getMessageForLanguage("validation.error.webService", getRecordLanguage()), new String[]{exception.getLocalizedMessage()});
                    });
        }
    }

    @Override
    public boolean isDirty() {
        // True when the patient or either address carries its dirty flag. A null object counts as
        // clean.
        return (isPatientDirty() || isDomicileAddressDirty() || isResidenceAddressDirty());
    }

    @Override
    public void onReadEID() {
        // Both patients are read before the work starts. The processing-card flag stays set until
        // one of the two callbacks clears it.
        final FXPatient patient = getPatient();
        final FXPatient editPatient = getEditPatient();
        String patientInss = patient.getPerson().getInss();
        String userINSS = context.getUser().getPerson().getInss();

        setViewDisable(true);
        context.setProcessingEidCard(true);
        doAsync(
                () -> {
                    // All cards found are passed to the selector together with the logged-in
                    // user's INSS, and the selected card supplies the number and SSIN used below.
                    Collection<EIDCardReference> allBeIDCards = eidHelper.getAllBeIDCards();
                    EIDCardReference beIDCard = EIDCardSelector.selectPatientCard(allBeIDCards, userINSS);

                    // Keeps only the digits of the national number, and a blank result becomes
                    // null. Example: "12.34.56-789.01" becomes "12345678901".
                    String eidSsin = StringUtils.trimToNull(beIDCard.getNationalNumber().replaceAll("[^\\d]", ""));
                    String cardNumber = beIDCard.getCardNumber();
                    IdSupportNationalRegistryRequest idSupportNationalRegistryRequest = ImmutableIdSupportNationalRegistryRequest.builder()
                            .cardNumber(cardNumber)
                            .ssin(eidSsin)
                            .build();

                    boolean isEidValid = true;
                    // The registry ID-support check is skipped for physio tenants and when
                    // stubbing is enabled, and the card then counts as valid. When the check
                    // throws, the failure is logged and the card is still treated as valid.
                    if (!context.isPhysioTenant() && !context.isStubbingEnabled()) {
                        try {
                            isEidValid = injector.getInstance(ConsultRnService.class).idSupport(idSupportNationalRegistryRequest).getSuccess();
                        } catch (Exception e) {
                            LOG.warning("ConsultRN IDSupport failed, assuming card number %s ssin %s is valid".formatted(cardNumber, eidSsin));
                            isEidValid = true;
                        }

                    }

                    if (isEidValid) {
                        // If both INSS values are present and differ, an IllegalEIDException is
                        // thrown. If the patient has no INSS yet, checkIfPersonExists runs
                        // separately and may replace the person in the edit model.
                        FullIdentity fullIdentity = eidHelper.getTrustedFullIdentity(beIDCard);
                        FXPerson eIDPerson = eidDomainMapper.mapToPerson(fullIdentity);
                        String inss = eIDPerson.getInss();
                        if (StringUtils.isNotBlank(inss) && StringUtils.isNotBlank(patientInss)) {
                            if (!inss.equals(patientInss)) {
                                throw new IllegalEIDException(I18NUtility.getMessage("eID.error.insznotofpatient"));
                            }
                        }
                        if (StringUtils.isNotBlank(inss) && StringUtils.isBlank(patientInss)) {
                            checkIfPersonExists(inss);
                        }
                        // A clone of the edit patient gets the card fields and is saved at once
                        // through PatientService. Any other unsaved edits in the clone are written
                        // with it, without the save button being pressed.
                        FXPatient clonedPatient = editPatient.clone();
                        FXPerson clonedPerson = clonedPatient.getPerson();
                        clonedPerson.setEidCardNumber(eIDPerson.getEidCardNumber());
                        clonedPerson.setEidValidityDate(eIDPerson.getEidValidityDate());
                        clonedPerson.setEidLastReadoutDate(eIDPerson.getEidLastReadoutDate());
                        clonedPerson.setEIDChipNumber(eIDPerson.getEIDChipNumber());
                        clonedPerson.setPlusIsiCardNumber(eIDPerson.getPlusIsiCardNumber());
                        FXPatient updatedPatient = injector.getInstance(PatientService.class).update(clonedPatient);

                        return Pair.of(updatedPatient, eIDPerson);
                    } else {
                        // An invalid card ends the work with an EIDException, which goes to the
                        // failure callback below.
                        throw new EIDException(I18NUtility.getMessage("eID.error.invalideid"));
                    }
                },
                (result) -> {
                    // The updated patient becomes the edit model before the eID person is set as
                    // the overlay, so the view shows the card data on top of the saved model.
                    FXPatient updatedPatient = result.getLeft();
                    FXPerson eIDPerson = result.getRight();
                    setViewDisable(false);
                    context.setProcessingEidCard(false);
                    setEditPatient(updatedPatient);
                    setExternalPerson(eIDPerson);

                    // Auto-create therapeutic relation if conditions are met
                    autoCreateEHealthTherapeuticRelationIfNeeded(updatedPatient, eIDPerson);
                },
                (exception) -> {
                    context.setProcessingEidCard(false);
                    // EIDException and IllegalStateException are shown in an error dialog, and the
                    // view is enabled again when that dialog closes. All other failures go to the
                    // shared onFailure handler.
                    if (exception instanceof EIDException || exception instanceof IllegalStateException) {
                        LOG.log(Level.WARNING, "Could not retrieve EID information: ", exception);
                        dialogs.error(exception, () -> setViewDisable(false));
                    } else {
                        onFailure.response(exception);
                    }
                });
    }

    @Override
    public void onINSSChange(final String inss) {
        // Check if some other patient already has that inss
        if (StringUtils.isNotBlank(inss)) {
            clearErrorMessages();
            FXPatient patient = getPatient();
            setViewDisable(true);
            doAsync(
                    () -> injector.getInstance(PatientService.class).findByINSS(inss),
                    (foundPatient) -> {
                        // If hasDifferentId reports the found patient as another one, the view is
                        // only enabled again and no error is set. Otherwise checkIfPersonExists
                        // enables the view and may adopt a stored person with that INSS.
                        if (FXEntityUtils.hasDifferentId(foundPatient, patient)) {
                            setViewDisable(false);
                        } else {
                            checkIfPersonExists(inss);
                        }
                    });
        }
    }

    @Override
    public void onPrintOverview() {

    }

    @Override
    public void onEditShortcutPressed() {

    }

    @Override
    public void onRefresh() {
        // Forces a reload from the server. doPatientReset reaches this too, after clearing the
        // dirty flags and the external person.
        patientRefreshTemplate.refresh(true);
    }

    @Override
    public void onSaveShortCutPressed() {
        onPatientSave();
    }

    @Override
    public void onDeleteShortcutPressed() {

    }

    public FXAddress getDomicileAddress() {
        return domicileAddress;
    }

    public void setDomicileAddress(final FXAddress address) {
        this.domicileAddress = address;
    }

    public FXAddress getResidenceAddress() {
        return residenceAddress;
    }

    public void setResidenceAddress(final FXAddress address) {
        this.residenceAddress = address;
    }

    public Language getRecordLanguage() {
        return recordLanguage;
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The view is updated only while active. Clearing initialized makes the next activate
        // reload the hints in the new language.
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            editPatientView.setRecordLanguage(recordLanguage);
        }
        initialized = false;
    }

    public String getMainErrorMessage() {
        return mainErrorMessage;
    }

    public void setMainErrorMessage(final String mainErrorMessage) {
        this.mainErrorMessage = mainErrorMessage;
    }

    public String[] getAdditionalErrorMessages() {
        return additionalErrorMessages;
    }

    public void setAdditionalErrorMessages(final String[] additionalErrorMessages) {
        this.additionalErrorMessages = additionalErrorMessages;
    }

    public FXPatient getEditPatient() {
        return editPatient;
    }

    public void setEditPatient(final FXPatient editPatient) {
        // A missing blood group is filled with UNKNOWN type, Rh factor and Du factor. The
        // addresses are then taken again from the new model, which may add empty address objects
        // to its person, and the external person is laid over it again.
        if (editPatient != null && editPatient.getBloodGroup() == null) {
            editPatient.setBloodGroup(createDefaultBloodGroup());
        }
        this.editPatient = editPatient;
        setAddressesFrom(editPatient);
        if (isActive()) {
            editPatientView.setModel(editPatient);
        }
        // apply the external person to the new model
        updateViewWithExternalPerson(getExternalPerson(), editPatient, getDomicileAddress());
    }

    @Override
    public void setMustRefresh(final boolean mustRefresh) {
        this.mustRefresh = mustRefresh;
    }

    @Override
    public void onInstitutionSearch(final String searchText) {
        // Searches run one at a time. For example, typing "a", "ab" and "abc" during one running
        // search leads to a single follow-up search for "abc".
        if (hpSearchInProgress) {
            pendingHPResultQuickSearchKey = searchText;
            return;
        }
        hpSearchInProgress = true;
        doHealthPagesQuickSearch(searchText);
    }

    @Override
    public void onAddressTypeChanged(AddressType addressType) {
        // Reinitialises the current period's type-specific fields as a STAY period with the new
        // address type. Setting it again pushes the changed period to the view. The belgium value
        // is still null if its lookup has not returned.
        FXPeriodUtility.initializeTypeSpecificFields(getCurrentPeriod(), PeriodType.STAY, addressType, getPatient(), getRecordLanguage(), belgium);
        setCurrentPeriod(getCurrentPeriod());
    }

    @Override
    public void onPeriodCheckBoxChanged(Boolean checked) {
        // Checking the box builds a new residence period with the user's confidentiality.
        // Unchecking a stored period, one with an id, asks for confirmation and deletes it only on
        // OK. An unsaved period is dropped straight away.
        if (checked) {
            editPatientView.setCurrentPeriodAvailable(true);
            setCurrentPeriod(FXPeriodUtility.buildResidencePeriod(getPatient(), context.getUser().getConfidentiality(), getRecordLanguage(), belgium));
        } else {
            if (getCurrentPeriod() != null && getCurrentPeriod().getId() != null) { // only an already stored period asks for confirmation
                dialogs.message(I18NUtility.getMessageForLanguage("patientDetailsView.periode.delete.message", getRecordLanguage()),
                        I18NUtility.getMessageForLanguage("patientDetailsView.periode.delete.title", getRecordLanguage()),
                        true, value -> {
                            if (value == Dialogs.DialogResult.OK) {
                                deletePeriod();
                                editPatientView.setCurrentPeriodAvailable(false);
                            }
                        });
            } else {
                editPatientView.setCurrentPeriodAvailable(false);
                setCurrentPeriod(null);
            }
        }
    }

    @Override
    public void onInstitutionSelected(FXInstitution institution) {
        // Resolves the chosen institution to an existing one and sets it on the current period.
        // The current period must still be non-null when the result arrives.
        doAsync(() -> institutionHelper.findExistingInstitution(institution),
                response -> getCurrentPeriod().setInstitution(response));
    }

    protected void initLookupData() {
        // The record language is used when set, and the user's language otherwise.
        Language recordLanguage = getRecordLanguage();
        Language language;
        if (recordLanguage == null) {
            language = context.getUserLanguage();
        } else {
            language = recordLanguage;
        }
        // Each lookup runs on its own. Results that arrive after the view was deactivated are
        // dropped, except belgium, which is always stored. Only the zip-city lookup gets its own
        // failure handler here.
        doAsync(
                () -> lookupService.findAllCivilStatuses(),
                (response) -> {
                    if (isActive()) {
                        editPatientView.addCivilStatusHints(response);
                    }
                });
        doAsync(
                () -> lookupService.findAllLanguages(),
                (response) -> {
                    if (isActive()) {
                        editPatientView.addLanguageHints(response);
                    }
                });
        doAsync(
                () -> lookupService.findRecordLanguages(),
                (response) -> {
                    if (isActive()) {
                        editPatientView.addRecordLanguageHints(response);
                    }
                });
        doAsync(
                () -> lookupService.getProfessionDescriptions(language),
                (response) -> {
                    if (isActive()) {
                        editPatientView.addProfessionHints(response);
                    }
                });
        doAsync(
                () -> lookupService.findAllCountryNationalities(language),
                (response) -> {
                    if (isActive()) {
                        editPatientView.addCountryHints(response);
                        editPatientView.addNationalityHints(response);
                    }
                });
        doAsync(
                () -> lookupService.getBelgium(),
                (response) -> setBelgium(response));
        doAsync(
                () -> lookupService.findAllTitles(),
                (response) -> {
                    if (isActive()) {
                        editPatientView.addTitleHints(response);
                    }
                });
        doAsync(
                () -> lookupService.getAllZipCity(),
                (response) -> {
                    if (isActive()) {
                        editPatientView.addZipCityHints(response);
                    }
                },
                (exception) ->
                        LOG.log(Level.SEVERE, "Error while loading zipCityHints: " + exception.getMessage(), exception)
        );
    }

    protected void setAddressesFrom(final FXPatient patient) {
        FXAddress domicileAddress = null;
        FXAddress residenceAddress = null;
        if (patient != null && patient.getPerson() != null) {
            // Takes the latest address of each type. A missing residence is added as an empty,
            // unselected address, while an existing one is marked selected. A missing domicile is
            // added empty. With no patient or no person, both addresses become null.
            Map<AddressType, FXAddress> addressesMap = FXAddressUtility.getLatestAddresses(patient.getPerson().getAddresses());
            domicileAddress = addressesMap.get(AddressType.DOMICILE);
            residenceAddress = addressesMap.get(AddressType.RESIDENCE);
            if (residenceAddress == null) {
                residenceAddress = new FXAddress();
                residenceAddress.setAddressType(AddressType.RESIDENCE);
                patient.getPerson().getAddresses().add(residenceAddress);
            } else {
                residenceAddress.setSelected(true);
            }

            if (domicileAddress == null) {
                domicileAddress = new FXAddress();
                domicileAddress.setAddressType(AddressType.DOMICILE);
                patient.getPerson().getAddresses().add(domicileAddress);
            }
        }
        setDomicileAddress(domicileAddress);
        setResidenceAddress(residenceAddress);
    }

    /**
     * Returns without touching the template when there is no patient. Otherwise it builds a fresh
     * edit model while the view is disabled.
     */
    protected void doPatientRefresh() {
        clearErrorMessages();
        final FXPatient originalPatient = getPatient();
        if (originalPatient == null) {
            return;
        }
        setViewDisable(true);
        doAsync(
                () -> {
                    // A person that has an id is reloaded from the server; a person without one is
                    // taken from the clone. Either way the address-book addresses are cloned into
                    // it.
                    final FXPatient clonedPatient = originalPatient.clone();
                    FXPerson person;
                    if (originalPatient.getPerson().getId() != null) {
                        person = injector.getInstance(PersonService.class).findById(originalPatient.getPerson().getId());
                    } else {
                        person = clonedPatient.getPerson();
                    }
                    Set<FXAddress> currentAddresses = injector.getInstance(AddressService.class).getPatientAddressBookEntries(clonedPatient);
                    FXPerson clonedPerson = FXPersonUtility.clonePersonWithAddresses(person, currentAddresses);
                    clonedPatient.setPerson(clonedPerson);
                    return clonedPatient;
                },
                (clonedPatient) -> {
                    setViewDisable(false);
                    // The clone becomes the edit model, and the external person is laid over it
                    // again.
                    setEditPatient(clonedPatient);
                    setExternalPerson(getExternalPerson());
                    patientRefreshTemplate.done();
                    patientRefreshTemplate.reset();
                },
                (exception) -> {
                    patientRefreshTemplate.done();
                    patientRefreshTemplate.reset();
                    onFailure.response(exception);
                });
    }

    protected FXPerson getExternalPerson() {
        return externalPerson;
    }

    /**
     * Stores the external person and lays it over the current model. A null only clears the stored
     * value; values already shown stay in the view.
     */
    @Override
    public void setExternalPerson(final FXPerson externalPerson) {
        this.externalPerson = externalPerson;
        updateViewWithExternalPerson(externalPerson, getEditPatient(), getDomicileAddress());
    }

    protected void deletePeriod() {
        // The period is captured before the async work. Only a stored period is deleted, after its
        // hidden sub-contact is linked with null. Listeners are told of the deletion in both
        // cases.
        FXPeriod currentPeriod = getCurrentPeriod();
        doAsync(() -> {
                    if (!currentPeriod.isTransient()) {
                        FXPeriod period = subContactBehaviourHelper.linkHiddenSubContact(currentPeriod, null);
                        injector.getInstance(PeriodService.class).delete(period);
                    }
                    return null;
                },
                (result) -> {
                    setCurrentPeriod(null);
                    listeners.forEach(EditPatientControllerListener::onPeriodDeleted);
                });
    }

    protected void doHealthPagesQuickSearch(final String key) {
        Language language = getRecordLanguage();
        // Asks for at most 20 organisations in the record language and converts the matching
        // entries into institutions.
        doAsync( // query the local and HealthPages address book
                () -> {
                    AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
                    PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
                    request.setSearchQuery(key);
                    request.setMaxResults(20);
                    request.setLanguage(language);
                    request.setOrganizationOnly(true);
                    List<FXAddressBookEntry> contacts =
                            addressBookService.searchLocalAndHealthPagesAddressBook(request);
                    return healthPagesHelper.convertAddressBookEntryToInstitution(contacts);
                },
                institutions -> {
                    // success
                    setInstitutions(institutions);
                    // A pending key starts the next search while hpSearchInProgress stays true.
                    // Only when nothing is pending does the flag drop.
                    String pendingKey = pendingHPResultQuickSearchKey;
                    if (pendingKey != null) {
                        pendingHPResultQuickSearchKey = null;
                        doHealthPagesQuickSearch(pendingKey);
                    } else {
                        hpSearchInProgress = false;
                    }
                },
                value -> {
                    // A failure drops the pending key and clears the flag, so the next keystroke
                    // can start a new search.
                    pendingHPResultQuickSearchKey = null;
                    hpSearchInProgress = false;
                    logException(value, Level.WARNING);
                });
    }

    private FXPeriod getCurrentPeriod() {
        return currentPeriod;
    }

    /**
     * Stores the period and pushes it to the view only while active. activate sets it on the view
     * again later.
     */
    protected void setCurrentPeriod(final FXPeriod currentPeriod) {
        this.currentPeriod = currentPeriod;
        if (isActive()) {
            editPatientView.setCurrentPeriod(this.currentPeriod);
        }
    }

    private void doPatientReset() {
        UserActionLogger.logActionOn(getEditPatient());
        // The dirty flags are cleared before the refresh, so the reloaded model starts clean.
        // Listeners are told the edit was cancelled.
        resetDirty();
        setExternalPerson(null);
        listeners.forEach(EditPatientControllerListener::onPatientEditCancel);
        onRefresh();
    }

    private void checkLinkedUser(final FXPatient editPatient) {
        // method re-enables view when blocking errors are found
        final Language language = getRecordLanguage();
        final FXPerson person = editPatient.getPerson();
        // Looks for a user account linked to the person being saved.
        doAsync(
                () -> injector.getInstance(UserService.class).findByPerson(person),
                (foundUser -> {
                    // The INSS values are trimmed to null before comparison, so a blank value and
                    // null count as equal. Example: the user has INSS null and the new INSS is "
                    // ", so no change is detected.
                    final String newInss = StringUtils.trimToNull(person.getInss());
                    boolean inssChangeDetected = false;
                    if (foundUser != null) {
                        assert foundUser.getPerson() != null;
                        String originalInss = StringUtils.trimToNull(foundUser.getPerson().getInss());
                        inssChangeDetected = !StringUtils.equals(originalInss, newInss);
                    }
                    if (inssChangeDetected) {
                        // view is already disabled
                        setViewDisable(false);
                        // user found using inss, but inss changed
                        setErrorMessages(I18NUtility.getMessageForLanguage("validation.error.inss.linked.user", language), new String[] {});
                    } else if (foundUser != null && person.getLookupLanguage() == null) {
                        // view is already disabled
                        setViewDisable(false);
                        // user found using inss, but no language set
                        setErrorMessages(I18NUtility.getMessageForLanguage("validation.error.inss.linked.user.language", language), new String[] {});
                    } else if (StringUtils.isNotBlank(newInss)) {
                        // Only reached when no linked-user error applies. A present INSS goes to
                        // the duplicate check, while a blank one skips straight to the
                        // possible-match check.
                        checkDuplicateINSS(editPatient, newInss);
                    } else {
                        checkPossibleMatch(editPatient);
                    }
                }));
    }

    private void checkPossibleMatch(final FXPatient editPatient) {
        final Language language = getRecordLanguage();
        // Runs a strict search built from the edit model. Any other patient in the result blocks
        // the save with a two-line error; otherwise the save proceeds.
        doAsync(
                () -> injector.getInstance(PatientService.class).advancedSearch(buildSearchPatientData(editPatient)),
                (response) -> {
                    if (isDifferentPatientInResponse(editPatient, response)) {
                        setViewDisable(false);
                        setErrorMessages(I18NUtility.getMessageForLanguage("createPatient.save.confirm.msg.details.line1", language),
                                new String[]{
                                        I18NUtility.getMessageForLanguage("createPatient.save.confirm.msg.details.line2", language)});
                    } else {
                        savePatientAndAddress();
                    }
                });
    }

    private FXSearchPatientData buildSearchPatientData(final FXPatient patient) {
        final FXSearchPatientData searchData = new FXSearchPatientData();
        final FXPerson person = patient.getPerson();
        searchData.setFirstName(person.getFirstName());
        searchData.setFamilyName(person.getLastName());
        // Exactly one gender flag is set. Any value other than MALE or FEMALE is sent as unknown.
        switch (person.getGender()) {
            case MALE -> searchData.setMale(true);
            case FEMALE -> searchData.setFemale(true);
            default -> searchData.setUnknown(true);
        }
        searchData.setBirthDate(person.getBirthDate());
        searchData.setInss(person.getInss());
        searchData.setStrictMatch(true);
        return searchData;
    }

    private void checkDuplicateINSS(final FXPatient editPatient, final String inss) {
        final Language language = getRecordLanguage();
        // Searches on the INSS alone. Any result that is not the controller's current patient
        // stops the save with a duplicate error; otherwise the possible-match check runs next.
        doAsync(
                () -> {
                    final FXSearchPatientData searchData = new FXSearchPatientData();
                    searchData.setInss(inss);
                    return injector.getInstance(PatientService.class).advancedSearch(searchData);
                },
                response -> {
                    if (isDifferentPatientInResponse(patient, response)) {
                        setViewDisable(false);
                        setErrorMessages(I18NUtility.getMessageForLanguage("validation.error.inss.duplicate", language), new String[]{});
                    } else {
                        checkPossibleMatch(editPatient);
                    }
                });
    }

    private void savePatientAndAddress() {
        final FXPatient patient = getPatient();
        final FXPatient editPatient = getEditPatient();
        final FXAddress residenceAddress = getResidenceAddress();
        final FXAddress domicileAddress = getDomicileAddress();
        final FXPeriod period = getCurrentPeriod();
        // If the dirty period overlaps a stored stay period, the view is enabled again, a date
        // error is shown, and nothing is saved.
        if (isPeriodDirty() && FXPeriodUtility.hasOverlappingPeriod(period, FXPeriodUtility.filterStayPeriods(context.getPatientContext(patient).getPeriods()))) {
            setViewDisable(false);
            editPatientView.setDateError();
            return;
        }

        // Check if EID card number was manually changed or changed to another (non-empty) value
        String originalEidCardNumber = patient.getPerson().getEidCardNumber();
        String editedEidCardNumber = editPatient.getPerson().getEidCardNumber();
        boolean eidCardNumberManuallyChanged = !StringUtils.equals(originalEidCardNumber, editedEidCardNumber)
                && StringUtils.isNotBlank(editedEidCardNumber);

        doAsync(
                () -> {
                    final FXPatient updatedPatient;
                    // The patient is written only when dirty. The addresses and the period are
                    // then saved against the returned patient, so each address's party is the
                    // saved person.
                    if (isPatientDirty()) {
                        updatedPatient = injector.getInstance(PatientService.class).update(editPatient);
                    } else {
                        updatedPatient = patient;
                    }

                    LOG.log(Level.INFO, "Saving addresses after patient update. Domicile: " + domicileAddress + " and Residence: " + residenceAddress);
                    if (isDomicileAddressDirty()) {
                        saveDomicileAddress(updatedPatient);
                        LOG.log(Level.INFO, "Saving domicile address");
                    }
                    if (isResidenceAddressDirty()) {
                        saveResidenceAddress(updatedPatient);
                        LOG.log(Level.INFO, "Saving residence address");
                    }
                    if (isPeriodDirty()) {
                        savePeriod(period);
                        LOG.log(Level.INFO, "Saving period");
                    }
                    injector.getInstance(AddressService.class).getPatientAddressBookEntries(updatedPatient);
                    return updatedPatient;
                },
                (updatedPatient) -> {
                    // After success the errors and dirty flags are cleared and listeners receive
                    // the saved patient. A changed eID number then triggers the therapeutic link
                    // with the edited person's card data.
                    clearErrorMessages();
                    resetDirty();
                    setViewDisable(false);
                    listeners.forEach(l -> l.onPatientEditSucceeded(updatedPatient));

                    // Auto-create therapeutic relation if EID was manually entered/changed
                    if (eidCardNumberManuallyChanged) {
                        autoCreateEHealthTherapeuticRelationIfNeeded(updatedPatient, editPatient.getPerson());
                    }
                },
                (exception) -> {
                    clearErrorMessages();
                    onFailure.response(exception);
                });
    }

    /**
     * A selected residence is created or updated. An unselected stored residence is deleted, and
     * an unselected one that was never stored is left alone.
     */
    private void saveResidenceAddress(FXPatient savedPatient) {
        FXAddress residenceAddress = getResidenceAddress();
        residenceAddress.setParty(savedPatient.getPerson());
        if (residenceAddress.getSelected()) {
            createOrUpdateAddress(residenceAddress, savedPatient);
        } else {
            if (!residenceAddress.isTransient()) {
                deleteAddress(residenceAddress, savedPatient);
            }
        }
    }

    /**
     * The domicile is always created or updated, after its party is set to the saved person.
     */
    private void saveDomicileAddress(final FXPatient savedPatient) {
        getDomicileAddress().setParty(savedPatient.getPerson());
        createOrUpdateAddress(getDomicileAddress(), savedPatient);
    }

    /**
     * isTransient decides between create and update. A null address is ignored.
     */
    private void createOrUpdateAddress(FXAddress address, FXPatient patient) {
        if (address != null) {
            if (address.isTransient()) {
                injector.getInstance(AddressService.class).createPatientAddress(patient, address);
            } else {
                injector.getInstance(AddressService.class).updatePatientAddress(patient, address);
            }
        }
    }

    private void deleteAddress(FXAddress addressToDelete, FXPatient patient) {
        injector.getInstance(AddressService.class).deletePatientAddress(patient, addressToDelete);
    }

    /**
     * The period is created when transient and updated otherwise. The institution's first address
     * then has its zipCity cleared and is saved against the returned period's institution. That
     * institution's addresses are replaced by the saved one, and listeners are told the period was
     * modified.
     */
    private void savePeriod(final FXPeriod period) {
        final FXPeriod createdOrUpdatedPeriod;
        if (period.isTransient()) {
            createdOrUpdatedPeriod = injector.getInstance(PeriodService.class).create(period);
        } else {
            createdOrUpdatedPeriod = injector.getInstance(PeriodService.class).update(period);
        }
        FXInstitution institution = period.getInstitution();
        if (institution != null) {
            FXAddress address = institution.getAddresses().iterator().next();
            if (address != null) {
                address.setZipCity(null);
                final FXAddress fxAddress;
                if (address.isTransient()) {
                    fxAddress = injector.getInstance(AddressService.class).createInstitutionAddress(createdOrUpdatedPeriod.getInstitution(), address);
                } else {
                    fxAddress = injector.getInstance(AddressService.class).updateInstitutionAddress(createdOrUpdatedPeriod.getInstitution(), address);
                }
                createdOrUpdatedPeriod.getInstitution().getAddresses().clear();
                createdOrUpdatedPeriod.getInstitution().getAddresses().add(fxAddress);
            }
        }
        listeners.forEach(l -> l.onPeriodModified());
    }

    private boolean isPatientDirty() {
        final FXPatient editPatient = getEditPatient();
        return (editPatient != null && editPatient.getDirty());
    }

    private boolean isDomicileAddressDirty() {
        final FXAddress domicileAddress = getDomicileAddress();
        return (domicileAddress != null && domicileAddress.getDirty());
    }

    private boolean isResidenceAddressDirty() {
        final FXAddress residenceAddress = getResidenceAddress();
        return (residenceAddress != null && residenceAddress.getDirty());
    }

    private boolean isPeriodDirty() {
        final FXPeriod period = getCurrentPeriod();
        return (period != null && period.getDirty());
    }

    /**
     * Returns a clone of the stored person with its address-book addresses, or null when no person
     * has that INSS. The view is enabled again in both cases.
     */
    private void checkIfPersonExists(final String inss) {
        doAsync(
                () -> {
                    FXPerson foundPerson = injector.getInstance(PersonService.class).findByINSS(inss);
                    if (foundPerson != null) {
                        Set<FXAddress> personAddresses = injector.getInstance(AddressService.class).getPersonAddressBookEntries(foundPerson);
                        return FXPersonUtility.clonePersonWithAddresses(foundPerson, personAddresses);
                    }
                    return null;
                },
                (clonedPerson) -> {
                    setViewDisable(false);
                    if (clonedPerson != null) {
                        usePerson(clonedPerson);
                    }
                });
    }

    /**
     * Replaces the person on the same edit model. setEditPatient then takes the addresses from the
     * new person and lays the external person over it again.
     */
    private void usePerson(final FXPerson person) {
        FXPatient editPatient = getEditPatient();
        editPatient.setPerson(person);
        setEditPatient(editPatient);
    }

    /**
     * The messages are stored so that activate can show them again after detaching.
     */
    private void setErrorMessages(final String mainErrorMessage, final String[] additionalErrorMessages) {
        setMainErrorMessage(mainErrorMessage);
        setAdditionalErrorMessages(additionalErrorMessages);
        if (isActive()) {
            editPatientView.showErrorMessage(mainErrorMessage, additionalErrorMessages);
        }
    }

    private void clearErrorMessages() {
        // An empty main message makes the isNotBlank check in activate skip the error display.
        setMainErrorMessage("");
        setAdditionalErrorMessages(new String[]{});
        if (isActive()) {
            editPatientView.clearError();
        }
    }

    /**
     * Clears the flags on the edit patient and on both addresses, skipping any that are null.
     */
    private void resetDirty() {
        final FXPatient editPatient = getEditPatient();
        if (editPatient != null) {
            editPatient.setDirty(false);
        }
        final FXAddress domicileAddress = getDomicileAddress();
        if (domicileAddress != null) {
            domicileAddress.setDirty(false);
        }
        final FXAddress residenceAddress = getResidenceAddress();
        if (residenceAddress != null) {
            residenceAddress.setDirty(false);
        }
    }

    private FXBloodGroup createDefaultBloodGroup() {
        FXBloodGroup bloodGroup = new FXBloodGroup();
        bloodGroup.setType(BloodGroupType.UNKNOWN);
        bloodGroup.setRhFactor(RhFactorType.UNKNOWN);
        bloodGroup.setDuFactor(DuFactorType.UNKNOWN);
        return bloodGroup;
    }

    /**
     * Shows the date of the latest consultRN person sync for the patient's INSS. A null result
     * leaves the shown date as it was.
     */
    private void loadPatientSync() {
        FXPatient patient = getPatient();
        if (patient == null) {
            return;
        }
        doAsyncOnline(
                () -> injector.getInstance(ExternalServiceSyncService.class).findLatest(patient.getPerson().getInss(), SyncServiceType.CONSULT_RN_PERSON_SERVICE),
                latestSync -> {
                    if (latestSync != null) {
                        setLastConsultRNSyncDate(latestSync.getSyncDate());
                    }
                }
        );
    }

    /**
     * The date is only sent to the view and is not stored, so it is lost while inactive.
     */
    private void setLastConsultRNSyncDate(final Date date) {
        if (isActive()) {
            editPatientView.setLastConsultRNSyncDate(date);
        }
    }

    /**
     * Needs both persons and an active view. The first name is adjusted first, and the person
     * fields are then updated in the view. The domicile is overlaid only when the edit patient has
     * a domicile address.
     */
    private void updateViewWithExternalPerson(final FXPerson externalPerson, final FXPatient editPatient, final FXAddress domicileAddress) {
        if (externalPerson != null && editPatient != null) {
            if (isActive()) {
                compareConsultRnToCurrentPerson(externalPerson, editPatient.getPerson());
                editPatientView.updateFromPerson(externalPerson, true);
                FXAddress externalAddress = FXAddressUtility.getLatestDomicileAddress(externalPerson.getAddresses());
                if (externalAddress != null && domicileAddress != null) {
                    // only update from address if a domicile address is present for the editPatient
                    editPatientView.updateFromDomicile(externalAddress, true);
                }
            }
        }
    }

    private void compareConsultRnToCurrentPerson(final FXPerson externalPerson, final FXPerson currentPerson) {
        // leave as is
        if (currentPerson == null) {
            return;
        }
        // use first name without addition
        if (StringUtils.startsWith(currentPerson.getFirstName(), externalPerson.getFirstName())) {
            externalPerson.setFirstName(currentPerson.getFirstName());
        }
    }

    private void setInstitutions(List<FXInstitution> institutions) {
        if (isActive()) {
            editPatientView.setInstitutions(institutions);
        }
    }

    private void setBelgium(CountryNationality belgium) {
        this.belgium = belgium;
    }

    /**
     * Auto-create eHealth therapeutic relation if conditions are met.
     * Only for a caregiver or valid mandate assistant, with a non-expired eID and fulfilled eHealth preconditions.
     */
    private void autoCreateEHealthTherapeuticRelationIfNeeded(FXPatient patient, FXPerson eidPerson) {
        // Check user role
        boolean isEligibleUser = context.isCaregiver()
                || context.getContext().isValidMandateAssistant();
        if (!isEligibleUser) {
            return;
        }

        // Check eHealth preconditions without showing error dialogs
        if (!context.checkEHealthPreconditionsWithoutException(patient)) {
            return;
        }

        // Check eID card number availability
        if (StringUtils.isBlank(eidPerson.getEidCardNumber())) {
            return;
        }

        // Validate eID not expired
        if (eidPerson.getEidValidityDate() != null
                && !DateTimeUtils.isFuture(eidPerson.getEidValidityDate())) {
            return;
        }

        // Build CardNumbers from patient person's eID data
        CardNumbers cardNumbers = new CardNumbers();
        cardNumbers.setEidCardNumber(eidPerson.getEidCardNumber());
        cardNumbers.setIsiPlusCardNumber(eidPerson.getPlusIsiCardNumber());
        // Without a validity date, the card number is flagged as manually entered with reason
        // NOCARD. With a future validity date, it is sent without that flag.
        if (eidPerson.getEidValidityDate() == null) {
            cardNumbers.setEidCardNumberEnteredManually(true);
            cardNumbers.setEidCardNumberEnteredManuallyReason(TherapeuticRelationNoEidReasonEnum.NOCARD);
        }

        // Call the therapeutic link service (PUT)
        doAsync(
                () -> injector.getInstance(EHealthTherapeuticLinkService.class).putTherapeuticLink(patient, cardNumbers),
                trActionResponse -> {
                    // Listeners are told only when the mapped response is complete. Failures are
                    // only logged.
                    FXEHealthResponse eHealthResponse = EHealthResponseMapper.mapPut(trActionResponse);
                    if (eHealthResponse.getComplete()) {
                        listeners.forEach(l -> l.onEHealthTherapeuticLinkUpdated(eHealthResponse));
                    }
                },
                exception -> {
                    // Log only
                    logException(exception, Level.WARNING);
                },
                false
        );
    }

    /**
     * Whenever the context's period list changes, the current period is replaced by a clone of the
     * new current stay period, which drops unsaved period edits.
     */
    private void onPeriodsChanged(ObservableValue observable, List oldValue, List newValue) {
        setCurrentPeriod(FXPeriodUtility.clonePeriod(FXPeriodUtility.findCurrentStayPeriod(newValue)));
    }
}
