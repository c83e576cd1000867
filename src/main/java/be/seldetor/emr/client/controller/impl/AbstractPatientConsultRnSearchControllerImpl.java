/*
 * Drives a national-registry (consultRN) search screen and keeps its state in fields: the form
 * model, results, error text, create-BIS flag and record language. Setters update the view only
 * while the controller is active, and activate() pushes all stored state back into the view while
 * deactivate() clears it. onSearch runs the registry query asynchronously and matches each result
 * to a local patient by SSIN, then stores results and errors in the success or failure callback.
 * The view's choices go to this controller's listeners, and onCreateBis opens the create-BIS popup
 * as a child through ActiveControllerHelper.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.consultRN.ConsultRnMapper;
import be.seldetor.emr.client.controller.CreateBisPopupController;
import be.seldetor.emr.client.controller.PatientConsultRnSearchControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsultRnService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.view.AbstractConsultRnSearchView;
import be.seldetor.emr.client.view.ConsultRnSearchViewListener;
import be.seldetor.emr.client.view.CreateBisPopupControllerListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.data.ConsultRnSearchViewData;
import be.seldetor.emr.client.view.factory.ConsultRnCreateBisDataFactory;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.common.dto.feature.nationalregistery.search.SearchNationalRegistryRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Serves as listener for both the search view and the create-BIS popup, so callbacks from either
 * land in the same handlers.
 */
public abstract class AbstractPatientConsultRnSearchControllerImpl
        extends ControllerWithListenersImpl<PatientConsultRnSearchControllerListener>
        implements ConsultRnSearchViewListener, CreateBisPopupControllerListener {

    private final Logger LOG = LogManager.getLogger(AbstractPatientConsultRnSearchControllerImpl.class);

    private final AbstractConsultRnSearchView consultRnSearchView;
    private final LookupService lookupService;
    private final PatientService patientService;
    private final ConsultRnMapper consultRnMapper;
    private final ActiveControllerHelper activeControllerHelper;
    private final CreateBisPopupController createBisPopupController;
    private final HostServicesDelegate hostServicesDelegate;

    private FXPatient patient;
    /**
     * Starts as an empty form and is never null here unless a caller passes null to setModel;
     * preFiledModel and onSearch read it directly.
     */
    private ConsultRnSearchViewData model = new ConsultRnSearchViewData();
    /**
     * Must be mutable, because onSearch clears it and adds to it in place rather than replacing
     * it.
     */
    private List<NationalRegistryPerson> searchResults = new ArrayList<>();
    private String error;
    /**
     * Remembered so activate() can restore the create-BIS hint after the view was detached.
     */
    private boolean showCreateBisInfo;
    /**
     * Resolved lazily by getRecordLanguage and overwritten whenever a non-null patient is set.
     */
    private Language recordLanguage;

    public AbstractPatientConsultRnSearchControllerImpl(final Injector injector,
                                                        final LocalContext context,
                                                        final Dialogs dialogs,
                                                        final AbstractConsultRnSearchView consultRnSearchView,
                                                        final PatientService patientService,
                                                        final ConsultRnMapper consultRnMapper,
                                                        final CreateBisPopupController createBisPopupController,
                                                        final HostServicesDelegate hostServicesDelegate,
                                                        final LookupService lookupService) {
        super(injector, context, dialogs, consultRnSearchView);

        this.consultRnSearchView = consultRnSearchView;
        this.patientService = patientService;
        this.consultRnMapper = consultRnMapper;
        this.createBisPopupController = createBisPopupController;
        this.hostServicesDelegate = hostServicesDelegate;
        this.lookupService = lookupService;

        // Tracks the child controller (the create-BIS popup) so it is activated and deactivated
        // together with this one.
        this.activeControllerHelper = new ActiveControllerHelper(this);

        // Registered once for the controller's lifetime, so popup callbacks reach this controller
        // even while it is inactive.
        createBisPopupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();

        updateViewDisable(isViewDisable());

        consultRnSearchView.setPatient(getPatient());
        consultRnSearchView.setError(getError());
        consultRnSearchView.setRnSearchResults(searchResults);
        // The form may be prefilled from the patient here, so the view receives the completed
        // model.
        consultRnSearchView.setModel(preFiledModel());
        consultRnSearchView.showCreateBisInfo(showCreateBisInfo);
        consultRnSearchView.addListener(this);
        // The listener is added before attach so no view event is missed.
        consultRnSearchView.attach();

        // Re-opens the child popup if it was active when this controller was last deactivated.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The child is deactivated first, then the view is detached and emptied, so the view keeps
        // no patient, results or model from this controller.
        activeControllerHelper.deactivateActiveController();

        consultRnSearchView.detach();
        consultRnSearchView.removeListener(this);
        consultRnSearchView.setModel(null);
        consultRnSearchView.setRnSearchResults(null);
        consultRnSearchView.setError(null);
        consultRnSearchView.setPatient(null);
        consultRnSearchView.showCreateBisInfo(false);

        updateViewDisable(false);

        super.deactivate();
    }

    public FXPatient getPatient() {
        return patient;
    }

    public void setPatient(FXPatient patient) {
        this.patient = patient;
        // A null patient leaves the previous record language in place, so error messages keep that
        // language after clearFields.
        if(patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        if (isActive()) {
            consultRnSearchView.setPatient(patient);
        }
    }

    @Override
    public void onOpenPatient(FXPatient patient) {
        activeControllerHelper.deactivateAndResetActiveController();
        setViewDisable(false);
        listeners.forEach(l -> l.onOpenPatient(patient));
    }

    @Override
    public void onExternalPatient(NationalRegistryPerson nationalRegistryPerson) {
        // Any open create-BIS popup is closed and reset before the registry person is mapped and
        // handed to listeners.
        activeControllerHelper.deactivateAndResetActiveController();
        setViewDisable(false);
        listeners.forEach(l -> l.onExternalPatient(consultRnMapper.mapToPerson(nationalRegistryPerson)));
    }

    @Override
    public void onCreatePatientManually() {
        setViewDisable(false);
        listeners.forEach(l -> l.onCreatePatientManually());
    }

    /**
     * Errors reported by the view are deliberately ignored here.
     */
    @Override
    public void onError(String detailMessage) {
    }

    @Override
    public void onCreateBis() {
        // The search view stays disabled while the popup is open. onOpenPatient,
        // onExternalPatient, onCreatePatientManually and onCancel re-enable it.
        setViewDisable(true);
        var patient = getPatient();

        createBisPopupController.setLanguage(getRecordLanguage());
        // With a patient, the popup is prefilled from that patient. Without one, it is prefilled
        // from the current search criteria.
        createBisPopupController.setModel(patient != null ? ConsultRnCreateBisDataFactory.createFromPatient(patient, lookupService) : ConsultRnCreateBisDataFactory.createFromCreateBisData(model));
        activeControllerHelper.activateController(createBisPopupController);
    }

    @Override
    public void onEmailAddressClicked(String recipient) {
        // The mail client is opened through doAsync. The lambda returns null only because the
        // async task must yield a value.
        doAsync(() -> {
            hostServicesDelegate.mailTo(recipient, null, null);
            return null;
        });
    }

    @Override
    public void onSearch() {
        // Everything from the previous search is reset before the request, so stale results,
        // matches and errors never mix with new ones.
        setViewDisable(true);
        setError(null);
        searchResults.clear();
        if(isActive()) { consultRnSearchView.setRnSearchResults(null); }
        model.setMatchedPatients(null);
        model.setCountryNationalityMap(null);

        // The model is captured so that the success callback writes matched patients into the
        // model that was searched, even if setModel or clearFields replaces the field in the
        // meantime.
        var model = this.model;

        doAsyncOnline(() -> {
            SearchNationalRegistryRequest request = consultRnMapper.mapToSearchNationalRegistryRequest(model);

            // The service is fetched from the injector on every search rather than held as a
            // field.
            var result = injector.getInstance(ConsultRnService.class).search(request);

            // Link each registry result to a local patient when exactly one matches its SSIN
            final Map<String, FXPatient> matchedPatientMap = new HashedMap<>();
            // Each result with a non-empty SSIN costs one local advancedSearch. For example, three
            // results where one has no SSIN and another matches two local patients give two
            // lookups and one map entry.
            result.getSearchResults().forEach((nationalRegistryPerson) -> {
                if (StringUtils.isNotEmpty(nationalRegistryPerson.getSsin())) {
                    FXSearchPatientResponse response = patientService.advancedSearch(new FXSearchPatientData(nationalRegistryPerson.getSsin()));
                    List<FXSearchPatientResponseItem> patients = response.getPatients();
                    if (patients != null && patients.size() == 1) {
                        // The key is the INSS of the matched local patient, not the registry SSIN.
                        // A local search returning zero or several patients adds no entry.
                        matchedPatientMap.put(patients.get(0).getInss(), patientService.getPatient(patients.get(0)));
                    }
                }
            });

            return Pair.of(result, matchedPatientMap);
        }, (result) -> {
            setViewDisable(false);
            model.setMatchedPatients(result.getRight());
            // Results are added into the list cleared at the start, so the view keeps the same
            // list instance.
            searchResults.addAll(result.getLeft().getSearchResults());
            if (isActive()) { consultRnSearchView.setRnSearchResults(searchResults); }

            boolean noResults = CollectionUtils.isEmpty(searchResults);
            // An empty result sets a localized no-results message and shows the create-BIS hint. A
            // non-empty result hides the hint.
            if (noResults) { setError(I18NUtility.getMessageForLanguage("consult.search.noResults", getRecordLanguage())); }
            showCreateBisInfo(noResults);
        }, exception -> {
            // The create-BIS hint is always hidden on failure.
            showCreateBisInfo(false);
            setViewDisable(false);
            // eHealth communication failures are passed to listeners and shown as a generic
            // web-service message. Other failures show their own message.
            if (exception instanceof EHealthCommunicationException) {
                EHealthCommunicationException communicationException = (EHealthCommunicationException) exception;
                listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
                setError(I18NUtility.getMessage("validation.error.webService", getRecordLanguage()));
            } else {
                setError(exception.getLocalizedMessage());
                // Recoverable exceptions return here without logging and without notifying
                // listeners through onError.
                if(Context.isRecoverableException(exception)) {return;}
            }
            LOG.warn("Could not retrieve patient information from consultRN:", exception);
            listeners.forEach(l -> l.onError());
        });
    }

    public void triggerSearchAutomatically() {
        onSearch();
    }

    @Override
    public void onCancel() {
        setViewDisable(false);
        // Closes the create-BIS popup if it is open, before listeners learn of the cancel.
        activeControllerHelper.deactivateAndResetActiveController();
        listeners.forEach(l -> l.onCancel());
    }

    /**
     * Resets patient, form, results, error and hint but not the record language. The new results
     * list is not pushed to the view until the next activate.
     */
    public void clearFields() {
        setPatient(null);
        setModel(new ConsultRnSearchViewData());
        setSearchResults(new ArrayList<>());
        setError(null);
        showCreateBisInfo(false);
    }

    public void setModel(ConsultRnSearchViewData consultRnSearchViewData) {
        this.model = consultRnSearchViewData;
    }

    /**
     * Package-private, so only this package can toggle the hint.
     */
    void showCreateBisInfo(boolean show) {
        this.showCreateBisInfo = show;
        if (isActive()) { consultRnSearchView.showCreateBisInfo(show); }
    }

    protected void setSearchResults(List<NationalRegistryPerson> searchResults) {
        this.searchResults = searchResults;
    }

    private Language getRecordLanguage() {
        // Computed only while unset: from the patient's context if there is a patient, otherwise
        // the user's language.
        if (recordLanguage == null) {
            if (patient != null) {
                setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
            } else {
                setRecordLanguage(context.getUserLanguage());
            }
        }
        return recordLanguage;
    }

    private void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
    }

    private ConsultRnSearchViewData preFiledModel() {
        var patient = getPatient();
        // Prefills only when the last-name field is empty, so criteria the user already typed
        // survive re-activation.
        if (model != null && model.getLastName().isEmpty() && patient != null ) {
            var person = patient.getPerson();
            if (person != null) {
                model.setLastName(person.getLastName());
                model.setName(person.getFirstName());
                model.setBirthDate(person.getBirthDate());
                // Falls back to the DDMMYYYY mask when the person has no birth-date mask.
                model.setBirthDateFormat(person.getBirthDateMask() != null ?person.getBirthDateMask().getFullMask():DateMaskEnum.DDMMYYYY.getFullMask());
                model.setGender(person.getGender());
                model.setSlider(prefillSlider(person));
            }
        }
        return model;
    }

    /**
     * Maps the birth-date mask to a slider value: MMYYYY gives 12, YYYY gives 2, and any other
     * mask, or none, gives 0.
     */
    private int prefillSlider(FXPerson person) {
        DateMaskEnum birthDateMask = person.getBirthDateMask();
        if (birthDateMask == DateMaskEnum.MMYYYY) {
            return 12;
        } else if (birthDateMask == DateMaskEnum.YYYY) {
            return 2;
        } else {
            return 0;
        }
    }

    private String getError() {
        return error;
    }

    private void setError(String error) {
        this.error = error;
        if (isActive()) { consultRnSearchView.setError(error); }
    }
}
