/*
 * Runs the screen for recording a new vaccination and planning its follow-up. The controller
 * listens to its create view, the planned-item update popup and the assent refusal popup. On
 * activation it builds a default vaccination and a default planned item, and it recalculates the
 * planned item's recurrence whenever the indications change. Saving is a chain of asynchronous
 * steps: denied consents are checked, then conflicting planned items, then the vaccination is
 * created, and then existing planned items are either completed and replaced or offered for update
 * in a popup. The model, the planned item and the patient are shared state, and each background
 * step reads them before it starts.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AssentRefusalPopupController;
import be.seldetor.emr.client.controller.AssentRefusalPopupControllerListener;
import be.seldetor.emr.client.controller.CreateVaccinationController;
import be.seldetor.emr.client.controller.CreateVaccinationControllerListener;
import be.seldetor.emr.client.controller.UpdatePlannedItemPopupController;
import be.seldetor.emr.client.controller.UpdatePlannedItemPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.FXVaccinationUtility;
import be.seldetor.emr.client.utils.InstitutionHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.VaccinationPlannedItemCalculator;
import be.seldetor.emr.client.view.CreateVaccinationView;
import be.seldetor.emr.client.view.CreateVaccinationViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.dto.request.SearchPlannedItemsRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.OperationType;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.enums.medical.VaccinationSyncStatus;
import be.seldetor.emr.common.exceptions.VaultException;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXVaccination;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections.CollectionUtils;

/**
 * The class is registered as listener on the view, the update popup and the assent refusal popup,
 * so the callbacks from all three come back into the onX methods below, and each of them either
 * resumes or ends the save chain.
 */
public class CreateVaccinationControllerImpl extends AbstractVaccinationControllerImpl<CreateVaccinationControllerListener> implements
        CreateVaccinationController, CreateVaccinationViewListener, UpdatePlannedItemPopupControllerListener,
        AssentRefusalPopupControllerListener
{
    /**
     * The view is also passed to the parent, but it is kept here under its concrete type so that
     * the create-only setters can be called: planned item, patient with the adult flag,
     * contact-screen flag and linked health approaches.
     */
    private final CreateVaccinationView createVaccinationsView;

    private final AssentRefusalPopupController assentRefusalPopupController;

    private final UpdatePlannedItemPopupController updatePlannedItemPopupController;

    private final VaccinationPlannedItemCalculator vaccinationPlannedItemCalculator;

    /**
     * The parent receives this popup too; it is kept here so the save callbacks can activate it
     * through activeControllerHelper and show the success or failure result.
     */
    private final VaccinationVaultResultPopupController vaccinationVaultResultPopupController;

    /**
     * createOrUpdatePlannedItems sets this before the planned-item step runs, and
     * afterVaccinationSaved resets it to null once listeners are notified.
     */
    @Setter
    @Getter
    private FXVaccination savedVaccination;

    /**
     * Built on demand by getPlannedItem. Setting it to null, as onCancel and afterVaccinationSaved
     * do, makes the next read build a fresh default item.
     */
    private FXPlannedItem plannedItem;


    @Inject
    public CreateVaccinationControllerImpl(final Injector injector,
                                           final LocalContext context,
                                           final InstitutionHelper institutionHelper,
                                           final CreateVaccinationView createVaccinationsView,
                                           final Dialogs dialogs,
                                           final LookupService lookupService,
                                           final SubContactBehaviourHelper subContactBehaviourHelper,
                                           final UpdatePlannedItemPopupController updatePlannedItemPopupController,
                                           final AssentRefusalPopupController assentRefusalPopupController,
                                           final HostServicesDelegate hostServicesDelegate,
                                           final VaccinationPlannedItemCalculator vaccinationPlannedItemCalculator,
                                           final ReferenceDataService referenceDataService, final VaccinationVaultResultPopupController vaccinationVaultResultPopupController) {
        super(injector, context, lookupService, createVaccinationsView, dialogs, subContactBehaviourHelper, hostServicesDelegate, institutionHelper, referenceDataService, vaccinationVaultResultPopupController);
        this.createVaccinationsView = createVaccinationsView;
        this.assentRefusalPopupController = assentRefusalPopupController;
        this.vaccinationPlannedItemCalculator = vaccinationPlannedItemCalculator;
        this.updatePlannedItemPopupController = updatePlannedItemPopupController;
        this.vaccinationVaultResultPopupController = vaccinationVaultResultPopupController;
        // The two popups are registered once, at construction. deactivate never removes them, so
        // their callbacks still reach this instance after it has been deactivated.
        this.assentRefusalPopupController.addListener(this);
        this.updatePlannedItemPopupController.addListener(this);
        // activeControllerHelper is an inherited field, and it is assigned here with this
        // controller as owner. Popups are activated and deactivated only through it.
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Record language, confidentialities, patient and contact-screen flag are all pushed
        // before attach, so the view is attached with the state of the current patient.
        createVaccinationsView.setRecordLanguage(getRecordLanguage());
        createVaccinationsView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        createVaccinationsView.setPatient(getPatient(), vaccinationPlannedItemCalculator.isUseAdultVaccinationFunctionality(getPatient()));
        createVaccinationsView.setFromContactScreen(isFromContactScreen());
        createVaccinationsView.addListener(this);
        createVaccinationsView.attach();
        // Inside the loadStaticData callback an existing model is kept, and only a null model is
        // replaced. A caller can therefore preset the model before activate, and it survives.
        loadStaticData(() ->
        {
            setModel(getModel() == null ? createVaccination() : getModel());
            createVaccinationsView.setPlannedItem(getPlannedItem());
            // Null indications become an empty list, so the recurrence calculation still runs. For
            // a brand-new vaccination it then fills the lookup-based default repetition scheme.
            updateRepetitionSchemeEntries(getModel().getIndications() == null ? List.of() : getModel().getIndications().stream().toList());
            createVaccinationsView.setLinkedHealthApproaches(getLinkedHealthApproaches());
            return true;
        });
    }

    @Override
    public void deactivate() {
        // Teardown undoes what activate pushed: the view's planned item, patient and flags are
        // cleared, the view is re-enabled and the model is dropped.
        createVaccinationsView.detach();
        createVaccinationsView.removeListener(this);
        createVaccinationsView.setLinkedHealthApproaches(null);
        createVaccinationsView.setPlannedItem(null);
        createVaccinationsView.setFromContactScreen(false);
        createVaccinationsView.setPatient(null, false);
        updateViewDisable(false);
        // With the model null, the next activate builds a new vaccination through
        // createVaccination.
        setModel(null);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // Dropping the planned item makes the next getPlannedItem call rebuild the default item.
        setPlannedItem(null);
        super.onCancel();
    }

    @Override
    public void onVaccinationSave() {
        // The patient and the model are captured before any background work, so every step of this
        // save uses the values that were current when save was pressed.
        FXPatient patient = getPatient();
        FXVaccination model = getModel();
        // The view stays disabled until one of the branches re-enables it. The dissent and
        // conflict branches do so at once, and the save branches do so in saveVaccination's
        // callbacks.
        setViewDisable(true);
        doAsync(() -> getVaccinationDissents(model, patient), dissents ->
        {
            // Any denied consent stops the save here and opens the assent refusal popup. The save
            // resumes in onContinue, or it ends in onPopupCancel.
            if (CollectionUtils.isNotEmpty(dissents)) {
                setViewDisable(false);
                handleDissentProblems(dissents);
            } else {
                doAsync(() -> getConflictingPlannedItems(model), conflictingItems ->
                {
                    // Conflicting PLANNED items stop the save and open a dialog. If the user
                    // confirms the deletion, the whole of onVaccinationSave runs again.
                    if (CollectionUtils.isNotEmpty(conflictingItems)) {
                        setViewDisable(false);
                        handleConflictingPlannings(conflictingItems);
                    } else {
                        saveVaccination(model);
                    }
                });
            }
        });
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The patient is stored even while the controller is inactive, but the view is updated
        // only while it is active. The record language follows the patient's context and is left
        // unchanged for a null patient.
        this.patient = patient;
        if (isActive()) {
            createVaccinationsView.setPatient(patient, vaccinationPlannedItemCalculator.isUseAdultVaccinationFunctionality(patient));
        }
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        // The refusal popup always receives the patient, null included, so it never shows the
        // consents of a previous patient.
        assentRefusalPopupController.setPatient(patient);
    }

    @Override
    public void onPlannedItemUpdate(final List<FXPlannedItem> selectedPlannedItems) {
        FXPatient patient = getPatient();
        final List<FXPlannedItem> createdPlannedItems = new ArrayList<>();
        FXVaccination vaccination = getSavedVaccination();
        doAsync(() ->
        {
            // A null or empty selection yields an empty list, and the save flow is still finished
            // with it.
            if (CollectionUtils.isNotEmpty(selectedPlannedItems)) {
                for (FXPlannedItem selectedPlannedItem : selectedPlannedItems) {
                    createdPlannedItems.add(createNewAndUpdateCurrentPlannedItem(patient, selectedPlannedItem));
                }
            }
            return createdPlannedItems;
        }, plannedItemResponse ->
        {
            // The popup is deactivated before listeners hear about the vaccination, so they are
            // notified with no popup still active.
            deactivateActiveController();
            afterVaccinationSaved(vaccination, plannedItemResponse);
        });
    }

    /**
     * Called from the assent refusal popup. The chosen consents are unlinked and deleted in the
     * background, and the save then continues with the model captured here, with no new dissent
     * check. The listeners' onConsentsDeleted runs right after saveVaccination has started its own
     * background step.
     */
    @Override
    public void onContinue(final List<FXConsent> selectedConsents) {
        FXVaccination model = getModel();
        doAsync(() ->
        {
            for (FXConsent consent : selectedConsents) {
                subContactBehaviourHelper.linkHiddenSubContact(consent, null);
                injector.getInstance(ConsentService.class).delete(consent);
            }
            return null;
        }, ignored ->
        {
            saveVaccination(model);
            listeners.forEach(CreateVaccinationControllerListener::onConsentsDeleted);
        });
    }

    @Override
    public void onPopupCancel() {
        // Cancelling a popup only re-enables the view. The model and the planned item are kept, so
        // the user can edit them and save again.
        setViewDisable(false);
    }

    @Override
    public void refresh() {
        // Both the model and the planned item are replaced by fresh defaults. The view is updated
        // only if the controller is active.
        setModel(createVaccination());
        setPlannedItem(createPlannedItem());
    }

    @Override
    public void onIndicationsChanged(List<String> indications) {
        // The model's indications are updated first, then the recurrence is recomputed from the
        // same list.
        updateSelectedIndications(indications, getModel());
        updateRepetitionSchemeEntries(indications);
    }

    /**
     * Existing PLANNED items for the indications are loaded, and the DB-based calculation is tried
     * first. The lookup calculation is used only when the DB one yields no item with an action
     * date.
     */
    private void updateRepetitionSchemeEntries(final List<String> indications) {
        doAsync(() -> {
            var existingPlannedItems = getExistingPlannedItemsFilteredAndFlattened(indications);
            return calculatePlannedItemFromDB(indications, existingPlannedItems)
                    .orElseGet(() -> calculatePlannedItemFromLookup(indications));
        }, calculatedPlannedItem -> {
            // The current planned item is read when the result arrives, not when the request
            // starts. Only the recurrence fields, repetition entries, lifecycle and action date
            // are copied onto a clone; all other fields of the current item stay. The clone is
            // then pushed through setPlannedItem.
            FXPlannedItem plannedItem = getPlannedItem().clone();
            plannedItem.setRecurrenceType(calculatedPlannedItem.getRecurrenceType());
            plannedItem.setRecurrenceValue(calculatedPlannedItem.getRecurrenceValue());
            plannedItem.setRecurrenceUnit(calculatedPlannedItem.getRecurrenceUnit());
            plannedItem.setRepetitionSchemeEntries(calculatedPlannedItem.getRepetitionSchemeEntries());
            plannedItem.setStatusLifecycle(calculatedPlannedItem.getStatusLifecycle());
            plannedItem.setActionDate(calculatedPlannedItem.getActionDate());
            setPlannedItem(plannedItem);
        });
    }

    protected FXVaccination createVaccination() {
        return FXVaccinationUtility.createVaccination(context, getPatient(), getRecordLanguage());
    }

    /**
     * Finds the patient's consents of type DENIED for VACCINATION whose specification code matches
     * any of the model's indications. General consents are included too. The result is copied into
     * a set.
     */
    private Set<FXConsent> getVaccinationDissents(FXVaccination model, FXPatient patient) {
        final Set<String> indicationCodes = new HashSet<>(model.getIndications());
        var searchRequest = new SearchConsentsRequest();
        searchRequest.setSpecificationCodeValues(indicationCodes);
        searchRequest.setConsentType(ConsentValueType.DENIED);
        searchRequest.setSpecificationCodeType(SpecificationCodeType.VACCINATION);
        searchRequest.setIncludeGeneralConsent(true);
        return new HashSet<>(injector.getInstance(ConsentService.class).find(patient, searchRequest));
    }


    /**
     * The popup gets the dissents and the module name "vaccination" before it is activated.
     */
    private void handleDissentProblems(Set<FXConsent> dissents) {
        assentRefusalPopupController.setConsents(dissents);
        assentRefusalPopupController.setModule("vaccination");
        assentRefusalPopupController.activate();
    }

    /**
     * Existing PLANNED items count as conflicts only when no plan can be derived from them. For
     * example, with indication A and one PLANNED item for A, the result is empty if
     * calculatePlannedItemFromDB returns an item with an action date; otherwise that item is
     * returned.
     */
    private Collection<FXPlannedItem> getConflictingPlannedItems(final FXVaccination vaccination) {
        var plannedItems = getExistingPlannedItemsFilteredAndFlattened(vaccination.getIndications());
        if (CollectionUtils.isNotEmpty(plannedItems) && calculatePlannedItemFromDB(new ArrayList<>(vaccination.getIndications()), plannedItems).isEmpty()) {
            return plannedItems;
        } else {
            return Collections.emptyList();
        }
    }

    private void handleConflictingPlannings(final Collection<FXPlannedItem> conflictingItems) {
        // The message lists the distinct titles of the conflicts, sorted ignoring case and joined
        // with ", ". For example, the titles b, A, b become "A, b". The message ends with the
        // delete and cancel hints.
        dialogs
                .message(
                        I18NUtility.getMessage("vaccinations.planning.conflict.popup.alreadyExisting",
                                conflictingItems.stream()
                                        .map(p -> p.getTitle())
                                        .distinct()
                                        .sorted(String::compareToIgnoreCase)
                                        .collect(Collectors.joining(", ")),
                                getRecordLanguage()) +
                                "\r\n\r\n" +
                                I18NUtility.getMessage("vaccinations.planning.conflict.popup.youCanDeleteExisting", getRecordLanguage()) +
                                "\r\n\r\n" +
                                I18NUtility.getMessage("vaccinations.planning.conflict.popup.youCanCancel", getRecordLanguage()),
                        I18NUtility.getMessage("vaccinations.planning.conflict.popup.title", getRecordLanguage()),
                        true, dialogResult ->
                        {
                            // Confirming deletes all the conflicting items and restarts
                            // onVaccinationSave, so the dissent and conflict checks both run again
                            // against what remains.
                            if (dialogResult == Dialogs.DialogResult.OK) {
                                doAsync(() ->
                                {
                                    injector.getInstance(PlannedItemService.class).delete(patient, List.copyOf(conflictingItems));
                                    return null;
                                }, nothing ->
                                {
                                    onVaccinationSave();
                                });
                            } else {
                                // Any other dialog result ends the save and re-enables the view.
                                setViewDisable(false);
                            }
                        },
                        I18NUtility.getMessage("vaccinations.planning.conflict.popup.deleteExisting", getRecordLanguage()),
                        I18NUtility.getMessage("vaccinations.planning.conflict.popup.cancel", getRecordLanguage()));
    }

    @Override
    public void onVaccinnetValidationContinued() {
        // Switches the current model to SAVE_LOCALLY and saves it again directly, with no dissent
        // or conflict check.
        getModel().setOperationType(OperationType.SAVE_LOCALLY);
        saveVaccination(getModel());
    }

    /**
     * In the background the model is linked, marked validated and given the STS token and keystore
     * password, and it is then passed to createV2. On success the planned items are handled with
     * the vaccination returned by the service. On failure they are handled with the local model,
     * except for the two vault codes below.
     */
    private void saveVaccination(FXVaccination model) {
        doAsync(() ->
        {
            updateLinkedHealthApproachesOrLinkCurrentContact(model);
            model.setValidated(true);
            model.setStsToken(context.getStsToken());
            char[] eHealthKeystorePassword = context.getEHealthKeystorePassword();
            // The password is turned from a char array into a String, and it stays null when the
            // context has none.
            model.setKeystorePassword(eHealthKeystorePassword != null ? String.valueOf(eHealthKeystorePassword) : null);
            if (model.getInstitution() != null) {
                FXInstitution institution = model.getInstitution();
                Set<FXAddress> fxAddresses = institution.getAddresses();
                // The institution's addresses are copied into the list field only when there are
                // some; otherwise that field is left as it was.
                if (CollectionUtils.isNotEmpty(institution.getAddresses())) {
                    institution.setCoredmaAddresses(fxAddresses.stream().toList());
                }
            }

            return injector.getInstance(VaccinationService.class).createV2(model);
        }, data ->
        {
            setViewDisable(false);
            // The success popup is shown only for a sync status other than null or NONE. Planned
            // items are processed in both cases.
            if (showSuccessPopup(data.getVaccination())) {
                activeControllerHelper.activateController(vaccinationVaultResultPopupController);
                vaccinationVaultResultPopupController.showVaccinnetSucceededPopup(data);
            }
            createOrUpdatePlannedItems(data.getVaccination());
        }, exception ->
        {
            setViewDisable(false);
            // Both of these vault error codes, compared ignoring case, open the failure popup and
            // stop. In these cases planned items are neither created nor updated.
            if (exception instanceof VaultException && "missing_csam".equalsIgnoreCase(((VaultException) exception).getVaultErrorMessageVO().getCode())) {
                activeControllerHelper.activateController(vaccinationVaultResultPopupController);
                vaccinationVaultResultPopupController.showVaccinnetFailedPopup(exception, model);
            } else if (exception instanceof VaultException && "vaccinnet_validation_failed".equalsIgnoreCase(((VaultException) exception).getVaultErrorMessageVO().getCode())) {
                activeControllerHelper.activateController(vaccinationVaultResultPopupController);
                vaccinationVaultResultPopupController.showVaccinnetFailedPopup(exception, model);
            } else {
                // For every other failure the planned items are still processed with the local
                // model, and then the failure is handled.
                createOrUpdatePlannedItems(model);
                createOrUpdateVaccinationFailed(exception, model);
            }
        });
    }

    /**
     * If the planned item has an action date, open planned items are completed and new ones are
     * created for each indication. Without one, the code only looks for existing recurring items
     * to offer for update.
     */
    private void createOrUpdatePlannedItems(FXVaccination vaccination) {
        setSavedVaccination(vaccination);
        FXPlannedItem plannedItem = getPlannedItem();
        if (plannedItem.getActionDate() != null) {
            savePlannedItems(vaccination);
        } else {
            updatePlannedItems(vaccination);
        }
    }

    private boolean showSuccessPopup(FXVaccination vaccination) {
        return vaccination.getSyncStatus() != null && vaccination.getSyncStatus() != VaccinationSyncStatus.NONE;
    }

    /**
     * Callers read the result per indication through map.get(indication), so a missing key means
     * that indication has no planned items.
     */
    private Map<String, List<FXPlannedItem>> getExistingPlannedItems(final Collection<String> indications) {
        var searchRequest = new SearchPlannedItemsRequest();
        searchRequest.getTitlesCodes().addAll(indications);
        searchRequest.setTitleCodeType(TitleCodeType.INDICATION);
        return injector.getInstance(PlannedItemService.class).find(patient, searchRequest);
    }

    /**
     * Flattens the planned items of all indications into one list and keeps only the PLANNED ones.
     */
    private List<FXPlannedItem> getExistingPlannedItemsFilteredAndFlattened(final Collection<String> indications) {
        return getExistingPlannedItems(indications)
                .values()
                .stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toList())
                .stream()
                .filter(item -> item.getStatusLifecycle() == StatusLifecycleType.PLANNED)
                .collect(Collectors.toList());
    }

    /**
     * Returns a result only when the calculator gives an item with an action date. Empty
     * repetition entries are filled with those of a lookup calculation for an empty indication
     * list.
     */
    private Optional<FXPlannedItem> calculatePlannedItemFromDB(final List<String> indications, final List<FXPlannedItem> plannedItems) {
        Date date = getActionDateForPlanningCalculation();
        FXPlannedItem item = vaccinationPlannedItemCalculator.calculatePlannedItemFromDB(date, indications, plannedItems);
        if (item != null && item.getActionDate() != null) {
            if (CollectionUtils.isEmpty(item.getRepetitionSchemeEntries())) {
                item.setRepetitionSchemeEntries(vaccinationPlannedItemCalculator.calculatePlannedItemFromLookup(date, List.of()).getRepetitionSchemeEntries());
            }
            return Optional.of(item);
        } else {
            return Optional.empty();
        }
    }

    /**
     * Unlike the DB variant, this one always returns an item. Empty repetition entries fall back
     * to the scheme for an empty indication list.
     */
    private FXPlannedItem calculatePlannedItemFromLookup(final List<String> indications) {
        Date date = getActionDateForPlanningCalculation();
        FXPlannedItem item = vaccinationPlannedItemCalculator.calculatePlannedItemFromLookup(date, indications);
        if (CollectionUtils.isEmpty(item.getRepetitionSchemeEntries())) {
            item.setRepetitionSchemeEntries(vaccinationPlannedItemCalculator.calculatePlannedItemFromLookup(date, List.of()).getRepetitionSchemeEntries());
        }
        return item;
    }

    /**
     * The date is taken from the planned item's action date, else from the model's action date,
     * else from now.
     */
    private Date getActionDateForPlanningCalculation() {
        return Optional.ofNullable(getPlannedItem().getActionDate())
                .or(() -> Optional.ofNullable(getModel()).map(FXRecordItem::getActionDate))
                .orElseGet(Date::new);
    }

    /**
     * For each indication only the first existing item counts, and only if it has a recurrence
     * unit or value; items not PLANNED are then dropped. For example, if A has [X recurring and
     * PLANNED, Y], X is kept; if B's first item has no recurrence, nothing is kept for B.
     */
    private void updatePlannedItems(final FXVaccination vaccination) {
        FXPatient patient = getPatient();
        doAsync(() ->
        {
            Map<String, List<FXPlannedItem>> existingPlannedItemMap = getExistingPlannedItems(vaccination.getIndications());
            final List<FXPlannedItem> itemsToUpdate = new ArrayList<>();
            for (String indication : vaccination.getIndications()) {
                List<FXPlannedItem> existingPlannedItems = existingPlannedItemMap.get(indication);
                if (CollectionUtils.isNotEmpty(existingPlannedItems)) {
                    FXPlannedItem existingPlannedItem = existingPlannedItems.get(0);
                    if (existingPlannedItem.getRecurrenceUnit() != null || existingPlannedItem.getRecurrenceValue() != null) {
                        itemsToUpdate.add(existingPlannedItems.get(0));
                    }
                }
            }
            //filter on planned
            Iterator<FXPlannedItem> iterator = itemsToUpdate.iterator();
            while (iterator.hasNext()) {
                FXPlannedItem plannedItem = iterator.next();
                if (!StatusLifecycleType.PLANNED.equals(plannedItem.getStatusLifecycle())) {
                    iterator.remove();
                }
            }
            return itemsToUpdate;
        }, plannedItems ->
        {
            // A non-empty list opens the update popup, and the flow goes on in
            // onPlannedItemUpdate. An empty list finishes the save at once.
            if (CollectionUtils.isNotEmpty(plannedItems)) {
                setViewDisable(false);
                updatePlannedItemPopupController.setModel(plannedItems);
                updatePlannedItemPopupController.setPatient(patient);
                activeControllerHelper.activateController(updatePlannedItemPopupController);
            } else {
                afterVaccinationSaved(vaccination, plannedItems);
            }
        });
    }

    /**
     * The final step of every successful path. Listeners get the vaccination and the planned items
     * before the saved vaccination and the planned item are cleared.
     */
    private void afterVaccinationSaved(final FXVaccination vaccination, final List<FXPlannedItem> plannedItems) {
        setViewDisable(false);
        listeners.forEach(l -> l.onVaccinationCreated(vaccination, plannedItems));
        setSavedVaccination(null);
        setPlannedItem(null);
    }

    /**
     * For each indication, the existing items that are not COMPLETED are marked COMPLETED with
     * today's date, and then one new item is created from a copy of the current planned item. For
     * example, indications [A, B] give two new items, titled A and B.
     */
    private void savePlannedItems(final FXVaccination vaccination) {
        FXPlannedItem plannedItem = getPlannedItem();
        FXPatient patient = getPatient();
        doAsync(() ->
        {
            Map<String, List<FXPlannedItem>> existingPlannedItemMap = getExistingPlannedItems(vaccination.getIndications());
            List<FXPlannedItem> savedPlannedItems = new ArrayList<>();
            for (String indication : vaccination.getIndications()) {
                List<FXPlannedItem> existingPlannedItems = existingPlannedItemMap.get(indication);
                if (CollectionUtils.isNotEmpty(existingPlannedItems)) {
                    // Every lifecycle other than COMPLETED is closed here, not only PLANNED.
                    List<FXPlannedItem> notCompletedPlannedItems = existingPlannedItems.stream().filter(item -> item.getStatusLifecycle() != StatusLifecycleType.COMPLETED).collect(Collectors.toList());
                    for (FXPlannedItem existingPlannedItem : notCompletedPlannedItems) {
                        existingPlannedItem.setPatient(patient);
                        existingPlannedItem.setStatusLifecycle(StatusLifecycleType.COMPLETED);
                        existingPlannedItem.setCompletionDate(new Date());
                        updateLinkedHealthApproachesOrLinkCurrentContact(existingPlannedItem);
                        injector.getInstance(PlannedItemService.class).update(existingPlannedItem);
                    }
                }
                FXPlannedItem newPlannedItem = plannedItem.clone();
                // Each indication gets its own clone of the same template, and the clone is made
                // transient before create.
                FXEntityUtils.makeTransient(newPlannedItem);
                newPlannedItem.setTitleCode(indication);
                // The free text is the description of the indication from the VaccinIndication
                // lookup, in the record language.
                newPlannedItem.setFreeTextContent(lookupService.findDescriptionByCode(indication, getRecordLanguage(), VaccinIndication.class));
                updateLinkedHealthApproachesOrLinkCurrentContact(newPlannedItem);
                savedPlannedItems.add(injector.getInstance(PlannedItemService.class).create(newPlannedItem));
            }
            return savedPlannedItems;
        }, plannedItems -> afterVaccinationSaved(vaccination, plannedItems));
    }

    /**
     * Outside the contact screen the item is linked to the health approaches selected in the view,
     * with FILE_UPDATE. From the contact screen it is linked to the current sub-contact instead.
     */
    private void updateLinkedHealthApproachesOrLinkCurrentContact(FXSubContactItem subContactItem) {
        if (!isFromContactScreen()) {
            subContactBehaviourHelper.updateLinkedHealthApproaches(subContactItem, createVaccinationsView.getSelectedHealthApproaches(), ContactType.FILE_UPDATE);
        } else {
            subContactBehaviourHelper.linkCurrentSubContact(subContactItem);
        }
    }

    /**
     * The copy is taken after the patient is set and before the completion fields are set. The
     * selected item is then updated in place as COMPLETED, and only the copy is linked.
     */
    private FXPlannedItem createNewAndUpdateCurrentPlannedItem(final FXPatient patient, final FXPlannedItem plannedItem) {
        plannedItem.setPatient(patient);
        FXPlannedItem plannedItemToCreate = plannedItem.clone();
        plannedItem.setStatusLifecycle(StatusLifecycleType.COMPLETED);
        plannedItem.setCompletionDate(new Date());
        plannedItem.setActionDate(plannedItem.getActionDate());
        updateLinkedHealthApproachesOrLinkCurrentContact(plannedItemToCreate);
        injector.getInstance(PlannedItemService.class).update(plannedItem);

        plannedItemToCreate.setStatusLifecycle(StatusLifecycleType.PLANNED);
        // The copy's identity is reset, to id null and localId 0, and its lifecycle is PLANNED
        // before it is created.
        plannedItemToCreate.setId(null);
        plannedItemToCreate.setLocalId(0L);

        return injector.getInstance(PlannedItemService.class).create(plannedItemToCreate);
    }


    private void deactivateActiveController() {
        // The helper is reset after the deactivation, so it starts the next popup activation with
        // nothing recorded.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    /**
     * The default is built on first read, so callers never see a null planned item.
     */
    private FXPlannedItem getPlannedItem() {
        if (this.plannedItem == null) {
            this.plannedItem = createPlannedItem();
        }
        return plannedItem;
    }

    @Override
    public void setPlannedItem(FXPlannedItem plannedItem) {
        this.plannedItem = plannedItem;
        // While inactive only the field changes; activate later pushes it to the view through
        // getPlannedItem.
        if (isActive()) {
            createVaccinationsView.setPlannedItem(plannedItem);
        }
    }

    /**
     * Defaults for a vaccination plan: the patient, a DDMMYYYY mask, the user's confidentiality,
     * ACTIVE, PLANNED, an INDICATION title type and the record language.
     */
    private FXPlannedItem createPlannedItem() {
        FXPlannedItem plannedItem = new FXPlannedItem();
        plannedItem.setPatient(patient);
        plannedItem.setActionDateMask(DateMaskEnum.DDMMYYYY);
        plannedItem.setConfidentiality(context.getUser().getConfidentiality());
        plannedItem.setStatus(StatusType.ACTIVE);
        plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
        plannedItem.setTitleCodeType(TitleCodeType.INDICATION);
        Language recordLanguage = getRecordLanguage();
        plannedItem.setLanguage(recordLanguage);

        // Only NL gets the Dutch type text; FR and every other language get "Vaccination".
        switch (recordLanguage) {
            case FR -> plannedItem.setType("Vaccination");
            case NL -> plannedItem.setType("Vaccinatie");
            default -> plannedItem.setType("Vaccination");
        }

        return plannedItem;
    }
}
