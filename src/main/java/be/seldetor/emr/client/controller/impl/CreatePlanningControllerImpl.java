/*
 * Drives the screen that creates a planned item for a patient, acting both as the controller that
 * outside listeners use and as the listener of its CreatePlanningView. It keeps the FXPlannedItem
 * being edited, the template scheme entries and several cached lookup lists; every setter stores
 * the value and forwards it to the view only while the controller is active, and activate replays
 * the stored state into the view. View events adjust the model's recurrence settings, run searches
 * and, on save, validate the scheme, link sub-contacts or health approaches, persist through
 * PlannedItemService and then create a recurrence. Each long-running step goes through doAsync,
 * with a callback that receives the result and usually re-checks isActive before touching the
 * view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePlanningController;
import be.seldetor.emr.client.controller.CreatePlanningControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.utils.FXPlannedItemUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.VaccinationPlannedItemCalculator;
import be.seldetor.emr.client.view.CreatePlanningView;
import be.seldetor.emr.client.view.CreatePlanningViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.exceptions.ValidationException;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.PlanningType;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Registered as view listener in activate and removed in deactivate; outside
 * CreatePlanningControllerListener instances are notified when an item is created or the screen is
 * cancelled.
 */
public class CreatePlanningControllerImpl
        extends ControllerWithListenersImpl<CreatePlanningControllerListener>
        implements CreatePlanningController, CreatePlanningViewListener {

    protected final CreatePlanningView createPlanningView;
    protected final LookupService lookupService;
    protected final ActiveControllerHelper activeControllerHelper;
    protected final PlannedItemBehaviourHelper plannedItemBehaviourHelper;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    private final VaccinationPlannedItemCalculator vaccinationPlannedItemCalculator;

    /**
     * Item being edited; reset to null after a successful save or a cancel, and rebuilt by
     * activate or refresh when null.
     */
    private FXPlannedItem model;
    /**
     * Template entries from the vaccination calculator; onNextPlannedChanged hands them to the
     * model when the user picks SCHEMA, and onPlannedDateChanged fills their dates.
     */
    private List<FXPlannedItemSchemeEntry> schemeEntries;
    /**
     * When set, saving skips persistence and only hands the unsaved model to the listeners.
     */
    private boolean isFromStatisticsScreen;
    /**
     * Chooses how save links the item: to the current sub-contact, or to the health approaches
     * selected in the view.
     */
    private boolean isFromContactScreen;
    private FXPatient patient;
    /**
     * Language for lookups, searches, validation messages and the model; follows the patient's
     * context once a patient is set.
     */
    private Language recordLanguage;

    /**
     * Lookup caches; initLookupData treats a null or empty list as not loaded and fetches it
     * again.
     */
    private List<PlanningType> planningTypeHints;
    private List<LookupSpeciality> specialityHints;
    private List<VaccinIndication> vaccinations;
    private List<ResultCode> resultCodes;
    private List<BuiltInParameterSet> parameterSets;
    /**
     * Health approaches derived from the model's current sub-contacts, recomputed whenever
     * setModel runs.
     */
    private Collection<FXHealthApproach> linkedHealthApproaches;

    @Inject
    public CreatePlanningControllerImpl(final Injector injector,
                                        final LocalContext context,
                                        final LookupService lookupService,
                                        final CreatePlanningView createPlanningView,
                                        final Dialogs dialogs,
                                        final SubContactBehaviourHelper subContactBehaviourHelper,
                                        final PlannedItemBehaviourHelper plannedItemBehaviourHelper,
                                        final VaccinationPlannedItemCalculator vaccinationPlannedItemCalculator) {
        super(injector, context, dialogs, createPlanningView);

        this.createPlanningView = createPlanningView;
        this.lookupService = lookupService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.plannedItemBehaviourHelper = plannedItemBehaviourHelper;

        // The helper is built around this controller, and activate calls activateActiveController
        // on it as its last step.
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.vaccinationPlannedItemCalculator = vaccinationPlannedItemCalculator;

        // The model is still null here, so only the language field (and the view, if active) is
        // updated.
        setRecordLanguage(context.getUserLanguage());
    }

    @Override
    public void activate() {
        super.activate();

        updateViewDisable(isViewDisable());
        createPlanningView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        createPlanningView.setRecordLanguage(getRecordLanguage());
        // Lookups are requested before the model is set; results that arrive later still reach the
        // view because the setters check isActive.
        initLookupData();
        createPlanningView.setPatient(getPatient());
        createPlanningView.setFromContactScreen(isFromContactScreen());
        FXPlannedItem model = getModel();
        // With no model yet a default one is built; setModel also recomputes the linked health
        // approaches that are pushed just below.
        if (model == null) {
            setModel(createPlannedItem());
        } else {
            createPlanningView.setModel(model);
        }
        createPlanningView.setLinkedHealthApproaches(getLinkedHealthApproaches());

        // The controller registers for view events and attaches the view only after every value
        // has been pushed into it.
        createPlanningView.addListener(this);
        createPlanningView.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Undoes activate by detaching, unregistering and clearing everything patient-related in
        // the view; the controller's own model, scheme entries and caches are kept, so the next
        // activate reuses them.
        createPlanningView.detach();
        createPlanningView.removeListener(this);
        createPlanningView.setLinkedHealthApproaches(null);
        createPlanningView.setModel(null);
        createPlanningView.setSchemaEntries(null);
        createPlanningView.setFromContactScreen(false);
        createPlanningView.setPatient(null);
        createPlanningView.setParameterSets(Collections.emptyList());
        createPlanningView.setTreatmentMediDocCodes(Collections.emptyList());
        // Leaves the view enabled so a later activation does not start disabled.
        updateViewDisable(false);

        super.deactivate();
    }

    public FXPlannedItem getModel() {
        return model;
    }

    @Override
    public void setModel(final FXPlannedItem plannedItem) {
        // The field is stored even when inactive so activate can push it later; a null item also
        // clears the linked health approaches.
        model = plannedItem;
        if (isActive()) {
            createPlanningView.setModel(plannedItem);
        }
        extractLinkedHealthApproaches(plannedItem);
    }

    @Override
    public void onNextPlannedChanged(final RecurrenceType recurrenceType) {
        // A null type is ignored and leaves the model unchanged.
        if (recurrenceType != null) {
            FXPlannedItem model = getModel();
            switch (recurrenceType) {
                // No repetition: both the interval (value and unit) and the scheme entries are
                // cleared.
                case NONE:
                    model.setRecurrenceValue(null);
                    model.setRecurrenceUnit(null);
                    model.getRepetitionSchemeEntries().clear();
                    break;
                // Interval repetition keeps value and unit but drops any scheme entries.
                case RECURRENCE:
                    model.getRepetitionSchemeEntries().clear();
                    break;
                // Scheme repetition drops the interval and takes the cached template entries,
                // which are also shown in the view.
                case SCHEMA:
                    model.setRecurrenceValue(null);
                    model.setRecurrenceUnit(null);
                    model.setRepetitionSchemeEntries(getSchemeEntries());
                    createPlanningView.setSchemaEntries(getSchemeEntries());
                    break;
                default:
                    // Reached only for a RecurrenceType constant not handled above.
                    throw new IllegalStateException("Unsupported next recurrence type : " + recurrenceType);
            }
        }
    }

    @Override
    public void onPlannedDateChanged(final Date plannedDate) {
        // Works on the cached template entries, which the model received when SCHEMA was chosen.
        FXPlannedItemUtility.autoFillSchemaEntriesDates(plannedDate, schemeEntries);
    }

    @Override
    public void onVaccinIndicationChanged(final VaccinIndication vaccinIndication) {
        FXPlannedItem model = getModel();
        // The date is captured before the async call so the calculation uses the date current at
        // the moment of the change.
        final Date actionDate = model.getActionDate();

        // The indication must be non-null, since its code is read inside the async work; the
        // calculator receives a one-element code list.
        doAsync(() -> vaccinationPlannedItemCalculator.calculatePlannedItemFromLookup(actionDate, List.of(vaccinIndication.getCode())), lookupPlannedItem -> {
            final List<FXPlannedItemSchemeEntry> schemeEntries = lookupPlannedItem.getRepetitionSchemeEntries();
            setSchemeEntries(schemeEntries);
            // The date is read again from the model because it may have changed while the
            // calculation ran; entry dates are filled only when a date is set.
            if (model.getActionDate() != null) {
                FXPlannedItemUtility.autoFillSchemaEntriesDates(model.getActionDate(), schemeEntries);
            }

            // Interval settings are cleared and the model gets a fresh empty list before the
            // lookup's settings are applied.
            model.setRecurrenceUnit(null);
            model.setRecurrenceValue(null);
            model.setRepetitionSchemeEntries(new ArrayList<>());

            // For example, a lookup item of type RECURRENCE copies its unit and value, SCHEMA
            // copies its entries into the fresh list, and NONE leaves everything cleared.
            RecurrenceType recurrenceType = lookupPlannedItem.getRecurrenceType();
            model.setRecurrenceType(recurrenceType);
            if (recurrenceType == RecurrenceType.RECURRENCE) {
                model.setRecurrenceUnit(lookupPlannedItem.getRecurrenceUnit());
                model.setRecurrenceValue(lookupPlannedItem.getRecurrenceValue());
            } else if (recurrenceType == RecurrenceType.SCHEMA) {
                model.getRepetitionSchemeEntries().addAll(schemeEntries);
            }

            // Scheme entries and toggles are refreshed only if the screen is still active when the
            // result arrives.
            if (isActive()) {
                createPlanningView.setSchemaEntries(schemeEntries);
                createPlanningView.setToggles(model);
            }
        });
    }

    @Override
    public void onPlannedItemSave() {
        FXPlannedItem model = getModel();
        if (isFromStatisticsScreen()) {
            // No validation or persistence here; listeners get the unsaved model and a null
            // recurrence.
            listeners.forEach(l -> l.onPlannedItemCreated(model, null));
        } else if (isActive()) {
            // The view stays disabled until the final callback of the save chain; hideLoadingMask
            // also re-enables it.
            setViewDisable(true);
            // The selected approaches, the recurrence type and the scheme entries are read before
            // the async work starts, so that work only uses these captured values.
            Collection<FXHealthApproach> selectedHealthApproaches = createPlanningView.getSelectedHealthApproaches();

            RecurrenceType recurrenceType = model.getRecurrenceType();
            List<FXPlannedItemSchemeEntry> schemeEntries = model.getRepetitionSchemeEntries();
            doAsync(() -> {
                if (recurrenceType == RecurrenceType.SCHEMA) {
                    // Each error key is translated into the record language and the results are
                    // joined with newlines into a ValidationException, which stops the save before
                    // any linking or persisting.
                    final Set<String> errorTranslationKeys = FXPlannedItemUtility.validateSchema(schemeEntries);
                    if (CollectionUtils.isNotEmpty(errorTranslationKeys)) {
                        StringBuilder sb = new StringBuilder();
                        errorTranslationKeys.forEach(errorTranslationKey -> sb.append(I18NUtility.getMessageForLanguage(errorTranslationKey, getRecordLanguage())).append("\n"));
                        throw new ValidationException(sb.toString());
                    }
                }

                // Links from the contact screen go to the current sub-contact; otherwise the
                // selected health approaches are linked with contact type FILE_UPDATE.
                if (isFromContactScreen()) {
                    subContactBehaviourHelper.linkCurrentSubContact(model);
                } else {
                    subContactBehaviourHelper.updateLinkedHealthApproaches(model, selectedHealthApproaches, ContactType.FILE_UPDATE);
                }

                // The service is fetched from the injector on each save and its result is handed
                // to the chained callback.
                return injector.getInstance(PlannedItemService.class).create(model);
            }, plannedItem -> doAsync(() -> plannedItemBehaviourHelper.createRecurrenceIfNeeded(model, null, selectedHealthApproaches), createdRecurrence -> {
                setViewDisable(false);
                // Model and template entries are reset before listeners receive the persisted item
                // and any created recurrence.
                setModel(null);
                setSchemeEntries(null);
                listeners.forEach(l -> l.onPlannedItemCreated(plannedItem, createdRecurrence));
            }));
        }
    }

    @Override
    public void onCancel() {
        FXPlannedItem model = getModel();
        // Only a non-null, dirty model needs confirmation; otherwise the screen is cancelled
        // straight away.
        if (model != null && model.getDirty()) {
            dialogs.messageKey("application.popup.close.confirm.msg",
                    "application.popup.close.confirm.title",
                    getRecordLanguage(),
                    true,
                    value -> {
                        // The view is re-enabled for any answer, but the model is discarded and
                        // listeners told only when the user confirms with OK.
                        setViewDisable(false);
                        if (value == Dialogs.DialogResult.OK) {
                            setModel(null);
                            setSchemeEntries(null);
                            listeners.forEach(CreatePlanningControllerListener::onPlannedItemCancel);
                        }
                    });

        } else {
            setViewDisable(false);
            setModel(null);
            setSchemeEntries(null);
            listeners.forEach(CreatePlanningControllerListener::onPlannedItemCancel);
        }
    }

    @Override
    public void onTreatmentMediDocDescriptionSearch(final String key) {
        Language recordLanguage = getRecordLanguage();
        // The search uses the language captured before the async call, and results are shown only
        // if the screen is still active.
        doAsync(() -> lookupService.findByDescription(key, recordLanguage, true), value -> {
            if (isActive()) {
                createPlanningView.setTreatmentMediDocCodes(value);
            }
        });
    }

    @Override
    public void onMedicationQuickSearch(final String key) {
        // Needs a non-blank key of at least three characters; for example "ab" clears the result
        // list without calling any service.
        if (!StringUtils.isBlank(key) && key.length() >= 3) {
            Language recordLanguage = getRecordLanguage();
            doAsync(() -> {
                MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
                List<FXMedicationSearchResult> mppsByBrand = medicationLookupService.searchByBrand(key, true, recordLanguage);
                // Brand matches and substance matches are merged into one list and sorted by name,
                // ignoring case; entries found by both searches are not merged.
                List<FXMedicationSearchResult> searchResults = new ArrayList<>(mppsByBrand);
                List<FXMedicationSearchResult> substances = medicationLookupService.searchBySubstance(key, true, recordLanguage);
                searchResults.addAll(substances);

                searchResults.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));

                return searchResults;
            }, searchResults -> {
                if (isActive()) {
                    createPlanningView.setMedicationSearchResultItems(searchResults);
                }
            });
        } else {
            // Clearing happens whether or not the screen is active.
            createPlanningView.setMedicationSearchResultItems(Collections.emptyList());
        }
    }

    @Override
    public void onLinkSubContact(final FXHealthApproach healthApproach) {
        // Works on the model field directly, which is null after a save or cancel until a new
        // model is set.
        subContactBehaviourHelper.linkHiddenSubContact(model, healthApproach);
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // Only stores the list; the view receives it on the next activate.
        setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    public boolean isFromContactScreen() {
        return isFromContactScreen;
    }

    @Override
    public void setFromContactScreen(final boolean isFromContactScreen) {
        this.isFromContactScreen = isFromContactScreen;
        if (isActive()) {
            createPlanningView.setFromContactScreen(isFromContactScreen);
        }
    }

    @Override
    public boolean isFromStatisticsScreen() {
        return isFromStatisticsScreen;
    }

    @Override
    public void setFromStatisticsScreen(final boolean isFromStatisticsScreen) {
        // Not forwarded to the view; only onPlannedItemSave reads it.
        this.isFromStatisticsScreen = isFromStatisticsScreen;
    }

    @Override
    public void refresh() {
        // Discards the current model and any edits in it, replacing them with a fresh default
        // item.
        setModel(createPlannedItem());
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            createPlanningView.setPatient(patient);
        }
        // A patient brings the record language of its context, and parameter sets are reloaded
        // because they are fetched per language and gender; a null patient keeps the previous
        // language and sets.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
            reloadParameterSets();
        }
    }

    @Override
    public void save() {
        if (isActive()) {
            // Does nothing while inactive.
            createPlanningView.save();
        }
    }

    @Override
    public void hideLoadingMask() {
        setViewDisable(false);
    }

    protected void initLookupData() {
        // Each list is fetched only when missing or empty; a cached list is passed through its
        // setter again so the freshly activated view receives it.
        if (!hasPlanningTypeHints()) {
            doAsync(lookupService::findAllPlanningTypes, this::setPlanningTypeHints);
        } else {
            setPlanningTypeHints(getPlanningTypeHints());
        }

        if (!hasSpecialityHints()) {
            doAsync(lookupService::getCompleteSpecialityList, this::setSpecialityHints);
        } else {
            setSpecialityHints(getSpecialityHints());
        }

        if (!hasVaccinations()) {
            doAsync(lookupService::getAllVaccinIndications, this::setVaccinations);
        } else {
            setVaccinations(getVaccinations());
        }

        if (!hasResultCodes()) {
            doAsync(lookupService::getAllResultCodes, this::setResultCodes);
        } else {
            setResultCodes(getResultCodes());
        }

        if (!hasParameterSets()) {
            loadParameterSets();
        } else {
            setParameterSets(getParameterSets());
        }

        // Template scheme entries are calculated once with today's date and no indications, and
        // only while none are cached.
        if (CollectionUtils.isEmpty(getSchemeEntries())) {
            doAsync(() -> vaccinationPlannedItemCalculator.calculatePlannedItemFromLookup(new Date(), List.of()), lookupPlannedItem -> setSchemeEntries(lookupPlannedItem.getRepetitionSchemeEntries()));
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    /**
     * Besides the field and view, the model's language is updated so it follows a patient change
     * made after the model was built.
     */
    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            createPlanningView.setRecordLanguage(recordLanguage);
        }

        FXPlannedItem model = getModel();
        if (model != null) {
            model.setLanguage(recordLanguage);
        }
    }

    private void extractLinkedHealthApproaches(final FXPlannedItem plannedItem) {
        // Without a model or patient there is nothing to derive, so the links are cleared.
        if (plannedItem == null || getPatient() == null) {
            setLinkedHealthApproaches(null);
        } else {
            Context.PatientContext patientContext = context.getPatientContext(getPatient());
            // The current revision of the item's sub-contacts is matched against the health
            // approaches and episodes of the patient's context.
            setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(plannedItem.getSubContacts()), patientContext.getHealthApproaches(), patientContext.getEpisodes()));
        }
    }

    private void loadParameterSets() {
        // Without a patient, parameter sets are requested with a null gender.
        Gender gender = getPatient() != null ? getPatient().getPerson().getGender() : null;
        Language recordLanguage = getRecordLanguage();
        // Language and gender are captured before the async call; the result passes through
        // removeGMDPlusAnamnese before it is cached.
        doAsync(() -> lookupService.findParameterSets(recordLanguage, gender, true),
                parameterSets -> setParameterSets(FXPlannedItemUtility.removeGMDPlusAnamnese(parameterSets)));
    }

    private void reloadParameterSets() {
        // Clearing first leaves an empty cache, and an empty view while active, until the new sets
        // arrive.
        setParameterSets(null);
        loadParameterSets();
    }

    private boolean hasSpecialityHints() {
        return specialityHints != null && !specialityHints.isEmpty();
    }

    private List<LookupSpeciality> getSpecialityHints() {
        return specialityHints;
    }

    private void setSpecialityHints(final List<LookupSpeciality> hints) {
        specialityHints = hints;
        if (isActive()) {
            createPlanningView.setSpecialityHints(hints);
        }
    }

    /**
     * Same null-or-empty rule as the other caches.
     */
    private boolean hasPlanningTypeHints() {
        return planningTypeHints != null && !planningTypeHints.isEmpty();
    }

    private List<PlanningType> getPlanningTypeHints() {
        return planningTypeHints;
    }

    private void setPlanningTypeHints(final List<PlanningType> hints) {
        planningTypeHints = hints;
        if (isActive()) {
            createPlanningView.addPlanningTypeHints(hints);
        }
    }

    private boolean hasVaccinations() {
        return vaccinations != null && !vaccinations.isEmpty();
    }

    private List<VaccinIndication> getVaccinations() {
        return vaccinations;
    }

    private void setVaccinations(final List<VaccinIndication> hints) {
        vaccinations = hints;
        if (isActive()) {
            createPlanningView.setVaccinations(hints);
        }
    }

    private boolean hasResultCodes() {
        return resultCodes != null && !resultCodes.isEmpty();
    }

    private List<ResultCode> getResultCodes() {
        return resultCodes;
    }

    private void setResultCodes(final List<ResultCode> resultCodes) {
        this.resultCodes = resultCodes;
        if (isActive()) {
            createPlanningView.setResultCodes(resultCodes);
        }
    }

    private boolean hasParameterSets() {
        return parameterSets != null && !parameterSets.isEmpty();
    }

    private List<BuiltInParameterSet> getParameterSets() {
        return parameterSets;
    }

    private void setParameterSets(final List<BuiltInParameterSet> parameterSets) {
        this.parameterSets = parameterSets;
        if (isActive()) {
            createPlanningView.setParameterSets(parameterSets);
        }
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        this.linkedHealthApproaches = linkedHealthApproaches;
    }

    private FXPlannedItem createPlannedItem() {
        // Defaults: active status, planned lifecycle, the user's confidentiality, the current
        // patient (possibly null), the executor from the context, today's date with a
        // day-month-year mask and the record language.
        FXPlannedItem plannedItem = new FXPlannedItem();
        plannedItem.setStatus(StatusType.ACTIVE);
        plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
        plannedItem.setConfidentiality(context.getUser().getConfidentiality());
        plannedItem.setPatient(getPatient());
        plannedItem.setExecutor(context.getOnBehalfof());
        plannedItem.setActionDate(new Date());
        plannedItem.setActionDateMask(DateMaskEnum.DDMMYYYY);
        plannedItem.setLanguage(getRecordLanguage());
        return plannedItem;
    }

    private List<FXPlannedItemSchemeEntry> getSchemeEntries() {
        return schemeEntries;
    }

    /**
     * Like the lookup setters, stores the list and shows it in the view only while active; null
     * clears both.
     */
    private void setSchemeEntries(final List<FXPlannedItemSchemeEntry> schemeEntries) {
        this.schemeEntries = schemeEntries;
        if (isActive()) {
            createPlanningView.setSchemaEntries(schemeEntries);
        }
    }
}
