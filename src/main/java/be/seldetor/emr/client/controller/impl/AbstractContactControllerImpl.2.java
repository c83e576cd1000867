/*
 * Abstract controller behind the contact editing screen: it holds the current contact and patient
 * and reacts to view and popup events for cancel, print, subcontact deletion, letter retraction
 * and tarification. Work that changes the contact runs one step at a time through contactQueue:
 * callers add a QueueEntry and call processQueue, and async callbacks call continueProcessingQueue
 * when they finish. A generated SOAP note is merged in three steps: the contact is saved, a remote
 * service merges the note into it, and the result is filled back in, followed by queued subcontact
 * refreshes and a reload. Switching contacts must go through setContact, which detaches listeners
 * and bindings from the old contact before attaching them to the new one.
 */
package be.seldetor.emr.client.controller.impl;
import be.seldetor.emr.client.cavell.CavellContactFiller;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.AbstractCreateContactController;
import be.seldetor.emr.client.controller.AiCompanionControllerListener;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateContactControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.controller.MultEMediattRetractionController;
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
import be.seldetor.emr.client.enums.PrintOption;
import be.seldetor.emr.client.service.CavellService;
import be.seldetor.emr.client.service.EncounterTemplateService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MultEMediattService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.ProcessQueue;
import be.seldetor.emr.client.utils.ResultFormattingVisitor;
import be.seldetor.emr.client.utils.StackTraceCollector;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.AbsenceCertificatePopupViewListener;
import be.seldetor.emr.client.view.AbstractContactView;
import be.seldetor.emr.client.view.AbstractContactViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXAIAssistantBrowserContext;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.dto.IPrescription;
import be.seldetor.emr.dto.javafx.EncounterDisplayData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Implements many popup listener interfaces so each popup controller can report back here.
 * Subclasses must supply getCancelPopupMessageKeys. Fields such as dialogs, injector and context,
 * and helpers such as doAsync and processQueue, are not declared in this class and so come from
 * the superclass.
 */
public abstract class AbstractContactControllerImpl extends ControllerWithLibraryDocumentsImpl<CreateContactControllerListener> implements AbstractCreateContactController, AbstractContactViewListener, CodeLookupControllerListener, MedicationPopupControllerListener, VaccinationPopupControllerListener, DocumentPopupControllerListener, TreatmentPopupControllerListener, PlanningPopupControllerListener, ParametersPopupControllerListener, CustomLibraryDocumentPopupControllerListener, TarificationPopupControllerListener, VaccinationVaultResultPopupControllerListener, PregnancyFollowUpPopupControllerListener, SubContactControllerListener, PrescriptionPreviewPopupControllerListener, MultEMediattRetractionControllerListener, DeleteVaccinationPopupControllerListener, AbsenceCertificatePopupViewListener, AiCompanionControllerListener {
    protected final AbstractContactView contactView;
    protected final MultEMediattRetractionController multEMediattRetractionController;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final ActiveControllerHelper activeSubContactControllerHelper;
    private final EncounterTemplateService encounterTemplateService;
    /**
     * Pending contact operations: the SOAP merge, persisted subcontact deletes and the subcontact
     * and field changes queued after a merge are all added here, so they run one after another
     * instead of interleaving with async saves.
     */
    private final ProcessQueue contactQueue = new ProcessQueue();
    private final CallResponse<Throwable> onFailureWithConflict;
    /**
     * Passed as a property, not a plain value, to fillContact and addNewSubcontact.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final SubContactController subContactController;
    private final CavellContactFiller cavellContactFiller;
    private final FXAIAssistantBrowserContext browserContext;

    /**
     * Kept as fields so that setContact can remove these same listener instances from the old
     * contact. A new lambda would not match in removeListener. Handlers run through doSync.
     */
    private final InvalidationListener contactActionDateInvalidationListener = observable -> doSync(this::onContactActionDateChanged);
    private final InvalidationListener contactTypeInvalidationListener = observable -> doSync(this::onContactTypeChanged);

    private FXContact contact;
    private FXPatient patient;
    private List<FXHealthApproach> healthApproaches;
    /**
     * Starts false and is read and written only through getAutoStartAi and setAutoStartAi.
     */
    private boolean autoStartAI = false;

    /**
     * Walks a contact and adds every prescription it visits to getSubContactItems. Each visited
     * IPrescription must be an FXPrescription, or the cast throws ClassCastException.
     */
    class FindPrescriptionsVisitor extends FindSubContactItemVisitor<FXRecordItem, FXPrescription>{
        @Override
        public FXRecordItem visitPrescription(IPrescription prescription) {
            getSubContactItems().add((FXPrescription) prescription);
            return (FXPrescription) prescription;
        }
    }

    /**
     * Disables the view, then takes one of three paths. If retractable letters exist, the user is
     * asked to retract them. Otherwise, if there are unsaved changes, the user is asked to discard
     * them. Otherwise the cancel is queued at once with OK.
     */
    @Override
    public void onCancel() {
        setViewDisable(true);
        // Contact and patient are captured now so that the dialog and async callbacks below act on
        // the values from the moment of the click.
        var currentContact = getContact();
        var currentPatient = getPatient();
        var multEMediattLetters = FXLetterUtility.extractRetractableMultEMediattLetters(currentContact);
        UserActionLogger.logActionOn(currentContact);

        if(!multEMediattLetters.isEmpty()){
            dialogs.messageKey("application.popup.contact.mult.emediatt.letter.present.msg",
                    "application.popup.contact.mult.emediatt.letter.present.title", getRecordLanguage(), true, (dialogResult) -> {
                        if(Dialogs.DialogResult.OK == dialogResult) {
                            // Retraction runs online and off the UI thread. Each letter is
                            // retracted, marked REVOKED and reported through
                            // onSubContactItemChanged. The cancel is queued only from the success
                            // callback, after every letter has been handled.
                            doAsyncOnline(() -> {
                                for (var letter : multEMediattLetters) {
                                    injector.getInstance(MultEMediattService.class).retractAttestation(currentPatient, letter, false, true);
                                    letter.setReviewState(LetterStatusOUTType.REVOKED);
                                    onSubContactItemChanged(letter);
                                }
                                return null;
                            }, (ignored) -> queueCancel(dialogResult));
                        } else {
                            // The user declined retraction. The non-OK result still goes to
                            // queueCancel, which decides what that result means.
                            queueCancel(dialogResult);
                        }
               });
        } else if (isDirty()) {
            // The left key is the title and the right key is the message, matching messageKey's
            // order of message key first, then title key.
            Pair<String, String> cancelPopupMessageKeys = getCancelPopupMessageKeys();
            dialogs.messageKey(cancelPopupMessageKeys.getRight(), cancelPopupMessageKeys.getLeft(), getRecordLanguage(), true, this::queueCancel);
        } else {
            queueCancel(Dialogs.DialogResult.OK);
        }
    }

    /**
     * Subclasses return the pair of title key and message key for the unsaved-changes
     * confirmation.
     */
    public abstract Pair<String, String> getCancelPopupMessageKeys();

    @Override
    public void onPrint() {
        FXContact currentContact = getContact();
        UserActionLogger.logActionOn(currentContact);
        setViewDisable(true);
        // Marks this print as not coming from closing the contact.
        setFromContactClose(false);
        boolean newMedicationsAdded = areNewMedicationsAdded(currentContact);

        // Collects every prescription in the contact; filterPrescriptions then narrows that list
        // to the ones reprinted when no new medications were added.
        FindPrescriptionsVisitor prescriptionVisitor = new FindPrescriptionsVisitor();
        currentContact.accept(prescriptionVisitor);
        List<FXPrescription> existingPrescriptions = filterPrescriptions(prescriptionVisitor.getSubContactItems());
        PrescriptionPreferenceType prescriptionPreferenceType = currentContact.getPrescPref();
        // Derived once from the preference. The ONLY_ cases use it, while the DO_NOT_PRINT cases
        // override it with PrintOption.NONE.
        PrintOption printOption = getPrintOption(prescriptionPreferenceType);

        // For example, ONLY_PDF with no new medications reprints the existing prescriptions using
        // getPrintOption(ONLY_PDF). DO_NOT_PRINT with new medications still generates them, with
        // PrintOption.NONE. DO_NOT_PRINT with no new medications does nothing in this switch.
        switch (prescriptionPreferenceType) {
            case PREVIEW_AND_PRINT -> generatePrescriptionsAndOpenPreview(currentContact);
            case ONLY_PRINT, ONLY_PRINT_HELENA, ONLY_PDF, ONLY_PDF_HELENA -> {
                if(newMedicationsAdded) {
                    generateAndPrintPrescriptions(currentContact, printOption);
                }else{
                    printPrescriptions(currentContact, existingPrescriptions, printOption);
                }
            }
            case DO_NOT_PRINT, DO_NOT_PRINT_HELENA -> {
                if (newMedicationsAdded) {
                    generateAndPrintPrescriptions(currentContact, PrintOption.NONE);
                }
            }
            // Any preference not listed above fails fast, and the exception message names the
            // value.
            default -> throw new IllegalArgumentException("No implementation found for prescription preference [%s]".formatted(prescriptionPreferenceType));
        }
    }

    @Override
    public void onTryAndBuy() {
        // Opens the URL through the host services only when it is non-blank; otherwise the call
        // does nothing.
        String tryAndBuyURL = context.getTarifPlusApplicationSessionKey().getTryAndBuyURL();
        if (StringUtils.isNotBlank(tryAndBuyURL)) {
            hostServicesDelegate.showDocument(tryAndBuyURL);
        }
    }

    /**
     * True only when all five conditions hold: a patient is set, the type is CONSULT, the client
     * is online, the AI assistant is enabled, and the user's autostart setting is on. For example,
     * an offline CONSULT returns false.
     */
    protected boolean shouldStartAIRecording(ContactType contactType) {
        return getPatient() != null && contactType == ContactType.CONSULT && context.isOnline() &&
                context.isAiAssistantEnabled() && context.getUserConfiguration().getAiAutostart();
    }

    /**
     * Entry point for a generated note. It checks the input, then queues the actual merge so it
     * cannot overlap other contact operations.
     */
    public void mergeGeneratedSoapNotes(String soapNote) {
        FXContact contact = getContact();
        // A blank or null note, or a missing contact, is only logged, and nothing is queued.
        if (!StringUtils.isNotBlank(soapNote) || contact == null) {
            LOG.warning("[CAVELL DEBUG] Soap note %s or contact %s is null in AbstractContactControllerImpl::mergeGeneratedSoapNotes".formatted(soapNote, contact));
            return;
        }
        FXPatient patient = getPatient();
        if(patient == null) {
            patient = contact.getPatient();
            LOG.warning("[CAVELL DEBUG] Patient is null in controller, using patient from contact " + contact.getResourceId() + " with patient " + patient.getResourceId());
        }

        // Wrapping the merge in a QueueEntry makes it run after entries already waiting;
        // processQueue starts draining the queue.
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doMergeGeneratedSoapNotes(soapNote));
        contactQueue.add(contactQueueEntry);
        LOG.info("[CAVELL DEBUG] Start processing queue. Current queue size: %s".formatted(contactQueue.size()));
        processQueue();
    }

    /**
     * Runs as a queue entry, so the contact, patient and language are read when the entry is
     * processed, not when the note arrived.
     */
    private void doMergeGeneratedSoapNotes(String soapNote) {
        FXContact contact = getContact();
        FXPatient patient = getPatient();
        FXContact currentContact = getCurrentContact();
        Language language = getRecordLanguage();
        // A mismatch with getCurrentContact is only logged; the merge continues with getContact.
        if (contact != null && currentContact != null && !Objects.equals(contact.getId(), currentContact.getId())) {
            LOG.warning("[CAVELL DEBUG] Contact id does not match currentContact id!");
        }

        if (contact == null) {
            LOG.warning("[CAVELL DEBUG] Contact is null. Returning without merging Cavell data...");
            return;
        }
        // The visitor is fetched before going async, and the background save applies it to the
        // contact.
        SaveContactVisitor saveContactVisitor = injector.getInstance(SaveContactVisitor.class);

        // The first async step saves the contact, so the remote merge works on a persisted
        // version.
        doAsync(() -> {
            LOG.info("[CAVELL DEBUG] Saving current contact...");
            //Save the contact
            return (FXContact) contact.accept(saveContactVisitor);
        }, (savedContact) -> {
            LOG.info("[CAVELL DEBUG] Save contact finished. Processing Cavell data...");
            // Process SOAP notes
            doAsyncOnline(() -> injector.getInstance(CavellService.class).mergeSoapNoteWithContact(soapNote, savedContact, patient), contactWithCavellInfo -> {
                LOG.info("[CAVELL DEBUG] Processing Cavell data finished. Prefilling Cavell data into exisiting contact...");

                // Directly prefill the contact with the new information returned from Cavell
                var filledContact = cavellContactFiller.fillContact(savedContact, patient, contactWithCavellInfo, recordLanguageProperty, browserContext.autoSplitResultsProperty().get(), healthApproaches, context.getPatientContext(patient));
                enhanceParameterGroupEntriesWithResultCode(filledContact, language);
                // Flattens the items of all subcontacts into one set, so items that are equal are
                // kept only once.
                Set<FXSubContactItem> items = filledContact.getSubContacts().stream().map(sc -> sc.getSubContactItems()).flatMap(Collection::stream).collect(Collectors.toSet());

                // Update the new data
                setSubContactItemRecords(items);

                // Queue a current subcontact change for each subcontact that has a health approach
                filledContact.getSubContacts().forEach(subContact -> {
                    if (subContact.getHealthApproach() != null) {
                        final QueueEntry contactQueueEntry1 = new QueueEntry();
                        contactQueueEntry1.setOnProcess(() -> doOnCurrentSubContactChanged(subContact));
                        contactQueue.add(contactQueueEntry1);
                    }
                });

                // The AI metadata goes on contact, the object read at the start of this entry, and
                // a field-change entry is queued for it.
                if(browserContext.getAIMetadata() != null && getPatient() != null) {
                    contact.setMetadataContactAi(browserContext.getAIMetadata());
                    contact.setAiAssisted(true);

                    final QueueEntry contactQueueEntry = new QueueEntry();
                    contactQueueEntry.setOnProcess(() -> doOnContactFieldChange(contact));
                    contactQueue.add(contactQueueEntry);
                }

                // The reload is queued after the entries above so it runs last.
                // continueProcessingQueue then lets the queue go on, including the entries just
                // added.
                queueReloadContact(filledContact);
                continueProcessingQueue();
            }, (exception) -> {
                LOG.warning("[CAVELL DEBUG] Something unexpected went wrong: %s".formatted(exception.getMessage()));
                onFailureWithConflict.response(exception);
            });
        });
    }

    /**
     * Uses acceptNested on each item of every subcontact, so nested entries are formatted too,
     * with codes looked up in the given language.
     */
    private void enhanceParameterGroupEntriesWithResultCode(final FXContact filledContact, final Language language) {
        ResultFormattingVisitor resultFormattingVisitor = new ResultFormattingVisitor(injector.getInstance(LookupService.class), language);
        filledContact.getSubContacts()
                .stream()
                .map(be.seldetor.emr.dto.javafx.FXSubContact::getSubContactItems)
                .flatMap(Collection::stream)
                .forEach(pge -> pge.acceptNested(resultFormattingVisitor));
    }

    @Override
    public void onRetractLetter(FXLetter letter) {
        var currentPatient = getPatient();
        doAsyncOnline(() -> injector.getInstance(MultEMediattService.class).getRetractionOverview(currentPatient, letter),
                (overview) -> {
                    multEMediattRetractionController.setPatient(currentPatient);
                    multEMediattRetractionController.setModel(overview);
                    activeControllerHelper.activateController(multEMediattRetractionController);
                });
    }

    @Override
    public void onRetractionCancelled() {
        multEMediattRetractionController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        reset();
    }

    @Override
    public void onRetractionSuccess() {
        // The letter must be read before the model is cleared below. It is marked REVOKED and
        // reported as changed, so the contact shows the revocation.
        var letter = multEMediattRetractionController.getModel().getLetter();

        letter.setReviewState(LetterStatusOUTType.REVOKED);
        onSubContactItemChanged(letter);

        multEMediattRetractionController.setModel(null);
        deactivateActiveController();

        reset();
    }

    @Override
    public void onPreviewCancel() {
        UserActionLogger.logAction();

        if(getContact() != null)
            getContact().setDirty(true);

        deactivateActiveController();

        continueProcessingQueue();
        setViewDisable(false);
    }

    @Override
    public void onPrintPreviewedPrescriptions(List<FXPrescription> prescriptions) {
        // Precondition: every previewed prescription must have no subcontacts; otherwise an
        // AssertionError is thrown explicitly, whether or not assertions are enabled.
        if (!prescriptions.stream().allMatch(p -> p.getSubContacts().isEmpty())) {
            throw new AssertionError();
        }

        deactivateActiveController();

        createPrescriptionsAndSendToHelenaAndRecipe(prescriptions, PrintOption.PRINTER);
    }

    @Override
    public void onTarificationPopupCancel(FXContact contact, boolean editTarificationSession) {
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        if(!editTarificationSession){
            silentlyRemoveFromTarifPlus(contact);
        }
    }

    @Override
    public void onTarificationPopupFinish(FXContact contact, boolean cancel) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        if (cancel) {
            setViewDisable(false);
        } else {
            afterTarification(contact, false, false);
        }
    }

    @Override
    public void setInsurabilityResponse(FXInsurabilityResponse response) {
        if (response != null && response.getMessageFault() == null) {
            setHealthInsurance(response.getHealthInsurance());
            setInsuranceCurrentData(response.getInsuranceCurrentData());
            updateOpenTarifPlus(getContact());
        }
    }

    @Override
    public void cancel() {
        onCancel();
    }

    @Override
    public void onSubContactDelete(FXSubContact subContact) {
        UserActionLogger.logActionOn(subContact);

        if(subContact.isTransient() && !subContact.dirtyProperty().get()) {
            deleteLocalModelAndProgateUp(subContact);
        }else {
            dialogs.messageKey("contact.overview.delete.confirmation", null, getRecordLanguage(), true, (value) -> {
                if(value == Dialogs.DialogResult.OK) {
                    if (!subContact.isTransient()) {
                        setViewDisable(false);

                        deleteLocalModel(subContact);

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
    public void onSubContactChanged(FXSubContact subContact) {
        EncounterDisplayData encounterDisplayData = encounterTemplateService.createEncounterDisplayData(subContact);
        activateSubContactController(subContact, encounterDisplayData);
    }

    @Override
    public FXContact getContact() {
        return contact;
    }

    @Override
    public void setContact(FXContact contact) {
        FXContact oldContact = getContact();

        // When the AI assistant is enabled, the stack trace is captured so the log shows which
        // caller set the contact.
        if(browserContext.isAIAssistantEnabled()){
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String quaroMexTraces = StackTraceCollector.getQuaroMexTraces(stackTrace);
            LOG.info("[CAVELL DEBUG] Set contact to %s with context: %s".formatted(contact, quaroMexTraces));

        }

        // A first contact being set refreshes the open TarifPlus state
        if (oldContact == null && contact != null) {
            updateOpenTarifPlus(contact);
        }

        // Removes the same listener instances added below and unbinds title and dates on every old
        // subcontact, so the old contact no longer follows or triggers this controller.
        if(oldContact != null) {
            oldContact.typeProperty().removeListener(contactTypeInvalidationListener);
            oldContact.actionDateProperty().removeListener(contactActionDateInvalidationListener);

            oldContact.getSubContacts().forEach(s -> {
                s.titleProperty().unbind();
                s.actionDateProperty().unbind();
                s.actionDateMaskProperty().unbind();
            });

            activeSubContactControllerHelper.deactivateActiveController();
            activeSubContactControllerHelper.reset();
        }
        this.contact = contact;
        if (contact != null) {
            // The prescription preference is refreshed before the subcontact setup.
            updatePrescriptionPreference(contact);
            // Repairs a missing selection: the first visible subcontact is chosen, or, when there
            // is none, a new SOEP subcontact is added and selected.
            if (contact.getCurrentSubContact() == null) {
                FXSubContact firstVisibleSubContact = findFirstVisibleSubContact(contact.getSubContacts());
                if(firstVisibleSubContact != null){
                    LOG.warning("Got into a situation where the subcontact was no longer selected, selecting first visible subcontact");
                    contact.setCurrentSubContact(firstVisibleSubContact);
                } else {
                    LOG.warning("Got into a situation where the subcontact was lost, adding a new subcontact");
                    contact.setCurrentSubContact(subContactBehaviourHelper.addNewSubcontact(contact, SubContactType.SOEP, recordLanguageProperty()));
                }
            }

            FXSubContact currentSubContact = contact.getCurrentSubContact();
            // The title is bound to a binding computed from the subcontact itself; the raw
            // ObservableValue cast lets bind accept it.
            currentSubContact.titleProperty().bind((ObservableValue) SubContactBehaviourHelper.createSubContactTitleBinding(currentSubContact));

            // The current subcontact's action date and its mask follow the contact's values until
            // the next setContact unbinds them.
            currentSubContact.actionDateProperty().bind(contact.actionDateProperty());
            currentSubContact.actionDateMaskProperty().bind(contact.actionDateMaskProperty());

            EncounterDisplayData encounterDisplayData = encounterTemplateService.createEncounterDisplayData(currentSubContact);
            activateSubContactController(currentSubContact, encounterDisplayData);

            contact.typeProperty().addListener(contactTypeInvalidationListener);
            contact.actionDateProperty().addListener(contactActionDateInvalidationListener);

            // Warnings are loaded for the new contact's type.
            loadWarnings(contact.getType());

        } else {
            // Without a contact, clear the subcontact model, episodes and health approaches
            subContactController.setModel(null, null);
            subContactController.setEpisodes(null);
            subContactController.setHealthApproaches(null);
        }

        // An inactive controller keeps the model without pushing it to the view.
        if (isActive()) {
            contactView.setContact(contact);
        }
    }

    public boolean getAutoStartAi() {
        return autoStartAI;
    }

    @Override
    public void setAutoStartAi(boolean autoStart) {
        autoStartAI = autoStart;
    }
}
