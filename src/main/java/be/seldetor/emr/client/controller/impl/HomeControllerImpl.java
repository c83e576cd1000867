/*
 * Coordinates the home screen. It turns clicks in the view and results from its popup controllers
 * into async service calls, popup switches and events for HomeControllerListener observers. One
 * ActiveControllerHelper tracks whichever popup (create patient, advanced search, SSIN or Consult
 * RN search, Helena startup messages) is open, and most listener callbacks close and reset it
 * before passing control on. Patient quick search uses three fields to make sure only one search
 * call runs at a time and to replay only the newest key. The eID flow reads a card, may call
 * Consult RN and opens either the matching patient or a prefilled create popup.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AdvancedSearchController;
import be.seldetor.emr.client.controller.AdvancedSearchControllerListener;
import be.seldetor.emr.client.controller.ConsultRnSearchPopupController;
import be.seldetor.emr.client.controller.ConsultRnSearchPopupControllerListener;
import be.seldetor.emr.client.controller.CreatePatientController;
import be.seldetor.emr.client.controller.CreatePatientControllerListener;
import be.seldetor.emr.client.controller.HelenaFuturePatientInvitationPopupController;
import be.seldetor.emr.client.controller.HelenaOnPatientOpenPopupController;
import be.seldetor.emr.client.controller.HelenaOnPatientOpenPopupControllerListener;
import be.seldetor.emr.client.controller.HelenaPatientInvitationPopupControllerListener;
import be.seldetor.emr.client.controller.HomeController;
import be.seldetor.emr.client.controller.HomeControllerListener;
import be.seldetor.emr.client.controller.PhysioActivePatientsController;
import be.seldetor.emr.client.controller.PhysioActivePatientsControllerListener;
import be.seldetor.emr.client.controller.SearchPersonBySsinPopupController;
import be.seldetor.emr.client.controller.SearchPersonBySsinPopupControllerListener;
import be.seldetor.emr.client.controller.StartupMessagePopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.EIDCardSelector;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.service.ConsultRnService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.IamService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.UserPreferenceService;
import be.seldetor.emr.client.service.externalServiceSync.ExternalServiceSyncService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HomeView;
import be.seldetor.emr.client.view.HomeViewListener;
import be.seldetor.emr.common.dto.feature.nationalregistery.idsupport.ImmutableIdSupportNationalRegistryRequest;
import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Date;
import java.util.logging.Level;

import javafx.util.Pair;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Controller of the home screen, handling the transitions between its popup screens.
 */
public class HomeControllerImpl
    extends ControllerWithListenersImpl<HomeControllerListener> implements HomeController, CreatePatientControllerListener, AdvancedSearchControllerListener,
    HomeViewListener, HelenaPatientInvitationPopupControllerListener, HelenaOnPatientOpenPopupControllerListener,
    SearchPersonBySsinPopupControllerListener, ConsultRnSearchPopupControllerListener, PhysioActivePatientsControllerListener
{
    // Max time a quick search may stay in progress before a new search resets the search state.
    private static final long MAX_QUICK_SEARCH_TIME = 5_000L;
    private final HomeView homeView;
    private final CreatePatientController createPatientController;
    private final ConsultRnSearchPopupController consultRnSearchPopupController;
    private final AdvancedSearchController advancedSearchController;
    private final HelenaOnPatientOpenPopupController helenaOnPatientOpenPopupController;
    private final HelenaFuturePatientInvitationPopupController helenaFuturePatientInvitationPopupController;
    private final SearchPersonBySsinPopupController searchPersonBySsinPopupController;
    /**
     * Holds the popup controller opened by activateController; the listener callbacks below
     * deactivate and reset it once that popup finishes, cancels or fails.
     */
    private final ActiveControllerHelper activeControllerHelper;
    private final HostServicesDelegate hostServicesDelegate;
    /**
     * True from the first quick search until a result arrives with no key waiting, or until a
     * failure or reset; while true, new keys are queued instead of searched.
     */
    private boolean quickSearchInProgress;
    /**
     * Only the latest key typed during a running search is kept; each new key overwrites the
     * previous one, so intermediate keys are never searched.
     */
    private String pendingPatientQuickSearchKey;
    /**
     * Set with System.currentTimeMillis only when a search chain starts, and 0 after a reset.
     */
    private long quickSearchStartTime;

    /**
     * Registers this instance as listener on the view and every popup controller, so their
     * callbacks arrive in the methods below; the helper is built last because it is given this
     * instance.
     */
    @Inject
    public HomeControllerImpl(final Injector injector, final LocalContext context, final HomeView homeView, final AdvancedSearchController advancedSearchController,
                              final CreatePatientController createPatientController, final Dialogs dialogs, final HelenaOnPatientOpenPopupController helenaOnPatientOpenPopupController,
                              final HelenaFuturePatientInvitationPopupController helenaFuturePatientInvitationPopupController,
                              final SearchPersonBySsinPopupController searchPersonBySsinPopupController,
                              final ConsultRnSearchPopupController consultRnSearchPopupController,
                              final HostServicesDelegate hostServicesDelegate)
    {
        super(injector, context, dialogs, homeView);

        this.homeView = homeView;
        this.advancedSearchController = advancedSearchController;
        this.createPatientController = createPatientController;
        this.helenaOnPatientOpenPopupController = helenaOnPatientOpenPopupController;
        this.helenaFuturePatientInvitationPopupController = helenaFuturePatientInvitationPopupController;
        this.searchPersonBySsinPopupController = searchPersonBySsinPopupController;
        this.consultRnSearchPopupController = consultRnSearchPopupController;
        this.hostServicesDelegate = hostServicesDelegate;

        homeView.addListener(this);
        advancedSearchController.addListener(this);
        createPatientController.addListener(this);
        helenaOnPatientOpenPopupController.addListener(this);
        helenaFuturePatientInvitationPopupController.addListener(this);
        searchPersonBySsinPopupController.addListener(this);
        consultRnSearchPopupController.addListener(this);

        if (context.isPhysioTenant())
        {
            // The physio active patients controller is fetched from the injector and wired only
            // for physio tenants; activate and deactivate apply the same tenant check before
            // touching it.
            getActivePatientsController().addListener(this);
        }

        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate()
    {
        super.activate();
        // Clears any quick search flag left from an earlier activation, so the first search after
        // returning to the home screen is not queued behind a call that no longer exists.
        resetQuickSearchState();

        homeView.attach();

        if (context.isPhysioTenant())
        {
            getActivePatientsController().activate();
        }

        // Each startup popup is checked on its own async call.
        tryShowStartUpMessagePopup(helenaOnPatientOpenPopupController);
        tryShowStartUpMessagePopup(helenaFuturePatientInvitationPopupController);

        // The feedback lookup runs only when the feedback flag is on and either today is Friday or
        // the testing flag is on; with the testing flag off, a Wednesday activation skips it.
        if (context.isFeatureFlagEnabled("emrserver.feedback.enabled") && (LocalDateTime.now().getDayOfWeek() == DayOfWeek.FRIDAY ||
            context.isFeatureFlagEnabled("emrserver.feedback.testing")))
        {
            doAsync(() -> injector.getInstance(UserPreferenceService.class).getValueAsString("feedback_given_date"), value -> {
                LOG.info("Feedback given date: " + value);
                // The browser is shown when no date was saved or the saved value differs from
                // today's ISO date string; it stays hidden only when the saved value equals that
                // string, which onFeedbackGiven writes.
                homeView.showFeedbackBrowser(StringUtils.isBlank(value) || !value.equals(LocalDate.now().format(DateTimeFormatter.ISO_DATE)));
            }, value -> LOG.log(Level.WARNING, "Could not get feedback given date", value));
        }
    }

    @Override
    public void deactivate()
    {
        // Teardown runs roughly in reverse of activate: open popup first, then the physio
        // controller, then the view, with the superclass last.
        activeControllerHelper.deactivateActiveController();

        if (context.isPhysioTenant())
        {
            // Deactivated only if active, so a physio controller that was never activated or is
            // already stopped is left alone.
            if (getActivePatientsController().isActive()){
                getActivePatientsController().deactivate();
            }
        }

        homeView.detach();
        super.deactivate();
    }

    @Override
    public void onPatientQuickSearch(final String key)
    {
        // Example: search A starts at t=0; key B at 1000 ms is queued; key C at 2000 ms replaces
        // B; when A returns, C runs next. If a key arrives at 6000 ms while A is still marked
        // running, the state is reset and a new search starts.
        if (quickSearchInProgress)
        {
            final long currentTime = System.currentTimeMillis();
            final long elapsed = currentTime - quickSearchStartTime;

            // The bound is inclusive: a key arriving exactly 5000 ms after the start is still
            // queued.
            if (elapsed <= MAX_QUICK_SEARCH_TIME)
            {
                pendingPatientQuickSearchKey = key;
                return;
            }

            LOG.log(Level.WARNING, "Quick search timeout detected. Resetting search state. Elapsed time: " + elapsed + "ms");
            resetQuickSearchState();
        }

        // Searches chained from the pending key in doPatientQuickSearch do not update this time,
        // so the 5 s limit counts from the first search of a chain.
        quickSearchInProgress = true;
        quickSearchStartTime = System.currentTimeMillis();
        doPatientQuickSearch(key);
    }

    @Override
    public void onShowLastAccessedPatientRecords()
    {
        // The view receives false as the second argument here, whereas quick search results pass
        // true.
        doAsync(() -> injector.getInstance(PatientService.class).findLastAccessedPatientRecords(),
            value -> homeView.setPatientSearchResult(value, false), onFailure);
    }

    @Override
    public void onClickCreatePatientBySsin()
    {
        listeners.forEach(HomeControllerListener::onPatientNewBySsinClicked);
    }

    @Override
    public void onClickCreatePatientByConsultRn()
    {
        listeners.forEach(HomeControllerListener::onPatientNewByConsultRnClicked);
    }

    @Override
    public void onCheckIamStatus()
    {
        // A non-blank activation URL from the IAM check is opened through the host services; a
        // blank one means the token is active and only a message is shown.
        doAsync(() -> injector.getInstance(IamService.class).checkActiveEhealthIamToken(), iamResponse -> {
            final String url = iamResponse.getActivateIamTokenUrl();
            if (StringUtils.isNotBlank(url))
            {
                this.hostServicesDelegate.showDocument(iamResponse.getActivateIamTokenUrl());
            }
            else
            {
                dialogs.message(I18NUtility.getMessage("homeview.iam.status.active"), null, false, null);
            }
        });
    }

    @Override
    public void onClickViewDossier(final FXPatient patient)
    {
        listeners.forEach(l -> l.onPatientSelected(patient));
    }

    @Override
    public void onPatientSelected(final FXSearchPatientResponseItem patient)
    {
        // The view stays disabled while the full patient is loaded from the search item; the
        // success callback enables it again before notifying listeners.
        setViewDisable(true);
        doAsync(() -> injector.getInstance(PatientService.class).getPatient(patient), value -> {
            setViewDisable(false);
            listeners.forEach(l -> l.onPatientSelected(value));
        });
    }

    @Override
    public void onFeedbackGiven()
    {
        // The date string is computed before the async call, so the saved value is the day of the
        // click, not of completion.
        final String now = LocalDate.now().format(DateTimeFormatter.ISO_DATE);
        doAsync(() -> {
            injector.getInstance(UserPreferenceService.class).saveOrUpdateUserPreference("feedback_given_date", now);
            return null;
        }, value -> {
            LOG.info("Feedback given date saved: " + now);
            homeView.showFeedbackBrowser(false);
        }, value -> LOG.log(Level.WARNING, "Could not save feedback given date", value));
    }

    @Override
    public void onClickNewPatient()
    {
        listeners.forEach(HomeControllerListener::onPatientNewClicked);
    }

    @Override
    public void openCreatePatientPopup(final FXPatient patient)
    {
        // The patient must be set before activation so the popup opens with it.
        createPatientController.setPatient(patient);
        activeControllerHelper.activateController(createPatientController);
    }

    @Override
    public void onClickSearch()
    {
        activeControllerHelper.activateController(advancedSearchController);
    }

    //
    // Create patient (CreatePatientControllerListener)
    //

    @Override
    public void onPatientCreated(final FXPatient patient)
    {
        // The popup is closed and the helper reset before listeners are told, so any navigation
        // they trigger starts from a screen with no popup.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        listeners.forEach(l -> l.onPatientCreated(patient));
    }

    @Override
    public void onPatientCreationCancel()
    {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onExistingPatientSelected(final FXSearchPatientResponseItem patient)
    {
        // Both outcomes close the create popup; on failure it is closed only from the error
        // dialog's callback, after the user dismisses it.
        doAsync(() -> injector.getInstance(PatientService.class).getPatient(patient), value -> {
            activeControllerHelper.deactivateActiveController();
            activeControllerHelper.reset();

            listeners.forEach(l -> l.onPatientSelected(value));
        }, exception -> {
            logException(exception, Level.SEVERE);

            dialogs.error(exception, () -> {
                activeControllerHelper.deactivateActiveController();
                activeControllerHelper.reset();
            });
        });
    }

    @Override
    public void onAdvancedSearchResultReceived(final FXSearchPatientResponse patients)
    {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        homeView.setPatientSearchResult(patients, false);
    }

    @Override
    public void onAdvancedSearchCancel()
    {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onClickEid()
    {
        // The view is disabled and the card-processing flag set for the whole read; success clears
        // both through done() and false, failure through the error dialog's callback.
        homeView.disable();
        context.setProcessingEidCard(true);
        // The logged-in user's INSS is handed to EIDCardSelector together with every card read,
        // and the selector returns the card used below.
        final String userINSS = context.getUser().getPerson().getInss();

        doAsync(() -> {
            final Collection<EIDCardReference> allBeIDCards = injector.getInstance(EIDHelper.class).getAllBeIDCards();

            final EIDCardReference beIDCard = EIDCardSelector.selectPatientCard(allBeIDCards, userINSS);
            // A blank or missing national number becomes null, which skips every lookup and
            // returns the card with no patient, leading to the prefilled create popup.
            final String inss = StringUtils.trimToNull(beIDCard.getNationalNumber());

            if (inss != null)
            {
                var flagEidInvalid = false;
                // The Consult RN identity check runs only for non-physio tenants, outside stubbing
                // mode, and when isConsultRNCallNecessary holds.
                if (!context.isPhysioTenant() && isConsultRNCallNecessary() && !context.isStubbingEnabled())
                {
                    var externalServiceSyncDTO = injector.getInstance(ExternalServiceSyncService.class).findLatest(inss, SyncServiceType.CONSULT_RN_ID_SUPPORT);
                    // The cutoff is three months before now. A sync four months old, a missing
                    // sync or a sync with no date triggers idSupport; a sync one month old skips
                    // it and leaves the flag false.
                    Date expirationDateConsultRNCall = DateUtils.addMonths(new Date(), -3);
                    if (externalServiceSyncDTO == null || externalServiceSyncDTO.getSyncDate() == null || externalServiceSyncDTO.getSyncDate().before(expirationDateConsultRNCall))
                    {
                        var eidCardNumber = beIDCard.getCardNumber();

                        var idSupportResponse = injector.getInstance(ConsultRnService.class)
                            .idSupport(ImmutableIdSupportNationalRegistryRequest.builder().ssin(inss).cardNumber(eidCardNumber).build());
                        // An unsuccessful idSupport response marks the eID invalid; the mark
                        // reaches the UI only if the patient already exists locally.
                        if (!idSupportResponse.getSuccess())
                        {
                            flagEidInvalid = true;
                        }
                    }
                }

                FXPatient patient = injector.getInstance(PatientService.class).findByINSS(inss);
                if (patient != null)
                {
                    patient.setInvalidEid(flagEidInvalid);
                }

                // Card and patient travel together to the success callback, where a null patient
                // selects the creation path.
                return new Pair<EIDCardReference, FXPatient>(beIDCard, patient);
            }

            return new Pair<EIDCardReference, FXPatient>(beIDCard, null);
        }, result -> {
            homeView.done();
            context.setProcessingEidCard(false);
            final EIDCardReference beIDCard = result.getKey();
            final FXPatient patient = result.getValue();
            // A known patient is tagged with the card and opened; otherwise an empty patient is
            // filled from the card through readFromEID and the create popup is opened.
            if (patient != null)
            {
                patient.setOpenedFromBeIDCard(beIDCard);
                listeners.forEach(l -> l.onPatientSelected(patient));
            }
            else
            {
                final FXPatient newPatient = FXPatientFactory.createEmptyPatient();

                createPatientController.setPatient(newPatient);
                createPatientController.readFromEID(beIDCard);

                activeControllerHelper.activateController(createPatientController);
            }
        }, exception -> {
            LOG.log(Level.WARNING, "Could not read EID: ", exception);
            // On failure the view is enabled with setViewDisable(false) rather than
            // homeView.done(), and only after the error dialog closes.
            dialogs.error(exception, () ->
            {
                setViewDisable(false);
                context.setProcessingEidCard(false);
            });
        });
    }

    @Override
    public void showEhealthWarning(final Long dayCount)
    {
        homeView.showEhealthWarning(dayCount);
    }

    @Override
    public void openSearchPersonBySsinPopup()
    {
        activeControllerHelper.activateController(searchPersonBySsinPopupController);
    }

    @Override
    public void openSearchPersonByConsultRnPopup()
    {
        activeControllerHelper.activateController(consultRnSearchPopupController);
    }

    @Override
    public void onHelenaPatientInvitationPopupClose()
    {
        // Helena popups disable the view when shown, so closing them goes through dismissPopup,
        // which enables it again.
        dismissPopup();
    }

    @Override
    public void onHelenaOnPatientOpenPopupClose()
    {
        dismissPopup();
    }

    @Override
    public void onShowHelenaPatientInvitationStatistics(final FXStatisticsQuery query)
    {
        dismissPopup();
        // The popup is dismissed before listeners move to the statistics screen.
        listeners.forEach(l -> l.onShowHelenaPatientInvitationStatistics(query));
    }

    @Override
    public void onDiscardSearchPersonBySsinPopup()
    {
        // These callbacks use the helper's combined deactivate-and-reset call instead of the two
        // separate calls used elsewhere.
        activeControllerHelper.deactivateAndResetActiveController();
    }

    @Override
    public void onPersonFoundBySsin(final FXPerson person)
    {
        handlePersonFound(person);
    }

    @Override
    public void onCloseConsultRnPatientCreation()
    {
        activeControllerHelper.deactivateAndResetActiveController();
    }

    @Override
    public void onEHealthCommunicationException(final EHealthCommunicationException exception)
    {
        listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    @Override
    public void onOpenPatient(final FXPatient patient)
    {
        // The search popup is closed before listeners open the patient.
        activeControllerHelper.deactivateAndResetActiveController();
        listeners.forEach(l -> l.onPatientSelected(patient));
    }

    @Override
    public void onExternalPatient(final FXPerson person)
    {
        handlePersonFound(person);
    }

    @Override
    public void onCreatePatientManually()
    {
        // Closes the current popup, then reuses onClickNewPatient so listeners get the same event
        // as the plain new-patient button.
        activeControllerHelper.deactivateAndResetActiveController();
        onClickNewPatient();
    }

    /**
     * Gives subclasses access to the helper that tracks the open popup.
     */
    protected ActiveControllerHelper getActiveControllerHelper()
    {
        return activeControllerHelper;
    }

    /**
     * Runs one search and, when it returns, either chains straight into the queued key or ends the
     * chain; quickSearchInProgress stays true across the whole chain. On failure the queued key is
     * dropped, the flag cleared and the shared failure handler called.
     */
    private void doPatientQuickSearch(final String key)
    {
        final long chainStartTime = quickSearchStartTime;
        doAsync(() -> injector.getInstance(PatientService.class).quickSearchAll(key), value -> {
            if (chainStartTime != quickSearchStartTime)
            {
                return;
            }
            homeView.setPatientSearchResult(value, true);

            // The queued key is copied and cleared before recursing, so a key typed during the
            // chained search is queued afresh rather than lost or repeated.
            final String pendingKey = pendingPatientQuickSearchKey;
            if (pendingKey != null)
            {
                pendingPatientQuickSearchKey = null;
                doPatientQuickSearch(pendingKey);
            }
            else
            {
                quickSearchInProgress = false;
            }
        }, value -> {
            if (chainStartTime != quickSearchStartTime)
            {
                return;
            }
            pendingPatientQuickSearchKey = null;
            quickSearchInProgress = false;
            onFailure.response(value);
        });
    }

    private boolean isConsultRNCallNecessary()
    {
        // Consult RN is needed only for GPs in training or caregivers, when online and eHealth
        // preconditions pass; the check used does not throw when they fail.
        return (context.isGPInTraining() || context.isCaregiver()) && context.isOnline() && context.checkEHealthPreconditionsWithoutException();
    }

    private void dismissPopup()
    {
        // The view is enabled first, since tryShowStartUpMessagePopup disabled it when the popup
        // was shown.
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    private void tryShowStartUpMessagePopup(final StartupMessagePopupController startupMessagePopupController)
    {
        // When shouldShowAsync yields TRUE the popup becomes the helper's active controller and
        // the view is disabled; a null or FALSE result skips that. activateActiveController runs
        // in both cases.
        doAsync(startupMessagePopupController::shouldShowAsync, shouldShow -> {
            if (Boolean.TRUE.equals(shouldShow))
            {
                activeControllerHelper.initActiveController(startupMessagePopupController);
                setViewDisable(true);
            }
            activeControllerHelper.activateActiveController();
        }, exception -> LOG.log(Level.WARNING, "Could not determine if Helena popup has to be shown.", exception));
    }

    private PhysioActivePatientsController getActivePatientsController()
    {
        // Fetched from the injector on every call rather than stored in a field.
        return injector.getInstance(PhysioActivePatientsController.class);
    }

    private void handlePersonFound(final FXPerson person)
    {
        // Any open search popup is closed first; the found person is then wrapped in an empty
        // patient, marked dirty, and opened in the create popup.
        activeControllerHelper.deactivateAndResetActiveController();
        final FXPatient patient = FXPatientFactory.createEmptyPatient();
        patient.setPerson(person);
        patient.setDirty(true);
        openCreatePatientPopup(patient);
    }

    private void resetQuickSearchState()
    {
        // The log line is written only when a search was actually marked as running; all three
        // fields are cleared either way.
        if (quickSearchInProgress)
        {
            LOG.log(Level.INFO, "Resetting quick search state");
        }

        quickSearchInProgress = false;
        pendingPatientQuickSearchKey = null;
        quickSearchStartTime = 0L;
    }
}
