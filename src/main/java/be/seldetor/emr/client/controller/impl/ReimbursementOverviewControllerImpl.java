/*
 * Drives the reimbursement screen of a patient record: the patient's GMR (a care-team contact
 * person with a GMD therapeutic link), its MyCareNet counterpart, and the current health
 * insurance. The owning controller pushes GMR responses, insurability responses, pending flags and
 * contact information in through the setters. Each setter caches the value and forwards it to the
 * view only while active, and activate replays every cached value. User actions on the view open
 * popup controllers through an ActiveControllerHelper. Popup results come back through listener
 * callbacks that persist contact persons or insurances on background tasks via doAsync, refresh
 * the view and notify this controller's own listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateGMRPopupController;
import be.seldetor.emr.client.controller.CreateGMRPopupControllerListener;
import be.seldetor.emr.client.controller.CreateInsurabilityPopupController;
import be.seldetor.emr.client.controller.CreateInsurabilityPopupControllerListener;
import be.seldetor.emr.client.controller.EditGMRPopupController;
import be.seldetor.emr.client.controller.EditGMRPopupControllerListener;
import be.seldetor.emr.client.controller.GMRQuitPopupController;
import be.seldetor.emr.client.controller.GMRQuitPopupControllerListener;
import be.seldetor.emr.client.controller.InsurabilityPopupController;
import be.seldetor.emr.client.controller.ProlongGMRPopupController;
import be.seldetor.emr.client.controller.ProlongGMRPopupControllerListener;
import be.seldetor.emr.client.controller.ReimbursementOverviewController;
import be.seldetor.emr.client.controller.ReimbursementOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientSyncService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.ZebraCommandPrintService;
import be.seldetor.emr.client.service.impl.printing.ReimbursmentPrintData;
import be.seldetor.emr.client.service.impl.printing.ZebraCommand;
import be.seldetor.emr.client.utils.ErrorMailBodyHelper;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ConsentDialog;
import be.seldetor.emr.client.view.ConsentDialogListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ReimbursementOverview;
import be.seldetor.emr.client.view.ReimbursementOverviewListener;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXGMRFault;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrinterConfigurationData;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.xml.bind.JAXBException;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.logging.Level;

import javax.xml.transform.TransformerException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.fop.apps.FOPException;

/**
 * Acts as controller for the overview and as listener of its view, of every popup controller it
 * opens and of the consent dialog, so that all results arrive back here.
 */
public class ReimbursementOverviewControllerImpl
        extends ControllerWithListenersImpl<ReimbursementOverviewControllerListener>
        implements ReimbursementOverviewController, ReimbursementOverviewListener, CreateGMRPopupControllerListener,
        EditGMRPopupControllerListener, ProlongGMRPopupControllerListener, CreateInsurabilityPopupControllerListener, GMRQuitPopupControllerListener, ConsentDialogListener {

    /**
     * Coded content searched for, together with a DENIED consent type, when checking whether the
     * patient refused GMR registration.
     */
    private static final String GMR_CONSENT_CODE = "gmr";

    protected final ReimbursementOverview reimbursementOverview;

    protected final CreateGMRPopupController createGMRPopupController;

    protected final EditGMRPopupController editGMRPopupController;

    protected final ProlongGMRPopupController prolongGMRPopupController;

    protected final GMRQuitPopupController gmrQuitPopupController;

    protected final InsurabilityPopupController createInsurabilityPopupController;

    protected final ActiveControllerHelper activeControllerHelper;

    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    protected final PDFCreationService pdfCreationService;

    protected final LookupService lookupService;

    protected final ZebraCommandPrintService zebraCommandPrintService;

    protected final PrinterService printerService;

    protected final AccessManager accessManager;

    protected final HostServicesDelegate hostServicesDelegate;

    protected final ConsentDialog consentDialog;

    protected final AccessAttributes createAccessGMR = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_GMR).crudTypes(CRUDType.CREATE).build();
    protected final AccessAttributes createAccessContactPerson = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON).crudTypes(CRUDType.CREATE).build();
    protected final AccessAttributes updateAccessContactPerson = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON).crudTypes(CRUDType.UPDATE).build();
    protected final AccessAttributes writeAccessContactPerson = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON)
            .crudTypes(CRUDType.CREATE, CRUDType.UPDATE, CRUDType.DELETE).allCrudRequired(true).build();

    /**
     * Cached view state. Each of the fields below survives deactivation and is pushed to the view
     * again in activate.
     */
    private FXInsurabilityResponse insurabilityResponse;

    /**
     * Drives the insurability update indicator; set from outside while a MyCareNet insurability
     * request is running.
     */
    private boolean mcnInsurabilityPending;

    /**
     * Drives the GMR update indicator. While it is true together with auto-integration, the create
     * action is hidden and the stored GMR error is cleared.
     */
    private boolean myCareNetGMRPending;

    private FXPatient patient;

    /**
     * GMR currently shown as the patient's own; setGMRResponse decides whether an incoming
     * response may replace it.
     */
    private FXGMRResponse gmrResponse;

    /**
     * MyCareNet GMR shown next to the own GMR; it is only stored when showMyCareNetGMR finds it
     * differs from the own one.
     */
    private FXGMRResponse myCareNetGMRResponse;

    private VISupport contactInformation;

    /**
     * Text built from GMR faults, one fault per line; its presence also decides whether the
     * support mail gets an error body.
     */
    private String gmrError;

    private FXPatientSync patientSyncInsurability;

    private FXPatientSync patientSyncGMD;

    /**
     * Flag passed to the view together with the GMR; it is true after a popup changed the GMR and
     * false after a plain load.
     */
    private boolean gmrNotify;

    /**
     * Created lazily by getLoadRefusalConsentFuture and then reused for every later GMR creation
     * by this controller.
     */
    private Future<List<FXConsent>> loadRefusalConsentFuture;

    private Language recordLanguage;

    @Inject
    public ReimbursementOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
            final ReimbursementOverview reimbursementOverview, final CreateGMRPopupController createGMRPopupController,
            final EditGMRPopupController editGMRPopupController, final ProlongGMRPopupController prolongGMRPopupController,
            final CreateInsurabilityPopupController createInsurabilityPopupController,
            final SubContactBehaviourHelper subContactBehaviourHelper, final PDFCreationService pdfCreationService,
            final PrinterService printerService, final GMRQuitPopupController gmrQuitPopupController,
            final AccessManager accessManager, final HostServicesDelegate hostServicesDelegate, final ConsentDialog consentDialog,
            final ZebraCommandPrintService zebraCommandPrintService, final LookupService lookupService) {
        // The superclass receives the view as well; activate and deactivate of the superclass run
        // around this class's own view handling.
        super(injector, context, dialogs, reimbursementOverview);

        this.reimbursementOverview = reimbursementOverview;
        this.createGMRPopupController = createGMRPopupController;
        this.editGMRPopupController = editGMRPopupController;
        this.prolongGMRPopupController = prolongGMRPopupController;
        this.createInsurabilityPopupController = createInsurabilityPopupController;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.pdfCreationService = pdfCreationService;
        this.printerService = printerService;
        this.gmrQuitPopupController = gmrQuitPopupController;
        this.accessManager = accessManager;
        this.hostServicesDelegate = hostServicesDelegate;
        this.consentDialog = consentDialog;

        // Tracks the single popup controller currently open so it can be deactivated with this one
        // and reactivated in activate.
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.zebraCommandPrintService = zebraCommandPrintService;
        this.lookupService = lookupService;

        // Popup listeners are registered once for the controller's lifetime, while view and
        // consent dialog listeners are only registered between activate and deactivate.
        createGMRPopupController.addListener(this);
        editGMRPopupController.addListener(this);
        prolongGMRPopupController.addListener(this);
        createInsurabilityPopupController.addListener(this);
        gmrQuitPopupController.addListener(this);
    }

    /**
     * Null-safe test used in the replacement rule of setGMRResponse; a null response counts as not
     * coming from MyCareNet.
     */
    private static boolean isFromMyCareNet(final FXGMRResponse response) {
        return response != null && response.getFromMyCareNet();
    }

    @Override
    public void activate() {
        super.activate();

        // The view is filled from the cached fields before the listener is added and the view
        // attached, so the replay happens before this controller hears view events.
        reimbursementOverview.setRecordLanguage(getRecordLanguage());
        updateViewDisable(isViewDisable());

        reimbursementOverview.setGMR(getGMRResponse(), isGMRNotify());
        reimbursementOverview.setInsurabilityResponse(getInsurabilityResponse());
        reimbursementOverview.setLabelPrinterConfigured(printerService.getLabelPrinter() != null);
        reimbursementOverview.setInsuranceContactInformation(getContactInformation());
        reimbursementOverview.setGMRError(getGMRError());
        reimbursementOverview.setPatientSyncGMD(getPatientSyncGMD());
        reimbursementOverview.setPatientSyncInsurability(getPatientSyncInsurability());
        reimbursementOverview.setMyCareNetGMR(getMyCareNetGMRResponse());
        reimbursementOverview.setInsurabilityUpdateIndicatorVisible(isMCNInsurabilityPending());
        reimbursementOverview.setGMRUpdateIndicatorVisible(isMyCareNetGMRPending());

        // Recomputes action button visibility after the GMR, pending flags and permissions are in
        // place.
        refreshGMRView();

        reimbursementOverview.addListener(this);
        consentDialog.addListener(this);

        reimbursementOverview.attach();

        // Reopens a popup that was open when the controller was last deactivated.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Teardown mirrors activate in reverse: popup first, then the view, then the cached values
        // are blanked in the view only. The fields keep their values for the next activate.
        activeControllerHelper.deactivateActiveController();

        reimbursementOverview.detach();

        reimbursementOverview.removeListener(this);
        consentDialog.removeListener(this);

        reimbursementOverview.setMyCareNetGMR(null);
        reimbursementOverview.setGMRError(null);
        reimbursementOverview.setPatientSyncGMD(null);
        reimbursementOverview.setPatientSyncInsurability(null);
        reimbursementOverview.setInsuranceContactInformation(null);
        reimbursementOverview.setLabelPrinterConfigured(false);
        reimbursementOverview.setInsurabilityResponse(null);
        reimbursementOverview.setGMR(null, false);

        updateViewDisable(false);

        super.deactivate();
    }

    /**
     * The flag means the response came from MyCareNet, in which case the INSURABILITY sync record
     * is reloaded too; internal refreshes pass false.
     */
    @Override
    public void setInsurabilityResponse(final FXInsurabilityResponse insurabilityResponse, final boolean insuranceFormMyCareNet) {
        this.insurabilityResponse = insurabilityResponse;
        if (insuranceFormMyCareNet) {
            loadPatientSync(SyncServiceType.INSURABILITY);
        }
        if (isActive()) {
            reimbursementOverview.setInsurabilityResponse(insurabilityResponse);
        }
    }

    @Override
    public void onCreateGMR() {
        // Patient and on-behalf-of user are read before the background task so the prepared
        // contact person uses the values current at the click.
        FXPatient patient = getPatient();
        FXUser onBehalfOf = context.getOnBehalfof();
        doAsync(() -> {
            FXContactPerson contactPerson = new FXContactPerson();
            // When the on-behalf-of user's speciality id is 12, the same id used for the new
            // contact person's speciality, that user becomes the GMR holder with address book
            // addresses loaded. Otherwise an empty person with one WORK address is prepared for
            // the popup to fill in.
            if (Objects.equals(onBehalfOf.getSpecialityId(), 12L)) {
                FXPerson person = onBehalfOf.getPerson();
                person.setAddresses(this.injector.getInstance(AddressService.class).getPersonAddressBookEntries(person));
                contactPerson.setPerson(person);
            } else {
                LOG.info("Bug #134951: Creating new address");
                FXAddress address = new FXAddress();
                address.setAddressType(AddressType.WORK);
                FXPerson person = new FXPerson();
                person.setAddresses(Set.of(address));
                contactPerson.setPerson(person);
            }

            // The link starts today and ends two years after the last day of the current year; for
            // example, a creation on any day in 2024 gives an end date of 31 December 2026.
            Date currentDate = new Date();
            contactPerson.setActionDate(currentDate);
            contactPerson.setActionDateMask(DateMaskEnum.DDMMYYYY);
            Date lastDayOfCurrentYear = DateTimeUtils.getLastDayOfYearToProvidedDate(currentDate);
            contactPerson.setTherapeuticLinkEndDate(DateTimeUtils.addYearToDate(lastDayOfCurrentYear, 2));

            contactPerson.setTherapeuticLink(TherapeuticLinkType.GMD);
            contactPerson.setContactPersonType(ContactPersonType.CARETEAM);
            contactPerson.setSpeciality(this.lookupService.findSpecialityById(12L));
            contactPerson.setPatient(getPatient());
            contactPerson.setConfidentiality(context.getUser().getConfidentiality());
            contactPerson.setLanguage(getRecordLanguage());
            contactPerson.setStatus(StatusType.ACTIVE);

            return contactPerson;
        }, contactPerson -> {
            // Runs on completion of the background task: the prepared model and patient go to the
            // create popup, which reports back through onGMRCreated or onCancel.
            createGMRPopupController.setModel(contactPerson);
            createGMRPopupController.setPatient(patient);
            activeControllerHelper.activateController(createGMRPopupController);
        });
    }

    /**
     * Closes whichever popup is open and forgets it, so activate will not reopen it.
     */
    @Override
    public void onCancel() {
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    /**
     * Called by the edit popup. With no GMR loaded, the saved response becomes the GMR; otherwise
     * only its contact person is swapped, keeping payment and other data of the loaded response.
     */
    @Override
    public void onGMRUpdated(final FXGMRResponse response) {
        FXContactPerson newGMR = response.getContactPerson();
        FXGMRResponse gmrResponse = getGMRResponse();
        if (gmrResponse == null) {
            gmrResponse = response;
            setGMRResponseInternal(response);
        } else {
            gmrResponse.setContactPerson(newGMR);
        }
        // The view is only refreshed when a patient is set; the true flag marks the GMR as changed
        // for the view.
        if (getPatient() != null) {
            setGMR(gmrResponse, true);
        }

        this.listeners.forEach(ReimbursementOverviewControllerListener::onGMRModified);
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    /**
     * Called by the create popup with the saved GMR. With no GMR loaded, the new response is
     * simply stored. Otherwise the new contact person replaces the old one in the loaded response,
     * and the old one may be closed in the background first.
     */
    @Override
    public void onGMRCreated(final FXGMRResponse response) {
        FXContactPerson newGMR = response.getContactPerson();
        FXGMRResponse gmrResponse = getGMRResponse();
        if (gmrResponse == null) {
            gmrResponse = response;
            setGMRResponseInternal(response);
        } else {
            // The old GMR is only updated when not registered to MyCareNet GMR and a previous GMR is loaded
            if (!isRegisteredToMyCareNetGMR() && gmrResponse.getContactPerson() != null) {
                // The old contact person is captured before the response is mutated below, so the
                // background task works on the previous GMR while the view already shows the new
                // one.
                FXContactPerson gmr = gmrResponse.getContactPerson();
                doAsync(() -> {
                    FXPerson person = this.injector.getInstance(PersonService.class).findByNihii(gmr.getPerson().getNihii());
                    if (person != null) {
                        person.setAddresses(this.injector.getInstance(AddressService.class).getPersonAddressBookEntries(person));
                        gmr.setPerson(person);
                    }

                    // Only a link still running today or later is cut back, to end one day before
                    // the new GMR's action date; for example, a new action date of 10 March ends
                    // the old link on 9 March. Links already ended are left untouched and nothing
                    // is saved.
                    if (gmr.getTherapeuticLinkEndDate() != null && (DateTimeUtils.isFuture(gmr.getTherapeuticLinkEndDate())
                            || DateTimeUtils.isEqualExcludingTime(gmr.getTherapeuticLinkEndDate(), new Date()))) {
                        gmr.setTherapeuticLinkEndDate(DateTimeUtils.addDayToDate(newGMR.getActionDate(), -1));
                        this.subContactBehaviourHelper.linkHiddenSubContact(gmr, null, ContactType.FILE_UPDATE);
                        return this.injector.getInstance(ContactPersonService.class).update(gmr);
                    }

                    return null;
                }, nothing -> {});
            }
            // A payment is only copied when the new response carries one, so an existing payment
            // is not cleared by a response without it.
            if (response.getPayment() != null) {
                gmrResponse.setPayment(response.getPayment());
            }
            gmrResponse.setContactPerson(newGMR);
        }
        if (getPatient() != null) {
            setGMR(gmrResponse, true);
        }
        // The payment message is shown only for users registered to MyCareNet GMR.
        if (isRegisteredToMyCareNetGMR()) {
            this.reimbursementOverview.showGMRSuccessfulCreationMessage(response.getPayment());
        }

        this.listeners.forEach(ReimbursementOverviewControllerListener::onGMRModified);
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    /**
     * Called by the prolong popup with the newly created contact person. Without auto-integration
     * the previous contact person is closed and made passive in the background, and the new one
     * takes its place in the loaded response.
     */
    @Override
    public void onGMRProlonged(final FXContactPerson createdContactPerson) {
        FXGMRResponse gmrResponse = getGMRResponse();
        // The old GMR is only updated when MyCareNet GMRs are not auto-integrated and a previous GMR is loaded
        if (!isAutoIntegrateMyCareNetGMR() && gmrResponse.getContactPerson() != null) {
            FXContactPerson oldContactPerson = gmrResponse.getContactPerson();
            // Unlike onGMRCreated, this task ends a running link yesterday rather than relative to
            // the new GMR, and always saves the old contact person with PASSIVE status.
            doAsync(() -> {
                FXPerson person = this.injector.getInstance(PersonService.class).findByNihii(oldContactPerson.getPerson().getNihii());
                if (person != null) {
                    oldContactPerson.setPerson(person);
                }

                if (oldContactPerson.getTherapeuticLinkEndDate() != null && (DateTimeUtils.isFuture(oldContactPerson.getTherapeuticLinkEndDate())
                        || DateTimeUtils.isEqualExcludingTime(oldContactPerson.getTherapeuticLinkEndDate(), new Date()))) {
                    oldContactPerson.setTherapeuticLinkEndDate(DateTimeUtils.addDayToCurrentDate(-1));
                }
                oldContactPerson.setStatus(StatusType.PASSIVE);

                this.subContactBehaviourHelper.linkHiddenSubContact(oldContactPerson, null, ContactType.FILE_UPDATE);
                return this.injector.getInstance(ContactPersonService.class).update(oldContactPerson);
            });
            gmrResponse.setContactPerson(createdContactPerson);
            if (getPatient() != null) {
                setGMR(gmrResponse, false);
            }

            // Listeners are only told about a modification in the branch that actually replaced
            // the GMR; the popup is closed in both cases.
            this.listeners.forEach(ReimbursementOverviewControllerListener::onGMRModified);
        }
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    /**
     * Prolong and stop both open a popup on the loaded GMR's contact person, so a GMR response
     * must already be set; refreshGMRView only shows these actions when a holder GMR is loaded.
     */
    @Override
    public void onProlongGMR() {
        this.prolongGMRPopupController.setModel(getGMRResponse().getContactPerson());
        this.prolongGMRPopupController.setPatient(getPatient());
        this.activeControllerHelper.activateController(this.prolongGMRPopupController);
    }

    @Override
    public void onStopGMR() {
        this.gmrQuitPopupController.setModel(getGMRResponse().getContactPerson());
        this.gmrQuitPopupController.setPatient(getPatient());
        this.activeControllerHelper.activateController(this.gmrQuitPopupController);
    }

    /**
     * Prepares a new OTHER_FIRM insurance starting today, with an empty institution whose single
     * INSTITUTE address points back to it, and opens the insurability popup. The result arrives
     * through onHealthInsuranceSaved.
     */
    @Override
    public void onCreateHealthInsurance() {
        FXHealthInsurance healthInsurance = new FXHealthInsurance();
        healthInsurance.setType(InsuranceType.OTHER_FIRM);
        healthInsurance.setPatient(getPatient());
        healthInsurance.setStartDate(new Date());

        FXInstitution institution = new FXInstitution();
        FXAddress address = new FXAddress();
        address.setAddressType(AddressType.INSTITUTE);
        address.setParty(institution);
        institution.setAddresses(Set.of(address));
        healthInsurance.setInstitution(institution);

        this.createInsurabilityPopupController.setModel(healthInsurance);
        this.createInsurabilityPopupController.setPatient(getPatient());
        this.activeControllerHelper.activateController(this.createInsurabilityPopupController);
    }

    /**
     * Forwards eHealth communication failures from the popups to this controller's listeners
     * unchanged.
     */
    @Override
    public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
        this.listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    /**
     * Any change to an insurance triggers a reload of the one valid today instead of using the
     * passed value.
     */
    @Override
    public void onHealthInsuranceUpdated(final FXHealthInsurance insurabilityResponse) {
        getLatestHealthInsurance();
    }

    /**
     * Prints a label with the patient's identity and insurance data; nothing happens when no
     * insurability response is loaded. The view stays disabled until the background task
     * completes.
     */
    @Override
    public void onPrintInsurability() {
        FXInsurabilityResponse insurabilityResponse = getInsurabilityResponse();
        if (insurabilityResponse != null) {
            FXHealthInsurance healthInsurance = insurabilityResponse.getHealthInsurance();
            FXPatient patient = getPatient();
            // Disabled before the task starts; only the completion callback at the end re-enables
            // it.
            this.setViewDisable(true);
            this.doAsync(() -> {
                ReimbursmentPrintData rpd = new ReimbursmentPrintData();
                if (healthInsurance != null) {
                    rpd.setCt1(healthInsurance.getCt1());
                    rpd.setCt2(healthInsurance.getCt2());
                    rpd.setViCode(healthInsurance.getCompanyId());
                    rpd.setPatientRegistrationCode(healthInsurance.getRegistrationId());

                    // The company id is parsed as an integer to look up its company code. A
                    // non-numeric id logs a warning and the label is printed without an insurer
                    // name.
                    CompanyCode companyCode = null;
                    try {
                        int companyId = Integer.parseInt(healthInsurance.getCompanyId());
                        companyCode = CompanyCode.get(companyId);
                    } catch (NumberFormatException nfe) {
                        LOG.warning("Health insurance company id wrong format [%s]".formatted(healthInsurance.getCompanyId()));
                    }
                    if (companyCode != null) {
                        // The regular expression removes every segment from a slash through the
                        // next slash in the localised name, for example "A /x/ B" becomes "A  B".
                        rpd.setViName(I18NUtility.getMessageForLanguage(companyCode, getRecordLanguage()).replaceAll("/(.*?/)", ""));
                    }
                }
                // Patient address and identity are filled even when the response has no health
                // insurance, so those labels lack only the insurer fields.
                rpd.setAddress(this.injector.getInstance(AddressService.class).getPatientAddressBookEntries(patient));
                FXPerson person = patient.getPerson();
                rpd.setPatientFirstName(person.getFirstName());
                rpd.setPatientLastName(person.getLastName());
                rpd.setPatientBirthDate(person.getBirthDate(), person.getBirthDateMask());
                rpd.setPatientInss(person.getInss());

                // The label printer configuration picks the path: Zebra printers receive a
                // generated command, other printers receive a generated PDF, landscape when no
                // orientation is configured.
                try {
                    FXPrinterConfigurationData labelPrinterConfig = context.getClientConfigurationData().getLabelPrinterConfig();
                    if (labelPrinterConfig.getIsZebraPrinter()) {
                        ZebraCommand zebraCommand = zebraCommandPrintService.printReimbursment(rpd);
                        printerService.printLabelZebra(zebraCommand);
                    } else {
                        PageOrientation orientation = labelPrinterConfig.getOrientation() != null ? labelPrinterConfig.getOrientation() : PageOrientation.LANDSCAPE;
                        File file = pdfCreationService.createReimbursment(rpd);
                        printerService.printLabel(file, orientation);
                    }
                } catch (FOPException | IOException | JAXBException | TransformerException | PrinterException e) {
                    // Checked printing and rendering exceptions are wrapped so they can leave the
                    // background task lambda.
                    throw new RuntimeException("Error while printing the label", e);
                }

                return null;
            }, nothing -> this.setViewDisable(false));
        }
    }

    /**
     * Called by the quit popup with the contact person already changed there. The popup is closed
     * first, the contact person is saved in the background, and the saved copy replaces the loaded
     * one.
     */
    @Override
    public void onQuitGMR(final FXContactPerson contactPerson) {
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
        this.setViewDisable(true);
        FXGMRResponse gmrResponse = getGMRResponse();
        doAsync(() -> {
            this.subContactBehaviourHelper.linkHiddenSubContact(contactPerson, null, ContactType.FILE_UPDATE);
            return this.injector.getInstance(ContactPersonService.class).update(contactPerson);
        }, updatedContactPerson -> {
            this.setViewDisable(false);
            // Uses the GMR response captured before the task started, so a response set meanwhile
            // is not the one updated here.
            gmrResponse.setContactPerson(updatedContactPerson);
            if (getPatient() != null) {
                setGMR(gmrResponse, false);
            }
            this.listeners.forEach(ReimbursementOverviewControllerListener::onGMRModified);
        });
    }

    /**
     * Opens a mail to the insurer's address. The subject is a localised question built from the
     * patient's last name, followed by the INSS in parentheses when present, as in lastname(inss).
     */
    @Override
    public void onEmailClicked(final String email) {
        FXPatient patient = getPatient();
        StringBuilder patientInfo = new StringBuilder(patient.getPerson().getLastName());
        if (StringUtils.isNotBlank(patient.getPerson().getInss())) {
            patientInfo.append("(").append(patient.getPerson().getInss()).append(")");
        }
        // A body is only built when a GMR error is stored, then carrying the user, GMR response,
        // error and patient; otherwise null is passed as body.
        this.hostServicesDelegate.mailTo(email, I18NUtility.getMessageForLanguage(
                "insurance.overview.question", getRecordLanguage(), patientInfo.toString()),
                StringUtils.isNotBlank(getGMRError())
                        ? ErrorMailBodyHelper.buildErrorMailBody(context.getOnBehalfof(), getGMRResponse(), getGMRError(), patient) : null);
    }

    @Override
    public void onHyperlinkClicked(final String url) {
        this.hostServicesDelegate.showDocument(url);
    }

    /**
     * Generates an attestation PDF for today's insurance in the background and opens the file; it
     * needs a loaded insurability response.
     */
    @Override
    public void onDownloadWMHClicked() {
        FXHealthInsurance healthInsurance = getInsurabilityResponse().getHealthInsurance();
        FXUser user = context.getUser();
        Language recordLanguage = getRecordLanguage();
        this.doAsync(() -> this.pdfCreationService.createWMHAttest(healthInsurance, user, recordLanguage),
                file -> this.hostServicesDelegate.showDocument(file));
    }

    /**
     * Listeners receive a clone with the new INSS, so the patient's own person keeps its value
     * until they store the change; with no patient nothing is sent.
     */
    @Override
    public void onChangeINSS(final String inss) {
        FXPatient patient = getPatient();
        if (patient != null) {
            FXPerson clonedPerson = patient.getPerson().clone();
            clonedPerson.setInss(inss);
            this.listeners.forEach(l -> l.onChangeINSS(clonedPerson));
        }
    }

    /**
     * Loads the holder's address book entries, then gives the edit popup a clone, so edits do not
     * touch the displayed GMR unless onGMRUpdated stores them.
     */
    @Override
    public void onEditGMR() {
        FXContactPerson contactPerson = getGMRResponse().getContactPerson();
        FXPerson person = contactPerson.getPerson();
        this.doAsync(() -> this.injector.getInstance(AddressService.class).getPersonAddressBookEntries(person), addresses -> {
            FXContactPerson clone = contactPerson.clone();
            clone.setPerson(FXPersonUtility.clonePersonWithAddresses(person, addresses));

            // An empty WORK address is added when the holder has no addresses or no latest work
            // address, so the popup always has a work address to edit.
            if (CollectionUtils.isEmpty(addresses) || FXAddressUtility.getLatestWorkAddress(addresses) == null) {
                FXAddress address = new FXAddress();
                address.setAddressType(AddressType.WORK);
                clone.getPerson().getAddresses().add(address);
            }
            this.editGMRPopupController.setModel(clone);
            this.activeControllerHelper.activateController(this.editGMRPopupController);
        });
    }

    /**
     * Prefers the MyCareNet GMR over the own one as source; either source's contact person gets
     * the current patient and goes through the refusal consent check.
     */
    @Override
    public void onTakeOverGmr() {
        FXGMRResponse gmrResponse = getGMRResponse();
        FXGMRResponse myCareNetGMRResponse = getMyCareNetGMRResponse();
        if (myCareNetGMRResponse != null && myCareNetGMRResponse.getContactPerson() != null) {
            myCareNetGMRResponse.getContactPerson().setPatient(getPatient());
            createGmr(myCareNetGMRResponse.getContactPerson(), false);
        } else if (gmrResponse != null && gmrResponse.getContactPerson() != null) {
            gmrResponse.getContactPerson().setPatient(getPatient());
            createGmr(gmrResponse.getContactPerson(), false);
        }
    }

    @Override
    public void onConsentDialogCancel() {
        this.consentDialog.detach();
    }

    /**
     * The user confirmed despite a refusal consent, so creation is retried with the check skipped,
     * using the same source contact person as onTakeOverGmr.
     */
    @Override
    public void onConsentDialogCreate() {
        this.consentDialog.detach();
        FXGMRResponse myCareNetGMRResponse = getMyCareNetGMRResponse();
        FXGMRResponse source = myCareNetGMRResponse != null && myCareNetGMRResponse.getContactPerson() != null ? myCareNetGMRResponse : getGMRResponse();
        if (source != null && source.getContactPerson() != null) {
            createGmr(source.getContactPerson(), true);
        }
    }

    /**
     * After the insurability popup saved, the current insurance is reloaded, the popup closed, and
     * listeners receive the saved insurance.
     */
    @Override
    public void onHealthInsuranceSaved(final FXHealthInsurance healthInsurance) {
        getLatestHealthInsurance();
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        this.listeners.forEach(l -> l.onHealthInsuranceModified(healthInsurance));
    }

    @Override
    public void onHealthInsuranceDeleted(final FXHealthInsurance healthInsurance) {
        getLatestHealthInsurance();
    }

    public FXPatientSync getPatientSyncGMD() {
        return patientSyncGMD;
    }

    /**
     * Setter pattern shared with the other setters below: cache the value and push it to the view
     * only while active, since activate replays the cached value later.
     */
    public void setPatientSyncGMD(final FXPatientSync patientSyncGMD) {
        this.patientSyncGMD = patientSyncGMD;
        if (isActive()) {
            reimbursementOverview.setPatientSyncGMD(patientSyncGMD);
        }
    }

    public FXGMRResponse getMyCareNetGMRResponse() {
        return myCareNetGMRResponse;
    }

    /**
     * Called from outside and after a local GMR creation with null. A null value or a differing
     * MyCareNet GMR is stored and the GMD sync record reloaded; one matching the own GMR is
     * dropped and the previous value kept.
     */
    @Override
    public void setMyCareNetGMRResponse(final FXGMRResponse myCareNetGMRResponse) {
        FXGMRResponse gmrResponse = getGMRResponse();
        if (showMyCareNetGMR(myCareNetGMRResponse, gmrResponse)) {
            setMyCareNetGMRResponseInternal(myCareNetGMRResponse);
            loadPatientSync(SyncServiceType.GMD);
        }
    }

    protected void setMyCareNetGMRResponseInternal(final FXGMRResponse myCareNetGMRResponse) {
        this.myCareNetGMRResponse = myCareNetGMRResponse;
        if (isActive()) {
            reimbursementOverview.setMyCareNetGMR(myCareNetGMRResponse);
        }
    }

    protected String getGMRError() {
        return gmrError;
    }

    protected void setGMRError(final String gmrError) {
        this.gmrError = gmrError;
        if (isActive()) {
            reimbursementOverview.setGMRError(gmrError);
        }
    }

    protected FXPatientSync getPatientSyncInsurability() {
        return patientSyncInsurability;
    }

    public void setPatientSyncInsurability(final FXPatientSync patientSyncInsurability) {
        this.patientSyncInsurability = patientSyncInsurability;
        if (isActive()) {
            reimbursementOverview.setPatientSyncInsurability(patientSyncInsurability);
        }
    }

    /**
     * Reloads the insurance valid today in the background. The first returned insurance is set
     * into the existing response, or into a new one when none is cached.
     */
    protected void getLatestHealthInsurance() {
        FXPatient patient = getPatient();
        doAsync(() -> {
            Date now = new Date();
            return this.injector.getInstance(HealthInsuranceService.class).findByDate(patient, now);
        }, healthInsuranceResponse -> {
            FXInsurabilityResponse response = getInsurabilityResponse() != null ? getInsurabilityResponse() : new FXInsurabilityResponse();
            // With no insurance found the view and the cached response are both cleared.
            if (CollectionUtils.isNotEmpty(healthInsuranceResponse)) {
                response.setHealthInsurance(healthInsuranceResponse.get(0));
                setInsurabilityResponse(response, false);
            } else {
                setInsurabilityResponse(null, false);
            }
        });
    }

    protected FXInsurabilityResponse getInsurabilityResponse() {
        return insurabilityResponse;
    }

    protected boolean isGMRNotify() {
        return gmrNotify;
    }

    protected void setGMRNotify(final boolean gmrNotify) {
        this.gmrNotify = gmrNotify;
    }

    protected FXPatient getPatient() {
        return patient;
    }

    /**
     * The record language comes from the patient's context and localises messages and printouts. A
     * null patient leaves the previous language in place.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
        }

    }

    protected boolean isMCNInsurabilityPending() {
        return mcnInsurabilityPending;
    }

    @Override
    public void setMCNInsurabilityPending(final boolean pending) {
        this.mcnInsurabilityPending = pending;
        if (isActive()) {
            reimbursementOverview.setInsurabilityUpdateIndicatorVisible(pending);
        }
    }

    protected FXGMRResponse getGMRResponse() {
        return gmrResponse;
    }

    /**
     * Turns faults into localised error text, then decides by the rule below whether the response
     * replaces the shown GMR, and reloads the GMD sync record for MyCareNet responses.
     */
    @Override
    public void setGMRResponse(final FXGMRResponse response) {
        FXGMRResponse oldResponse = getGMRResponse();
        if (hasErrors(response)) {
            StringBuilder errorMessage = new StringBuilder();
            for (final FXGMRFault fault : response.getFault()) {
                // A code containing SOA loses its first four characters to form the message key;
                // for example, a code SOA-123 looks up Mycarenet.error.SOA.123. Numeric codes use
                // their own keys, and any other code is shown raw with the fault description, or a
                // generic text when blank.
                if (StringUtils.contains(fault.getFaultCode(), "SOA")) {
                    errorMessage.append(I18NUtility.getMessageFromParamsWithLanguage("Mycarenet.error.SOA." + fault.getFaultCode().substring(4), getRecordLanguage()))
                            .append(" ").append("(")
                            .append(I18NUtility.getMessageForLanguage("Mycarenet.gmr.error", getRecordLanguage())).append(" ").append(fault.getFaultCode()).append(")")
                            .append("\n");
                } else if (StringUtils.isNotBlank(fault.getFaultCode()) && StringUtils.isNumeric(fault.getFaultCode())) {
                    errorMessage.append(fault.getFaultCode()).append(":")
                            .append(I18NUtility.getMessageForLanguage("Mycarenet.gmr.error." + fault.getFaultCode(), getRecordLanguage())).append("\n");
                } else {
                    if (StringUtils.isNotBlank(fault.getFaultCode())) {
                        errorMessage.append(fault.getFaultCode());
                    } else {
                        errorMessage.append(I18NUtility.getMessageForLanguage("Mycarenet.gmr.error", getRecordLanguage()));
                    }
                    errorMessage.append(":").append(" ").append(fault.getFaultDescription()).append("\n");
                }

            }
            setGMRError(errorMessage.toString());
            // Re-sets the current contact information so the view and create popup receive it
            // again along with the error.
            setContactInformation(getContactInformation());
        }

        // A faulty response replaces only a missing or also faulty one, so an error never hides a
        // good GMR. A good response replaces anything except a good MyCareNet one, which only
        // another MyCareNet response may replace.
        if (hasErrors(response) ? oldResponse == null || hasErrors(oldResponse) : isFromMyCareNet(response) || !isFromMyCareNet(oldResponse) || hasErrors(oldResponse)) {
            setGMRResponseInternal(response);
            if (isActive()) {
                setGMR(response, false);
            }
        }

        if (isFromMyCareNet(response)) {
            loadPatientSync(SyncServiceType.GMD);
        }
    }

    /**
     * Stores a response as the own GMR. A contact person with a person but no addresses triggers a
     * background address lookup.
     */
    protected void setGMRResponseInternal(final FXGMRResponse response) {
        if (response.getContactPerson() != null && response.getContactPerson().getPerson() != null) {
            FXPerson person = response.getContactPerson().getPerson();
            if (CollectionUtils.isEmpty(person.getAddresses())) {
                this.doAsync(() -> {
                    return this.injector.getInstance(AddressService.class).getContactPersonAddressBookEntries(response.getContactPerson());
                }, addresses -> person.setAddresses(addresses));
            } else {
                this.gmrResponse = response;
            }
        }

        this.gmrResponse = response;
    }

    protected boolean isMyCareNetGMRPending() {
        return myCareNetGMRPending;
    }

    @Override
    public void setMyCareNetGMRPending(final boolean pending) {
        this.myCareNetGMRPending = pending;
        if (isActive()) {
            this.reimbursementOverview.setGMRUpdateIndicatorVisible(pending);
            refreshGMRView();
        }
        // A new pending request clears the previous GMR error, even while inactive.
        if (pending) {
            setGMRError(null);
        }
    }

    /**
     * Computes which GMR actions show, in priority order: prolong, then create, then stop; at most
     * one of the three is visible.
     */
    protected void refreshGMRView() {
        // Determine visibility of the GMR actions
        FXGMRResponse gmrResponse = getGMRResponse();
        boolean gmrFault = gmrResponse == null || CollectionUtils.isNotEmpty(gmrResponse.getFault());
        FXContactPerson gmr = gmrResponse != null ? gmrResponse.getContactPerson() : null;
        boolean registeredToMyCareNetGMR = isRegisteredToMyCareNetGMR();
        boolean autoIntegrateFromMyCareNet = isAutoIntegrateMyCareNetGMR();
        Date therapeuticLinkEndDate = gmr == null ? null : gmr.getTherapeuticLinkEndDate();
        // Holder identity is compared on the first seven NIHII characters of the on-behalf-of user
        // and the GMR person; with no GMR the compare is false.
        String userNihii = StringUtils.substring(this.context.getOnBehalfof().getPerson().getNihii(), 0, 7);
        String gmrNihii = gmr == null ? null : StringUtils.substring(gmr.getPerson().getNihii(), 0, 7);
        Date now = new Date();

        // True only when the link ended before today, ignoring time; prolong is offered only for
        // such an ended link held by the current user.
        boolean therapeuticLinkEndDateCheck = therapeuticLinkEndDate != null && DateTimeUtils.isLessThanExcludingTime(therapeuticLinkEndDate, now);
        boolean currentUserGMRHolder = userNihii.equals(gmrNihii);

        boolean prolongVisible = !gmrFault
                && !registeredToMyCareNetGMR
                && this.accessManager.hasAccess(this.updateAccessContactPerson)
                && therapeuticLinkEndDateCheck
                && currentUserGMRHolder;
        this.reimbursementOverview.setProlongGMRVisible(prolongVisible);

        // The link's end year is compared with the current year; it stays 0 without an end date,
        // so that check then always passes.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int endOfGMDYear = 0;
        if (therapeuticLinkEndDate != null) {
            calendar.setTime(therapeuticLinkEndDate);
            endOfGMDYear = calendar.get(Calendar.YEAR);
        }

        // Creation needs a fault-free GMR response, no pending auto-integrated MyCareNet update, a
        // user who is not a medical house and the permissions for the registration mode. A holder
        // may only create again once the link ends this year or earlier; for example, an end year
        // two years ahead hides it.
        boolean createVisible = gmrResponse != null
                && !gmrFault
                && (!isMyCareNetGMRPending() || !autoIntegrateFromMyCareNet)
                && !this.context.isMedicalHouse()
                && (registeredToMyCareNetGMR ? this.accessManager.hasAccess(this.createAccessGMR) && this.accessManager.hasAccess(this.writeAccessContactPerson) : this.accessManager.hasAccess(this.createAccessContactPerson))
                && (!currentUserGMRHolder || endOfGMDYear <= currentYear);
        this.reimbursementOverview.setCreateGMRVisible(!prolongVisible && createVisible);

        boolean stopVisible = !gmrFault
                && !registeredToMyCareNetGMR
                && this.accessManager.hasAccess(this.updateAccessContactPerson)
                && currentUserGMRHolder;
        this.reimbursementOverview.setStopGMRVisible(!prolongVisible && !createVisible && stopVisible);

        // Payment data is only meaningful for auto-integrated MyCareNet GMRs without faults.
        this.reimbursementOverview.setGMRPaymentVisible(!gmrFault && autoIntegrateFromMyCareNet);
        this.reimbursementOverview.setExtraGMRInformationVisible(isRegisteredToMyCareNetGMR());

        if (registeredToMyCareNetGMR) {
            this.reimbursementOverview.setExtraInformationTextFlow(gmr, this.context.getUser());
        }
    }

    /**
     * Users without a configuration count as not registered.
     */
    protected boolean isRegisteredToMyCareNetGMR() {
        FXUserConfiguration userConfiguration = context.getUserConfiguration();
        return userConfiguration != null && userConfiguration.getRegisteredToMyCareNetGMR();
    }

    protected boolean isAutoIntegrateMyCareNetGMR() {
        return this.context.getAutoIntegrateMyCareNetGMR();
    }

    protected VISupport getContactInformation() {
        return contactInformation;
    }

    /**
     * Also passed to the create popup, even while inactive, so a popup opened later already has
     * it.
     */
    @Override
    public void setContactInformation(final VISupport contactInformation) {
        this.contactInformation = contactInformation;
        if (isActive()) {
            reimbursementOverview.setInsuranceContactInformation(contactInformation);
        }
        setContactInformationInGMRControllers(contactInformation);
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            reimbursementOverview.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Returns false only when both GMRs have contact persons with the same first eight NIHII
     * characters and the same end date ignoring time; any missing side returns true.
     */
    private boolean showMyCareNetGMR(final FXGMRResponse myCareNetGMRResponse, final FXGMRResponse gmrResponse) {
        if (myCareNetGMRResponse != null && gmrResponse != null) {
            FXContactPerson myCareNetGMRContactPerson = myCareNetGMRResponse.getContactPerson();
            FXContactPerson gmrContactPerson = gmrResponse.getContactPerson();
            if (myCareNetGMRContactPerson != null && gmrContactPerson != null) {
                String myCareNetGMRNIHII = StringUtils.left(myCareNetGMRContactPerson.getPerson().getNihii(), 8);
                String ccNIHII = StringUtils.left(gmrContactPerson.getPerson().getNihii(), 8);
                Date myCareNetGMREndDate = myCareNetGMRContactPerson.getTherapeuticLinkEndDate();
                Date ccEndDate = gmrContactPerson.getTherapeuticLinkEndDate();

                return !StringUtils.equals(myCareNetGMRNIHII, ccNIHII) ||
                        !DateTimeUtils.isEqualExcludingTime(myCareNetGMREndDate, ccEndDate);
            }
        }

        return true;
    }

    /**
     * Creates the given contact person as the patient's GMR in the background. When a refusal
     * consent exists and is not overridden, the consent dialog opens instead.
     */
    private void createGmr(final FXContactPerson gmr, final boolean ignoreConsent) {
        this.setViewDisable(true);
        FXGMRResponse gmrResponse = getGMRResponse();
        FXPatient patient = getPatient();
        Language recordLanguage = getRecordLanguage();
        // A null GMR leaves the view disabled, since only the completion callback re-enables it.
        if (gmr != null) {
            this.doAsync(() -> {
                if (gmr.getPerson() != null && gmr.getPerson().getNihii() != null) {
                    FXPerson person = this.injector.getInstance(PersonService.class).findByNihii(gmr.getPerson().getNihii());
                    if (person != null) {
                        gmr.setPerson(person);
                    }
                }
                // Blocks the background task until the refusal consent search finishes; only an
                // empty result, or the ignoreConsent override, allows creation.
                if (ignoreConsent || getLoadRefusalConsentFuture(patient).get().isEmpty()) {
                    // Runs after the consent check, so an overlapping old GMR is only deleted
                    // when creation goes ahead.
                    outdateOldGmdIfOverlapping(gmrResponse, gmr);
                    // Clearing both ids makes the service create a new record instead of updating
                    // the source, which may be the loaded or MyCareNet GMR.
                    gmr.setId(null);
                    gmr.setLocalId(0L);

                    this.subContactBehaviourHelper.linkHiddenSubContact(gmr, null);
                    return this.injector.getInstance(ContactPersonService.class).create(gmr);
                }
                // A refusal consent exists: the consent dialog is shown instead
                return null;
            }, contactPerson -> {
                this.setViewDisable(false);
                // After creation the new contact person becomes the own GMR, the MyCareNet GMR is
                // cleared through the null value, and the patient context records it as GMD
                // contact person.
                if (contactPerson != null) {
                    FXGMRResponse response = new FXGMRResponse();
                    response.setContactPerson(contactPerson);
                    setGMRResponse(response);
                    setMyCareNetGMRResponse(null);
                    this.context.getPatientContext(patient).setGmdContactPerson(contactPerson);

                    this.listeners.forEach(ReimbursementOverviewControllerListener::onGMRModified);
                } else {
                    this.consentDialog.attach();
                    this.consentDialog.setRecordLanguage(recordLanguage);
                }
            });
        }
    }

    /**
     * Deletes the old GMR's contact person when its end date is on or after the new GMR's action
     * date, so the two never overlap.
     */
    private void outdateOldGmdIfOverlapping(final FXGMRResponse oldGmrResponse, final FXContactPerson newGmd) {
        if (oldGmrResponse != null
                && oldGmrResponse.getContactPerson() != null
                && newGmd != null
                && DateTimeUtils.isAfterOrEqual(oldGmrResponse.getContactPerson().getTherapeuticLinkEndDate(), newGmd.getActionDate())) {
            this.injector.getInstance(ContactPersonService.class).delete(oldGmrResponse.getContactPerson());
        }
    }

    /**
     * Synchronized so concurrent creations share one consent search. The future is cached for the
     * controller's lifetime, so the patient passed on the first call is the one searched.
     */
    private synchronized Future<List<FXConsent>> getLoadRefusalConsentFuture(final FXPatient patient) {
        if (loadRefusalConsentFuture == null) {
            loadRefusalConsentFuture = this.doAsync(() -> {
                SearchConsentsRequest request = new SearchConsentsRequest();
                request.setCodedContent(GMR_CONSENT_CODE);
                request.setConsentType(ConsentValueType.DENIED);
                return this.injector.getInstance(ConsentService.class).find(patient, request);
            });
        }
        return loadRefusalConsentFuture;
    }

    private void setContactInformationInGMRControllers(final VISupport contactInformation) {
        this.createGMRPopupController.setContactInformation(contactInformation);

    }

    /**
     * Null-safe; a response with an empty fault list has no errors.
     */
    private boolean hasErrors(final FXGMRResponse response) {
        return response != null && response.getFault() != null && CollectionUtils.isNotEmpty(response.getFault());
    }

    /**
     * Loads all sync records of the current patient in the background and pushes the first one
     * matching the service type; without a patient nothing is loaded.
     */
    private void loadPatientSync(final SyncServiceType serviceType) {
        FXPatient patient = getPatient();
        if (patient == null) {
            return;
        }

        doAsync(() -> this.injector.getInstance(PatientSyncService.class).findByPatient(patient), patientSyncs -> {
            if (patientSyncs != null) {
                for (FXPatientSync patientSync : patientSyncs) {
                    if (serviceType == patientSync.getServiceType()) {
                        if (serviceType == SyncServiceType.GMD) {
                            setPatientSyncGMD(patientSync);
                        } else if (serviceType == SyncServiceType.INSURABILITY) {
                            setPatientSyncInsurability(patientSync);
                        }
                        return;
                    }
                }
            }
        }, exception -> {
            // Offline mode is logged at INFO, since the record simply can't be loaded; every other
            // failure goes to the common failure handler.
            if (exception instanceof UnsupportedOfflineException) {
                logException(exception, Level.INFO);
            } else {
                onFailure.response(exception);
            }
        });
    }

    /**
     * The notify flag is cached even while inactive so activate can pass it to the view with the
     * GMR.
     */
    private void setGMR(final FXGMRResponse gmrResponse, final boolean isNotify) {
        setGMRNotify(isNotify);
        if (isActive()) {
            reimbursementOverview.setGMR(gmrResponse, isNotify);
            refreshGMRView();
        }
    }
}
