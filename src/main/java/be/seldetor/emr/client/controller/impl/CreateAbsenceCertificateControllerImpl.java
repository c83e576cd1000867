/*
 * Drives the absence-certificate (sick leave) editing screen. It keeps one FXSickLeave model and
 * the residence, institution and foreign stay periods that overlap it, and pushes them into
 * CreateAbsenceCertificateView while active. Activation registers listeners, then loadData fetches
 * the pregnancy, the digital-signature preference and the Belgium lookup in parallel. Only after
 * that is any pending prefill applied and are the stay periods computed. Saving runs in background
 * tasks: the sick leave is created or updated, one work-disability period is created per
 * inhibition entry, and listeners receive the result. The stay-period popup and the mult-eMediatt
 * flow are child controllers started through ActiveControllerHelper; they report back through the
 * listener methods here, which re-enable this controller's view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.absence.SickLeaveAiFiller;
import be.seldetor.emr.client.controller.CreateAbsenceCertificateController;
import be.seldetor.emr.client.controller.CreateAbsenceCertificateControllerListener;
import be.seldetor.emr.client.controller.MultEMediattController;
import be.seldetor.emr.client.controller.MultEMediattControllerListener;
import be.seldetor.emr.client.controller.PeriodStayPopupController;
import be.seldetor.emr.client.controller.PeriodStayPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.HelenaException;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MultEMediattService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.SickLeaveService;
import be.seldetor.emr.client.service.UserPreferenceService;
import be.seldetor.emr.client.service.pushnotifications.PushNotificationService;
import be.seldetor.emr.client.utils.FXPeriodUtility;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateAbsenceCertificateView;
import be.seldetor.emr.client.view.CreateAbsenceCertificateViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.data.multemediatt.CreateAttestationViewData;
import be.seldetor.emr.client.view.data.multemediatt.Destination;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateData;
import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateDataMapper;
import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.ConfirmationDestination;
import be.seldetor.emr.common.dto.feature.multemediatt.destination.DestinationsResponse;
import be.seldetor.emr.common.dto.feature.multemediatt.reason.ImmutableCitizen;
import be.seldetor.emr.common.dto.pushnotification.ActionMetaDataKey;
import be.seldetor.emr.common.dto.pushnotification.ImmutableToast;
import be.seldetor.emr.common.dto.pushnotification.ImmutableToastAction;
import be.seldetor.emr.common.dto.pushnotification.PushNotificationType;
import be.seldetor.emr.common.dto.pushnotification.Toast;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.PeriodReasonType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveDayPart;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.mult.emediatt.Channel;
import be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus;
import be.seldetor.emr.common.enums.mult.emediatt.Dataset;
import be.seldetor.emr.common.enums.mult.emediatt.DiagnoseInclusionType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.stream.Collectors;

/**
 * Listens to its own view and to both child controllers, so each callback below comes from one of
 * those three sources; setters keep state in fields and forward it to the view only while active,
 * and activate replays those fields into the view.
 */
public class CreateAbsenceCertificateControllerImpl extends ControllerWithListenersImpl<CreateAbsenceCertificateControllerListener> implements CreateAbsenceCertificateController, CreateAbsenceCertificateViewListener, MultEMediattControllerListener, PeriodStayPopupControllerListener {

    protected final CreateAbsenceCertificateView createAbsenceCertificateView;

    protected final LookupService lookupService;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final PDFCreationService pdfCreationService;
    private final PrinterService printerService;
    private final MultEMediattController multEMediattController;
    private final ActiveControllerHelper activeControllerHelper;
    private final PeriodStayPopupController periodStayPopupController;

    /**
     * Current model; null means none yet, and getModel then builds a default one on demand, so
     * setModel(null) after a save or cancel makes the next read start from defaults.
     */
    private FXSickLeave sickLeave;
    /**
     * Stay periods found by loadPeriodsStay that overlap the model's date range; null when none
     * overlaps, in which case the popup handlers open a newly built period instead.
     */
    private FXPeriod institutionPeriod;
    private FXPeriod residencePeriod;
    private FXPeriod foreignPeriod;
    /**
     * Earlier sick leaves offered for copying, filled by the extension and relapse lookups in
     * onOtherPeriodSelected.
     */
    private List<FXSickLeave> mostRecentSickLeaves;
    private FXPatient patient;
    private Language language;
    /**
     * Belgium lookup value, fetched once by loadData and reused on later activations; new stay
     * periods are built with it.
     */
    private CountryNationality belgium;
    private boolean fromContactScreen;
    private boolean hideLinkApproaches;
    private Collection<FXHealthApproach> linkedHealthApproaches;
    /**
     * Last known digital-signature preference, copied into each sick leave created by
     * createFXSickLeave.
     */
    private boolean useDigitalSignature;
    /**
     * Prefill that arrived while the view could not take it; merged once loadData completes during
     * activate and discarded on deactivate.
     */
    private AbsenceCertificateData pendingPrefill;

    @Inject
    public CreateAbsenceCertificateControllerImpl(
        final Injector injector,
        final LocalContext context,
        final LookupService lookupService,
        final CreateAbsenceCertificateView createAbsenceCertificateView,
        final Dialogs dialogs,
        final SubContactBehaviourHelper subContactBehaviourHelper,
        final PDFCreationService pdfCreationService,
        final PrinterService printerService,
        final MultEMediattController multEMediattController,
        final PeriodStayPopupController periodStayPopupController
    ) {
        super(injector, context, dialogs, createAbsenceCertificateView);
        this.createAbsenceCertificateView = createAbsenceCertificateView;
        this.lookupService = lookupService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.pdfCreationService = pdfCreationService;
        this.printerService = printerService;
        this.multEMediattController = multEMediattController;
        this.periodStayPopupController = periodStayPopupController;
        // The helper is bound to this controller and tracks which child controller, popup or
        // mult-eMediatt, is currently shown on top of it.
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();

        // Fields set while inactive were never forwarded to the view, so activate replays them all
        // before the view is attached.
        updateViewDisable(isViewDisable());
        createAbsenceCertificateView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        createAbsenceCertificateView.setRecordLanguage(getLanguage());
        createAbsenceCertificateView.setPatient(getPatient());
        createAbsenceCertificateView.updateOldSickLeaves(getMostRecentSickLeaves());
        createAbsenceCertificateView.setFromContactScreen(isFromContactScreen());
        createAbsenceCertificateView.hideLinkApproaches(isHideLinkApproaches());
        createAbsenceCertificateView.setLinkedHealthApproaches(getLinkedHealthApproaches());

        // Registers this controller with the view and with both child controllers; deactivate
        // removes the same three registrations.
        createAbsenceCertificateView.addListener(this);
        createAbsenceCertificateView.attach();
        multEMediattController.addListener(this);
        periodStayPopupController.addListener(this);
        // The model is set only after the async data arrives, so the digital-signature flag is
        // known when getModel builds a fresh sick leave; a pending prefill is merged by
        // SickLeaveAiFiller into the current or new model and then cleared so it is applied once.
        loadData(() -> {
            if (pendingPrefill != null) {
                setModel(SickLeaveAiFiller.fill(getModel(), AbsenceCertificateDataMapper.map(pendingPrefill)));
                pendingPrefill = null;
            } else {
                setModel(getModel());
            }
            // Stay periods depend on the model's dates, so they are computed after the model is in
            // place.
            loadPeriodsStay();
            // ActiveControllerHelper is called last, once the view already holds the model and the
            // periods.
            activeControllerHelper.activateActiveController();
            return true;
        });
    }

    @Override
    public void deactivate() {
        // Detaches and unregisters first, then clears every value held by the view, so a later
        // activation for another patient starts from an empty view.
        createAbsenceCertificateView.detach();
        createAbsenceCertificateView.removeListener(this);

        createAbsenceCertificateView.setLinkedHealthApproaches(null);
        createAbsenceCertificateView.setModel(null);
        createAbsenceCertificateView.setPregnancy(null);
        createAbsenceCertificateView.setPatient(null);
        createAbsenceCertificateView.updateOldSickLeaves(Collections.emptyList());
        createAbsenceCertificateView.setFromContactScreen(false);
        createAbsenceCertificateView.hideLinkApproaches(false);
        multEMediattController.removeListener(this);
        periodStayPopupController.removeListener(this);

        updateViewDisable(false);
        // A prefill that was never applied is dropped here rather than carried into the next
        // activation.
        pendingPrefill = null;

        super.deactivate();

        // The child controller is deactivated after this controller's own deactivation has run.
        activeControllerHelper.deactivateActiveController();
    }

    /**
     * Disables the view, starts three independent background lookups, then waits for all of them
     * in a fourth task and handles the combined AsyncData on the callback; when Belgium is already
     * cached its future simply returns the cached value.
     */
    private void loadData(final Supplier<Boolean> postAsyncData) {
        final var self = this;
        setViewDisable(true);

        final Future<FXPregnancy> pregnancyFuture = doAsync(() -> injector.getInstance(PregnancyService.class).findCurrentByPatient(self.getPatient()));
        final Future<Boolean> userPreferenceFuture = doAsync(() ->  injector.getInstance(UserPreferenceService.class).getValueAsBoolean("useDigitalSignature"));
        final Future<CountryNationality> belgiumCall = doAsync(() -> self.belgium == null ? injector.getInstance(LookupService.class).getBelgium() : self.belgium);

        // The get calls block only this background task, so the three lookups above run in
        // parallel and the record is built once all have finished.
        doAsync(
            () -> new AsyncData(pregnancyFuture.get(), userPreferenceFuture.get(), belgiumCall.get()),
            asyncData -> {
                // The preference and the Belgium value are stored even when the controller was
                // deactivated meanwhile; only the view update and the postAsyncData step are
                // skipped then.
                setViewDisable(false);
                useDigitalSignature = asyncData.useDigitalSignature();
                self.belgium = asyncData.belgiumNationality();
                if (self.isActive()) {
                    createAbsenceCertificateView.setPregnancy(asyncData.pregnancy());
                    postAsyncData.get();
                }
            }
        );
    }

    @Override
    public void onAbsenceCertificateSaveFinal(final boolean doPrint) {
        final var sickLeave = getModel();
        saveAbsenceCertificateAndPrint(sickLeave, true, doPrint);
    }

    /**
     * Shared by the final save and saveAndPrintAbsenceCertificate. In the background the sick
     * leave is saved and, when savePeriod is true, one period per inhibition entry is created; the
     * UI callback prints the saved copy if asked, passes it to listeners and clears the model so
     * the next getModel starts fresh.
     */
    private void saveAbsenceCertificateAndPrint(final FXSickLeave sickLeave, final boolean savePeriod, final boolean doPrint) {
        doAsync(
            () -> {
                final FXSickLeave savedSickLeave = saveSickLeave(sickLeave);
                if (savePeriod) {
                    // Periods are built from the sick leave as passed in, not from the instance
                    // returned by the save.
                    savePeriod(sickLeave);
                }
                return savedSickLeave;
            },
            value -> {
                setViewDisable(false);
                if (doPrint) {
                    printSickLeave(value);
                }
                listeners.forEach(l -> l.onAbsenceCertificateCreate(value));
                // Clearing the model also clears the linked health approaches, through setModel.
                setModel(null);
            }
        );
    }

    @Override
    public void onPublishHelena() {
        final FXPatient patient = getPatient();
        final String helenaId = context.getHelenaIdFor(patient);

        final FXSickLeave sickLeave = getModel();

        doAsync(
            () -> {
                final FXSickLeave savedSickLeave = saveSickLeave(sickLeave);
                savePeriod(savedSickLeave);
                return injector.getInstance(HelenaService.class).sendSickLeave(savedSickLeave, patient, helenaId);
            },
            helenaSickLeave -> {
                setViewDisable(false);
                listeners.forEach(l -> l.onAbsenceCertificateCreate(helenaSickLeave));
                setModel(null);
            },
            exception -> onFailure.response(new HelenaException(exception.getLocalizedMessage(), exception))
        );
    }

    @Override
    public void onMultEmediatt(final List<FXPeriod> selectedPeriods) {
        final FXPatient patient = getPatient();
        final FXSickLeave sickLeave = getModel();

        doAsyncOnline(
            () -> {
                final List<FXContactPerson> contactPeople = fetchContactPeopleForPatient(patient);
                final boolean isHelenaAvailableForPatient = context.isHelenaAvailableFor(patient);
                CreateAttestationViewData viewData;

                try {
                    // The second constructor argument is the negation of the patient's eBox being
                    // active according to the destinations response.
                    final DestinationsResponse response = injector.getInstance(MultEMediattService.class).getDestinations(patient, sickLeave);
                    viewData = new CreateAttestationViewData(patient, !response.isEBoxPatientActive(), isHelenaAvailableForPatient);
                    viewData.setDestinations(mapDestinations(response));
                }
                catch (final Exception e) {
                    // DAAS error: fallback to paper communication with default diagnose inclusion type
                    LOG.log(Level.WARNING, "Error caught while calling Daas for mult-Emediatt. Falling back on paper attestation.", e);
                    // In the fallback that argument is true, the same as when the eBox is not
                    // active, and the DAAS error flag is set on the view data.
                    viewData = new CreateAttestationViewData(patient, true, isHelenaAvailableForPatient);
                    viewData.setDaasError(true);
                    // The single fallback destination is preselected, has an empty name, names the
                    // patient as citizen by INSS and full name, offers only the paper channel with
                    // both diagnosis options, and uses dataset B.
                    viewData.setDestinations(List.of(
                        new Destination(
                            true,
                            "",
                            ImmutableCitizen.builder()
                                .ssin(patient.getPerson().getInss())
                                .display(patient.getPerson().getFirstName() + " " + patient.getPerson().getLastName())
                                .build(),
                            List.of(Channel.PAPER),
                            List.of(DiagnoseInclusionType.WITHOUT_DIAGNOSIS, DiagnoseInclusionType.WITH_DIAGNOSIS),
                            Dataset.B
                        )
                    ));
                }

                // Initializing data
                viewData.setStayPeriods(selectedPeriods);
                viewData.setSickLeave(sickLeave);
                viewData.setContactPeople(contactPeople);
                // The attestation's record language follows the sick leave's language.
                viewData.recordLanguageProperty().set(sickLeave.getLanguage());

                // Diagnoses are fetched only when some destination offers WITH_DIAGNOSIS; the
                // fallback destination always offers it, so a DAAS error still leads to the
                // diagnosis call.
                if (diagnosesRequired(viewData.getDestinations())) {
                    viewData.setDiagnoses(injector.getInstance(MultEMediattService.class).getDiagnosis(patient));
                }

                return viewData;
            },
            attestationViewData -> {
                // When data is loaded, activate the new active controller
                multEMediattController.setPatient(patient);
                // The patient and model are set on the child before it is activated.
                multEMediattController.setModel(attestationViewData);
                activeControllerHelper.activateController(multEMediattController);
            }
        );
    }

    @Override
    public void onPeriodStayAddress() {
        periodStayPopupController.setCountryEditable(false);
        periodStayPopupController.setPatient(getPatient());
        periodStayPopupController.setDisableCustom(false);
        periodStayPopupController.setModel(Objects.requireNonNullElseGet(residencePeriod, () -> buildNewPeriod(AddressType.RESIDENCE)));
        activeControllerHelper.activateController(periodStayPopupController);
    }

    @Override
    public void onPeriodStayInstitution() {
        periodStayPopupController.setPatient(getPatient());
        periodStayPopupController.setDisableCustom(true);
        periodStayPopupController.setModel(Objects.requireNonNullElseGet(institutionPeriod, () -> buildNewPeriod(AddressType.INSTITUTE)));
        activeControllerHelper.activateController(periodStayPopupController);
    }

    @Override
    public void onPeriodStayForeignCountry() {
        periodStayPopupController.setCountryEditable(true);
        periodStayPopupController.setPatient(getPatient());
        periodStayPopupController.setDisableCustom(false);
        periodStayPopupController.setModel(Objects.requireNonNullElseGet(foreignPeriod, () -> buildNewForeignStayPeriod(AddressType.RESIDENCE)));
        activeControllerHelper.activateController(periodStayPopupController);
    }

    @Override
    public void onSickLeavePeriodChanged() {
        loadPeriodsStay();
    }

    @Override
    public void onDigitalSignatureChanged(final boolean selected) {
        useDigitalSignature = selected;

        doAsync(
                () -> {
                    injector.getInstance(UserPreferenceService.class).saveOrUpdateUserPreference("useDigitalSignature", String.valueOf(selected));
                    return null;
                },
                value -> {
                });

    }


    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        periodStayPopupController.setPatient(patient);
        if (isActive()) {
            createAbsenceCertificateView.setPatient(patient);
        }

        if (patient != null) {
            setLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    public Language getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(final Language language) {
        this.language = language;
        periodStayPopupController.setRecordLanguage(language);
        if (isActive()) {
            createAbsenceCertificateView.setRecordLanguage(language);
        }

        if (sickLeave != null) {
            sickLeave.setLanguage(language);
        }
    }

    @Override
    public void onCancel() {
        setModel(null);
        listeners.forEach(l -> l.onCancel());
    }

    @Override
    public void onSavePeriod() {
        setViewDisable(false);
        periodStayPopupController.setModel(null);
        activeControllerHelper.deactivateAndResetActiveController();
        reloadPeriods();
    }

    @Override
    public void onCancelPeriod() {
        setViewDisable(false);
        periodStayPopupController.setModel(null);
        activeControllerHelper.deactivateAndResetActiveController();
    }

    @Override
    public void hideLinkApproaches(final boolean hideLinkApproaches) {
        this.hideLinkApproaches = hideLinkApproaches;
        if (isActive()) {
            createAbsenceCertificateView.hideLinkApproaches(hideLinkApproaches);
        }
    }

    @Override
    public boolean isDirty() {
        final FXSickLeave model = getModel();
        return model != null && model.getDirty();
    }

    @Override
    public boolean isFromContactScreen() {
        return fromContactScreen;
    }

    @Override
    public void setFromContactScreen(final boolean isFromContactScreen) {
        fromContactScreen = isFromContactScreen;
        if (isActive()) {
            createAbsenceCertificateView.setFromContactScreen(isFromContactScreen);
        }
    }

    @Override
    public void refresh() {
        setModel(mapSickLeave(getModel(), createFXSickLeave()));
    }

    @Override
    public void setPrefill(final AbsenceCertificateData prefill) {
        if (isActive() && !isViewDisable()) {
            setModel(SickLeaveAiFiller.fill(getModel(), AbsenceCertificateDataMapper.map(prefill)));
        } else {
            pendingPrefill = prefill;
        }
    }

    @Override
    public void save() {
        if (isActive() && !isViewDisable()) {
            createAbsenceCertificateView.save();
        }
    }

    @Override
    public void onInhibitionSelected(final SickLeaveInhibitionType inhibition) {
        final FXSickLeave sickLeave = getModel();

        if (sickLeave != null) {
            final List<FXSickLeaveInhibitionEntry> inhibitionEntries = sickLeave.getSickLeaveInhibitionEntries();
            final FXSickLeaveInhibitionEntry inhibitionEntry = new FXSickLeaveInhibitionEntry();
            inhibitionEntry.setInhibition(inhibition);
            inhibitionEntry.setSickLeave(sickLeave);
            inhibitionEntries.add(inhibitionEntry);
            // Setting the same instance again pushes it to the view and re-extracts the linked
            // health approaches.
            setModel(sickLeave);
        }
    }

    @Override
    public void onInhibitionDeselected(final SickLeaveInhibitionType inhibition) {
        final FXSickLeave model = getModel();
        if (model != null) {
            final FXSickLeaveInhibitionEntry inhibitionEntryToRemove = getInhibitionEntryForInhibition(inhibition);
            model.getSickLeaveInhibitionEntries().remove(inhibitionEntryToRemove);
            setModel(model);
        }
    }

    @Override
    public void onOtherPeriodSelected(final SickLeavePeriodType sickLeavePeriodType) {
        final FXSickLeave model = createFXSickLeave();
        model.setPeriodType(sickLeavePeriodType);
        setModel(mapSickLeave(getModel(), model));

        if (sickLeavePeriodType == SickLeavePeriodType.EXTENSION) {
            // Find all sick leaves from last 2 weeks and show them. These can then easily be glued to this new one.
            doAsync(
                    () -> {
                        // Open-ended window: everything from 14 days before today onward.
                        final Range<Date> range = new Range<>();
                        range.setFrom(DateTimeUtils.addDayToCurrentDate(-14));
                        range.setTo(null);
                        return injector.getInstance(SickLeaveService.class).findInDateRange(patient, range);
                    },
                    this::setMostRecentSickLeaves
            );
        } else if (sickLeavePeriodType == SickLeavePeriodType.RELAPSE) {
            // Find all sick leaves from the last 90 days up to yesterday and show them.
            doAsync(
                    () -> {
                        // Window from 90 days before today up to yesterday, so sick leaves of
                        // today fall outside it.
                        final Range<Date> range = new Range<>();
                        range.setFrom(DateTimeUtils.addDayToCurrentDate(-90));
                        range.setTo(DateTimeUtils.addDayToCurrentDate(-1));
                        return injector.getInstance(SickLeaveService.class).findInDateRange(patient, range);
                    },
                    this::setMostRecentSickLeaves
            );
        }
    }

    @Override
    public void onOldSickLeaveSelected(final FXSickLeave sickLeave) {
        final FXSickLeave model = getModel();
        if (sickLeave != null) {

            ResetAllIDsVisitor resetIDVisitor = new ResetAllIDsVisitor();

            FXSickLeave newSickLeave = sickLeave.clone();

            newSickLeave.acceptNested(resetIDVisitor);

            if (model != null) {
                newSickLeave.setPeriodType(model.getPeriodType());

                // An extension starts the day after the old leave ended and ends today, so an old
                // leave ending on day 10 gives a new one from day 11 to today; any other type
                // starts and ends today.
                if (newSickLeave.getPeriodType() == SickLeavePeriodType.EXTENSION) {
                    newSickLeave.setDateFrom(DateTimeUtils.addDayToDate(newSickLeave.getDateTo(), 1));
                    newSickLeave.setDateTo(new Date());
                } else {
                    newSickLeave.setDateFrom(new Date());
                    newSickLeave.setDateTo(new Date());
                }

                newSickLeave.setActionDate(new Date());

                // The copy is the source here: its dates, reason, inhibitions and the other mapped
                // fields are written into the current model, whose period type and remaining
                // fields are kept.
                setModel(mapSickLeave(newSickLeave, model));
            }
        } else {
            // Reset to new sickleave, but keep the contents of the model if no other selected sick leave was clicked.
            final FXSickLeave newSickLeave = createFXSickLeave();
            // The fresh default is the source of mapSickLeave, so the model's mapped fields, such
            // as dates, reason, inhibition entries and percentage, go back to defaults while the
            // model instance and its unmapped fields stay.
            newSickLeave.setPeriodType(model.getPeriodType());
            setModel(mapSickLeave(newSickLeave, model));
        }
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    public void onMultEMedidattCancelled() {
        setViewDisable(false);
        multEMediattController.setModel(null);
        activeControllerHelper.deactivateAndResetActiveController();
    }

    @Override
    public void onMultEmediattLettersCreated(final List<FXLetter> letters, final List<String> failedFileNames, final List<ConfirmationDestination> destinations) {
        setViewDisable(false);
        multEMediattController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        doAsync(
            () -> {
                // Letters are saved one at a time in list order, and saveLetter also creates
                // work-disability periods for each letter that is not a patient confirmation.
                final List<FXLetter> savedLetters = letters.stream().map(this::saveLetter).collect(Collectors.toList());
                createToasts(savedLetters, failedFileNames, destinations);
                return savedLetters;
            },
            value -> {
                setViewDisable(false);
                listeners.forEach(l -> l.onMultEmediattLetterCreated(value));
                setModel(null);
            }
        );
    }

    @Override
    public void onPatientRecordItemCreated() {
        listeners.forEach(l -> l.onPatientRecordItemCreated());
    }

    /**
     * Lazily builds the default model, so callers never get null; building one needs the patient
     * to be set.
     */
    protected FXSickLeave getModel() {
        if (sickLeave == null) {
            sickLeave = createFXSickLeave();
        }
        return sickLeave;
    }

    @Override
    public void setModel(final FXSickLeave sickLeave) {
        this.sickLeave = sickLeave;
        extractLinkedHealthApproaches(sickLeave);
        if (isActive()) {
            createAbsenceCertificateView.setLinkedHealthApproaches(getLinkedHealthApproaches());
            createAbsenceCertificateView.setModel(sickLeave);
        }
    }

    /**
     * Returns the same lazily created model instance as getModel.
     */
    protected FXSickLeave getMultEmediattSickLeaveBoxConfig() {
        if (sickLeave == null) {
            sickLeave = createFXSickLeave();
        }
        return sickLeave;
    }

    /**
     * Fetches all patient periods in the background and attaches the institution's address-book
     * entries to each period with an institution, keeping its existing addresses when the lookup
     * returns null. The UI callback stores the periods in the patient context first, because
     * loadPeriodsStay reads them from there.
     */
    protected void reloadPeriods() {
        final FXPatient patient = getPatient();
        doAsync(() -> {
                final List<FXPeriod> periods = injector.getInstance(PeriodService.class).findByPatient(patient);
                for (final FXPeriod period : periods) {
                    if (period.getInstitution() != null) {
                        final Set<FXAddress> addresses = injector.getInstance(AddressService.class).getInstitutionAddressBookEntries(period.getInstitution());
                        if (addresses != null) {
                            period.getInstitution().setAddresses(addresses);
                        }
                    }
                }
                return periods;
            },
            periods -> {
                final Context.PatientContext patientContext = context.getPatientContext(patient);
                patientContext.setPeriods(periods);
                loadPeriodsStay();
            });
    }

    protected List<FXSickLeave> getMostRecentSickLeaves() {
        // Never returns null: an empty list is created and kept on first read.
        if (mostRecentSickLeaves == null) {
            this.mostRecentSickLeaves = new ArrayList<>();
        }
        return mostRecentSickLeaves;
    }

    /**
     * Called on the UI thread as the callback of the extension and relapse lookups.
     */
    protected void setMostRecentSickLeaves(final List<FXSickLeave> mostRecentSickLeaves) {
        this.mostRecentSickLeaves = mostRecentSickLeaves;
        if (isActive()) {
            createAbsenceCertificateView.updateOldSickLeaves(mostRecentSickLeaves);
        }
    }

    /**
     * Runs inside background tasks. Marks the leave FINAL, fills a missing day part, then links it
     * to the health approaches selected in the view as a FILE_UPDATE contact, or to the current
     * sub-contact when opened from the contact screen, and finally creates or updates it depending
     * on isTransient.
     */
    private FXSickLeave saveSickLeave(final FXSickLeave sickLeave) {
        setCorrectStateDayPartFor(sickLeave);
        if (!isFromContactScreen()) {
            subContactBehaviourHelper.updateLinkedHealthApproaches(sickLeave, createAbsenceCertificateView.getSelectedHealthApproaches(), ContactType.FILE_UPDATE);
        } else {
            subContactBehaviourHelper.linkCurrentSubContact(sickLeave);
        }

        if (sickLeave.isTransient()) {
            return injector.getInstance(SickLeaveService.class).create(sickLeave);
        } else {
            return injector.getInstance(SickLeaveService.class).update(sickLeave);
        }
    }

    /**
     * One WORK_DISABILITY period per inhibition entry, each linked to the health approaches
     * selected in the view; entries WORK and FOLLOW_LESSONS give two periods with the same dates.
     */
    private void savePeriod(final FXSickLeave sickLeave) {
        for (final FXSickLeaveInhibitionEntry inhibitionEntry : sickLeave.getSickLeaveInhibitionEntries()) {
            final FXPeriod period = buildNewPeriod(sickLeave, inhibitionEntry);
            subContactBehaviourHelper.updateLinkedHealthApproaches(period, createAbsenceCertificateView.getSelectedHealthApproaches());
            injector.getInstance(PeriodService.class).create(period);
        }
    }

    /**
     * A day part is filled in only when missing and the leave starts and ends on the same calendar
     * day, time ignored: day 5 morning to day 5 evening becomes ENTIRE_DAY, while a two-day leave
     * keeps a null day part.
     */
    private void setCorrectStateDayPartFor(final FXSickLeave sickLeave) {
        sickLeave.setReviewState(LetterStatusOUTType.FINAL);
        if (sickLeave.getDayPart() == null && DateTimeUtils.isEqualExcludingTime(sickLeave.getDateFrom(), sickLeave.getDateTo())) {
            sickLeave.setDayPart(SickLeaveDayPart.ENTIRE_DAY);
        }
    }

    /**
     * Reads the periods cached in the patient context rather than the service, and for the model's
     * date range picks the overlapping residence and institution stay periods and the overlapping
     * foreign period, each passed through FXPeriodUtility.clonePeriod before being stored and
     * shown.
     */
    private void loadPeriodsStay() {
        final List<FXPeriod> periods = context.getPatientContext(getPatient()).getPeriods();
        // Goes through getModel, so a default model dated today is created if none exists yet.
        final Date dateFrom = getModel().getDateFrom();
        final Date dateTo = getModel().getDateTo();

        setResidencePeriod(FXPeriodUtility.clonePeriod(FXPeriodUtility.findOverlappingStayPeriod(dateFrom, dateTo, periods, AddressType.RESIDENCE)));
        setInstitutionPeriod(FXPeriodUtility.clonePeriod(FXPeriodUtility.findOverlappingStayPeriod(dateFrom, dateTo, periods, AddressType.INSTITUTE)));
        setForeignPeriod(FXPeriodUtility.clonePeriod(FXPeriodUtility.findOverlappingOtherForeignPeriod(dateFrom, dateTo, periods)));
    }

    private void setResidencePeriod(final FXPeriod period) {
        residencePeriod = period;
        if (isActive()) {
            createAbsenceCertificateView.setResidencePeriod(period);
        }
    }

    private void setInstitutionPeriod(final FXPeriod period) {
        institutionPeriod = period;
        if (isActive()) {
            createAbsenceCertificateView.setInstitutionPeriod(period);
        }
    }

    private void setForeignPeriod(final FXPeriod period) {
        foreignPeriod = period;
        if (isActive()) {
            createAbsenceCertificateView.setForeignPeriod(period);
        }
    }

    /**
     * Builds a C6-confidential period in the record language and initializes it as a STAY for the
     * given address type, using the cached Belgium value.
     */
    private FXPeriod buildNewPeriod(final AddressType addressType) {
        final FXPeriod fxPeriod = FXPeriodUtility.buildResidencePeriod(getPatient(), ConfidentialityType.C6, getLanguage(), belgium);
        FXPeriodUtility.initializeTypeSpecificFields(fxPeriod, PeriodType.STAY, addressType, getPatient(), getLanguage(), belgium);
        return fxPeriod;
    }

    /**
     * Same base as buildNewPeriod, but typed OTHER and given the localized foreign-stay text as
     * reason value.
     */
    private FXPeriod buildNewForeignStayPeriod(final AddressType addressType) {
        final FXPeriod fxPeriod = FXPeriodUtility.buildResidencePeriod(getPatient(), ConfidentialityType.C6, getLanguage(), belgium);
        FXPeriodUtility.initializeTypeSpecificFields(fxPeriod, PeriodType.OTHER, addressType, getPatient(), getLanguage(), belgium);
        fxPeriod.setReasonValue(I18NUtility.getMessageForLanguage("periods.new.foreign.reason", getLanguage()));
        return fxPeriod;
    }

    /**
     * Maps the destinations of the response to destinations for the view.
     * @param destinationsResponse the destinations response
     * @return a list of destinations readable by the view
     */
    private List<Destination> mapDestinations(final DestinationsResponse destinationsResponse) {
        // Each response entry becomes one view Destination with the same six values, in the same
        // order and without filtering.
        return destinationsResponse.getDestinations()
            .stream()
            .map(d -> new Destination(d.isSelected(), d.getName(), d.getReceiver(), d.getChannels(), d.getDiagnoseInclusionTypes(), d.getDataset()))
            .collect(Collectors.toList());
    }

    /**
     * The patient must be set, since its patient context supplies the health approaches and
     * episodes matched against the leave's current sub-contact revision; a null sick leave clears
     * the linked approaches.
     */
    private void extractLinkedHealthApproaches(final FXSickLeave sickLeave) {
    	assert getPatient() != null;

        if (sickLeave != null) {
	    	final Context.PatientContext patientContext = context.getPatientContext(getPatient());
	        setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(
	        	Revisions.current(sickLeave.getSubContacts()),
	        	patientContext.getHealthApproaches(),
	        	patientContext.getEpisodes()
	    	));
        } else {
	        setLinkedHealthApproaches(null);
        }
    }

    /**
     * @return true if the link approaches should be hidden in the view.
     */
    private boolean isHideLinkApproaches() {
        return hideLinkApproaches;
    }

    @Override
    public void saveAndPrintAbsenceCertificate(final FXSickLeave sickLeave) {
        saveAbsenceCertificateAndPrint(sickLeave, false, true);
    }

    /**
     * Fire-and-forget background task that renders the absence certificate PDF and sends it to the
     * printer through printPrescription; nothing is reported back when it finishes.
     */
    private void printSickLeave(final FXSickLeave sickLeave) {
        doAsync(
            () -> {
                final File pdf = pdfCreationService.createAbsenceCertificate(sickLeave);
                printerService.printPrescription(pdf);
                return null;
            }
        );
    }

    /**
     * A new certificate starts dated today with day-month-year masks, the user's confidentiality,
     * a first-time ILLNESS leave at home at 100 percent, a DRAFT_CAREGIVER review state, the
     * localized title in the record language and the stored digital-signature flag.
     */
    private FXSickLeave createFXSickLeave() {
        final Date today = new Date();
        final FXSickLeave sickLeave = new FXSickLeave();
        sickLeave.setActionDate(today);
        sickLeave.setDateFrom(today);
        sickLeave.setDateFromMask(DateMaskEnum.DDMMYYYY);
        sickLeave.setActionDateMask(DateMaskEnum.DDMMYYYY);
        sickLeave.setDateTo(today);
        sickLeave.setDateToMask(DateMaskEnum.DDMMYYYY);
        sickLeave.setDateToMask(DateMaskEnum.DDMMYYYY);
        sickLeave.setConfidentiality(context.getUser().getConfidentiality());
        sickLeave.setStatus(StatusType.ACTIVE);
        sickLeave.setPatient(getPatient());
        sickLeave.setHomeLeave(true);
        sickLeave.setPeriodType(SickLeavePeriodType.FIRST);
        sickLeave.setReason(SickLeaveReasonType.ILLNESS);
        sickLeave.setFreeTextContent(I18NUtility.getMessageForLanguage("documents.title.absencecertificate", language));
        sickLeave.setReviewState(LetterStatusOUTType.DRAFT_CAREGIVER);
        sickLeave.setLanguage(language);
        sickLeave.setInabilityPercentage(100);
        sickLeave.setUseDigitalSignature(useDigitalSignature);

        int patientAge = DateTimeUtils.getAge(getPatient().getPerson().getBirthDate());
        //add default entry when absence certificate is created
        final FXSickLeaveInhibitionEntry inhibitionEntry = new FXSickLeaveInhibitionEntry();
        // Age 17 or younger gives FOLLOW_LESSONS and 18 or older gives WORK, so every new
        // certificate starts with exactly one inhibition entry; this needs a patient with a birth
        // date.
        if (patientAge < 18) {
            inhibitionEntry.setInhibition(SickLeaveInhibitionType.FOLLOW_LESSONS);
        } else {
            inhibitionEntry.setInhibition(SickLeaveInhibitionType.WORK);
        }
        inhibitionEntry.setSickLeave(sickLeave);
        sickLeave.getSickLeaveInhibitionEntries().add(inhibitionEntry);
        
        return sickLeave;
    }

    /**
     * Writes the user-editable fields of from into to and returns to; with a null from, to is
     * returned unchanged. Period type, day part, reason value, language, review state and
     * sub-contacts are not copied, so to keeps its own values for those.
     */
    private FXSickLeave mapSickLeave(final FXSickLeave from, final FXSickLeave to) {
        if (from == null) {
            return to;
        }
        // Carry the data over to the new sick leave.
        to.setDateFrom(from.getDateFrom());
        to.setDateTo(from.getDateTo());
        to.setExtraInformation(from.getExtraInformation());
        to.setInabilityPercentage(from.getInabilityPercentage());
        to.setConsultationAt(from.getConsultationAt());
        to.setReason(from.getReason());
        to.setSickLeaveInhibitionEntries(from.getSickLeaveInhibitionEntries());
        to.setConfidentiality(from.getConfidentiality());
        to.setReasonDate(from.getReasonDate());
        to.setReasonDate2(from.getReasonDate2());
        to.setHomeLeave(from.getHomeLeave());
        to.setUseDigitalSignature(from.getUseDigitalSignature());
        return to;
    }

    /**
     * Get the inhibition entry for a certain inhibition. Returns <code>null</code> when nothing found.
     * @param inhibition given inhibition
     */
    private FXSickLeaveInhibitionEntry getInhibitionEntryForInhibition(final SickLeaveInhibitionType inhibition) {
        // Linear scan where the first match wins, so when two entries share an inhibition only one
        // is removed per deselection; null is returned when none matches.
        for (final FXSickLeaveInhibitionEntry inhibitionEntry : getModel().getSickLeaveInhibitionEntries()) {
            final SickLeaveInhibitionType currentInhibition = inhibitionEntry.getInhibition();
            if (currentInhibition != null && currentInhibition.equals(inhibition)) {
                return inhibitionEntry;
            }
            if (currentInhibition == null && inhibition == null) {
                return inhibitionEntry;
            }
        }
        return null;
    }

    /**
     * Maps one inhibition entry of a sick leave to a WORK_DISABILITY period: the leave's start
     * date becomes the period's action date, the inhibition becomes its kind and the reason date
     * becomes the accident date.
     */
    private FXPeriod buildNewPeriod(final FXSickLeave sickLeave, final FXSickLeaveInhibitionEntry inhibitionEntry) {
        final FXPeriod period = new FXPeriod();
        period.setType(PeriodType.WORK_DISABILITY);
        period.setPatient(getPatient());
        period.setActionDate(sickLeave.getDateFrom());
        period.setActionDateMask(sickLeave.getDateFromMask());
        period.setConfidentiality(sickLeave.getConfidentiality());
        period.setStatus(StatusType.ACTIVE);
        period.setLanguage(getLanguage());
        period.setDateTo(sickLeave.getDateTo());
        period.setDateToMask(sickLeave.getDateToMask());
        period.setHomeLeave(sickLeave.getHomeLeave());
        period.setInabilityPercentage(sickLeave.getInabilityPercentage());
        period.setReason(PeriodReasonType.fromSickLeavePeriodType(sickLeave.getReason()));
        // The free-text reason is copied only for the OTHER reason; other reasons carry just the
        // mapped enum value.
        if (sickLeave.getReason() == SickLeaveReasonType.OTHER) {
            period.setReasonValue(sickLeave.getReasonValue());
        }
        period.setSickLeavePeriodType(sickLeave.getPeriodType());
        period.setAdditionalInformation(sickLeave.getExtraInformation());
        period.setKind(inhibitionEntry.getInhibition());
        period.setKindValue(inhibitionEntry.getInhibitionValue());
        period.setAccidentDate(sickLeave.getReasonDate());
        return period;
    }

    /**
     * Creates the toasts for the saved letters.
     * A patient confirmation letter gets a print toast when a destination was printed or failed, and a status toast
     * for every destination that was not printed. An attestation gets an error toast for every document that failed to send.
     * @param savedLetters the generated letters for this absence certificate.
     * @param failedFileNames the names of the documents that failed to send.
     * @param destinations the destinations with their channel and status.
     */
    private void createToasts(final List<FXLetter> savedLetters, final List<String> failedFileNames, final List<ConfirmationDestination> destinations) {
        // Runs in the background task after the letters are saved and sends all toasts in one call
        // at the end. For a confirmation letter with destinations PRINTED, SENT and FAILED this
        // gives one print toast, an info toast for SENT and an error toast for FAILED, three in
        // all, so the FAILED destination gets two toasts.
        final List<Toast> toasts = new ArrayList<>();
        savedLetters.forEach(letter -> {
            final var letterId = letter.getId();
            final FXPatient patient = getPatient();
            final var firstName = patient.getPerson().getFirstName();
            final var lastName = patient.getPerson().getLastName();
            final var language = context.getUserLanguage();
            final var patientId = patient.getId();
            switch (letter.getType()) {
                case MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL -> {
                    // At most one print toast per confirmation letter, however many destinations
                    // were printed or failed; it stays open and carries the letter and patient ids
                    // for its print action.
                    if (destinations.stream().anyMatch(des -> des.getStatus() == CommunicationStatus.PRINTED || des.getStatus() == CommunicationStatus.FAILED)) {
                        toasts.add(ImmutableToast.builder()
                                        .message(I18NUtility.getMessageForLanguage("mult.emediatt.toast.confirmation.print", language, firstName, lastName))
                                        .autoClose(false)
                                        .type(PushNotificationType.INFO)
                                        .addActions(ImmutableToastAction.builder()
                                                        .type("PRINT_LETTER")
                                                        .putMetaData(ActionMetaDataKey.LETTER_ID, letterId.toString())
                                                        .putMetaData(ActionMetaDataKey.PATIENT_ID, patientId.toString())
                                                        .build()
                                        )
                                        .build());
                    }
                    // Any status other than SENT and PRINTED gives an auto-closing error toast
                    // naming the channel.
                    destinations.stream().filter(destination -> destination.getStatus() != CommunicationStatus.PRINTED)
                            .forEach(destination -> toasts.add(ImmutableToast.builder()
                                    .message(
                                            I18NUtility.getMessageForLanguage(destination.getStatus() == CommunicationStatus.SENT ?
                                                    "mult.emediatt.toast.confirmation.sent" :
                                                    "mult.emediatt.toast.confirmation.error",
                                                    language,
                                                    firstName, lastName, destination.getChannel().getValue())
                                    )
                                    .autoClose(true)
                                    .type(destination.getStatus() == CommunicationStatus.SENT ? PushNotificationType.INFO : PushNotificationType.ERROR)
                                    .build())
                            );
                }
                // Failed documents are matched by title against failedFileNames, and each gets a
                // persistent error toast whose print action also carries the letter document id.
                case MULT_EMEDIATT_ATTESTATION -> letter.getDocuments().forEach(d -> {
                    if (failedFileNames.contains(d.getTitle())) {
                        toasts.add(ImmutableToast.builder()
                                .message(I18NUtility.getMessageForLanguage("mult.emediatt.toast.DIN.error", language, firstName, lastName))
                                .autoClose(false)
                                .type(PushNotificationType.ERROR)
                                .addActions(ImmutableToastAction.builder()
                                        .type("PRINT_LETTER_DOCUMENT")
                                        .putMetaData(ActionMetaDataKey.LETTER_ID, letterId.toString())
                                        .putMetaData(ActionMetaDataKey.PATIENT_ID, patientId.toString())
                                        .putMetaData(ActionMetaDataKey.LETTER_DOCUMENT_ID, d.getId().toString())
                                        .build()
                                )
                                .build());
                    }
                });
                // Other letter types produce no toast.
                default -> {}
            }
        });
        injector.getInstance(PushNotificationService.class).createToasts(toasts);
    }

    /**
     * Links the letter the same way saveSickLeave links a sick leave. For every letter that is not
     * a patient confirmation, initial or retraction, it creates one work-disability period per
     * inhibition entry of the current model. The letter is then created, and each document is
     * pointed at the saved letter before being created itself.
     */
    private FXLetter saveLetter(final FXLetter letter) {
        if (!isFromContactScreen()) {
            subContactBehaviourHelper.updateLinkedHealthApproaches(letter, createAbsenceCertificateView.getSelectedHealthApproaches(), ContactType.FILE_UPDATE);
        } else {
            subContactBehaviourHelper.linkCurrentSubContact(letter);
        }

        final FXSickLeave sickLeave = getModel();
        if (letter.getType() != LetterType.MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL && letter.getType() != LetterType.MULT_EMEDIATT_PATIENT_CONFIRMATION_RETRACTION) {
            for (final FXSickLeaveInhibitionEntry inhibitionEntry : sickLeave.getSickLeaveInhibitionEntries()) {
                final FXPeriod period = buildNewPeriod(sickLeave, inhibitionEntry);
                subContactBehaviourHelper.updateLinkedHealthApproaches(period, createAbsenceCertificateView.getSelectedHealthApproaches());
                injector.getInstance(PeriodService.class).create(period);
            }
        }
        final FXLetter fxLetter = injector.getInstance(LetterService.class).create(letter);
        for (final FXLetterDocument document : letter.getDocuments()) {
            document.setLetter(fxLetter);
            injector.getInstance(LetterDocumentService.class).create(document);
        }
        return fxLetter;
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        this.linkedHealthApproaches = linkedHealthApproaches;
    }

    /**
     * True when at least one destination offers WITH_DIAGNOSIS; an empty list gives false.
     */
    private boolean diagnosesRequired(final List<Destination> destinations) {
        return destinations.stream().flatMap(destination -> destination.getDiagnoseInclusionTypes().stream()).anyMatch(attestationType -> attestationType == DiagnoseInclusionType.WITH_DIAGNOSIS);
    }

    /**
     * Returns the patient's non-GMR contact persons, minus those of type CARETEAM, placed after a
     * leading placeholder entry.
     */
    private List<FXContactPerson> fetchContactPeopleForPatient(final FXPatient patient) {
        final List<FXContactPerson> contactPeople = new ArrayList<>();

        // Adding a null item as the empty selection.
        contactPeople.add(null);
        contactPeople.addAll(
            injector.getInstance(ContactPersonService.class).findNonGMRContactPersons(patient).stream()
                .filter(contactPerson -> !ContactPersonType.CARETEAM.equals(contactPerson.getContactPersonType()))
                .collect(Collectors.toList())
        );

        return contactPeople;
    }

    /**
     * Carries the three results of loadData's parallel lookups from the background task to the UI
     * callback.
     */
    private record AsyncData(FXPregnancy pregnancy, boolean useDigitalSignature, CountryNationality belgiumNationality) {}
}
