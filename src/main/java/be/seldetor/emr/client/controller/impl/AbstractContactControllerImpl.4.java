/*
 * Acts as the shared base controller behind a contact-editing view. It receives callbacks from the
 * view and from many popup controllers (vaccinations, parameters, planning, documents, code
 * lookup, sub-contacts) and turns them into changes on the current FXContact. Most changes to the
 * contact are wrapped in a QueueEntry, appended to the one contactQueue and started through
 * processQueue, so contact edits pass through a single ordered queue. Popup results mostly follow
 * the same order: link a clone into the contact, deactivate the active popup controller, then
 * refresh the view from the current contact. Slow work such as PDF creation, printing or agenda
 * lookups runs through doAsync, whose completion callback re-enables the view. The do… steps that
 * the queue entries run are not defined in this class.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.AbstractCreateContactController;
import be.seldetor.emr.client.controller.AiCompanionControllerListener;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateContactControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.controller.MultEMediattRetractionControllerListener;
import be.seldetor.emr.client.controller.ParametersPopupControllerListener;
import be.seldetor.emr.client.controller.PlanningPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupControllerListener;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupControllerListener;
import be.seldetor.emr.client.controller.SubContactController;
import be.seldetor.emr.client.controller.SubContactControllerListener;
import be.seldetor.emr.client.controller.TarificationPopupControllerListener;
import be.seldetor.emr.client.controller.TreatmentPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupControllerListener;
import be.seldetor.emr.client.enums.NavigationAction;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.service.MultEMediattService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.CodeLookupType;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.ProcessQueue;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.AbsenceCertificatePopupViewListener;
import be.seldetor.emr.client.view.AbstractContactViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements one listener interface per popup or sub-controller, so a single instance can be
 * registered as the callback target for all of them. The generic argument makes the listeners
 * collection hold the CreateContactControllerListener objects that are told about contact-level
 * events.
 */
public abstract class AbstractContactControllerImpl extends ControllerWithLibraryDocumentsImpl<CreateContactControllerListener>
        implements AbstractCreateContactController,
                   AbstractContactViewListener,
                   CodeLookupControllerListener,
                   MedicationPopupControllerListener,
                   VaccinationPopupControllerListener,
                   DocumentPopupControllerListener,
                   TreatmentPopupControllerListener,
                   PlanningPopupControllerListener,
                   ParametersPopupControllerListener,
                   CustomLibraryDocumentPopupControllerListener,
                   TarificationPopupControllerListener,
                   VaccinationVaultResultPopupControllerListener,
                   PregnancyFollowUpPopupControllerListener,
                   SubContactControllerListener,
                   PrescriptionPreviewPopupControllerListener,
                   MultEMediattRetractionControllerListener,
                   DeleteVaccinationPopupControllerListener,
                   AbsenceCertificatePopupViewListener,
                   AiCompanionControllerListener {

    /**
     * Shared with subclasses. onMoreResults switches it to CodeLookupType.ALL and makes it the
     * active controller before starting a thesaurus search.
     */
    protected final  CodeLookupController       codeLookupController;
    /**
     * Receives each PDF produced for a sub-contact item in onDocumentPrint, and is called only
     * inside the background part of doAsync.
     */
    private final    PrinterService             printerService;
    /**
     * Turns a sub-contact item plus the current patient into a list of PDF files, and is used for
     * both printing and preview.
     */
    protected final  PDFCreationService         pdfCreationService;
    /**
     * The single queue of pending contact changes. Every queuing entry point below appends here
     * and then calls processQueue, so entries are handed over in the order the actions arrived.
     */
    private final    ProcessQueue               contactQueue                   = new ProcessQueue();
    /**
     * Receives planned items created in a planning popup, so they are added as lines of the
     * sub-contact.
     */
    private final    SubContactController       subContactController;
    /**
     * Stored by setTreatment and returned by getTreatment.
     */
    private          FXTreatment                treatment;
    /**
     * Read directly by the background step of onParameterGroupSaved when it searches for the
     * parameter group with default entries.
     */
    private          FXContact                  contact;
    private          boolean                    isItemEdited;
    /**
     * Set when a clinical label search starts. While it is true, new search keys are not searched
     * but parked in pendingPatientQuickSearchKey.
     */
    private          boolean                    quickSearchInProgress;
    /**
     * Holds only the most recent key that arrived during a running search. For example, keys "a",
     * "ab" and "abc" arriving during one search leave just "abc" here.
     */
    private          String                     pendingPatientQuickSearchKey;

    @Override
    public void onNavigationAction(final NavigationAction navigationAction) {
        // no action
    }

    /**
     * Closes the delete-vaccination popup and leaves the contact unchanged.
     */
    @Override
    public void onDeleteVaccinationCancel() {
        activeControllerHelper.deactivateAndResetActiveController();
    }

    /**
     * The popup is deactivated before the deletion runs. Unlike the confirmed delete paths, the
     * deletion is called directly here rather than through contactQueue.
     */
    @Override
    public void onDeleteVaccination(List<FXVaccination> vaccinations) {
        activeControllerHelper.deactivateAndResetActiveController();
        doOnSubContactItemsDelete(vaccinations);
    }

    /**
     * The refresh comes after the popup is deactivated, so the view is redrawn from the contact
     * once no popup is active.
     */
    @Override
    public void onVaccinationCancel() {
        UserActionLogger.logAction();
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    /**
     * The contact receives a clone rather than the popup's own object, while listeners are
     * notified with the original instance. The popup is closed and the view refreshed in between.
     */
    @Override
    public void onVaccinationSaved(final FXVaccination vaccination) {
        UserActionLogger.logActionOn(vaccination);
        FXVaccination clonedVaccination = vaccination.clone();
        updateLinkedSubContactItem(clonedVaccination);
        deactivateActiveController();
        refreshWithCurrentContact();
        notifySubContactItemCreated(vaccination);
    }

    /**
     * If canReloadContact refuses, only the popup is closed and the view stays enabled. Otherwise
     * the view is disabled before the reload is queued and started.
     */
    @Override
    public void onVaccinationFailed() {
        deactivateActiveController();
        final FXContact currentContact = getCurrentContact();
        if (canReloadContact(currentContact)) {
            setViewDisable(true);
            reloadContact(currentContact);
        }
    }

    /**
     * Refreshes by passing the contact this controller already holds back into setContact.
     */
    @Override
    public void refreshView() {
        setContact(getContact());
    }

    /**
     * A missing contact counts as clean; otherwise the contact's own dirty flag decides.
     */
    @Override
    public boolean isDirty() {
        return (getContact() != null) && getContact().getDirty();
    }

    /**
     * The view is disabled while the confirmation dialog is open. On OK the delete is queued and
     * the view stays disabled for the queued work; on any other result it is re-enabled straight
     * away.
     */
    @Override
    public void onSubContactItemDelete(final FXSubContactItem subContactItem) {
        UserActionLogger.logActionOn(subContactItem);
        setViewDisable(true);
        dialogs.messageKey("contact.overview.delete.confirmation", null, getRecordLanguage(), true, dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
                final QueueEntry contactQueueEntry = new QueueEntry();
                contactQueueEntry.setOnProcess(() -> doOnSubContactItemDelete(subContactItem));
                contactQueue.add(contactQueueEntry);
                processQueue();
            } else {
                setViewDisable(false);
            }
        });
    }

    /**
     * Removing a SOEP line asks for no confirmation and does not disable the view, unlike
     * onSubContactItemDelete. The delete is still queued behind any pending contact work.
     */
    @Override
    public void onDeleteLine(final FXSOEPRule fxsoepRule) {
        UserActionLogger.logActionOn(fxsoepRule);
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnSubContactItemDelete(fxsoepRule));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Same flow as the single-item delete, but every item is logged first and one queue entry
     * deletes the whole collection. An empty collection still shows the dialog.
     */
    @Override
    public void onSubContactItemsDelete(final Collection<? extends FXSubContactItem> subContactItems) {
        subContactItems.forEach(UserActionLogger::logActionOn);
        setViewDisable(true);
        dialogs.messageKey("contact.overview.delete.confirmation", null, getRecordLanguage(), true, dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
                final QueueEntry contactQueueEntry = new QueueEntry();
                contactQueueEntry.setOnProcess(() -> doOnSubContactItemsDelete(subContactItems));
                contactQueue.add(contactQueueEntry);
                processQueue();
            } else {
                setViewDisable(false);
            }
        });
    }

    /**
     * Opening the parameters popup is queued like the other contact changes rather than run at
     * once.
     */
    @Override
    public void onParametersCreate() {
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(this::doOnParametersCreate);
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Works on a clone that includes the entries, so pruning and linking below do not touch the
     * group object held by the popup.
     */
    @Override
    public void onParameterGroupSaved(final FXParameterGroup parameterGroup, final FXLetter tinettiDocument) {
        UserActionLogger.logActionOn(parameterGroup);
        deactivateActiveController();
        setViewDisable(true);
        final FXParameterGroup parameterGroupClone = FXParametersUtility.cloneWithEntries(parameterGroup);

        // When the FXParameterGroupEntry has a outdater when saving, it can be deleted
        final Iterator<FXParameterGroupEntry> it = parameterGroupClone.getParameterGroupEntries().iterator();
        // Removal goes through the iterator because, for the standard collections, removing inside
        // a for-each throws ConcurrentModificationException. For example, entries A, B (with an
        // outdater) and C leave A and C.
        while (it.hasNext()) {
            if (it.next().getOutdater() != null) {
                it.remove();
            }
        }

        // The group itself is linked into the contact before any of its entries.
        updateLinkedSubContactItem(parameterGroupClone);
        // When an existing group is being edited, the entries of the original edited item go to
        // migrateSubContacts with null. For a new group, each remaining cloned entry is linked on
        // its own. The assert is checked only when assertions are enabled.
        if (isItemEdited()) {
            assert getEditItem() instanceof FXParameterGroup;
            final FXParameterGroup        editedParameterGroup = (FXParameterGroup) getEditItem();
            for (final FXParameterGroupEntry editEntry : editedParameterGroup.getParameterGroupEntries()) {
                AbstractUpdateContactVisitor.migrateSubContacts(editEntry, null);
            }
        } else {
            for (final FXParameterGroupEntry clonedEntry : parameterGroupClone.getParameterGroupEntries()) {
                updateLinkedSubContactItem(clonedEntry);
            }
        }
        // The lookup runs in the background. The parameter panel linking is updated only when the
        // group found with default entries is the very clone just saved, which is a reference
        // comparison. On completion the view is re-enabled, redrawn, and every listener is told
        // that parameters changed.
        doAsync(() -> {
            final FXParameterGroup parameterPanel = FXParametersUtility.findParameterGroupWithDefaultEntries(contact);
            if (parameterPanel == parameterGroupClone) {
                FXParametersUtility.updateParameterPanelLinking(contact, parameterPanel);
            }
            return parameterPanel;
        }, parameterPanel -> {
            setViewDisable(false);
            refreshWithCurrentContact();
            listeners.forEach(listener -> listener.onParametersChanged());
        });
    }

    /**
     * The group to edit is captured in the queued closure at call time.
     */
    @Override
    public void onParametersEdit(final FXParameterGroup parameterGroup) {
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnParametersEdit(parameterGroup));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Cancelling leaves the contact's parameter groups as they were; only the view state and the
     * active popup are reset.
     */
    @Override
    public void onParameterGroupCancel() {
        UserActionLogger.logAction();
        setViewDisable(false);
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    /**
     * Requires the contact to have a current sub-contact. The link is made both ways: the item
     * joins the sub-contact's item set, and the sub-contact joins the item's sub-contact set.
     * Because both are Sets, adding an item already present changes nothing.
     */
    @Override
    public void onPlannedItemCreated(final FXPlannedItem plannedItem) {
        UserActionLogger.logActionOn(plannedItem);
        final FXSubContact             currentSubContact = getContact().getCurrentSubContact();
        final Set<FXSubContactItem>    subContactItems   = currentSubContact.subContactItemsProperty().get();
        subContactItems.add(plannedItem);
        plannedItem.subContactsProperty().get().add(currentSubContact);
        subContactController.addPlannedItemLine(plannedItem);
        refreshWithCurrentContact();
    }

    /**
     * Only one search runs at a time. A call made during a running search just records its key and
     * returns instead of starting a second search.
     */
    @Override
    public void onClinicalLabelSearch(final FXSOEPRule soepRule, final String key) {
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onClinicalLabelSearch");
        if (quickSearchInProgress) {
            pendingPatientQuickSearchKey = key;
            return;
        }
        quickSearchInProgress = true;
        doClinicalLabelSearch(soepRule, key);
    }

    /**
     * PDF creation and printing both happen in the background, with one print call per generated
     * file, so an empty list prints nothing. The completion callback re-enables the view.
     */
    @Override
    public void onDocumentPrint(final FXSubContactItem fxSubContactItem) {
        UserActionLogger.logActionOn(fxSubContactItem);
        doAsync(() -> {
            List<File> pdfs = pdfCreationService.createDocument(fxSubContactItem, this.getPatient());
            for (final File pdf : pdfs) {
                printerService.printDocument(pdf, fxSubContactItem);
            }
            return null;
        }, data->{
            setViewDisable(false);
        });
    }

    /**
     * Follows the same flow as printing, but each generated PDF is opened through
     * hostServicesDelegate instead of being printed.
     */
    @Override
    public void onDocumentPreview(final FXSubContactItem fxSubContactItem) {
        UserActionLogger.logActionOn(fxSubContactItem);
        doAsync(() -> {
            List<File> pdfs = pdfCreationService.createDocument(fxSubContactItem, this.getPatient());
            for (final File pdf : pdfs) {
                hostServicesDelegate.showDocument(pdf);
            }
            return null;
        }, data->{
            setViewDisable(false);
        });
    }

    /**
     * The checkbox value is captured in the queued closure, so the step sees the value from the
     * time of the click.
     */
    @Override
    public void onCreateEpisodeSelectionChanged(boolean selected) {
        UserActionLogger.logActionOn(getContact());
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnCreateEpisodeSelectionChanged(selected));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Forwarded straight to the listeners without going through the queue.
     */
    @Override
    public void onEpisodeChanged() {
        listeners.forEach(listener -> listener.onEpisodeChanged());
    }

    /**
     * Also called from the multEMediatt retraction loop in deleteSubContact for each revoked
     * letter, so those updates join the same queue.
     */
    @Override
    public void onSubContactItemChanged(FXSubContactItem subContactItem) {
        UserActionLogger.logActionOn(subContactItem);
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnSubContactItemChanged(subContactItem));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * A blank EncounterCreationData with SubContactType.SOEP is the default for a new sub-contact.
     */
    @Override
    public void newSubContact() {
        final EncounterCreationData encounterCreationData = new EncounterCreationData();
        newSubEncounter(encounterCreationData, SubContactType.SOEP);
    }

    /**
     * When no popup is active and the contact can be reloaded, the view is disabled, the new
     * sub-encounter is queued ahead of a contact reload, and processing starts now. Otherwise only
     * the sub-encounter is queued, and processQueue is not called from this method.
     */
    @Override
    public void newSubEncounter(final EncounterCreationData encounterCreationData, final SubContactType type) {
        if (!isActive() && canReloadContact(getContact())) {
            setViewDisable(true);
            queueNewSubEncounter(encounterCreationData, type);
            queueReloadContact(getContact());
            processQueue();
        } else {
            queueNewSubEncounter(encounterCreationData, type);
        }
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        // Ignore by default
    }

    /**
     * Selecting an ICPC-2 code triggers a lookup of library documents for that SOEP rule.
     */
    @Override
    public void onICPC2CodeSelection(FXSOEPRule lastSelectedSOEPRule) {
        findLibraryDocumentData(lastSelectedSOEPRule);
    }

    @Override
    public void onOpenLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments, final List<FXLibraryDocumentData> patientGuidelines) {
        openLibraryDocuments(libraryDocuments, patientGuidelines);
    }

    /**
     * The list is captured by reference in the queued closure, so doRepeatMedication sees any
     * changes made to it before the entry runs.
     */
    @Override
    public void repeatMedication(final List<FXMedicationEntry> medicationEntries) {
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doRepeatMedication(medicationEntries));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    @Override
    public void prescribeCalciumMedication() {
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(this::doPrescribeCalciumMedication);
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    public FXTreatment getTreatment() {
        return treatment;
    }

    @Override
    public void setTreatment(final FXTreatment treatment) {
        this.treatment = treatment;
    }

    /**
     * The agenda URL is fetched in the background for the current patient's id. It is opened
     * through the application's host services only when it is not blank, so null, empty or
     * whitespace-only results are ignored.
     */
    @Override
    public void onAgendaUrl() {
        doAsync(() -> injector.getInstance(AgendaService.class).getAgendaUrlForCurrentPatient(getPatient().getId()), url -> {
            if (StringUtils.isNotBlank(url)) {
                EMRApp.getInstance().getHostServices().showDocument(url);
            }
        });
    }

    /**
     * Exceptions are not handled here; each one is handed to every listener.
     */
    @Override
    public void onEHealthCommunicationException(final EHealthCommunicationException e) {
        listeners.forEach(contractViewListener -> contractViewListener.onEHealthCommunicationException(e));
    }

    /**
     * The executable path is handed unchanged to every listener.
     */
    @Override
    public void onRunLabRequest(final String executablePath) {
        listeners.forEach(contractViewListener -> contractViewListener.onRunLabRequest(executablePath));
    }

    @Override
    public void onParameterGroup(FXParameterGroup parameterGroup) {
        throw new NotImplementedException();
    }

    @Override
    public void onConsentsDeleted() {
        listeners.forEach(CreateContactControllerListener::onConsentsDeleted);
    }

    /**
     * Does nothing when canReloadContact refuses. Unlike onVaccinationFailed, the view is not
     * disabled before reloading.
     */
    @Override
    public void reloadCurrentContact() {
        final FXContact fxContact = getCurrentContact();
        if (canReloadContact(fxContact)) {
            reloadContact(fxContact);
        }
    }

    /**
     * The reload is added after any entries already waiting in contactQueue, and processing is
     * then started.
     */
    public void reloadContact(final FXContact contact) {
        queueReloadContact(contact);
        processQueue();
    }

    /**
     * The SOEP rule is set first and the type is switched to ALL before activation. The search
     * text is passed only after the controller is active.
     */
    @Override
    public void onMoreResults(final FXSOEPRule soepRule, final String text) {
        setCodeLookupSOEPRule(soepRule);
        codeLookupController.setCodeLookupType(CodeLookupType.ALL);
        activeControllerHelper.activateController(codeLookupController);
        codeLookupController.activateThesaurusWithSearchText(text);
    }

    @Override
    public void subContactConfidentialityChanged() {
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(this::doOnSubContactConfidentialityChanged);
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    @Override
    public void deleteSubContact(final FXSubContact subContact) {
        // The letters are collected and the patient is read before the dialog opens, so the
        // asynchronous retraction works on these values.
        final List<FXLetter> multEMediattLetters = FXLetterUtility.extractRetractableMultEMediattLetters(subContact);
        final FXPatient      currentPatient      = getPatient();

        UserActionLogger.logActionOn(subContact);
        // When retractable multEMediatt letters exist, deleting requires the user to confirm their
        // retraction. A transient sub-contact that is not dirty is removed without asking. Any
        // other sub-contact goes through the normal delete confirmation.
        if (!multEMediattLetters.isEmpty()) {
            dialogs.messageKey("application.popup.contact.mult.emediatt.letter.present.msg",
                               "application.popup.contact.mult.emediatt.letter.present.title",
                               getRecordLanguage(),
                               true,
                               value -> {
                                   // Any result other than OK leaves both the sub-contact and its
                                   // letters untouched.
                                   if (Dialogs.DialogResult.OK == value) {
                                       // Each attestation is retracted online, and its letter is
                                       // marked REVOKED and queued as changed. The sub-contact is
                                       // removed from the model in the completion callback, after
                                       // the loop.
                                       doAsyncOnline(() -> {
                                           for (final FXLetter letter : multEMediattLetters) {
                                               injector.getInstance(MultEMediattService.class).retractAttestation(currentPatient, letter, false, true);
                                               letter.setReviewState(LetterStatusOUTType.REVOKED);
                                               onSubContactItemChanged(letter);
                                           }
                                           return null;
                                       }, Void -> deleteLocalModelAndProgateUp(subContact));
                                   }
                               });
        } else if (subContact.isTransient() && !subContact.dirtyProperty().getValue()) {
            deleteLocalModelAndProgateUp(subContact);
        } else {
            // Any result other than OK leaves the sub-contact in place.
            dialogs.messageKey("contact.overview.delete.confirmation", null, getRecordLanguage(), true, value -> {
                if (value == Dialogs.DialogResult.OK) {
                    // A persisted sub-contact is removed from the local model first and the view
                    // re-enabled, then doOnSubContactDelete is queued. A transient one only needs
                    // the local removal and propagation.
                    if (!subContact.isTransient()) {
                        deleteLocalModel(subContact);
                        setViewDisable(false);
                        final QueueEntry contactQueueEntry = new QueueEntry();
                        contactQueueEntry.setOnProcess(() -> doOnSubContactDelete(subContact));
                        contactQueue.add(contactQueueEntry);
                        processQueue();
                    } else {
                        deleteLocalModelAndProgateUp(subContact);
                    }
                }
            });
        }
    }

    @Override
    public void onVaccinnetValidationCanceled() {
        // Not implemented
    }

    @Override
    public void onVaccinnetValidationContinued() {
        // Not implemented
    }

    /**
     * The vaccination can be null; then only the popup is closed and the view refreshed, without
     * linking anything.
     */
    @Override
    public void onVaccinnetResultPopupClosed(final FXVaccination vaccination) {
        if (vaccination != null) {
            updateLinkedSubContactItem(vaccination.clone());
        }
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    /**
     * onValidateSubContact is checked first, and listeners are not asked when it fails. After
     * that, only the first listener decides. With no listeners the result is false, and listeners
     * after the first are never asked.
     */
    @Override
    public boolean onValidateContact() {
        return onValidateSubContact() && listeners
                .stream()
                .findFirst()
                .filter(CreateContactControllerListener::onValidateContact)
                .isPresent();
    }

    /**
     * Both arguments are ignored; linking a health approach is handled as a change of the current
     * sub-contact.
     */
    @Override
    public void onLinkHealthApproach(final FXHealthApproach healthApproach, final boolean isEmptyHealthApproach) {
        onCurrentSubContactChanged();
    }

    /**
     * Nothing happens without a current contact. The panel linking is updated and the contact
     * marked dirty before validation, so a failed validation still leaves those changes on the
     * contact; only the queued step is skipped.
     */
    @Override
    public void saveParametersFromOutsideContact(final FXParameterGroup parameterGroup) {
        UserActionLogger.logActionOn(parameterGroup);
        final FXContact currentContact = getContact();
        if (currentContact != null) {
            FXParametersUtility.updateParameterPanelLinking(currentContact, parameterGroup);
            currentContact.setDirty(true);
            if (validate(currentContact)) {
                final QueueEntry contactQueueEntry = new QueueEntry();
                contactQueueEntry.setOnProcess(() -> doOnParameterPanelValuesChanged(parameterGroup));
                contactQueue.add(contactQueueEntry);
                processQueue();
            }
        }
    }

    /**
     * Identical to the outside-contact path except that the queued step is
     * doOnParameterSectionValuesChanged.
     */
    @Override
    public void saveParametersFromInsideContact(final FXParameterGroup parameterGroup) {
        UserActionLogger.logActionOn(parameterGroup);
        final FXContact currentContact = getContact();
        if (currentContact != null) {
            FXParametersUtility.updateParameterPanelLinking(currentContact, parameterGroup);
            currentContact.setDirty(true);
            if (validate(currentContact)) {
                final QueueEntry contactQueueEntry = new QueueEntry();
                contactQueueEntry.setOnProcess(() -> doOnParameterSectionValuesChanged(parameterGroup));
                contactQueue.add(contactQueueEntry);
                processQueue();
            }
        }
    }

    @Override
    public void onCreatePrescriptions(List<FXMedicationEntry> selectedMedicationEntries, PrescriptionPreferenceType selectedPrescriptionPreferenceType) {
    }

    /**
     * Creating a new follow-up passes null, while openPregnancyFollowUpPopup passes an existing
     * pregnancy. Both end in the same one-argument onPregnancyFollowUpCreate.
     */
    @Override
    public void onPregnancyFollowUpCreate() {
        onPregnancyFollowUpCreate(null);
    }

    @Override
    public void openPregnancyFollowUpPopup(FXPregnancy fxPregnancy) {
        onPregnancyFollowUpCreate(fxPregnancy);
    }
}
