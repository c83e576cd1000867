/*
 * Drives a compact home screen by turning view events into patient searches, patient creation, eID
 * card reading and popup flows, and reports the outcomes to the registered HomeControllerListener
 * instances. Service calls go through the inherited doAsync, and their success and failure
 * callbacks update the view, the popups and the listeners. The constructor registers this instance
 * as a listener on the view and on four popup sub-controllers, so all of their callbacks come back
 * here. activeControllerHelper keeps one popup active at a time, and most completion or cancel
 * callbacks close and reset it before notifying listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AdvancedSearchController;
import be.seldetor.emr.client.controller.AdvancedSearchControllerListener;
import be.seldetor.emr.client.controller.ConsultRnSearchPopupController;
import be.seldetor.emr.client.controller.ConsultRnSearchPopupControllerListener;
import be.seldetor.emr.client.controller.CreatePatientController;
import be.seldetor.emr.client.controller.CreatePatientControllerListener;
import be.seldetor.emr.client.controller.HomeControllerListener;
import be.seldetor.emr.client.controller.MiniHomeController;
import be.seldetor.emr.client.controller.SearchPersonBySsinPopupController;
import be.seldetor.emr.client.controller.SearchPersonBySsinPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.EIDCardSelector;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HomeViewListener;
import be.seldetor.emr.client.view.MiniHomeView;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.logging.Level;

import javafx.util.Pair;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the controller its own listeners observe and as the listener for the view and for each
 * sub-controller it is given.
 */
public class MiniHomeControllerImpl extends ControllerWithListenersImpl<HomeControllerListener> implements MiniHomeController, HomeViewListener,
        CreatePatientControllerListener, AdvancedSearchControllerListener, SearchPersonBySsinPopupControllerListener, ConsultRnSearchPopupControllerListener {

    /**
     * Built around this instance; it tracks which popup sub-controller is active so that activate,
     * deactivate and the popup callbacks can open or close it.
     */
    protected final ActiveControllerHelper activeControllerHelper;

    private final MiniHomeView miniHomeView;
    private final CreatePatientController createPatientController;
    private final AdvancedSearchController advancedSearchController;
    private final SearchPersonBySsinPopupController searchPersonBySsinPopupController;
    private final ConsultRnSearchPopupController consultRnSearchPopupController;

    /**
     * Stays true from the start of a quickSearchAll call until no pending key is left or a search
     * fails.
     */
    private boolean quickSearchInProgress;
    /**
     * Holds only the newest key typed while a search runs; older pending keys are overwritten. For
     * example, if "ab" and then "abc" arrive while "a" is being searched, only "a" and then "abc"
     * are searched.
     */
    private String pendingPatientQuickSearchKey;



    @Inject
    public MiniHomeControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final MiniHomeView miniHomeView,
            final CreatePatientController createPatientController, final AdvancedSearchController advancedSearchController,
            final SearchPersonBySsinPopupController searchPersonBySsinPopupController, final ConsultRnSearchPopupController consultRnSearchPopupController) {
        super(injector, context, dialogs, miniHomeView);
        this.miniHomeView = miniHomeView;
        this.createPatientController = createPatientController;
        this.advancedSearchController = advancedSearchController;
        this.searchPersonBySsinPopupController = searchPersonBySsinPopupController;
        this.consultRnSearchPopupController = consultRnSearchPopupController;
        this.activeControllerHelper = new ActiveControllerHelper(this);

        // Nothing in this class removes these registrations, so the view and sub-controllers keep
        // calling back into this instance.
        miniHomeView.addListener(this);
        createPatientController.addListener(this);
        advancedSearchController.addListener(this);
        searchPersonBySsinPopupController.addListener(this);
        consultRnSearchPopupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();

        // The view is attached before any previously active popup is reactivated, and deactivate
        // reverses this order by closing the popup before detaching the view.
        miniHomeView.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        this.activeControllerHelper.deactivateActiveController();
        this.miniHomeView.detach();
        super.deactivate();
    }

    @Override
    public void onPatientQuickSearch(final String key) {
        LOG.entering(HomeControllerImpl.class.getName(), "onPatientQuickSearch");

        // A key that arrives during a search is queued rather than started, so at most one quick
        // search is outstanding at any time.
        if (this.quickSearchInProgress) {
            this.pendingPatientQuickSearchKey = key;
            return;
        }

        this.quickSearchInProgress = true;
        this.doPatientQuickSearch(key);
    }

    @Override
    public void onShowLastAccessedPatientRecords() {
        LOG.entering(MiniHomeControllerImpl.class.getName(), "onShowLastAccessedPatientRecords");

        // Results are shown with false as the second flag, while quick search results pass true;
        // failures go to the inherited onFailure handler.
        this.doAsync(() -> this.injector.getInstance(PatientService.class).findLastAccessedPatientRecords(),
                value -> this.miniHomeView.setPatientSearchResult(value, false), value -> this.onFailure.response(value));
    }

    @Override
    public void onClickCreatePatientBySsin() {
        this.listeners.forEach(HomeControllerListener::onPatientNewBySsinClicked);
    }

    @Override
    public void onClickCreatePatientByConsultRn() {
        this.listeners.forEach(HomeControllerListener::onPatientNewByConsultRnClicked);
    }

    @Override
    public void onCheckIamStatus() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onFeedbackGiven() {

    }

    @Override
    public void onPatientSelected(final FXSearchPatientResponseItem patient) {
        LOG.entering(MiniHomeControllerImpl.class.getName(), "onPatientSelected");

        // The view is marked done only after the full patient has loaded, and listeners receive
        // the loaded FXPatient rather than the search item.
        this.doAsync(() -> this.injector.getInstance(PatientService.class).getPatient(patient), value -> {
            this.miniHomeView.done();
            this.listeners.forEach(l -> l.onPatientSelected(value));
        });
    }

    @Override
    public void onClickNewPatient() {
        LOG.entering(HomeControllerImpl.class.getName(), "onClickNewPatient");
        this.listeners.forEach(HomeControllerListener::onPatientNewClicked);
    }

    @Override
    public void openCreatePatientPopup(final FXPatient patient) {
        // The patient must be set before activation so that the popup opens with this data.
        this.createPatientController.setPatient(patient);
        this.activeControllerHelper.activateController(this.createPatientController);
    }

    @Override
    public void openSearchPersonBySsinPopup() {
        this.activeControllerHelper.activateController(this.searchPersonBySsinPopupController);
    }

    @Override
    public void openSearchPersonByConsultRnPopup() {
        this.activeControllerHelper.activateController(this.consultRnSearchPopupController);
    }

    @Override
    public void onClickSearch() {
        LOG.entering(MiniHomeControllerImpl.class.getName(), "onClickSearch");

        this.activeControllerHelper.activateController(this.advancedSearchController);
    }

    @Override
    public void onPatientCreated(final FXPatient patient) {
        LOG.entering(MiniHomeControllerImpl.class.getName(), "onPatientCreated");

        // The popup is closed and the helper reset before listeners are notified, so they see the
        // home screen without an active popup.
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();

        this.listeners.forEach(l -> l.onPatientCreated(patient));
    }

    @Override
    public void onPatientCreationCancel() {
        LOG.entering(MiniHomeControllerImpl.class.getName(), "onCancel");
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();

        this.listeners.forEach(HomeControllerListener::onPatientCreationCancel);
    }

    @Override
    public void onExistingPatientSelected(final FXSearchPatientResponseItem patient) {
        LOG.entering(MiniHomeControllerImpl.class.getName(), "onExistingPatientSelected");

        // Listeners are notified only after the full patient has loaded and the popup has been
        // closed.
        this.doAsync(() -> this.injector.getInstance(PatientService.class).getPatient(patient), value -> {
            this.activeControllerHelper.deactivateActiveController();
            this.activeControllerHelper.reset();

            this.listeners.forEach(l -> l.onPatientSelected(value));
        }, exception -> {
            logException(exception, Level.SEVERE);
            // The close-and-reset steps are handed to the error dialog as its callback instead of
            // running at once.
            this.dialogs.error(exception, () -> {
                this.activeControllerHelper.deactivateActiveController();
                this.activeControllerHelper.reset();
            });
        });
    }

    @Override
    public void onAdvancedSearchResultReceived(final FXSearchPatientResponse value) {
        // The advanced search popup is closed before its results replace the current list, which
        // again uses the false flag.
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
        this.miniHomeView.setPatientSearchResult(value, false);
    }

    @Override
    public void onAdvancedSearchCancel() {
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    @Override
    public void onClickEid() {
        // The view is disabled and the eID flag set before the async work starts, and every
        // outcome reverses both: done() and setProcessingEidCard(false) run directly on success
        // and through the error dialog callback on failure.
        this.miniHomeView.disable();

        this.context.setProcessingEidCard(true);
        this.listeners.forEach(l -> l.onEidLoadingStarted());

        // The user's INSS is read here, before doAsync, and is handed to the card selector
        // together with all detected cards.
        String userINSS = this.context.getUser().getPerson().getInss();

        this.doAsync(() -> {
            Collection<EIDCardReference> allBeIDCards = this.injector.getInstance(EIDHelper.class).getAllBeIDCards();
            EIDCardReference beIDCard = EIDCardSelector.selectPatientCard(allBeIDCards, userINSS);
            // trimToNull turns a blank or whitespace-only national number into null. For example,
            // "  " becomes null, so no lookup is made and the pair carries a null patient, which
            // sends the success path to the creation popup.
            String inss = StringUtils.trimToNull(beIDCard.getNationalNumber());
            if (inss != null) {
                return new Pair<>(beIDCard, this.injector.getInstance(PatientService.class).findByINSS(inss));
            } else {
                return new Pair<EIDCardReference, FXPatient>(beIDCard, null);
            }
        }, result -> {
            this.miniHomeView.done();
            this.context.setProcessingEidCard(false);

            EIDCardReference beIDCard = result.getKey();
            FXPatient patient = result.getValue();
            // A known patient gets the card attached and is opened directly; otherwise an empty
            // patient is filled from the card and shown in the creation popup.
            if (patient != null) {
                patient.setOpenedFromBeIDCard(beIDCard);

                this.listeners.forEach(l -> l.onPatientSelected(patient));
            } else {
                FXPatient newPatient = FXPatientFactory.createEmptyPatient();
                this.createPatientController.setPatient(newPatient);
                this.createPatientController.readFromEID(beIDCard);

                this.activeControllerHelper.activateController(this.createPatientController);
            }

            // Listeners get onEidLoadingFinished after either branch, matching the
            // onEidLoadingStarted sent before the async call.
            this.listeners.forEach(l -> l.onEidLoadingFinished());
        }, exception -> {
            LOG.log(Level.WARNING, "Could not read EID: ", exception);
            this.dialogs.error(exception, () -> {
                this.miniHomeView.done();
                this.context.setProcessingEidCard(false);
                this.listeners.forEach(l -> l.onEidLoadingFinished());
            });
        });
    }

    @Override
    public void onDiscardSearchPersonBySsinPopup() {
       // Closes the active popup and resets the helper in one call, the same two steps other
       // callbacks perform separately.
       this.activeControllerHelper.deactivateAndResetActiveController();
    }

    @Override
    public void onPersonFoundBySsin(FXPerson person) {
        handlePersonFound(person);
    }

    @Override
    public void onCloseConsultRnPatientCreation() {
        this.activeControllerHelper.deactivateAndResetActiveController();
    }

    @Override
    public void onEHealthCommunicationException(EHealthCommunicationException exception) {
        // The exception reaches every listener unchanged, and this controller takes no further
        // action.
        this.listeners.forEach(l-> l.onEHealthCommunicationException(exception));
    }

    @Override
    public void onOpenPatient(FXPatient patient) {
        this.activeControllerHelper.deactivateAndResetActiveController();
        this.listeners.forEach(l -> l.onPatientSelected(patient));
    }

    @Override
    public void onExternalPatient(FXPerson person) {
        handlePersonFound(person);
    }

    @Override
    public void onCreatePatientManually() {
        // The popup is closed first, and then the same path as the new patient button runs.
        this.activeControllerHelper.deactivateAndResetActiveController();
        this.onClickNewPatient();
    }

    /**
     * On success the results are shown, and then either the pending key is cleared and searched
     * next, with quickSearchInProgress still true, or the flag is cleared. On failure both the
     * flag and the pending key are cleared, so the next typed key starts a new search.
     */
    private void doPatientQuickSearch(final String key) {
        this.doAsync(() -> this.injector.getInstance(PatientService.class).quickSearchAll(key), value -> {
            this.miniHomeView.setPatientSearchResult(value, true);
            String pendingKey = this.pendingPatientQuickSearchKey;
            if (pendingKey != null) {
                this.pendingPatientQuickSearchKey = null;
                this.doPatientQuickSearch(pendingKey);
            } else {
                this.quickSearchInProgress = false;
            }
        }, value -> {
            this.pendingPatientQuickSearchKey = null;
            this.quickSearchInProgress = false;
            this.onFailure.response(value);
        });
    }

    /**
     * A person found by SSIN or reported as external becomes a new empty patient that holds that
     * person and is marked dirty. The current popup is closed before the creation popup opens with
     * this patient.
     */
    private void handlePersonFound(FXPerson person){
        this.activeControllerHelper.deactivateAndResetActiveController();
        FXPatient patient = FXPatientFactory.createEmptyPatient();
        patient.setPerson(person);
        patient.setDirty(true);
        this.openCreatePatientPopup(patient);
    }
}
