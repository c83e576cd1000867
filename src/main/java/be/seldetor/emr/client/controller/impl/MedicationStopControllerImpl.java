/*
 * Drives the dialog that records a stop for one or more medication entries of a patient, and can
 * turn that stop into allergy or intolerance records. The view calls back into the controller for
 * save, cancel and reason changes. The controller keeps the patient, the record language, the
 * edited stop model and the target entries, and pushes each of them to the view only while active.
 * On save it validates the stop against each entry, then in the background attaches a copy of the
 * stop to a clone of every entry, creates any allergy or intolerance the reason asks for, and
 * stores the entries. Setting the patient first fixes the language used for the
 * multiple-medications label.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MedicationStopController;
import be.seldetor.emr.client.controller.MedicationStopControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MedicalIntoleranceService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicationStopView;
import be.seldetor.emr.client.view.MedicationStopViewListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContraIndicationCertitudeType;
import be.seldetor.emr.common.enums.medical.ContraIndicationSeverityType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationStopType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medication.MedicationStopReasonType;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.Ingredient;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Acts as both the controller seen by callers and the listener of its own view, so the view's
 * save, cancel and reason events arrive here.
 */
public class MedicationStopControllerImpl extends ControllerWithListenersImpl<MedicationStopControllerListener> implements MedicationStopController, MedicationStopViewListener {

    private final MedicationStopView medicationStopView;

    private final SubContactBehaviourHelper subContactBehaviourHelper;

    private FXPatient patient;
    private Language language;
    /**
     * Edited stop; null until first read, when getModel creates a default, and reset to null after
     * every save or confirmed cancel.
     */
    private FXMedicationStop model;

    /**
     * When true, save first removes the entry's existing stops whose local id (or, when that is
     * zero, whose id) matches the model before adding the edited copy, so the old version is
     * replaced rather than duplicated.
     */
    private boolean editMode = false;

    /**
     * Entries the stop applies to; the reason choices and the allergy and intolerance lookups look
     * at its first element.
     */
    private List<FXMedicationEntry> medicationEntries = new ArrayList<>();

    /**
     * Label shown in the view: one medication name, a localized multiple-medications message, or
     * empty.
     */
    private String medicationNames = "";

    @Inject
    public MedicationStopControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final MedicationStopView medicationStopView,
                                        final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, medicationStopView);
        this.medicationStopView = medicationStopView;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public void activate() {
        super.activate();
        // The disabled state is applied before the view is attached, so a save still running from
        // a previous activation keeps the view locked.
        updateViewDisable(isViewDisable());

        medicationStopView.setLanguage(getLanguage());
        medicationStopView.addListener(this);
        medicationStopView.attach();
        // The reason list depends on the current entries, so it is recomputed on each activation
        // instead of being cached.
        medicationStopView.setStopReasonTypes(getStopReasonTypes());
        medicationStopView.setModel(getModel());
        medicationStopView.setMedicationsNames(getMedicationNames());
    }

    @Override
    public void deactivate() {
        // Clears the view in roughly the reverse order of activate, then re-enables it so the next
        // activation starts unlocked.
        medicationStopView.setMedicationsNames("");
        medicationStopView.setStopReasonTypes(null);
        medicationStopView.setModel(null);
        medicationStopView.detach();
        medicationStopView.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // A null patient is stored but leaves the previous language in place.
        this.patient = patient;
        if (patient != null) {
            setLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void onSave() {
        final FXPatient patient = getPatient();
        final FXMedicationStop medicationStopModel = getModel();
        final List<FXMedicationEntry> medicationEntries = getMedicationEntries();

        // Validation shows its own error message in the view; on failure nothing is locked or
        // saved.
        if (!validate(medicationStopModel, medicationEntries)) {
            return;
        }
        // Locks the view until the background save finishes; the completion callback unlocks it.
        setViewDisable(true);

        doAsync(() -> {
            // With no entries nothing is stored or created, yet the completion callback still runs
            // and listeners are told of a save.
            if (medicationEntries.isEmpty()) {
                return medicationEntries;
            }

            final List<FXMedicationEntry> clonedMedicationEntries = new ArrayList<>(medicationEntries.size());

            for (final FXMedicationEntry origMedicationEntry : medicationEntries) {
                // Clones so the displayed entries stay unchanged if the update fails; only the
                // clones receive the new stop.
                final FXMedicationEntry medicationEntry = origMedicationEntry.clone();

                if (editMode) {
                    // remove all medication stops with the same local id, or the same id when the local id is zero
                    medicationEntry.getMedicationStops()
                            .removeAll(medicationEntry.getMedicationStops().stream()
                                    .filter(s -> medicationStopModel.getLocalId() != 0
                                            ? s.getLocalId() == medicationStopModel.getLocalId()
                                            : medicationStopModel.getId() != null && Objects.equals(s.getId(), medicationStopModel.getId()))
                                    .collect(Collectors.toList()));
                }

                // Each entry gets its own copy of the stop, with ids cleared so storage treats it
                // as new even when editing an existing stop.
                final FXMedicationStop medicationStopClone = medicationStopModel.clone();

                // remove the IDs from the medication stop
                medicationStopClone.setLocalId(0);
                medicationStopClone.setId(null);

                medicationEntry.getMedicationStops().add(medicationStopClone);
                clonedMedicationEntries.add(medicationEntry);
            }

            // Only possible with exactly one medicinal-product entry, since getStopReasonTypes
            // offers INTOLERANCE only then; the record is built from the hierarchy chosen in the
            // view and the original entry's medication.
            if (medicationStopModel.getReasonType() == MedicationStopReasonType.INTOLERANCE) {
                assert medicationEntries.size() == 1;

                FXMedicationEntry medicationEntry = medicationEntries.get(0);

                FXMedicalIntolerance medicalIntolerance = createNewMedicalIntolerance(patient, medicationStopModel.getHierarchy(),
                        medicationEntry.getMedication());

                injector.getInstance(MedicalIntoleranceService.class).create(medicalIntolerance);
            }
            // One allergy record per substance ticked in the view; an empty selection yields an
            // empty list passed to the service.
            if (medicationStopModel.getReasonType() == MedicationStopReasonType.ALLERGY) {
                final List<FXMedicalIntolerance> allergies = medicationStopModel.getSubstances()
                        .stream()
                        .map(s -> createNewAllergy(patient, s))
                        .collect(Collectors.toList());

                injector.getInstance(MedicalIntoleranceService.class).create(patient, allergies);
            }

            // Runs on the clones just before storage, so the stored entries carry the sub-contact
            // links.
            subContactBehaviourHelper.linkHiddenSubContacts(clonedMedicationEntries);

            return injector.getInstance(MedicationEntryService.class).update(patient, clonedMedicationEntries);

        }, savedMedicationEntries -> {
            setViewDisable(false);
            // Clearing the model and edit mode means the next opening starts from a fresh default
            // stop.
            resetController();
            listeners.forEach(l -> l.onMedicationStopSave(patient));
        });
    }

    @Override
    public void onCancel() {
        // A dirty stop asks for confirmation first; the dialog callback re-enables the view
        // whatever the answer, but only OK discards the model and notifies listeners.
        if (isDirty()) {
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getLanguage(), true, value -> {
                setViewDisable(false);
                if (value == Dialogs.DialogResult.OK) {
                    resetController();
                    listeners.forEach(MedicationStopControllerListener::onMedicationStopCancel);
                }
            });
        } else {
            setViewDisable(false);
            resetController();
            listeners.forEach(MedicationStopControllerListener::onMedicationStopCancel);
        }
    }

    @Override
    public void onStopReasonSelected(MedicationStopReasonType stopReasonType) {
        final FXMedicationStop medicationStop = getModel();
        // Switching reason discards text, hierarchy and substances picked for the previous reason,
        // so stale allergy or intolerance selections are never saved with a new reason.
        medicationStop.setReason("");
        medicationStop.setHierarchy(null);
        medicationStop.getSubstances().clear();
        switch (stopReasonType) {
            case INTOLERANCE:
                onIntoleranceSelected();
                break;
            case ALLERGY:
                onAllergySelected();
                break;
            case PATHOLOGY_CHANGE:
            // These reasons need no lookup; the user fills in the free-text reason only.
            case OTHER:
                break;
            default:
                // Any reason type added to the enum without a case here fails loudly instead of
                // being silently ignored.
                throw new IllegalStateException(
                        "No case implementation for stop reason [%s]".formatted(stopReasonType.getName()));
        }
    }

    @Override
    public boolean isDirty() {
        // Goes through getModel, so a default model is created if none exists and its dirty flag
        // decides.
        final FXMedicationStop model = getModel();
        return model != null && model.getDirty();
    }

    @Override
    public void setEditMode(final boolean editMode) {
        this.editMode = editMode;
    }

    protected String getMedicationNames() {
        return medicationNames;
    }

    protected void setMedicationNames(String medicationNames) {
        this.medicationNames = medicationNames;

        // When inactive the value is only stored; activate pushes it to the view later.
        if (isActive()) {
            medicationStopView.setMedicationsNames(medicationNames);
        }
    }

    /**
     * Default stop: starts now with full date-and-time precision, is definitive and has reason
     * OTHER. Being definitive, it skips the overlap check against existing stops until its type is
     * changed to temporary.
     */
    protected FXMedicationStop getModel() {
        if (model == null) {
            final FXMedicationStop medicationStop = new FXMedicationStop();
            medicationStop.setStartDate(new Date());
            medicationStop.setStartDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
            medicationStop.setType(MedicationStopType.DEFINITIVE);
            medicationStop.setReasonType(MedicationStopReasonType.OTHER);
            model = medicationStop;
        }

        return model;
    }

    @Override
    public void setModel(final FXMedicationStop medicationStop) {
        // default to OTHER when no reason type is set
        if (medicationStop != null && medicationStop.getReasonType() == null) {
            medicationStop.setReasonType(MedicationStopReasonType.OTHER);
        }
        this.model = medicationStop;

        if (isActive()) {
            medicationStopView.setStopReasonTypes(getStopReasonTypes());
            medicationStopView.setModel(medicationStop);

            // Unlike setMedicationEntries, which shows a summary message for several entries, this
            // lists every entry's name, one per line.
            final String medicationNames = getMedicationEntries().stream()
                    .map(l -> l.getMedication().getName())
                    .collect(Collectors.joining("\n"));

            medicationStopView.setMedicationsNames(medicationNames);
        }
    }

    protected Language getLanguage() {
        return language;
    }

    protected void setLanguage(final Language language) {
        this.language = language;

        // Same deferred push as setMedicationNames: an inactive view gets the language on
        // activate.
        if (isActive()) {
            medicationStopView.setLanguage(language);
        }
    }

    private boolean validate(final FXMedicationStop medicationStopModel, final List<FXMedicationEntry> medicationEntries) {
        // Stays true for a null model or empty entries, so those cases pass validation.
        boolean valid = true;

        if (medicationStopModel != null && CollectionUtils.isNotEmpty(medicationEntries)) {
            // Stops at the first entry that fails, showing only that error; the boolean passed to
            // the view is true for restart-date errors and false for start-date errors.
            for (FXMedicationEntry entry : medicationEntries) {

                if (!validateExistingMedicationStops(medicationStopModel, entry)) {
                    return false;
                }

                // Subtracting one millisecond lets the stop start up to one millisecond after the
                // entry ends. Example: entry ends 10:00:00.000; a start of 10:00:00.001 gives
                // 10:00:00.000, not after, so it passes; a start of 10:00:00.002 gives
                // 10:00:00.001, after, so it fails.
                Date stopDate = medicationStopModel.getStartDate() != null
                        ? DateUtils.addMilliseconds(medicationStopModel.getStartDate(), -1) : null;
                if (stopDate != null && entry.getEndDate() != null && stopDate.after(entry.getEndDate())) {
                    medicationStopView.showErrorMessage(false, "Medication.details.medicationstop.error.stop.date");
                    return false;
                }

                // The start date may not be the same as the action date
                if (medicationStopModel.getStartDate() != null
                        && DateTimeUtils.isEqualExcludingTime(medicationStopModel.getStartDate(), entry.getActionDate())) {
                    medicationStopView.showErrorMessage(false, "error.incorrectdateperiod.samedate");
                    return false;
                }

                // Together with the same-day check above, the stop must start on a calendar day
                // after the entry's action date.
                if (medicationStopModel.getStartDate() != null
                        && medicationStopModel.getStartDate().before(entry.getActionDate())) {
                    medicationStopView.showErrorMessage(false, "error.incorrectdateperiod");
                    return false;
                }

                if (medicationStopModel.getRestartDate() != null
                        && medicationStopModel.getRestartDate().before(entry.getActionDate())) {
                    medicationStopView.showErrorMessage(true, "error.incorrectdateperiod");
                    return false;
                }
            }

            // Checked once after the loop because it concerns only the model; a restart before the
            // start is rejected even when every entry passed.
            if (medicationStopModel.getRestartDate() != null && medicationStopModel.getStartDate() != null
                    && medicationStopModel.getRestartDate().before(medicationStopModel.getStartDate())) {
                valid = false;
                medicationStopView.showErrorMessage(true, "error.incorrectdateperiod");
            }

        }

        return valid;
    }

    private boolean validateExistingMedicationStops(final FXMedicationStop medicationStopModel, final FXMedicationEntry entry) {
        // Fixed far-future date that stands in for the restart of an open-ended existing stop, so
        // such a stop counts as lasting indefinitely in the range checks.
        final Calendar farFuture = Calendar.getInstance();
        farFuture.set(2200, Calendar.DECEMBER, 31);

        for (FXMedicationStop existingStop : entry.getMedicationStops()) {
            // Existing stops without a start are ignored, and so is the stop being edited. The
            // whole check applies only when the new stop is temporary; definitive stops pass at
            // once.
            if (existingStop.getStartDate() == null
                    || medicationStopModel.getType() != MedicationStopType.TEMPORARY
                    || isSameMedicationStop(medicationStopModel, existingStop)) {
                continue;
            }

            final Date existingRestartDate = existingStop.getRestartDate() != null ? existingStop.getRestartDate() : farFuture.getTime();

            // start date is between the existing start and restart date
            if (medicationStopModel.getStartDate() != null &&
                    DateTimeUtils.isGreaterThanOrEqualToExcludingTime(medicationStopModel.getStartDate(), existingStop.getStartDate())
                    && DateTimeUtils.isLessThanOrEqualToExcludingTime(medicationStopModel.getStartDate(), existingRestartDate)) {

                medicationStopView.showErrorMessage(false, "Medication.details.medicationstop.error.stop.date.existing");
                return false;
            }

            // restart date is between the existing start and restart date
            if (medicationStopModel.getRestartDate() != null &&
                    DateTimeUtils.isGreaterThanOrEqualToExcludingTime(medicationStopModel.getRestartDate(), existingStop.getStartDate())
                    && DateTimeUtils.isLessThanOrEqualToExcludingTime(medicationStopModel.getRestartDate(), existingRestartDate)) {

                medicationStopView.showErrorMessage(true, "Medication.details.medicationstop.error.stop.date.existing");
                return false;
            }

            // complete range
            if (medicationStopModel.getStartDate() != null &&
                    DateTimeUtils.isLessThanOrEqualToExcludingTime(medicationStopModel.getStartDate(), existingStop.getStartDate())
                    && (medicationStopModel.getRestartDate() == null || DateTimeUtils.isGreaterThanOrEqualToExcludingTime(medicationStopModel.getRestartDate(), existingRestartDate))) {

                medicationStopView.showErrorMessage(true, "Medication.details.medicationstop.error.stop.date.existing");
                return false;
            }
        }

        return true;
    }

    /**
     * Identifies the stop being edited among the entry's stops so it is not checked for overlap
     * against itself.
     */
    private boolean isSameMedicationStop(final FXMedicationStop medicationStopModel, final FXMedicationStop existingStop) {
        // A transient model is new and cannot match any stored stop.
        if (medicationStopModel.isTransient()) {
            return false;
        }

        if (medicationStopModel.getId() != null && Objects.equals(medicationStopModel.getId(), existingStop.getId())) {
            return true;
        }

        // Falls back to the local id only when it is non-zero, since save resets copies' local ids
        // to zero and zero cannot identify a stop.
        return medicationStopModel.getLocalId() != 0 && Objects.equals(medicationStopModel.getLocalId(), existingStop.getLocalId());
    }

    private void resetController() {
        resetModel();
        editMode = false;
    }

    private void resetModel() {
        this.model = null;
    }

    private List<FXMedicationEntry> getMedicationEntries() {
        // The setter accepts null, so this guard gives callers an empty list instead.
        if (medicationEntries == null) {
            medicationEntries = new ArrayList<>();
        }
        return medicationEntries;

    }

    @Override
    public void setMedicationEntries(final List<FXMedicationEntry> medicationEntries) {
        this.medicationEntries = medicationEntries;
        // The multiple-medications message is looked up in the current language, so it should be
        // set via setPatient before the entries arrive.
        if (medicationEntries != null && medicationEntries.size() > 1) {
            setMedicationNames(I18NUtility.getMessageForLanguage("Medication.stop.multipleMedications", getLanguage()));
        } else if (medicationEntries != null && medicationEntries.size() == 1) {
            final FXMedication medication = medicationEntries.get(0).getMedication();
            setMedicationNames(medication != null ? medication.getName() : "");
        } else {
            setMedicationNames("");
        }
    }

    private List<MedicationStopReasonType> getStopReasonTypes() {
        // All reasons are offered only for a single medicinal-product entry. This is what lets the
        // allergy and intolerance handlers read element 0 and onSave assume one entry.
        if (getMedicationEntries().size() == 1) {
            final FXMedicationEntry medicationEntry = getMedicationEntries().get(0);
            if (medicationEntry != null && medicationEntry.getMedication().getType() == MedicationType.MEDICINAL_PRODUCT) {
                return Arrays.asList(MedicationStopReasonType.values());
            }
        }
        return Arrays.asList(
                MedicationStopReasonType.PATHOLOGY_CHANGE,
                MedicationStopReasonType.OTHER);
    }

    private void onAllergySelected() {
        final FXPatient patient = getPatient();
        final FXMedicationEntry medicationEntry = getMedicationEntries().get(0);
        assert medicationEntry != null;

        final FXMedication medication = medicationEntry.getMedication();
        final Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();

        // Lookup needs a CNK-coded medicinal product; otherwise the handler does nothing and the
        // view keeps its substance list untouched.
        if (medication.getType() == MedicationType.MEDICINAL_PRODUCT) {

            final String cnkCode = medication.getMedicationCodeType() == MedicationCodeType.CNK ? medication.getMedicationCodeValue() : "";
            if (StringUtils.isNotBlank(cnkCode)) {
                // Converts the CNK code to the key used by the reference-data lookup; the same key
                // is used both to query and to read the result map.
                final String cnkCti = CnkCtiUtils.toCnkCti(cnkCode, null);

                doAsync(() -> {
                    // Runs off the UI thread: package lookup, then the patient's intolerances for
                    // its ingredient substances.
                    final ProductPackage productPackage = injector.getInstance(ReferenceDataService.class)
                            .findProductPackageByCnkCti(Set.of(cnkCti), recordLanguage)
                            .get(cnkCti);

                    if (productPackage != null) {
                        final List<Substance> substances = productPackage.getIngredients().stream()
                                .map(Ingredient::getSubstance)
                                .collect(Collectors.toList());

                        final List<FXMedicalIntolerance> existingIntolerances = injector
                                .getInstance(MedicalIntoleranceService.class)
                                .findBySubstances(patient, substances);

                        return new Pair<>(substances, existingIntolerances);
                    }

                    // Unknown package: the view receives an empty substance list and no existing
                    // substances are marked.
                    return new Pair<>(Collections.<Substance>emptyList(), Collections.<FXMedicalIntolerance>emptyList());
                }, substancesIntolerancesPair -> {
                    medicationStopView.setSubstances(substancesIntolerancesPair.getKey());

                    final List<FXMedicalIntolerance> fxMedicalIntolerances = substancesIntolerancesPair.getValue();
                    if (CollectionUtils.isNotEmpty(fxMedicalIntolerances)) {
                        final List<Substance> existingSubstances = fxMedicalIntolerances.stream()
                                .map(FXMedicalIntolerance::getSubstance)
                                .collect(Collectors.toList());

                        // Only called when the patient already has intolerances for some
                        // substances, so the view can flag them.
                        medicationStopView.setExistingSubstances(existingSubstances);
                    }
                });
            }
        }
    }

    private void onIntoleranceSelected() {
        final FXPatient patient = getPatient();
        final FXMedicationEntry medicationEntry = getMedicationEntries().get(0);
        assert medicationEntry != null;

        final FXMedication medication = medicationEntry.getMedication();
        final Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();

        if (medication.getType() == MedicationType.MEDICINAL_PRODUCT) {

            final String cnkCode = medication.getMedicationCodeType() == MedicationCodeType.CNK ? medication.getMedicationCodeValue() : "";
            if (StringUtils.isNotBlank(cnkCode)) {
                // Same CNK-only guard and key as onAllergySelected, but the lookup returns the
                // product's hierarchy tree rather than its substances.
                final String cnkCti = CnkCtiUtils.toCnkCti(cnkCode, null);

                doAsync(() -> {
                    final ReferenceDataService referenceDataService = injector.getInstance(ReferenceDataService.class);

                    final ProductPackage productPackage = referenceDataService.findProductPackageByCnkCti(Set.of(cnkCti), recordLanguage)
                            .get(cnkCti);

                    if (productPackage != null) {
                        final MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
                        // The tree of the found package is also used to fetch the patient's
                        // intolerances recorded at any of its levels.
                        final List<Hierarchy> hierarchies = medicationLookupService.findHierarchyTree(productPackage);

                        final List<FXMedicalIntolerance> existingIntolerances =
                                injector.getInstance(MedicalIntoleranceService.class).findByHierarchies(patient, hierarchies);

                        return new Pair<>(hierarchies, existingIntolerances);
                    }

                    return new Pair<>(Collections.<Hierarchy>emptyList(), Collections.<FXMedicalIntolerance>emptyList());
                }, hierarchiesIntolerancesPair -> {
                    // The medication name is passed so the view can label the tree.
                    medicationStopView.setHyrTree(hierarchiesIntolerancesPair.getKey(), medication.getName());

                    final List<FXMedicalIntolerance> fxMedicalIntolerances = hierarchiesIntolerancesPair.getValue();
                    if (CollectionUtils.isNotEmpty(fxMedicalIntolerances)) {
                        final List<Hierarchy> hierarchies = fxMedicalIntolerances.stream()
                                .map(FXMedicalIntolerance::getHierarchy)
                                .collect(Collectors.toList());

                        // get the hierarchy top level
                        Hierarchy topLevelHyr = hierarchies.stream()
                                .min(Comparator.comparing(h -> h.getHyr().length()))
                                .orElse(null);

                        medicationStopView.setExistingHyr(topLevelHyr);
                    }
                });
            }
        }
    }

    /**
     * Allergy built from a substance ticked in the view: proven certitude, medium severity,
     * active, dated now with day precision, with the user's confidentiality and the substance
     * description in the record language as text.
     */
    private FXMedicalIntolerance createNewAllergy(final FXPatient patient, final Substance substance) {
        final FXMedicalIntolerance medicalIntolerance = new FXMedicalIntolerance();
        medicalIntolerance.setActionDate(new Date());
        medicalIntolerance.setActionDateMask(DateMaskEnum.DDMMYYYY);
        medicalIntolerance.setSeverity(ContraIndicationSeverityType.MEDIUM);
        medicalIntolerance.setConfidentiality(context.getUser().getConfidentiality());
        medicalIntolerance.setStatus(StatusType.ACTIVE);
        medicalIntolerance.setPatient(patient);
        medicalIntolerance.setType(RiskType.ALLERGY);
        medicalIntolerance.setCertitude(ContraIndicationCertitudeType.PROVEN);
        medicalIntolerance.setSubstance(substance);
        medicalIntolerance.setFreeTextContent(substance.getDescription(getLanguage()));
        medicalIntolerance.setLanguage(getLanguage());

        return medicalIntolerance;
    }

    /**
     * Intolerance built from the chosen hierarchy: same defaults as createNewAllergy but only
     * possible certitude, and it stores the medication's code and ATC code.
     */
    private FXMedicalIntolerance createNewMedicalIntolerance(final FXPatient patient, final Hierarchy hierarchy, final FXMedication medication) {
        final FXMedicalIntolerance medicalIntolerance = new FXMedicalIntolerance();
        medicalIntolerance.setActionDate(new Date());
        medicalIntolerance.setActionDateMask(DateMaskEnum.DDMMYYYY);
        medicalIntolerance.setSeverity(ContraIndicationSeverityType.MEDIUM);
        medicalIntolerance.setConfidentiality(context.getUser().getConfidentiality());
        medicalIntolerance.setStatus(StatusType.ACTIVE);
        medicalIntolerance.setPatient(patient);
        medicalIntolerance.setType(RiskType.MEDICAL_INTOLERANCE);
        medicalIntolerance.setCertitude(ContraIndicationCertitudeType.POSSIBLE);
        medicalIntolerance.setHierarchy(hierarchy);
        medicalIntolerance.setCnkCode(medication.getMedicationCodeValue());
        medicalIntolerance.setAtc(medication.getAtcCode());
        // With no hierarchy chosen, the medication name becomes the free text so the record is
        // never without a description.
        medicalIntolerance.setFreeTextContent(hierarchy != null ? hierarchy.getDescription(getLanguage()) : medication.getName());
        medicalIntolerance.setLanguage(getLanguage());

        return medicalIntolerance;
    }

}
