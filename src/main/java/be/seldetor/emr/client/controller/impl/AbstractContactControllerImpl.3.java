/*
 * Drives a patient contact (encounter) screen by sending view events to a set of popup controllers
 * and folding their results back into the contact. Each popup is opened with
 * activeControllerHelper.activateController and closed with deactivateActiveController. Edits
 * follow one pattern: mark the item edited, remember the original with setEditItem, and give the
 * popup a clone. On save, a clone of the result goes back through updateLinkedSubContactItem, the
 * view is refreshed from the current contact, and listeners are told. setPatient passes the
 * patient on to every sub-controller, and the code lookup callbacks need a SOEP rule stored
 * beforehand by onSelectThesaurus.
 */
package be.seldetor.emr.client.controller.impl;
import be.seldetor.emr.client.controller.AbsenceCertificatePopupController;
import be.seldetor.emr.client.controller.AbstractCreateContactController;
import be.seldetor.emr.client.controller.AiCompanionControllerListener;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateContactControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupController;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationPopupController;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.controller.MultEMediattRetractionControllerListener;
import be.seldetor.emr.client.controller.ParametersPopupController;
import be.seldetor.emr.client.controller.ParametersPopupControllerListener;
import be.seldetor.emr.client.controller.PlanningPopupController;
import be.seldetor.emr.client.controller.PlanningPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupController;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupControllerListener;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupController;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupControllerListener;
import be.seldetor.emr.client.controller.SubContactController;
import be.seldetor.emr.client.controller.SubContactControllerListener;
import be.seldetor.emr.client.controller.TarificationPopupControllerListener;
import be.seldetor.emr.client.controller.TreatmentPopupController;
import be.seldetor.emr.client.controller.TreatmentPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationPopupController;
import be.seldetor.emr.client.controller.VaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupControllerListener;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.utils.CodeLookupType;
import be.seldetor.emr.client.utils.FXVaccinationUtility;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.AbsenceCertificatePopupViewListener;
import be.seldetor.emr.client.view.AbstractContactView;
import be.seldetor.emr.client.view.AbstractContactViewListener;
import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.EncounterTemplateDocument;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.Revisions;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.apache.commons.collections.CollectionUtils;

/**
 * Implements the listener interface of each popup it opens, so every popup reports back into this
 * one object; its own listeners are CreateContactControllerListener instances, told about created
 * items and medication or treatment changes.
 */
public abstract class AbstractContactControllerImpl extends
        ControllerWithLibraryDocumentsImpl<CreateContactControllerListener> implements
        AbstractCreateContactController, AbstractContactViewListener, CodeLookupControllerListener,
        MedicationPopupControllerListener, VaccinationPopupControllerListener,
        DocumentPopupControllerListener, TreatmentPopupControllerListener,
        PlanningPopupControllerListener, ParametersPopupControllerListener,
        CustomLibraryDocumentPopupControllerListener, TarificationPopupControllerListener,
        VaccinationVaultResultPopupControllerListener, PregnancyFollowUpPopupControllerListener,
        SubContactControllerListener, PrescriptionPreviewPopupControllerListener,
        MultEMediattRetractionControllerListener, DeleteVaccinationPopupControllerListener,
        AbsenceCertificatePopupViewListener, AiCompanionControllerListener {

    protected final AbstractContactView contactView;
    /**
     * Popup controllers opened from this screen; most receive the patient in setPatient and are
     * shown through activeControllerHelper.
     */
    protected final CodeLookupController codeLookupController;
    protected final MedicationPopupController medicationPopupController;
    protected final VaccinationPopupController vaccinationPopupController;
    protected final DocumentPopupController documentPopupController;
    protected final TreatmentPopupController treatmentPopupController;
    protected final ParametersPopupController parametersPopupController;
    protected final PregnancyFollowUpPopupController pregnancyFollowUpPopupController;
    protected final PlanningPopupController planningPopupController;
    protected final AbsenceCertificatePopupController absenceCertificatePopupController;
    protected final DeleteVaccinationPopupController deleteVaccinationPopupController;
    protected final PrescriptionPreviewPopupController prescriptionPreviewPopupController;
    /**
     * Language the record is written in; filled from the patient context in setPatient and used
     * for new planned items, vaccinations and encounter document templates.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Receives the patient and, after a code lookup, focus on the SOEP rule field that was just
     * coded.
     */
    private final SubContactController subContactController;
    private FXContact contact;
    private FXPatient patient;
    private FXSubContact activeSubContact;


    @Override
    public void onSelectThesaurus(FXSOEPRule soepRule) {
        // The rule must be stored before the lookup opens, because onClinicalLabelSelect and
        // onCodeSelect throw IllegalStateException if no rule is pending; reason rules get the
        // RESTRICTED_30 lookup, every other rule type gets ALL.
        setCodeLookupSOEPRule(soepRule);
        if (soepRule.getType() == SOEPRuleType.REASON) {
            codeLookupController.setCodeLookupType(CodeLookupType.RESTRICTED_30);
        } else {
            codeLookupController.setCodeLookupType(CodeLookupType.ALL);
        }
        activeControllerHelper.activateController(codeLookupController);
    }

    @Override
    public void onClinicalLabelSelect(ClinicalLabel clinicalLabel) {
        // Closes the lookup first, then copies the label's IBUI code, ICD-10 code and
        // user-language text into the pending rule.
        deactivateActiveController();
        FXSOEPRule soepRule = getCodeLookupSOEPRule();
        if (soepRule == null) {
            throw new IllegalStateException("No SOEP rule set when returning from code lookup dialog");
        }
        soepRule.setIbuiCode(clinicalLabel.getIbuiCode());
        soepRule.setIcd10Code(clinicalLabel.getApplicableIcd10Code());
        soepRule.setFreeTextContent(clinicalLabel.getClinicalLabel(
                context.getUserLanguage()));
        // The applicable ICPC-2 code depends on the gender of the rule's own patient, so the rule
        // must carry a patient with a person.
        soepRule.setIcpc2Code(clinicalLabel.getApplicableIcpc2Code(soepRule.getPatient().getPerson().getGender()));
        subContactController.focusOnSOEPRuleField(soepRule);
        // Clearing the pending rule means a second selection without a new onSelectThesaurus
        // throws; findLibraryDocumentData then runs on the fully coded rule.
        setCodeLookupSOEPRule(null);
        findLibraryDocumentData(soepRule);
    }

    @Override
    public void onCodeSelect(ICPC2Code icpc2Code) {
        deactivateActiveController();
        FXSOEPRule soepRule = getCodeLookupSOEPRule();
        if (soepRule == null) {
            throw new IllegalStateException("No SOEP rule set when returning from code lookup dialog");
        }
        soepRule.setFreeTextContent(icpc2Code.getDescription(context.getUserLanguage()));
        // IBUI and ICD-10 are cleared so codes from an earlier clinical label don't stay paired
        // with the newly chosen ICPC-2 code.
        soepRule.setIbuiCode(null);
        soepRule.setIcd10Code(null);
        soepRule.setIcpc2Code(icpc2Code.getIcpc2Code());
        subContactController.focusOnSOEPRuleField(soepRule);
        setCodeLookupSOEPRule(null);
        findLibraryDocumentData(soepRule);
    }

    @Override
    public void onCodeLookupCancel() {
        // The pending rule is left set; the next onSelectThesaurus overwrites it.
        deactivateActiveController();
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        // A null patient also clears the contact and keeps the old record language, while every
        // listed popup still receives the null; the absence certificate popup gets its patient
        // through open() instead.
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        } else {
            setContact(null);
        }
        subContactController.setPatient(patient);
        medicationPopupController.setPatient(patient);
        codeLookupController.setPatient(patient);
        vaccinationPopupController.setPatient(patient);
        treatmentPopupController.setPatient(patient);
        documentPopupController.setPatient(patient);
        parametersPopupController.setPatient(patient);
        planningPopupController.setPatient(patient);
        pregnancyFollowUpPopupController.setPatient(patient);
        prescriptionPreviewPopupController.setPatient(patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    protected void setRecordLanguage(Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // The property always stores the language, but the view is only updated while this
        // controller is active.
        if (isActive()) {
            contactView.setRecordLanguage(recordLanguage);
        }
    }

    @Override
    public void onMedicationCreate() {
        // Gathers the medication entries that are selected in the current sub-contact; for
        // example, three items of which two are medications and one of those is selected gives one
        // entry to edit.
        UserActionLogger.logActionOn(getContact());
        List<FXMedicationEntry> editMedicationEntries = getContact().getCurrentSubContact().getSubContactItems().stream().filter(FXMedicationEntry.class::isInstance).filter(FXSubContactItem::getSelected).map(FXMedicationEntry.class::cast).collect(Collectors.toList());
        List<FXMedicationEntry> clones = editMedicationEntries.stream().map(FXMedicationEntry::clone).collect(Collectors.toList());
        // Call the medication controller for editing
        if (CollectionUtils.isNotEmpty(clones)) {
            medicationPopupController.setMedicationEntries(clones);
            setItemEdited(true);
            setEditItems(editMedicationEntries);
        } else {
            setItemEdited(false);
        }
        activeControllerHelper.activateController(medicationPopupController);
    }

    @Override
    public void onMedicationEdit(FXMedicationEntry medication) {
        // The popup gets a clone, so the displayed entry is only replaced when
        // onMedicationEntryUpdated writes a result back.
        UserActionLogger.logActionOn(medication);
        setItemEdited(true);
        setEditItem(medication);
        medicationPopupController.setEditMedication(medication.clone());
        activeControllerHelper.activateController(medicationPopupController);
    }

    @Override
    public void onMedicationCancel() {
        // Closes the popup and redraws from the current contact; since the popup worked on clones,
        // the contact's items are unchanged.
        UserActionLogger.logAction();
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    @Override
    public void onProposalsCreated(List<FXMedicationEntry> medicationEntries) {
        deactivateActiveController();
    }

    @Override
    public void onMedicationEntriesCreated(List<FXMedicationEntry> medicationEntries, boolean printChronicPainDocument) {
        // Order: close the popup, record the chronic-pain print choice, write each entry into the
        // contact, refresh, set the prescription preference, render the print button, then notify
        // listeners.
        deactivateActiveController();
        setPrintChronicPainDocument(printChronicPainDocument);
        // Each entry is marked selected before cloning so the clone written into the contact
        // carries the selected flag.
        medicationEntries.forEach(m -> {m.setSelected(true);updateLinkedSubContactItem(m.clone());});
        refreshWithCurrentContact();
        // Uses the user's configured prescription preference, falling back to ONLY_PRINT when none
        // is set.
        getContact().setPrescPref(context.getUserConfiguration().getPrescriptionPref() != null ? context.getUserConfiguration().getPrescriptionPref() : PrescriptionPreferenceType.ONLY_PRINT);
        renderPrintButton();
        List<FXSubContactItem> createdSubContactItems = new ArrayList<>();
        // While editing, entries that Revisions reports as existing among the edit items count as
        // updates; for example, editing two entries and adding one passes only the new one to
        // onSubContactItemsCreated.
        if (CollectionUtils.isNotEmpty(getEditItems())) {
            // Only propagate the newly created entries
            createdSubContactItems.addAll(medicationEntries.stream().filter(e -> !Revisions.of(e).existIn(getEditItems())).collect(Collectors.toList()));
        } else {
            createdSubContactItems.addAll(medicationEntries);
        }
        listeners.forEach(l -> l.onSubContactItemsCreated(createdSubContactItems));
        listeners.forEach(CreateContactControllerListener::onMedicationChanged);
    }

    @Override
    public void onMedicationEntryUpdated(FXMedicationEntry medicationEntry) {
        deactivateActiveController();
        medicationEntry.setSelected(true);
        updateLinkedSubContactItem(medicationEntry.clone());
        refreshWithCurrentContact();
        getContact().setPrescPref(context.getUserConfiguration().getPrescriptionPref() != null ? context.getUserConfiguration().getPrescriptionPref() : PrescriptionPreferenceType.ONLY_PRINT);
        renderPrintButton();
        listeners.forEach(CreateContactControllerListener::onMedicationChanged);
    }

    @Override
    public void onEncounterDocumentSelected(EncounterTemplateDocument document) {
        setItemEdited(false);
        documentPopupController.setActionDate(contact.getActionDate());
        documentPopupController.setFromContactScreen(true);
        documentPopupController.setEncounterDocumentTemplate(document, getRecordLanguage());
        activeControllerHelper.activateController(documentPopupController);
    }

    @Override
    public void onAbsenceCertificateCreate() {
        // The absence certificate popup receives patient, contact and active sub-contact together
        // when it is opened.
        absenceCertificatePopupController.open(getPatient(), contact, activeSubContact);
        activeControllerHelper.activateController(absenceCertificatePopupController);
    }

    @Override
    public void onPopupClose() {
        // After the popup closes, the contact is reloaded and the periods are refreshed in the
        // background.
        deactivateActiveController();
        reloadCurrentContact();
        reloadPeriods();
    }

    /**
     * Reload the patient's periods in the background and store them in the patient context.
     */
    private void reloadPeriods() {
        // The patient is captured before going async, so the loaded periods are stored for that
        // patient even if the controller's patient changes meanwhile.
        FXPatient periodsPatient = getPatient();
        if (periodsPatient == null) {
            return;
        }
        // doAsync runs the loader off the caller's thread, then hands the list to the success
        // callback or the failure to the error callback.
        doAsync(() -> {
            List<FXPeriod> periods = injector.getInstance(PeriodService.class).findByPatient(periodsPatient);
            for (FXPeriod period : periods) {
                // Institution addresses are fetched per period; a null address set leaves the
                // institution's existing addresses in place.
                if (period.getInstitution() != null) {
                    Set<FXAddress> addresses = injector.getInstance(AddressService.class).getInstitutionAddressBookEntries(period.getInstitution());
                    if (addresses != null) {
                        period.getInstitution().setAddresses(addresses);
                    }
                }
            }
            return periods;
        }, periods -> {
            // On error only a warning is logged and the periods held in the patient context stay
            // as they were.
            context.getPatientContext(periodsPatient).setPeriods(periods);
        }, error -> LOG.warning("Could not reload the periods after the absence certificate popup closed: " + error));
    }

    @Override
    public void onDocumentCreate() {
        // Delegates with no document, so the popup opens without a preselected document.
        onDocumentCreate(null);
    }

    @Override
    public void onDocumentCreate(FXNewDocument document) {
        UserActionLogger.logActionOn(getContact());
        // itemEdited false marks the popup's result as a new item, not a replacement.
        setItemEdited(false);
        documentPopupController.setActionDate(contact.getActionDate());
        documentPopupController.setFromContactScreen(true);
        documentPopupController.setSelectedDocument(document);
        activeControllerHelper.activateController(documentPopupController);
    }

    @Override
    public void onDocumentEdit(FXSubContactItem item) {
        UserActionLogger.logActionOn(item);
        setItemEdited(true);
        setEditItem(item);
        // The sub-contact item itself becomes the popup model, and it is also registered as the
        // edit item.
        documentPopupController.setModel(item);
        documentPopupController.setFromContactScreen(true);
        activeControllerHelper.activateController(documentPopupController);
    }

    @Override
    public void onDocumentSaved(FXSubContactItem item) {
        UserActionLogger.logActionOn(item);
        // A clone is written back, the popup closed and the view refreshed before listeners learn
        // of the created item.
        updateLinkedSubContactItem(item.clone());
        deactivateActiveController();
        refreshWithCurrentContact();
        notifySubContactItemCreated(item);
    }

    @Override
    public void onCustomLibraryDocumentCreated(FXSubContactItem item) {
        // Same write-back as onDocumentSaved, but no listener is notified.
        updateLinkedSubContactItem(item.clone());
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    @Override
    public void onTreatmentCreate() {
        UserActionLogger.logActionOn(getContact());
        // Opens the treatment popup with no model set here, with itemEdited false.
        setItemEdited(false);
        activeControllerHelper.activateController(treatmentPopupController);
    }


    @Override
    public void onTreatmentEdit(FXTreatment treatment) {
        UserActionLogger.logActionOn(treatment);
        setItemEdited(true);
        setEditItem(treatment);
        // The popup edits a clone; the original stays the edit item until the save writes a result
        // back.
        FXTreatment clonedTreatment = treatment.clone();
        treatmentPopupController.setModel(clonedTreatment);
        activeControllerHelper.activateController(treatmentPopupController);
    }

    @Override
    public void onTreatmentCancel() {
        UserActionLogger.logAction();
        // Closes the popup and redraws; the displayed treatment is unchanged because only its
        // clone was edited.
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    @Override
    public void onTreatmentSaved(FXTreatment treatment) {
        UserActionLogger.logActionOn(treatment);
        // The contact's open tariff is updated before the treatment is written back; listeners
        // then get onTreatmentChanged.
        updateOpenTarifPlus(getContact());
        updateLinkedSubContactItem(treatment.clone());
        deactivateActiveController();
        refreshWithCurrentContact();
        listeners.forEach(CreateContactControllerListener::onTreatmentChanged);
    }

    @Override
    public void onPlannedItemCreate() {
        UserActionLogger.logActionOn(getContact());
        setItemEdited(false);
        // setActivateEdit false tells the planning popup it is creating, matching itemEdited
        // false.
        planningPopupController.setActivateEdit(false);
        // Set the defaults
        FXPlannedItem plannedItem = new FXPlannedItem();
        plannedItem.setStatus(StatusType.ACTIVE);
        plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
        plannedItem.setConfidentiality(context.getUser().getConfidentiality());
        plannedItem.setLanguage(getRecordLanguage());
        plannedItem.setPatient(getPatient());
        plannedItem.setExecutor(context.getOnBehalfof());
        plannedItem.setActionDate(new Date());
        plannedItem.setActionDateMask(DateMaskEnum.DDMMYYYY);
        planningPopupController.setModel(plannedItem);
        activeControllerHelper.activateController(planningPopupController);
    }

    @Override
    public void onPlannedItemEdit(FXPlannedItem plannedItem) {
        UserActionLogger.logActionOn(plannedItem);
        // Unlike onPlannedItemCreate, the popup receives an existing item's clone and
        // setActivateEdit true.
        setItemEdited(true);
        setEditItem(plannedItem);
        planningPopupController.setActivateEdit(true);
        FXPlannedItem clonedPlannedItem = plannedItem.clone();
        planningPopupController.setModel(clonedPlannedItem);
        activeControllerHelper.activateController(planningPopupController);
    }

    @Override
    public void onPlanningCancel() {
        UserActionLogger.logAction();
        deactivateActiveController();
        // Cancel closes the popup and redraws without writing the clone back.
        refreshWithCurrentContact();
    }

    @Override
    public void onPlanningSaved(FXPlannedItem plannedItem) {
        UserActionLogger.logActionOn(plannedItem);
        // The saved planned item's clone replaces the linked sub-contact item before the popup
        // closes.
        updateLinkedSubContactItem(plannedItem.clone());
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    @Override
    public void onVaccinationCreate() {
        UserActionLogger.logActionOn(getContact());
        setItemEdited(false);
        vaccinationPopupController.setActivateEdit(false);
        // The popup is activated before its model and planned item are set, so both are handed
        // over to an already active popup.
        activeControllerHelper.activateController(vaccinationPopupController);
        vaccinationPopupController.setModel(FXVaccinationUtility.createVaccination(context, getPatient(), getRecordLanguage()));
        // Planned item that goes with the new vaccination
        FXPlannedItem plannedItem = new FXPlannedItem();
        plannedItem.setPatient(getPatient());
        plannedItem.setActionDateMask(DateMaskEnum.DDMMYYYY);
        plannedItem.setConfidentiality(context.getUser().getConfidentiality());
        plannedItem.setStatus(StatusType.ACTIVE);
        plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
        plannedItem.setLanguage(getRecordLanguage());
        plannedItem.setTitleCodeType(TitleCodeType.INDICATION);
        plannedItem.setType(I18NUtility.getMessageForLanguage("Medical.Contact.type.vaccination", getRecordLanguage()));
        vaccinationPopupController.setPlannedItem(plannedItem);
    }

    @Override
    public void onVaccinationEdit(FXVaccination vaccination) {
        UserActionLogger.logActionOn(vaccination);
        setItemEdited(true);
        setEditItem(vaccination);
        vaccinationPopupController.setActivateEdit(true);
        // The popup edits a clone in edit mode; the original vaccination becomes the edit item.
        FXVaccination clonedVaccination = vaccination.clone();
        vaccinationPopupController.setModel(clonedVaccination);
        activeControllerHelper.activateController(vaccinationPopupController);
    }

    @Override
    public void onVaccinationDelete(FXVaccination vaccination) {
        // The single vaccination is wrapped in an immutable one-element list; List.of throws
        // NullPointerException on a null vaccination.
        deleteVaccinationPopupController.setModel(List.of(vaccination));
        activeControllerHelper.activateController(deleteVaccinationPopupController);
    }

    @Override
    public void onMedicationData(MedicationData pssMedication) {
        // Leaves the itemEdited flag as it was, unlike the AI companion path, which resets it to
        // false first.
        medicationPopupController.integrateMedicationData(pssMedication);
        activeControllerHelper.activateController(medicationPopupController);
    }

    @Override
    public void onAiCompanionAction(AiCompanionAction action, AiCompanionPayload body) {
        boolean actionConsumed = false;
        // Only PRESCRIBE_MEDICATION with a MedicationData payload is handled; any other action, or
        // that action with another payload type, is just logged as not started.
        switch (action) {
            case PRESCRIBE_MEDICATION: {
                if (body instanceof MedicationData) {
                    LOG.info("[AI Companion] Processing PRESCRIBE_MEDICATION action");
                    actionConsumed = true;
                    // itemEdited false makes the medication popup's result count as a new
                    // prescription.
                    setItemEdited(false);
                    medicationPopupController.integrateMedicationData((MedicationData) body);
                    activeControllerHelper.activateController(medicationPopupController);
                }
                break;
            }
            default:
                break;
        }

        if (!actionConsumed) {
            LOG.info(String.format("[AI Companion] Failed to start %s action: %s", action, body));
        }
    }
}
