/*
 * Drives a pop-up that links a substitution patient to a real patient record. Setting the
 * substitution patient loads name-based suggestions. The user can then pick a patient from the
 * suggestions, a quick search, an advanced search or the last accessed records, or create a new
 * patient prefilled from the substitution patient. Advanced search and patient creation run as
 * child controllers through ActiveControllerHelper, and their listener callbacks always deactivate
 * and reset it. Linking fetches the chosen patient, stores it as the own patient in the
 * substitution patient's context and notifies listeners. The view is disabled while asynchronous
 * work runs and re-enabled in the callbacks.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AdvancedSearchController;
import be.seldetor.emr.client.controller.AdvancedSearchControllerListener;
import be.seldetor.emr.client.controller.CreatePatientController;
import be.seldetor.emr.client.controller.CreatePatientControllerListener;
import be.seldetor.emr.client.controller.LinkSubstitutionPatientPopupController;
import be.seldetor.emr.client.controller.LinkSubstitutionPatientPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LinkSubstitutionPatientPopupView;
import be.seldetor.emr.client.view.LinkSubstitutionPatientPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.All;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSuggestionData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class LinkSubstitutionPatientPopupControllerImpl extends ControllerWithListenersImpl<LinkSubstitutionPatientPopupControllerListener> implements LinkSubstitutionPatientPopupController, LinkSubstitutionPatientPopupViewListener
        , AdvancedSearchControllerListener, CreatePatientControllerListener {

    protected final LinkSubstitutionPatientPopupView linkSubstitutionPatientPopupView;
    protected final AdvancedSearchController advancedSearchController;
    protected final CreatePatientController createPatientController;

    /**
     * Tracks the child controller opened on top of the pop-up. activate() and deactivate() pass
     * through to it, so it follows this controller's lifecycle.
     */
    protected final ActiveControllerHelper activeControllerHelper;

    /**
     * The patient being replaced; linking writes the chosen patient into this patient's context.
     */
    private FXPatient substitutionPatient;
    private List<FXPatient> suggestedPatients;
    private FXPatient selectedPatient;

    private Language recordLanguage;

    /**
     * True from the moment a quick search starts until its chain of searches ends or fails, so
     * only one quick search request is ever running.
     */
    private boolean quickSearchInProgress;

    /**
     * Only the latest key typed during a running search is kept; each new key overwrites it.
     * Example: keys "a", "ab", "abc" typed while "a" runs give searches for "a" and then "abc"
     * only.
     */
    private String pendingPatientQuickSearchKey;

    @Inject
    public LinkSubstitutionPatientPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final LinkSubstitutionPatientPopupView linkSubstitutionPatientPopupView, final AdvancedSearchController advancedSearchController, final CreatePatientController createPatientController) {
        super(injector, context, dialogs, linkSubstitutionPatientPopupView);
        this.linkSubstitutionPatientPopupView = linkSubstitutionPatientPopupView;
        this.advancedSearchController = advancedSearchController;
        this.createPatientController = createPatientController;

        this.activeControllerHelper = new ActiveControllerHelper(this);

        // Registered once in the constructor rather than in activate(), so both children report
        // back for the whole life of this controller.
        advancedSearchController.addListener(this);
        createPatientController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        linkSubstitutionPatientPopupView.setSubstitutionPatient(getSubstitutionPatient());
        linkSubstitutionPatientPopupView.setSuggestedPatients(getSuggestedPatients());
        linkSubstitutionPatientPopupView.setSelectedPatient(getSelectedPatient());
        linkSubstitutionPatientPopupView.setRecordLanguage(getRecordLanguage());
        linkSubstitutionPatientPopupView.addListener(this);
        linkSubstitutionPatientPopupView.attach();
        // The child is restored only after this pop-up's own view is attached; deactivate()
        // reverses that order.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        linkSubstitutionPatientPopupView.detach();
        linkSubstitutionPatientPopupView.removeListener(this);
        linkSubstitutionPatientPopupView.setRecordLanguage(null);
        linkSubstitutionPatientPopupView.setSelectedPatient(null);
        linkSubstitutionPatientPopupView.setSuggestedPatients(null);
        linkSubstitutionPatientPopupView.setSubstitutionPatient(null);
        // Search results are not cached in a field, so they are lost here and are not replayed by
        // activate().
        linkSubstitutionPatientPopupView.setPatientSearchResult(null, false);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onLinkSubstitutionPatientCancelled() {
        listeners.forEach(LinkSubstitutionPatientPopupControllerListener::onLinkSubstitutionPatientCancelled);
    }

    @Override
    public void onPatientCreationCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        // Re-enables the view that onCreatePatientSelected disabled.
        setViewDisable(false);
    }

    @Override
    public void onLinkSubstitutionPatient(final FXPatient patient) {
        setViewDisable(true);
        // The patient is refreshed first, and the listeners and patient context receive the
        // refreshed instance, not the one passed in from the view.
        doAsync(() -> injector.getInstance(PatientService.class).refresh(patient), (detachedPatient) -> {
            setViewDisable(false);
            context.getPatientContext(getSubstitutionPatient()).setOwnPatient(detachedPatient);
            listeners.forEach(l -> l.onLinkSubstitutionPatient(detachedPatient));
        });
    }

    @Override
    public void onCreatePatientSelected() {
        setViewDisable(true);
        // The creation form gets a copy with IDs reset, so editing it leaves the substitution
        // patient untouched.
        createPatientController.setPatient(extractPatient(getSubstitutionPatient()));
        activeControllerHelper.activateController(createPatientController);
    }

    public FXPatient getSubstitutionPatient() {
        return substitutionPatient;
    }

    @Override
    public void setSubstitutionPatient(final FXPatient patient) {
        substitutionPatient = patient;
        if (isActive()) {
            linkSubstitutionPatientPopupView.setSubstitutionPatient(patient);
        }
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        // Runs on every call, including null, which clears the suggestions.
        loadSuggestedPatients(patient);
    }

    @Override
    public void onPatientSelected(final FXSearchPatientResponseItem patient) {
        setViewDisable(true);
        doAsync(() -> {
            FXPatient dbPatient = injector.getInstance(PatientService.class).getPatient(patient);
            // Only the patient is returned; this call is made so the patient's address book
            // entries are loaded before the patient is shown as selected.
            injector.getInstance(AddressService.class).getPatientAddressBookEntries(dbPatient);
            return dbPatient;
        }, dbPatient -> {
            setViewDisable(false);
            setSelectedPatient(dbPatient);
        });
    }

    @Override
    public void onPatientAdvancedSearch() {
        // Unlike patient creation, advanced search leaves the pop-up view enabled, so its cancel
        // and result callbacks do not re-enable it.
        activeControllerHelper.activateController(advancedSearchController);
    }


    @Override
    public void onPatientQuickSearch(String key) {
        // A search is running, so only the key is remembered; doPatientQuickSearch picks it up
        // when the current request succeeds.
        if (quickSearchInProgress) {
            pendingPatientQuickSearchKey = key;
        } else {
            quickSearchInProgress = true;
            doPatientQuickSearch(key);
        }
    }

    @Override
    public void onAdvancedSearchResultReceived(FXSearchPatientResponse patients) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        // False marks the result as coming from an advanced search; quick search results pass
        // true.
        setPatientSearchResult(patients, false);
    }

    @Override
    public void onAdvancedSearchCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onPatientCreated(FXPatient patient) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        // The new patient is shown as selected and then goes through the same refresh-and-link
        // path as a patient picked in the pop-up.
        setViewDisable(false);
        setSelectedPatient(patient);
        onLinkSubstitutionPatient(patient);
    }

    @Override
    public void onExistingPatientSelected(FXSearchPatientResponseItem patient) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        // A patient chosen from inside the creation dialog is fetched and linked at once, without
        // being shown as selected and without a refresh.
        setViewDisable(true);
        doAsync(() -> injector.getInstance(PatientService.class).getPatient(patient), (dbPatient) -> {
            setViewDisable(false);
            context.getPatientContext(getSubstitutionPatient()).setOwnPatient(dbPatient);
            listeners.forEach(l -> l.onLinkSubstitutionPatient(dbPatient));
        });
    }

    @Override
    public void onShowLastAccessedPatientRecords() {
        // The view is not disabled here, and the result is shown as a non-quick search.
        doAsync(() -> injector.getInstance(PatientService.class).findLastAccessedPatientRecords(), searchResponse -> {
            setPatientSearchResult(searchResponse, false);
        });
    }

    protected List<FXPatient> getSuggestedPatients() {
        return suggestedPatients;
    }

    protected void setSuggestedPatients(List<FXPatient> suggestedPatients) {
        this.suggestedPatients = suggestedPatients;
        if (isActive()) {
            linkSubstitutionPatientPopupView.setSuggestedPatients(suggestedPatients);
        }
    }

    /**
     * The result is only forwarded to the view and never stored, so a result that arrives while
     * inactive is dropped.
     */
    protected void setPatientSearchResult(FXSearchPatientResponse patientSearchResult, boolean patientQuickSearchResult) {
        if (isActive()) {
            linkSubstitutionPatientPopupView.setPatientSearchResult(patientSearchResult, patientQuickSearchResult);
        }
    }

    protected FXPatient getSelectedPatient() {
        return selectedPatient;
    }

    protected void setSelectedPatient(FXPatient selectedPatient) {
        this.selectedPatient = selectedPatient;
        if (isActive()) {
            linkSubstitutionPatientPopupView.setSelectedPatient(selectedPatient);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            linkSubstitutionPatientPopupView.setRecordLanguage(recordLanguage);
        }
    }

    private FXPatient extractPatient(FXPatient patient) {
        ResetAllIDsVisitor resetIDVisitor = new ResetAllIDsVisitor();
        // A null patient gives an empty FXPatient; otherwise a clone has all nested IDs reset by
        // the visitor.
        FXPatient extractedPatient = patient != null ? (FXPatient) patient.clone().acceptNested(resetIDVisitor) : new FXPatient();
        // A person is guaranteed so that the address handling below, and the creation form, never
        // get a null person.
        if (extractedPatient.getPerson() == null) {
            extractedPatient.setPerson(new FXPerson());
        }
        // the new patient gets copies of the existing addresses, without their IDs
        Set<FXAddress> addresses = extractedPatient.getPerson().getAddresses();
        extractedPatient.getPerson().setAddresses(All.of(addresses).mapOf(FXAddress::clone).map(a -> (FXAddress) a.acceptNested(resetIDVisitor)));
        // The copy is flagged dirty before it goes to the creation controller.
        extractedPatient.setDirty(true);
        return extractedPatient;
    }

    private void loadSuggestedPatients(final FXPatient patient) {
        FXPerson person = patient != null ? patient.getPerson() : null;
        // Suggestions need a non-blank last name; otherwise they are cleared without calling the
        // service.
        if (person != null && StringUtils.isNotBlank(person.getLastName())) {
            setViewDisable(true);
            doAsync(() -> {
                        // The first criterion is always passed as null; last name, first name,
                        // gender and birth date come from the substitution patient.
                        List<FXPatientSuggestionData> patientSuggestionData = injector.getInstance(PatientService.class).findSuggestions(null, person.getLastName(), person.getFirstName(), person.getGender(), person.getBirthDate());
                        // Each suggestion's separately returned addresses are appended to its
                        // patient's person, and then only the patients are returned.
                        return All.of(patientSuggestionData).forEachOf(data -> data.getPatient().getPerson().getAddresses().addAll(data.getAddresses())).mapList(FXPatientSuggestionData::getPatient);
                    }
                    , (patients) -> {
                        setViewDisable(false);
                        setSuggestedPatients(patients);
                    });
        } else {
            setSuggestedPatients(null);
        }
    }

    private void doPatientQuickSearch(String key) {
        // Each successful response is shown, and the pending key is then searched in turn, so keys
        // typed meanwhile are handled one after another until none is left.
        doAsync(() -> injector.getInstance(PatientService.class).quickSearch(key), searchResponse -> {
            setPatientSearchResult(searchResponse, true);
            String pendingKey = pendingPatientQuickSearchKey;
            if (pendingKey != null) {
                pendingPatientQuickSearchKey = null;
                doPatientQuickSearch(pendingKey);
            } else {
                quickSearchInProgress = false;
            }
        }, exception -> {
            // After a failure the flag is cleared, so the next key starts a new search at once;
            // the error goes to the shared failure handler.
            quickSearchInProgress = false;
            pendingPatientQuickSearchKey = null;
            onFailure.response(exception);
        });
    }

}
