/*
 * Coordinates the contact area of a patient record. It owns one view and several child controllers
 * (contact overview, journal, journal log, create, edit and AI companion), listens to all of them,
 * and switches the visible one through ActiveControllerHelper. A new encounter is built in the
 * background by EncounterTemplateService. afterNewContact then hands it to the create or edit
 * controller, whichever is active, and runs an optional follow-up consumer. Saving or cancelling
 * always ends in closeCurrentContact, which clears the edit session and announces a null
 * selection. Patient, episode, health-approach and insurability data are pushed down to the
 * children, and changes to exportable item types flag the patient context for a dirty export.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.AbstractCreateContactController;
import be.seldetor.emr.client.controller.AiCompanionController;
import be.seldetor.emr.client.controller.AiCompanionControllerListener;
import be.seldetor.emr.client.controller.ContactController;
import be.seldetor.emr.client.controller.ContactControllerListener;
import be.seldetor.emr.client.controller.ContactOverviewController;
import be.seldetor.emr.client.controller.ContactOverviewControllerListener;
import be.seldetor.emr.client.controller.CreateContactController;
import be.seldetor.emr.client.controller.CreateContactControllerListener;
import be.seldetor.emr.client.controller.EditContactController;
import be.seldetor.emr.client.controller.JournalLogOverviewController;
import be.seldetor.emr.client.controller.JournalLogOverviewControllerListener;
import be.seldetor.emr.client.controller.JournalOverviewController;
import be.seldetor.emr.client.controller.JournalOverviewControllerListener;
import be.seldetor.emr.client.controller.JuglansViewListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.enums.NavigationAction;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.EncounterTemplateService;
import be.seldetor.emr.client.service.SOEPRuleService;
import be.seldetor.emr.client.utils.DeepCloneContactVisitor;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.ContactView;
import be.seldetor.emr.client.view.ContactViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Plays two roles: a controller with its own ContactControllerListener set, and a listener of
 * every child controller. Most child events are relayed upward unchanged; a few also change local
 * state or the dirty-export flag first.
 */
public class ContactControllerImpl extends ControllerWithListenersImpl<ContactControllerListener> implements
        ShortcutHandler, ContactController, ContactViewListener, ContactOverviewControllerListener, CreateContactControllerListener,
        JournalLogOverviewControllerListener, JournalOverviewControllerListener, AiCompanionControllerListener {
    protected final ContactView contactView;
    protected final ContactOverviewController contactOverviewController;
    protected final JournalOverviewController journalOverviewController;
    protected final CreateContactController createContactController;
    protected final EditContactController editContactController;
    protected final JournalLogOverviewController journalLogOverviewController;
    protected final AiCompanionController aiCompanionController;
    /**
     * Tracks which child controller is shown. It is built from this instance in the constructor
     * rather than injected, and every view switch here goes through it.
     */
    protected final ActiveControllerHelper activeControllerHelper;
    protected final HealthApproachHelper healthApproachHelper;
    protected final TaskBehaviourHelper taskBehaviourHelper;
    protected final EncounterTemplateService encounterTemplateService;
    /**
     * Kept as a property because newEncounter passes the property object itself, not its current
     * value, to addEncounterWithSubEncounter.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private FXPatient patient;
    /**
     * Holds the last list given to setEpisodes and is null before that; findPregnancyEpisode
     * treats null as empty.
     */
    private List<FXEpisode> episodes;
    /**
     * Together with editContact this forms the edit session. It holds the patient's current
     * contact from the moment editing began, which afterContactSaved restores; closeCurrentContact
     * clears both fields.
     */
    private FXContact currentContactBeforeEdit;
    /**
     * Non-null only between a successful onEditContact and the next closeCurrentContact;
     * afterContactSaved uses it to tell an edit apart from a creation.
     */
    private FXContact editContact;
    /**
     * Starts false and becomes true after the first contact created through afterContactSaved.
     * Nothing here resets it; activate reads it to choose which view button is selected.
     */
    private boolean editContactButtonVisible;

    @Inject
    public ContactControllerImpl(final ContactView contactView, final ContactOverviewController contactOverviewController,
            final JournalOverviewController journalOverviewController, final CreateContactController createContactController,
            final JournalLogOverviewController journalLogOverviewController, final Injector injector, final LocalContext context,
            final Dialogs dialogs, final EditContactController editContactController, final HealthApproachHelper healthApproachHelper,
            final TaskBehaviourHelper taskBehaviourHelper, final EncounterTemplateService encounterTemplateService, final AiCompanionController aiCompanionController) {
        super(injector, context, dialogs, contactView);
        this.contactView = contactView;
        this.contactOverviewController = contactOverviewController;
        this.journalOverviewController = journalOverviewController;
        this.createContactController = createContactController;
        this.editContactController = editContactController;
        this.journalLogOverviewController = journalLogOverviewController;
        this.aiCompanionController = aiCompanionController;
        this.healthApproachHelper = healthApproachHelper;
        this.taskBehaviourHelper = taskBehaviourHelper;
        this.encounterTemplateService = encounterTemplateService;
        // Children are registered in the constructor, so their events arrive even while this
        // controller is inactive; that is why several handlers check isActive before touching the
        // view.
        contactOverviewController.addListener(this);
        createContactController.addListener(this);
        editContactController.addListener(this);
        journalLogOverviewController.addListener(this);
        journalOverviewController.addListener(this);
        this.aiCompanionController.addListener(this);
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Re-applies the stored disable state to the view, because deactivate forces the view to
        // enabled.
        updateViewDisable(isViewDisable());
        contactView.setRecordLanguage(getRecordLanguage());
        if (isEditContactButtonVisible()) {
            contactView.selectEditContactButton();
        } else {
            contactView.selectNewContactButton();
        }
        contactView.addListener(this);
        contactView.attach();
        // Every activation starts from the journal overview as the initial child, whatever was
        // shown before deactivation.
        activeControllerHelper.initActiveController(journalOverviewController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Undoes activate in reverse order: the active child first, then the view and the
        // listener. The view is then re-enabled so other screens do not inherit a disabled state.
        activeControllerHelper.deactivateActiveController();
        contactView.detach();
        contactView.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        contactOverviewController.setPatient(patient);
        journalOverviewController.setPatient(patient);
        createContactController.setPatient(patient);
        editContactController.setPatient(patient);
        journalLogOverviewController.setPatient(patient);
    }

    @Override
    public void onContactSaved(final FXContact contact, final boolean withTarifPlusEFact, final boolean withTarifPlusPatient) {
        // In the main local context the save completes here. In any other context listeners
        // receive onSubstitutionContactSaved, and the flow resumes only when
        // continueSubstitutionContactSaved is called.
        if (context.isMainLocalContext()) {
            afterContactSaved(contact);
        } else {
            listeners.forEach(l -> l.onSubstitutionContactSaved(contact, withTarifPlusEFact, withTarifPlusPatient));
        }
    }

    @Override
    public void onCreateContactCancelled(final FXContact contact) {
        // A null created contact tells listeners that the creation ended without a contact.
        listeners.forEach(l -> l.onContactCreated(null));
        // While the screen is hidden the helper is reset, the same handling afterContactSaved
        // applies.
        if (!isActive()) {
            activeControllerHelper.reset();
        }
        FXPatient patient = getPatient();
        if (patient != null) {
            patient.setCurrentContact(null);
        }
        closeCurrentContact();
    }

    @Override
    public void onNewContactSelected() {
        UserActionLogger.logActionOn(getPatient());
        FXContact currentContact = createContactController.getContact();
        // Asks listeners for a new contact of the create controller's current type, or CONSULT
        // when it holds no contact.
        listeners.forEach(l -> l.onNewContact(currentContact != null ? currentContact.getType() : ContactType.CONSULT));
    }

    @Override
    public void newContact(final ContactType contactType) {
        EncounterCreationData encounterCreationData = new EncounterCreationData();
        List<FXEpisode> episodes = getEpisodes();
        Optional<FXEpisode> pregnancyEpisode = findPregnancyEpisode(episodes);
        if (pregnancyEpisode.isPresent() && contactType != ContactType.TELEPHONE_CONSULT) {
            encounterCreationData.setEpisode(pregnancyEpisode.get());
            newEncounter(encounterCreationData);
        } else {
            newEncounter(contactType, encounterCreationData, null);
        }
    }

    @Override
    public void newContact(final FXTask task) {
        // Language and patient are read before going asynchronous, so the background work and the
        // callback use the values current when the request was made.
        Language recordLanguage = getRecordLanguage();
        FXPatient patient = getPatient();
        // The first lambda runs in the background and returns a contact; the second receives that
        // contact and activates it.
        doAsync(
                () -> {
                    if (task.getTaskContact() == null) {
                        // If there is no task contact set, we create a new delib contact
                        return newDeliberationContact(task);
                    } else {
                        FXContact taskContact = task.getTaskContact();
                        // The task's patient is set on the task contact before the lookup, so the
                        // service receives a contact that carries its patient.
                        taskContact.setPatient(task.getPatient());
                        // If the task contact can't be found, we create a new delib contact
                        FXContactWithItems contactCurrentWithItems = injector.getInstance(ContactService.class).findCurrentWithItems(
                                taskContact);
                        if (contactCurrentWithItems == null) {
                            return newDeliberationContact(task);
                        } else {
                            // The contact handed on is taken from the clone's result, while the
                            // subcontact check below still reads the loaded
                            // contactCurrentWithItems.
                            FXContactWithItems contactWithItems = new DeepCloneContactVisitor(context.getContext()).deepCloneContact(
                                    contactCurrentWithItems);
                            FXContact contact = contactWithItems.getContact();
                            if (!contactCurrentWithItems.getSubContacts().isEmpty()) {
                                // Copy reason and plan from task to the deliberation contact in the local context
                                createOrUpdateSOEPRule(contact, SOEPRuleType.REASON, task.getQuestion(), recordLanguage);
                                createOrUpdateSOEPRule(contact, SOEPRuleType.PLANNING, task.getConclusion(), recordLanguage);
                            } else {
                                // No subcontacts yet: add one to the deliberation contact
                                taskBehaviourHelper.addSubContactToDeliberationContact(task, contact);
                            }
                            return contact;
                        }
                    }
                },
                contact -> {
                    // If no patient was present when the request started, the contact is dropped
                    // and nothing is activated, but the view is still re-enabled.
                    setViewDisable(false);
                    if (patient != null) {
                        patient.setCurrentContact(contact);
                        AbstractCreateContactController activeCreateContactController = getActiveCreateContactController();
                        activeCreateContactController.setContact(contact);
                        activeControllerHelper.activateController(activeCreateContactController);
                    }
                });
    }

    @Override
    public void newEncounter(final EncounterCreationData encounterCreationData) {
        newEncounter(ContactType.CONSULT, encounterCreationData, contact -> {
            getActiveCreateContactController().setCurrentHealthApproach(contact.getCurrentSubContact().getHealthApproach(),
                    encounterCreationData.isHealthApproachStored());
            if (encounterCreationData.isEpisodeStored()) {
                listeners.forEach(ContactControllerListener::onEpisodeChanged);
            }
        });
    }

    @Override
    public void newCareElementEncounter(final EncounterCreationData encounterCreationData) {
        newEncounter(ContactType.CONSULT, contact -> {
            getActiveCreateContactController().setCurrentHealthApproach(contact.getCurrentSubContact().getHealthApproach(),
                    encounterCreationData.isHealthApproachStored());
            getActiveCreateContactController().setSubContactItemRecords(
                    contact.getCurrentSubContact().getSubContactItems()
                            .stream().filter(scir -> scir.getDirty()).collect(Collectors.toSet()));
            if (encounterCreationData.isEpisodeStored()) {
                listeners.forEach(ContactControllerListener::onEpisodeChanged);
            }
        }, encounterCreationData, SubContactType.CARE_ELEMENT);
    }

    @Override
    public void newContact(final FXTreatment treatment) {
        EncounterCreationData encounterCreationData = new EncounterCreationData();
        // The treatment is applied in the completion consumer, after the new contact has been set.
        newEncounter(ContactType.CONSULT, encounterCreationData, contact -> {
            getActiveCreateContactController().setTreatment(treatment);
            listeners.forEach(ContactControllerListener::onTreatmentChanged);
        });
    }

    @Override
    public void newSubEncounter(final EncounterCreationData encounterCreationData) {
        FXEpisode episode = encounterCreationData.getEpisode();
        // A creation request carrying an episode adds a CARE_ELEMENT subencounter; without an
        // episode it adds a SOEP one.
        if (episode != null) {
            getActiveCreateContactController().newSubEncounter(encounterCreationData, SubContactType.CARE_ELEMENT);
        } else {
            getActiveCreateContactController().newSubEncounter(encounterCreationData, SubContactType.SOEP);
        }
    }

    @Override
    public void editSubstitutionContact() {
        journalOverviewController.onEditSubstitutionContact();
    }

    @Override
    public void onSubContactAdded() {
        listeners.forEach(ContactControllerListener::onSubContactAdded);
    }

    @Override
    public void onContactOverviewSelected() {
        // The view-switch handlers all re-enable the view before changing the active child.
        setViewDisable(false);
        activeControllerHelper.activateController(contactOverviewController);
    }

    @Override
    public void onLogOverviewSelected() {
        setViewDisable(false);
        activeControllerHelper.activateController(journalLogOverviewController);
    }

    @Override
    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // Create and edit receive this list; the overview receives the list from
        // setNonFilteredHealthApproaches.
        createContactController.setHealthApproaches(healthApproaches);
        editContactController.setHealthApproaches(healthApproaches);
    }

    @Override
    public void setNonFilteredHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        contactOverviewController.setHealthApproaches(healthApproaches);
    }

    @Override
    public void onRemoveSubContact(final FXSubContact subContactToDelete) {
        FXPatient patient = getPatient();
        // The removed subcontact's parent contact becomes the patient's current contact and is
        // announced as the selection.
        FXContact contact = subContactToDelete.getContact();
        patient.setCurrentContact(contact);
        listeners.forEach(l -> l.onContactSelected(contact));
    }

    @Override
    public void onContactSelected(final FXContact contact) {
        listeners.forEach(l -> l.onContactSelected(contact));
        // Listeners are told first; then both the contact overview and the journal are refreshed,
        // whichever is visible.
        contactOverviewController.refreshContactOverview();
        journalOverviewController.refreshOverview();
    }

    @Override
    public boolean isDirty() {
        // Reports only the state of whichever of create or edit getActiveCreateContactController
        // picks.
        return getActiveCreateContactController().isDirty();
    }

    @Override
    public void onPrintOverview() {
        // Printing is ignored unless the contact overview is the active child.
        if (activeControllerHelper.getActiveController() == contactOverviewController) {
            contactOverviewController.onPrintOverview();
        }
    }

    @Override
    public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
        listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    @Override
    public void onSubContactItemEdit(final FXSubContactItem subContactItem) {
        // The item event handlers share one pattern: flag a dirty export for the exportable item
        // types, then relay the event unchanged.
        shouldSetDirtyExport(subContactItem);
        listeners.forEach(l -> l.onSubContactItemEdit(subContactItem));
    }

    @Override
    public void onSubContactItemDeleted(final FXSubContactItem subContactItem) {
        shouldSetDirtyExport(subContactItem);
        listeners.forEach(l -> l.onSubContactItemDeleted(subContactItem));
    }

    @Override
    public void onSubContactItemCreated(final FXSubContactItem subContactItem) {
        shouldSetDirtyExport(subContactItem);
        listeners.forEach(l -> l.onSubContactItemCreated(subContactItem));
    }

    @Override
    public void onSubContactItemsCreated(final List<FXSubContactItem> subContactItems) {
        // The list version checks each item, so a single exportable item in the list is enough to
        // set the flag.
        shouldSetDirtyExport(subContactItems);
        listeners.forEach(l -> l.onSubContactItemsCreated(subContactItems));
    }

    @Override
    public void onSubContactItemUpdated(final FXSubContactItem subContactItem) {
        shouldSetDirtyExport(subContactItem);
        listeners.forEach(l -> l.onSubContactItemUpdated(subContactItem));
    }

    @Override
    public void onLetterSend(final FXSubContactItem subContactItem) {
        listeners.forEach(l -> l.onLetterSend(subContactItem));
    }

    @Override
    public void setRevisionDataLoaded(final boolean mustRefresh) {
        // With mustRefresh false nothing is refreshed.
        if (mustRefresh) {
            contactOverviewController.refreshContactOverview();
            journalOverviewController.refreshOverview();
        }
    }

    @Override
    public void onEpisodeChanged() {
        // Episode, treatment, medication, parameter and pregnancy changes always flag the export
        // before relaying, whatever item caused them.
        setForDirtyExport();
        listeners.forEach(ContactControllerListener::onEpisodeChanged);

    }

    @Override
    public void onTreatmentChanged() {
        setForDirtyExport();
        listeners.forEach(ContactControllerListener::onTreatmentChanged);
    }

    @Override
    public void onOpenPrescriptionOverview() {
        listeners.forEach(ContactControllerListener::onOpenPrescriptionOverview);
    }

    @Override
    public void onLoadTarificationApplicationSession() {
        listeners.forEach(ContactControllerListener::onLoadTarificationApplicationSession);
    }

    @Override
    public void onEditShortcutPressed() {
        // The edit and delete shortcuts act only while the contact overview is active; the save
        // shortcut below does nothing in this controller.
        if (contactOverviewController.isActive()) {
            contactOverviewController.editSubContactItem();
        }
    }

    @Override
    public void onRefresh() {
        // Only the visible overview is refreshed; the other children and the create and edit
        // controllers are left alone.
        if (activeControllerHelper.getActiveController() == contactOverviewController) {
            contactOverviewController.refreshContactOverview();
        }
        if (activeControllerHelper.getActiveController() == journalOverviewController) {
            journalOverviewController.refreshOverview();
        }
    }

    @Override
    public void onSaveShortCutPressed() {
    }

    @Override
    public void onDeleteShortcutPressed() {
        if (contactOverviewController.isActive()) {
            contactOverviewController.delete();
        }
    }

    @Override
    public void onSubContactItemModified() {
        listeners.forEach(ContactControllerListener::onSubContactItemModified);
    }

    @Override
    public void repeatMedication(final List<FXMedicationEntry> medicationEntries) {
        EncounterCreationData encounterCreationData = new EncounterCreationData();
        // The medication is repeated in the completion consumer, so it reaches the create
        // controller only after the new PRESCRIPTION contact has been set on it and, when the new
        // subcontact is visible and transient, after the subcontact visitor has finished.
        newEncounter(ContactType.PRESCRIPTION, encounterCreationData, contact -> {

            getActiveCreateContactController().repeatMedication(medicationEntries);
        });
    }

    @Override
    public void prescribeCalciumMedication() {
        EncounterCreationData encounterCreationData = new EncounterCreationData();
        // Same sequence as repeatMedication: a PRESCRIPTION contact is created first, and the
        // calcium prescription runs in the completion consumer.
        newEncounter(ContactType.PRESCRIPTION, encounterCreationData, contact -> getActiveCreateContactController().prescribeCalciumMedication());
    }

    @Override
    public void onAiCompanionAction(final AiCompanionAction action, final AiCompanionPayload body) {
        // The action is forwarded only while the create or edit controller is active and that
        // controller is itself an AiCompanionControllerListener; otherwise it is dropped.
        if (isCreateContactActive() && getActiveCreateContactController() instanceof AiCompanionControllerListener l) {
            l.onAiCompanionAction(action, body);
        }
    }

    @Override
    public void onNavigationAction(final NavigationAction action) {
        // n/a
    }

    @Override
    public void onRunLabRequest(final String executablePath) {
        listeners.forEach(l -> l.onRunLabRequest(executablePath));
    }

    @Override
    public void onConsentsDeleted() {
        // Deleted consents reach listeners as a generic item modification, without a dirty-export
        // flag.
        listeners.forEach(l -> l.onSubContactItemModified());
    }

    @Override
    public void onContactJournalSelected() {
        setViewDisable(false);
        activeControllerHelper.activateController(journalOverviewController);
    }

    @Override
    public void onEditContactSelected() {
        setViewDisable(false);
        activeControllerHelper.activateController(editContactController);
    }

    @Override
    public void onEHealthTherapeuticLinkUpdated(final FXEHealthResponse eHealthResponse) {
        listeners.forEach(l -> l.onEHealthTherapeuticLinkUpdated(eHealthResponse));
    }

    @Override
    public void onEHealthPatientConsentUpdated(final FXEHealthResponse eHealthResponse) {
        listeners.forEach(l -> l.onEHealthPatientConsentUpdated(eHealthResponse));
    }

    @Override
    public void openJournal() {
        onContactJournalSelected();
    }

    @Override
    public void openContact() {
        // Reopens whichever of create or edit is current; both are switched to through the same
        // helper.
        activeControllerHelper.activateController(getActiveCreateContactController());
    }

    @Override
    public void onEditContact(final FXContact contact) {
        FXPatient patient = getPatient();
        if (patient == null) {
            // Without a patient the request is ignored silently, without calling onFailure.
            return;
        }
        try {
            FXContact currentContact = patient.getCurrentContact();
            if (currentContact != null) {
                if (currentContact.getCurrentSubContact() != null) {
                    // The message is localized in the record language.
                    throw new IllegalStateException(I18NUtility.getMessage("contact.journal.edit.error", getRecordLanguage()));
                }
            }
            if (contact == null) {
                throw new NullPointerException();
            }

            // The session fields are set before the switch so that a save arriving from the edit
            // controller finds them.
            setCurrentContactBeforeEdit(currentContact);
            setEditContact(contact);
            patient.setCurrentContact(contact);
            activeControllerHelper.activateController(editContactController);
        } catch (IllegalStateException | NullPointerException e) {
            onFailure.response(e);
        }
    }

    @Override
    public void onEditSubstitutionContact() {
        listeners.forEach(ContactControllerListener::onEditSubstitutionContact);
    }

    @Override
    public void subContactConfidentialityChanged() {
        getActiveCreateContactController().subContactConfidentialityChanged();
    }

    @Override
    public void deleteSubContact(final FXSubContact subContact) {
        getActiveCreateContactController().deleteSubContact(subContact);
    }

    @Override
    public void setInsurabilityResponse(final FXInsurabilityResponse response) {
        createContactController.setInsurabilityResponse(response);
        editContactController.setInsurabilityResponse(response);
    }

    @Override
    public void onCreateContactDisabled(final boolean disable) {
        listeners.forEach(l -> l.onCreateContactDisabled(disable));
    }

    @Override
    public boolean onValidateContact() {
        // Only the first listener is consulted; with no listeners, or a first listener answering
        // false, the result is false.
        return listeners.stream().findFirst().filter(ContactControllerListener::onValidateContactType).isPresent();
    }

    @Override
    public void saveParameters(final FXParameterGroup parameterGroup) {
        getActiveCreateContactController().saveParametersFromOutsideContact(parameterGroup);
    }

    @Override
    public boolean isCreateContactActive() {
        // Reports the edit controller's state when it is the active child, and otherwise the
        // create controller's, never an overview's.
        return getActiveCreateContactController().isActive();
    }

    @Override
    public void onMedicationChanged() {
        setForDirtyExport();
        listeners.forEach(ContactControllerListener::onMedicationChanged);
    }

    @Override
    public void onParametersChanged() {
        setForDirtyExport();
        listeners.forEach(ContactControllerListener::onParametersChanged);
    }

    @Override
    public void onPregnancyChanged() {
        setForDirtyExport();
        listeners.forEach(ContactControllerListener::onPregnancyChanged);
    }

    @Override
    public void onJuglansButtonClicked(final FXCodedItem codedItem) {
        listeners.forEach(l -> l.onJuglansButtonClicked(codedItem));
    }

    @Override
    public void onOpenCompanionPlansRequested() {
        listeners.forEach(JuglansViewListener::onOpenCompanionPlansRequested);
    }

    @Override
    public void newContactForPregnancy(final FXPregnancy pregnancy) {
        // The creation data starts with the pregnancy's episode. After creation the episode held
        // by the data is written back to the pregnancy, so the follow-up popup receives the
        // pregnancy with that episode.
        EncounterCreationData encounterCreationData = new EncounterCreationData(pregnancy.getEpisode());
        newEncounter(ContactType.CONSULT, encounterCreationData, contact -> {

            pregnancy.setEpisode(encounterCreationData.getEpisode());
            ContactControllerImpl.this.getActiveCreateContactController().openPregnancyFollowUpPopup(pregnancy);
        });
    }

    @Override
    public void openJournal(final FXContact contact) {
        // Only preselects the contact in the journal; it does not switch the active child.
        journalOverviewController.setPreselectedContact(contact);
    }

    @Override
    public void filterOnEpisode(final FXEpisode episode) {
        contactOverviewController.filterOnEpisode(episode);
    }

    @Override
    public void activateOverview() {
        activeControllerHelper.activateController(contactOverviewController);
    }

    @Override
    public void editContact(final FXContact contact) {
        onEditContact(contact);
    }

    @Override
    public void onOpenPatientRecord(final FXPatient patient) {
        listeners.forEach(l -> l.onOpenPatientRecord(patient));
    }

    @Override
    public void onPatientUpdated(final FXPatient patient) {
        listeners.forEach(l -> l.onPatientUpdated(patient));
    }

    @Override
    public void reloadCurrentContact() {
        // Reloads only while the create or edit controller is shown; otherwise nothing happens.
        if (isCreateContactActive()) {
            getActiveCreateContactController().reloadCurrentContact();
        }
    }

    @Override
    public void continueSubstitutionContactSaved(final FXContact contact, final boolean cancel) {
        // A cancel resets the active create controller and leaves the edit session fields as they
        // are. Otherwise the substitution save finishes exactly like a main-context save.
        if (cancel) {
            getActiveCreateContactController().reset();
        } else {
            afterContactSaved(contact);
        }
    }

    @Override
    public boolean isEditContactMode() {
        // Edit mode means the edit controller is active, regardless of whether editContact is set.
        return editContactController.isActive();
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        // The value is always stored, but pushed to the view only while active; activate pushes it
        // otherwise.
        this.recordLanguageProperty.set(recordLanguage);
        if (isActive()) {
            contactView.setRecordLanguage(recordLanguage);
        }
    }

    @Override
    public void refreshJournal() {
        journalOverviewController.refreshOverview();
    }

    @Override
    public void newOsteoporosisContact() {
        // Picks the document title by record language: FR gets the first title, and any other
        // language, null included, gets the second. The title goes to createContactController
        // directly, even when the edit controller is the active one.
        Consumer<FXContact> consumer = contact -> {
            if (getRecordLanguage() == Language.FR) {
                createContactController.selectDocument("Demande D'osteodensitometrie");
            } else {
                createContactController.selectDocument("Botdensiteitsmeting (DEXA)");
            }
        };
        // Creates a CONSULT with a SOEP subcontact and fresh creation data, then selects the
        // document in the completion consumer.
        newEncounter(ContactType.CONSULT, consumer, new EncounterCreationData(), SubContactType.SOEP);
    }

    protected List<FXEpisode> getEpisodes() {
        return episodes;
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        // The list is kept for the pregnancy lookup and passed to the overview, create and edit
        // controllers, but not to the journal or log.
        this.episodes = episodes;
        contactOverviewController.setEpisodes(episodes);
        createContactController.setEpisodes(episodes);
        editContactController.setEpisodes(episodes);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected FXContact getCurrentContactBeforeEdit() {
        return currentContactBeforeEdit;
    }

    protected void setCurrentContactBeforeEdit(final FXContact currentContactBeforeEdit) {
        this.currentContactBeforeEdit = currentContactBeforeEdit;
    }

    protected FXContact getEditContact() {
        return editContact;
    }

    protected void setEditContact(final FXContact editContact) {
        this.editContact = editContact;
    }

    private void afterContactSaved(final FXContact contact) {
        // A set editContact means this save ends an edit. The contact that was current before
        // editing is restored, with its current subcontact cleared, and listeners get
        // onContactEdited. Otherwise it was a creation: the edit button becomes the default
        // selection and listeners get onContactCreated.
        if (getEditContact() != null) {
            FXContact currentContactBeforeEdit = getCurrentContactBeforeEdit();
            if (currentContactBeforeEdit != null) {
                currentContactBeforeEdit.setCurrentSubContact(null);
            }
            FXPatient patient = getPatient();
            if (patient != null) {
                patient.setCurrentContact(currentContactBeforeEdit);
            }
            listeners.forEach(l -> l.onContactEdited(contact));
        } else {
            setEditContactButtonVisible(true);
            listeners.forEach(l -> l.onContactCreated(contact));
        }
        // While hidden the helper is reset, so no child stays active from the finished contact.
        if (!isActive()) {
            activeControllerHelper.reset();
        }
        // On both paths the saved contact loses its current subcontact before the session is
        // closed.
        contact.setCurrentSubContact(null);
        closeCurrentContact();
    }

    private boolean isEditContactButtonVisible() {
        return editContactButtonVisible;
    }

    private void setEditContactButtonVisible(final boolean editContactButtonVisible) {
        this.editContactButtonVisible = editContactButtonVisible;
    }

    private void closeCurrentContact() {
        // Clears the edit session and both create and edit controllers' contacts. The view is
        // re-enabled, but its overview button is reset only when active, because a hidden view is
        // not touched. Listeners always receive a null selection.
        setViewDisable(false);
        setEditContact(null);
        setCurrentContactBeforeEdit(null);
        createContactController.setContact(null);
        editContactController.setContact(null);
        if (isActive()) {
            contactView.resetToOverviewButton();
        }
        listeners.forEach(l -> l.onContactSelected(null));
    }

    private Optional<FXEpisode> findPregnancyEpisode(final List<FXEpisode> episodes) {
        // Returns the first episode, in list order, that is ACTIVE and recognized as a pregnancy
        // episode; a null or empty list yields empty.
        if (CollectionUtils.isEmpty(episodes)) {
            return Optional.empty();
        }
        return episodes.stream().filter(episode -> StatusType.ACTIVE == episode.getStatus() && FXPregnancyUtility.isPregnancyEpisode(episode))
                .findFirst();
    }

    private void createOrUpdateSOEPRule(final FXContact contact, final SOEPRuleType type, final String freeText,
            final Language recordLanguage) {
        // Null or empty text leaves the contact unchanged.
        if (StringUtils.isEmpty(freeText)) {
            return;
        }
        // Only the contact's first subcontact is searched and updated; get(0) requires the contact
        // to have at least one subcontact.
        final FXSubContact subContact = contact.getSubContacts().get(0);
        Optional<FXSubContactItem> optionalReasonSOEPRule = subContact.getSubContactItems().stream().filter(subContactItem -> {
            if (subContactItem instanceof FXSOEPRule) {
                FXSOEPRule soepRule = (FXSOEPRule) subContactItem;
                return soepRule.getType().equals(type);
            }
            return false;
        }).findFirst();
        // An existing rule of the same type has its text replaced and is saved through the
        // service. Otherwise a new ACTIVE, manually entered rule is built from the contact's
        // dates, the subcontact's confidentiality and the record language, linked to the
        // subcontact and created through the service.
        if (optionalReasonSOEPRule.isPresent()) {
            optionalReasonSOEPRule.get().setFreeTextContent(freeText);
            injector.getInstance(SOEPRuleService.class).update((FXSOEPRule) optionalReasonSOEPRule.get());
        } else {
            FXSOEPRule soepRule = new FXSOEPRule();
            soepRule.setPatient(contact.getPatient());
            soepRule.setType(type);
            soepRule.setStatus(StatusType.ACTIVE);
            soepRule.setManuallyEntered(true);
            soepRule.setActionDate(contact.getActionDate());
            soepRule.setActionDateMask(contact.getActionDateMask());
            soepRule.setConfidentiality(subContact.getConfidentiality());
            soepRule.setLanguage(recordLanguage);
            soepRule.subContactsProperty().get().add(subContact);
            soepRule.setFreeTextContent(freeText);

            FXSOEPRule savedSOEPRule = injector.getInstance(SOEPRuleService.class).create(soepRule);
            // The item added to the subcontact is the clone of the rule returned by create, not
            // the rule built above.
            savedSOEPRule = savedSOEPRule.clone();
            subContact.getSubContactItems().add(savedSOEPRule);
        }
    }

    private FXContact newDeliberationContact(final FXTask task) {
        return taskBehaviourHelper.newDeliberationContact(task);
    }

    private void newEncounter(final ContactType contactType, final EncounterCreationData encounterCreationData, final Consumer<FXContact> next) {
        newEncounter(contactType, next, encounterCreationData, SubContactType.SOEP);
    }

    private void newEncounter(final ContactType contactType, final Consumer<FXContact> next, final EncounterCreationData encounterCreationData,
            final SubContactType subContactType) {
        FXPatient patient = getPatient();
        final ObjectProperty<Language> recordLanguageProperty = this.recordLanguageProperty;
        doAsync(() -> injector.getInstance(EncounterTemplateService.class)
                .addEncounterWithSubEncounter(patient, encounterCreationData, contactType, subContactType,
                        recordLanguageProperty),
                currentContact -> afterNewContact(currentContact, next, contactType));
    }

    private void afterNewContact(final FXContact contact, final Consumer<FXContact> next, final ContactType contactType) {
        // The order matters: listeners hear the new selection, and the active create controller is
        // reset before the new contact is set, so nothing from a previous contact remains. The
        // contact is marked dirty and only then activated.
        setViewDisable(false);
        listeners.forEach(l -> l.onContactSelected(contact));
        AbstractCreateContactController activeCreateContactController = getActiveCreateContactController();
        activeCreateContactController.reset();
        activeCreateContactController.setAutoStartAi(true);
        activeCreateContactController.setContact(contact);
        contact.setDirty(true);
        // The template's type is overridden when it differs from the request; for example, a
        // template contact typed CONSULT for a PRESCRIPTION request becomes PRESCRIPTION.
        if (contact.getType() != contactType) {
            contact.setType(contactType);
        }
        activeControllerHelper.activateController(activeCreateContactController);
        // For a current subcontact that is visible and not yet persisted, the update visitor runs
        // in the background first and next follows its completion. A missing, hidden or persisted
        // subcontact gets next immediately, and a null next does nothing.
        FXSubContact currentSubContact = contact.getCurrentSubContact();
        // For a new visible subContact, run the update visitor on it first and then call next; otherwise just call next
        if (currentSubContact != null && !currentSubContact.getHidden() && currentSubContact.isTransient()) {
            UpdateSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdateSubContactItemVisitor.class);
            doAsync(() -> updateSubContactItemVisitor.visitSubContact(currentSubContact), savedSubContact -> {
                if (next != null) {
                    next.accept(contact);
                }
            });
        } else if (next != null) {
            next.accept(contact);
        }
    }

    private AbstractCreateContactController getActiveCreateContactController() {
        // The edit controller is chosen only when it is the active child; in every other case,
        // including while an overview is shown, the create controller is returned.
        if (activeControllerHelper.getActiveController() == editContactController) {
            return editContactController;
        } else {
            return createContactController;
        }
    }

    private void shouldSetDirtyExport(final FXSubContactItem subContactItem) {
        // Only vaccinations, medication entries, contact persons, letters, planned items and sick
        // leaves set the export flag; any other item type, such as a SOEP rule, is relayed without
        // it.
        if (subContactItem instanceof FXVaccination || subContactItem instanceof FXMedicationEntry || subContactItem instanceof FXContactPerson
                || subContactItem instanceof FXLetter || subContactItem instanceof FXPlannedItem || subContactItem instanceof FXSickLeave) {
            setForDirtyExport();
        }
    }

    private void shouldSetDirtyExport(final List<FXSubContactItem> subContactItems) {
        // A null or empty list does nothing.
        if (CollectionUtils.isNotEmpty(subContactItems)) {
            subContactItems.forEach(subContactItem -> shouldSetDirtyExport(subContactItem));
        }
    }

    private void setForDirtyExport() {
        // Without a patient there is no patient context, so no export flag is set.
        if (patient != null) {
            context.getPatientContext(patient).setDirtyExport(true);
        }
    }
}
