/*
 * Runs the vaccination tab. One view is paired with several sub-controllers: overview, create,
 * edit, child and adult schemes, the validation wizard and the result popup.
 * ActiveControllerHelper keeps one of them active at a time. Sub-controllers report back through
 * listener callbacks registered in the constructor. This controller then switches the active
 * sub-controller, refreshes lists, and tells its own listeners and the patient context that
 * vaccinations changed. activate attaches the view and picks the first sub-controller, deactivate
 * undoes this in reverse, and institution quick searches run asynchronously with one request in
 * flight and at most one key waiting.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreateVaccinationController;
import be.seldetor.emr.client.controller.CreateVaccinationControllerListener;
import be.seldetor.emr.client.controller.EditVaccinationController;
import be.seldetor.emr.client.controller.EditVaccinationControllerListener;
import be.seldetor.emr.client.controller.SubContactItemControllerListener;
import be.seldetor.emr.client.controller.VaccinationAdultSchemeController;
import be.seldetor.emr.client.controller.VaccinationChildSchemeController;
import be.seldetor.emr.client.controller.VaccinationController;
import be.seldetor.emr.client.controller.VaccinationControllerListener;
import be.seldetor.emr.client.controller.VaccinationSchemeChildControllerListener;
import be.seldetor.emr.client.controller.VaccinationValidationController;
import be.seldetor.emr.client.controller.VaccinationValidationControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupController;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationsOverviewController;
import be.seldetor.emr.client.controller.VaccinationsOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.VaccinationPlannedItemCalculator;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.VaccinationView;
import be.seldetor.emr.client.view.VaccinationsViewListener;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.vaccination.FxVaccinationData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.time.LocalDate;
import java.util.List;
import java.util.logging.Level;

/**
 * Acts as listener for its own view and for most sub-controllers, so user actions and
 * sub-controller results all funnel through the callbacks below, which mostly decide which
 * sub-controller to activate next.
 */
public class VaccinationControllerImpl
        extends SubContactItemAbstractControllerImpl<VaccinationControllerListener, FXVaccination>
        implements VaccinationController, ShortcutHandler, VaccinationsViewListener,
        CreateVaccinationControllerListener, EditVaccinationControllerListener, VaccinationsOverviewControllerListener,
        VaccinationSchemeChildControllerListener, VaccinationVaultResultPopupControllerListener, VaccinationValidationControllerListener {

    protected final VaccinationView vaccinationsView;
    protected final VaccinationsOverviewController vaccinationsOverviewController;
    protected final CreateVaccinationController createVaccinationController;
    protected final EditVaccinationController editVaccinationController;
    protected final VaccinationChildSchemeController vaccinationChildSchemeController;
    protected final VaccinationAdultSchemeController vaccinationAdultSchemeController;
    protected final VaccinationVaultResultPopupController vaccinationVaultResultPopupController;
    protected final VaccinationValidationController vaccinationValidationController;
    protected final VaccinationPlannedItemCalculator vaccinationPlannedItemCalculator;
    /**
     * Tracks the currently active sub-controller; its active controller is null until the first
     * activate chooses one, and later activations resume whichever was last active.
     */
    protected final ActiveControllerHelper activeControllerHelper = new ActiveControllerHelper(this);
    protected final AccessManager accessManager;
    private final HealthPagesIntegrationHelper healthPagesHelper;

    /**
     * Desired visibility of the edit tab, kept even while inactive so activate can reapply it;
     * starts hidden until an edit is opened.
     */
    private boolean hideEditTab = true;
    /**
     * True from the start of an institution search until a result arrives with no pending key, or
     * the search fails.
     */
    private boolean hpSearchInProgress = false;
    /**
     * Latest search text typed while a search was running; only the newest value is kept and older
     * pending keys are overwritten.
     */
    private String pendingHPResultQuickSearchKey;

    @Inject
    public VaccinationControllerImpl(final VaccinationView vaccinationsView,  //NOSONAR
                                     final VaccinationsOverviewController vaccinationsOverviewController,
                                     final CreateVaccinationController createVaccinationController,
                                     final EditVaccinationController editVaccinationController,
                                     final VaccinationChildSchemeController vaccinationChildSchemeController,
                                     final VaccinationAdultSchemeController vaccinationAdultSchemeController,
                                     final VaccinationVaultResultPopupController vaccinationVaultResultPopupController,
                                     final Injector injector,
                                     final LocalContext context,
                                     final Dialogs dialogs,
                                     final SubContactBehaviourHelper subContactBehaviourHelper,
                                     final VaccinationValidationController vaccinationValidationController,
                                     final VaccinationPlannedItemCalculator vaccinationPlannedItemCalculator,
                                     final AccessManager accessManager,
                                     final HealthPagesIntegrationHelper healthPagesHelper) {

        // The view is handed to the superclass as well as kept here, and injector, context and
        // dialogs are used through inherited fields.
        super(injector, context, dialogs, vaccinationsView, subContactBehaviourHelper);
        this.vaccinationsView = vaccinationsView;
        this.vaccinationsOverviewController = vaccinationsOverviewController;
        this.createVaccinationController = createVaccinationController;
        this.editVaccinationController = editVaccinationController;
        this.vaccinationChildSchemeController = vaccinationChildSchemeController;
        this.vaccinationAdultSchemeController = vaccinationAdultSchemeController;
        this.vaccinationVaultResultPopupController = vaccinationVaultResultPopupController;
        this.vaccinationValidationController = vaccinationValidationController;
        this.vaccinationPlannedItemCalculator = vaccinationPlannedItemCalculator;
        this.healthPagesHelper = healthPagesHelper;

        //listen to the sub controllers
        vaccinationsOverviewController.addListener(this);
        createVaccinationController.addListener(this);
        editVaccinationController.addListener(this);
        vaccinationChildSchemeController.addListener(this);
        vaccinationVaultResultPopupController.addListener(this);
        vaccinationValidationController.addListener(this);

        // Assigned after listener registration; no listener callback reads it during construction.
        this.accessManager = accessManager;
    }


    @Override
    public void activate() {
        super.activate();

        // Applies the current disabled state on every activation; deactivate resets it to false so
        // the state never sticks after leaving the tab.
        updateViewDisable(isViewDisable());

        vaccinationsView.setRecordLanguage(getRecordLanguage());
        vaccinationsView.addListener(this);
        vaccinationsView.hideEditTab(getHideEditTab()); //tab must be hidden or shown at first
        vaccinationsView.attach();

        // The calculator reads the patient set through setPatient, so setPatient must be called
        // before the first activate.
        FXPatient patient = getPatient();

        // A null active controller means this is the first activation, so the start page depends
        // on the patient: the adult rule opens the overview, otherwise the child scheme.
        if (activeControllerHelper.getActiveController() == null) {
            //this really is the first activation
            if (vaccinationPlannedItemCalculator.isUseAdultVaccinationFunctionality(patient)) {
                activeControllerHelper.initActiveController(vaccinationsOverviewController);
            } else {
                activeControllerHelper.initActiveController(vaccinationChildSchemeController);
            }
        }

        //activate the current controller
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {

        //deactivate the current controller
        activeControllerHelper.deactivateActiveController();
        // Tears down in reverse: sub-controller first, then the view is detached and unlistened.
        // The view's edit tab is forced hidden while the field keeps its value, so the next
        // activate can restore it.
        vaccinationsView.detach();
        vaccinationsView.removeListener(this);
        vaccinationsView.hideEditTab(true);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onAllValidated() {
        // View updates are skipped while inactive because the view is detached; the flag is not
        // stored for later.
        if (isActive()) {
            vaccinationsView.setUnvalidatedVaccination(false);
        }
    }

    @Override
    public void onVaccinationValidated() {
        // The overview refreshes even when another sub-controller is active, so the list is
        // current when the user returns to it.
        vaccinationsOverviewController.refresh(true);
    }

    @Override
    public void onVaccinationValidation() {
        activeControllerHelper.activateController(vaccinationValidationController);
    }


    @Override
    public void activateValidateController(final boolean reset) {
        // With reset the wizard starts over; without it, an interrupted validation resumes where
        // it stopped.
        if (reset) {
            vaccinationValidationController.resetWizard();
        }
        activeControllerHelper.activateController(vaccinationValidationController);
    }

    @Override
    public void onVaccinationNew() {
        // Marks the create flow as started from this tab rather than from the contact screen
        // before activating it.
        createVaccinationController.setFromContactScreen(false);
        activeControllerHelper.activateController(createVaccinationController);
    }

    @Override
    public void onVaccinationsOverview() {
        activeControllerHelper.activateController(vaccinationsOverviewController);
    }

    @Override
    public void onVaccinationsScheme() {

        // getPerson() must not be null here. A missing birth date shows an error dialog and leaves
        // the active sub-controller unchanged, because neither scheme can be computed without an
        // age.
        LocalDate birthDate = getPatient().getPerson().getBirthDate();
        if (birthDate == null) {
            dialogs.messageKey("error.birthday.empty", "validation.error.age.invalid", getRecordLanguage(), false, null);
        } else {
            if (vaccinationPlannedItemCalculator.isUseAdultVaccinationFunctionality(getPatient())) {
                activeControllerHelper.activateController(vaccinationAdultSchemeController);
            } else {
                activeControllerHelper.activateController(vaccinationChildSchemeController);
            }
        }
    }

    @Override
    public void onVaccinationPopupClose() {

        // The cast requires every active sub-controller to implement HasForm; a non-dirty form or
        // no active controller skips the confirmation.
        if (activeControllerHelper.getActiveController() != null
                && ((HasForm) activeControllerHelper.getActiveController()).isDirty()) {
            // Only OK discards the form; any other answer leaves the user on the current
            // sub-controller.
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true,
                    value -> {
                        switch (value) {
                            case OK:
                                // Clears the create model and its planned item when create is
                                // active; in every other case the edit model is cleared.
                                if (createVaccinationController.isActive()) {
                                    createVaccinationController.setModel(null);
                                    createVaccinationController.setPlannedItem(null);    //NOSONAR
                                } else {
                                    editVaccinationController.setModel(null);
                                }
                                // The edit tab is hidden only when leaving the edit form, so
                                // closing create or another page keeps the tab's state.
                                if (editVaccinationController.isActive()) {
                                    setHideEditTab(true);
                                }
                                activeControllerHelper.activateController(vaccinationsOverviewController);
                                break;
                            default:
                                break;
                        }
                    }
            );
        } else {
            // Same path as confirming OK, but without clearing any model since nothing is dirty.
            if (editVaccinationController.isActive()) {
                setHideEditTab(true);
            }
            activeControllerHelper.activateController(vaccinationsOverviewController);
        }
    }

    @Override
    public void onVaccinationCreated(final FXVaccination vaccination, final List<FXPlannedItem> plannedItems) {
        //we have to refresh the overviews
        onVaccinationsOverview();
        onVaccinationModified();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Every sub-controller except the result popup gets the patient now, so whichever one is
        // activated later already has it.
        super.setPatient(patient);
        vaccinationValidationController.setPatient(patient);
        vaccinationsOverviewController.setPatient(patient);
        createVaccinationController.setPatient(patient);
        vaccinationChildSchemeController.setPatient(patient);
        vaccinationAdultSchemeController.setPatient(patient);
        editVaccinationController.setPatient(patient);
    }

    @Override
    public void onVaccinationUpdated(final FXVaccination vaccination) {
        //we have to refresh the overviews
        onVaccinationsOverview();
        onVaccinationModified();
        setHideEditTab(true); //hide the tab of details
    }

    @Override
    public void onVaccinationsDeletedSuccess(final List<FXVaccination> vaccinations) {
        // Requires a non-empty list; only the first vaccination is shown in the success popup, and
        // get(0) throws on an empty list.
        vaccinationVaultResultPopupController.showVaccinnetSucceededPopup(FxVaccinationData.builder().vaccination(vaccinations.get(0)).build());
        onVaccinationModified();
    }

    @Override
    public void onVaccinationsDeletedFailed(final Throwable throwable, final FXVaccination failedVaccination) {
        // Listeners are notified even on failure, since a partial delete may still have changed
        // the list.
        vaccinationVaultResultPopupController.showVaccinnetFailedPopup(throwable, failedVaccination);
        onVaccinationModified();
    }

    @Override
    public void onUnvalidatedVaccination(final boolean unvalidated) {
        // Keeps the view's unvalidated marker in step with the sub-controllers while the tab is
        // shown.
        if (isActive()) {
            vaccinationsView.setUnvalidatedVaccination(unvalidated);
        }
    }

    @Override
    public void onVaccinationEdit(final FXVaccination vaccination) {
        // The edit controller receives the result of clone() instead of the instance passed in. It
        // is marked as not coming from the contact screen.
        editVaccinationController.setModel(vaccination.clone());
        editVaccinationController.setFromContactScreen(false);
        setHideEditTab(false);
        activeControllerHelper.activateController(editVaccinationController);
    }

    @Override
    public boolean isDirty() {
        // Only the create and edit forms count; scheme, overview and validation pages never make
        // the tab dirty.
        return createVaccinationController.isDirty() || editVaccinationController.isDirty();
    }

    @Override
    public void onPrintOverview() {
        // Printing goes to whichever of overview, adult scheme or child scheme is active; on any
        // other page the request is ignored.
        if (vaccinationsOverviewController.isActive()) {
            vaccinationsOverviewController.onPrintOverview();
        } else if (vaccinationAdultSchemeController.isActive()) {
            vaccinationAdultSchemeController.onPrintOverview();
        } else if (vaccinationChildSchemeController.isActive()) {
            vaccinationChildSchemeController.onPrintOverview();
        }
    }

    @Override
    public void editItem(FXVaccination vaccination) {
        onVaccinationEdit(vaccination);
    }

    @Override
    public void onPlannedItemCreated(FXPlannedItem plannedItem) {
        // A planned item created from a scheme is reported upward as a newly created sub-contact
        // item.
        listeners.forEach(l -> l.onSubContactItemCreated(plannedItem));
    }

    @Override
    public void onVaccinationEdit() {
        // Reopens the edit controller with whatever model it already holds, unlike the overload
        // that loads a vaccination.
        activeControllerHelper.activateController(editVaccinationController);
    }

    @Override
    public void setRevisionDataLoaded(boolean mustRefresh) {
        // Both the overview and the validation list reload, whichever sub-controller is active,
        // because revision data affects both.
        if (mustRefresh) {
            vaccinationsOverviewController.refresh(true);
            vaccinationValidationController.refreshVaccinations(true);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh depends on the active sub-controller's identity; the scheme pages and the popup
        // are not refreshed here. The overview refresh also reloads the validation list.
        if (activeControllerHelper.getActiveController() == vaccinationsOverviewController) {
            vaccinationsOverviewController.refresh(true);
            vaccinationValidationController.refreshVaccinations(true);
        } else if (activeControllerHelper.getActiveController() == createVaccinationController) {
            createVaccinationController.refresh();
        } else if (activeControllerHelper.getActiveController() == editVaccinationController) {
            editVaccinationController.refresh();
        } else if (activeControllerHelper.getActiveController() == vaccinationValidationController) {
            vaccinationValidationController.refresh();
        }
    }

    @Override
    public void onSaveShortCutPressed() {
        // Save only applies to the create or edit form; on other pages the shortcut does nothing.
        if (activeControllerHelper.getActiveController() == createVaccinationController) {
            createVaccinationController.save();
        } else if (activeControllerHelper.getActiveController() == editVaccinationController) {
            editVaccinationController.save();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
        // Needs DELETE rights on the vaccination module and the overview to be active; otherwise
        // the shortcut is silently ignored.
        if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_VACCINATION).crudTypes(CRUDType.DELETE).build())) {
            if (vaccinationsOverviewController.isActive()) {
                vaccinationsOverviewController.delete();
            }
        }
    }

    @Override
    public void onEditShortcutPressed() {
        // Same guard as delete but for UPDATE rights; the overview then decides which selected
        // vaccination to open.
        if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_VACCINATION).crudTypes(CRUDType.UPDATE).build())) {
            if (vaccinationsOverviewController.isActive()) {
                vaccinationsOverviewController.onEditShortcutPressed();
            }
        }
    }

    @Override
    public void onConsentsDeleted() {
        // Deleted consents are reported to listeners like any other change made from the tab.
        this.listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
    }

    /**
     * Quick search for the vaccine institution, restricted to hospitals.
     * Uses searchLocalAndHealthPagesAddressBook so local entries are included as well.
     */
    @Override
    public void onInstitutionSearch(final String text) {
        // Coalesces typing. For example, "a" starts a search, then "ab" and "abc" typed before it
        // returns leave only "abc" pending. When "a" completes, "abc" runs next and "ab" is never
        // searched.
        if (hpSearchInProgress) {
            pendingHPResultQuickSearchKey = text;
        } else {
            hpSearchInProgress = true;
            doHealthPagesQuickSearch(text);
        }
    }

    private void doHealthPagesQuickSearch(final String key) {
        // Read on the calling thread before going async, so the request uses the language at the
        // time of typing.
        Language language = getRecordLanguage();
        // The first lambda builds and runs the search, the second receives the converted
        // institutions, and the third receives any exception.
        doAsync(() -> {
                    // The service is looked up from the injector on each search rather than held
                    // as a field.
                    AddressBookService addressBookService = injector.getInstance(AddressBookService.class);

                    PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
                    request.setSearchQuery(key);
                    // Hospitals only, organisations only, capped at 20 results, in the record
                    // language.
                    request.addQuality(QualityType.HOSPITAL);
                    request.setMaxResults(20);
                    request.setLanguage(language);
                    request.setOrganizationOnly(true);
                    List<FXAddressBookEntry> contacts = addressBookService.searchLocalAndHealthPagesAddressBook(request);
                    return healthPagesHelper.convertAddressBookEntryToInstitution(contacts);
                },
                institutions -> {
                    // Results go to whichever form is active when the search completes; if neither
                    // create nor edit is active they are dropped, but the pending chain still
                    // continues.
                    if (activeControllerHelper.getActiveController() == createVaccinationController) {
                        createVaccinationController.setInstitutions(institutions);
                    } else if (activeControllerHelper.getActiveController() == editVaccinationController) {
                        editVaccinationController.setInstitutions(institutions);
                    }

                    // The pending key is cleared before the next search starts, so text typed
                    // during that search is queued again. The in-progress flag stays true across
                    // the whole chain.
                    String pendingKey = pendingHPResultQuickSearchKey;
                    if (pendingKey != null) {
                        pendingHPResultQuickSearchKey = null;
                        doHealthPagesQuickSearch(pendingKey);
                    } else {
                        hpSearchInProgress = false;
                    }
                },
                exception -> {
                    // On failure the queued key is discarded too, and the flag resets so the next
                    // keystroke starts a fresh search.
                    pendingHPResultQuickSearchKey = null;
                    hpSearchInProgress = false;
                    logException(exception, Level.WARNING);
                });
    }

    @Override
    public void onVaccinnetResultPopupClosed(final FXVaccination vaccination) {
        // After the result popup closes the user returns to the overview and listeners learn the
        // list may have changed.
        onVaccinationsOverview();
        onVaccinationModified();
    }

    @Override
    public void onVaccinnetValidationCanceled() {
        // just here for transparency
    }

    @Override
    public void onVaccinnetValidationContinued() {
        // just here for transparency
    }

    @Override
    public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
        // eHealth communication errors from sub-controllers are passed up unchanged to this
        // controller's listeners.
        listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    @Override
    public void onVaccinationFailed() {
        // A failed vaccination still leads back to the overview with a change notification, as the
        // server state may have partly changed.
        onVaccinationsOverview();
        onVaccinationModified();
    }

    @Override
    protected void setRecordLanguage(Language recordLanguage) {
        // The view only receives the language while active; activate sets it anyway when the tab
        // is shown again.
        super.setRecordLanguage(recordLanguage);
        if (isActive()) {
            vaccinationsView.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Shared by every path that changes stored vaccinations: listeners are told, and the patient's
     * context is flagged dirty for export so the change is sent again.
     */
    private void onVaccinationModified() {
        //something on the list of vaccinations changed, so notify the listeners
        listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
        //and mark the patient for export again
        context.getPatientContext(getPatient()).setDirtyExport(true);
    }

    /**
     * Read only by activate, to restore the tab's visibility after the view is attached.
     */
    private boolean getHideEditTab() {
        return hideEditTab;
    }

    /**
     * Stores the value always but pushes it to the view only while active; activate applies the
     * stored value later.
     */
    private void setHideEditTab(boolean hideEditTab) {
        this.hideEditTab = hideEditTab;
        if (isActive()) {
            vaccinationsView.hideEditTab(hideEditTab);
        }
    }
}
