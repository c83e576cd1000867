/*
 * Coordinates the physiotherapy contact screen: one view plus five child controllers (create,
 * edit, journal, contact overview and journal log), with an ActiveControllerHelper switching which
 * child is shown. The constructor registers this object as listener on every child, and most child
 * events are relayed to this controller's own listeners, often after a journal refresh. setPatient
 * rebinds listeners on the patient's context so that health approaches, episodes and periods flow
 * down to the children. Opening, editing and saving work through the patient's current contact,
 * and the contact that was current before an edit is kept aside so it can be restored on save or
 * failure. Edit mode, New-button visibility and record language are kept in fields and pushed to
 * the view only while active, so activate must replay them.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.AbstractPhysioContactController;
import be.seldetor.emr.client.controller.ContactOverviewController;
import be.seldetor.emr.client.controller.ContactOverviewControllerListener;
import be.seldetor.emr.client.controller.CreatePhysioContactController;
import be.seldetor.emr.client.controller.CreatePhysioContactControllerListener;
import be.seldetor.emr.client.controller.EditPhysioContactController;
import be.seldetor.emr.client.controller.EditPhysioContactControllerListener;
import be.seldetor.emr.client.controller.JournalLogOverviewController;
import be.seldetor.emr.client.controller.JournalLogOverviewControllerListener;
import be.seldetor.emr.client.controller.PhysioContactController;
import be.seldetor.emr.client.controller.PhysioContactControllerListener;
import be.seldetor.emr.client.controller.PhysioJournalController;
import be.seldetor.emr.client.controller.PhysioJournalControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.utils.DeepCloneContactVisitor;
import be.seldetor.emr.client.utils.FXContactUtility;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.PhysioTreatmentHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioContactView;
import be.seldetor.emr.client.view.PhysioContactViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

public class PhysioContactControllerImpl extends ControllerWithListenersImpl<PhysioContactControllerListener> implements PhysioContactController, PhysioContactViewListener, CreatePhysioContactControllerListener, PhysioJournalControllerListener, ShortcutHandler, EditPhysioContactControllerListener, ContactOverviewControllerListener, JournalLogOverviewControllerListener {
    /**
     * Held as a property because addHealthApproachSubContact hands the property itself to
     * addNewSubcontact for new sub-contacts.
     */
    private final SimpleObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Set to false on every patient change and to the mustRefresh argument in
     * setRevisionDataLoaded.
     */
    private final SimpleBooleanProperty revisionDataLoaded = new SimpleBooleanProperty();
    private final PhysioContactView physioContactView;
    private final CreatePhysioContactController createPhysioContactController;
    private final EditPhysioContactController editPhysioContactController;
    private final PhysioJournalController physioJournalController;
    private final ContactOverviewController contactOverviewController;
    private final JournalLogOverviewController journalLogOverviewController;
    private final ActiveControllerHelper activeControllerHelper;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    private final PhysioTreatmentHelper physioTreatmentHelper;
    /**
     * Kept in a field so unbindPatientProperties can remove the exact instance it added in
     * bindPatientProperties.
     */
    private final ChangeListener<ObservableList<FXEpisode>> episodesListener = (observable, oldValue, newValue) -> setEpisodes(newValue);
    private FXPatient patient;
    /**
     * Reads the patient field when the event fires; it is registered only while that patient is
     * bound, and a patient without a current contact is skipped.
     */
    private final ChangeListener<ObservableList<FXPeriod>> periodsListener = (observable, oldValue, newValue) -> {
        FXContact contact = patient.getCurrentContact();
        if (contact != null) {
            FXContactUtility.addInstituteInfo(contact, newValue);
        }
    };
    /**
     * Contact that was current before an edit replaced it with a deep clone; restored after an
     * edit save or a failed load, cleared by closeCurrentContact.
     */
    private FXContact currentContactBeforeEdit;
    /**
     * Decides between the edit and create child in getActiveCreateContactController and
     * deleteSubContact, independent of which child is actually active.
     */
    private boolean editMode;
    private boolean hideNewButton;
    /**
     * Pushes the new approaches to the children, then recomputes whether the New button is hidden.
     */
    private final ChangeListener<ObservableList<FXHealthApproach>> healthApproachesListener = (observable, oldValue, newValue) -> {
        setHealthApproaches(newValue);
        calculateNewButtonVisibility();
    };

    /**
     * Each child gets this object as listener here, once; the view listener is added in activate
     * and removed in deactivate instead.
     */
    @Inject
    public PhysioContactControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                       final PhysioContactView view, final CreatePhysioContactController createPhysioContactController,
                                       final PhysioJournalController physioJournalController, final EditPhysioContactController editPhysioContactController,
                                       final SubContactBehaviourHelper subContactBehaviourHelper, final ContactOverviewController contactOverviewController,
                                       final JournalLogOverviewController journalLogOverviewController, final PhysioTreatmentHelper physioTreatmentHelper) {
        super(injector, context, dialogs, view);
        this.physioContactView = view;
        this.createPhysioContactController = createPhysioContactController;
        this.physioTreatmentHelper = physioTreatmentHelper;
        createPhysioContactController.addListener(this);
        this.journalLogOverviewController = journalLogOverviewController;
        journalLogOverviewController.addListener(this);
        this.editPhysioContactController = editPhysioContactController;
        editPhysioContactController.addListener(this);
        this.physioJournalController = physioJournalController;
        this.physioJournalController.addListener(this);
        this.contactOverviewController = contactOverviewController;
        this.contactOverviewController.addListener(this);
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        physioContactView.setRecordLanguage(getRecordLanguage());
        physioContactView.hideNewButton(isHideNewButton());
        physioContactView.showEditButton(isEditMode());
        physioContactView.addListener(this);
        physioContactView.attach();
        activeControllerHelper.initActiveController(physioJournalController);
        activeControllerHelper.activateActiveController();
        calculateNewButtonVisibility();
    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        physioContactView.detach();
        physioContactView.removeListener(this);
        physioContactView.showEditButton(false);
        physioContactView.hideNewButton(false);
        physioContactView.setRecordLanguage(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void refresh() {
        physioJournalController.refreshJournalData(true);
    }

    @Override
    public void onJournal() {
        activeControllerHelper.activateController(physioJournalController);
        physioContactView.selectJournalButton();
    }

    @Override
    public void onNew() {
        newContact();
    }

    @Override
    public void onEdit() {
        setEditMode(true);
        activeControllerHelper.activateController(editPhysioContactController);
    }

    @Override
    public void onOverview() {
        activeControllerHelper.activateController(contactOverviewController);
    }

    @Override
    public void onLog() {
        activeControllerHelper.activateController(journalLogOverviewController);
    }

    @Override
    public void onEditSubContact(final FXSubContact subContact) {
        setEditMode(true);
        setViewDisable(true);
        FXPatient patient = getPatient();
        setCurrentContactBeforeEdit(patient.getCurrentContact());
        doAsync(() -> {
            FXContactWithItems currentWithItems = injector.getInstance(ContactService.class).findCurrentWithItems(subContact.getContact());
            if (currentWithItems == null) {
                throw new IllegalStateException("Contact no longer exists!");
            }
            return currentWithItems;
        }, contactWithItems -> {
            setViewDisable(false);
            FXContactWithItems current = new DeepCloneContactVisitor(context.getContext()).deepCloneContact(contactWithItems);
            FXContact editContact = current.getContact();
            // Picks the clone's sub-contact that is a revision of the requested one; if none
            // matches, the passed sub-contact object itself is used.
            FXSubContact currentSubContact = editContact.getSubContacts().stream().filter(sc -> Revisions.areRevisions(sc, subContact)).findFirst().orElse(subContact);
            editContact.setCurrentSubContact(currentSubContact);
            patient.setCurrentContact(editContact);
            editPhysioContactController.setModel(editContact);
            activeControllerHelper.activateController(editPhysioContactController);
            calculateNewButtonVisibility();
        }, (exception) -> {
            resetCurrentContact(patient);
            onFailure.response(exception);
        });
    }

    @Override
    public void onLetterLink(final FXLetter letter) {
        listeners.forEach(l -> l.onLetterLink(letter));
    }

    @Override
    public void deleteSubContact(final FXSubContact subContact) {
        if (isEditMode()) {
            editPhysioContactController.deleteSubContact(subContact);
        } else {
            createPhysioContactController.deleteSubContact(subContact);
        }
    }

    @Override
    public void setSelectedPhysioApproach(final FXPhysioApproach physioApproach) {
        physioJournalController.setSelectedPhysioApproach(physioApproach);
        activeControllerHelper.activateController(physioJournalController);
    }

    @Override
    public void subContactConfidentialityChanged() {
        getActiveCreateContactController().subContactConfidentialityChanged();
    }

    @Override
    public void onPrintOverview() {
    }

    @Override
    public void onEditShortcutPressed() {
    }

    /**
     * Unlike refresh, does nothing unless the journal is the active child.
     */
    @Override
    public void onRefresh() {
        if (physioJournalController.isActive()) {
            physioJournalController.refreshJournalData(true);
        }
    }

    @Override
    public void onSaveShortCutPressed() {
        if (createPhysioContactController.isActive()) {
            createPhysioContactController.saveContact();
        } else if (editPhysioContactController.isActive()) {
            editPhysioContactController.saveContact();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
    }

    @Override
    public void setInsurabilityResponse(final FXInsurabilityResponse insurabilityResponse) {
        createPhysioContactController.setInsurabilityResponse(insurabilityResponse);
        editPhysioContactController.setInsurabilityResponse(insurabilityResponse);
    }

    @Override
    public boolean isDirty() {
        return createPhysioContactController.isDirty() || editPhysioContactController.isDirty();
    }

    @Override
    public void reloadCurrentContact() {
        if (createPhysioContactController.isActive()) {
            createPhysioContactController.reloadCurrentContact();
        } else if (editPhysioContactController.isActive()) {
            editPhysioContactController.reloadCurrentContact();
        }
    }

    @Override
    public void newContact(final FXEpisode episode) {
        episode.getHealthApproaches().stream().filter(FXPhysioApproach.class::isInstance).map(FXPhysioApproach.class::cast).findFirst().ifPresent(this::newPhysioContact);
    }

    @Override
    public void newContact() {
        newPhysioContact(null);
    }

    @Override
    public void openContact(final FXPhysioApproach physioApproach) {
        FXContact currentContact = getPatient().getCurrentContact();
        if (FXEntityUtils.isNotTransient(currentContact) && currentContact.getCurrentSubContact() == null && !SubContactBehaviourHelper.getVisibleSubContacts(currentContact).isEmpty()) {
            setEditMode(true);
            editContact(physioApproach);
        } else if (currentContact == null) {
            newPhysioContact(physioApproach);
        } else {
            preFillContact(currentContact, physioApproach);
            AbstractPhysioContactController<?> activeCreateContactController = getActiveCreateContactController();
            FXSubContact currentSubContact = currentContact.getCurrentSubContact();
            // A new sub-contact is added unless the contact is a CONSULT whose current sub-contact
            // has no approach yet; then the approach is linked to that sub-contact. Example:
            // CONSULT with an approach-less current sub-contact links, a null-typed contact always
            // adds.
            if (currentContact.getType() == null || currentContact.getType() != ContactType.CONSULT || currentSubContact == null || currentSubContact.getHealthApproach() != null) {
                activeCreateContactController.newSubContact(currentContact, physioApproach);
            } else {
                activeCreateContactController.linkToCurrentSubContact(currentContact, physioApproach);
            }
            activeControllerHelper.activateController(activeCreateContactController);
            calculateNewButtonVisibility();
        }
    }

    @Override
    public void activateOverview() {
        activeControllerHelper.activateController(physioJournalController);
    }

    @Override
    public void saveParametersFromOutsideContact(final FXParameterGroup parameterGroup) {
        getActiveCreateContactController().saveParametersFromOutsideContact(parameterGroup);
    }

    @Override
    public void setRevisionDataLoaded(final boolean mustRefresh) {
        revisionDataLoaded.set(mustRefresh);
        physioJournalController.refreshJournalData(mustRefresh);
        contactOverviewController.refreshContactOverview();
    }

    @Override
    public void openJournal(final FXContact contact) {
        physioJournalController.selectContact(contact);
        activeControllerHelper.activateController(physioJournalController);
    }

    @Override
    public boolean isEditContactMode() {
        return editPhysioContactController.isActive();
    }

    @Override
    public void continueSubstitutionContactSaved(final FXContact contact, final boolean cancel) {
        if (cancel) {
            getActiveCreateContactController().reset();
        }
    }

    @Override
    public void refreshJournal() {
        physioJournalController.refreshJournalData(true);
    }

    @Override
    public void onContactSelected(final FXContact contact) {
        physioJournalController.refreshJournalData(true);
        listeners.forEach(l -> l.onContactSelected(contact));
    }

    @Override
    public void onSubContactItemsDeleted(final List<FXSubContactItem> deletedItems) {
        physioJournalController.refreshJournalData(true);
        listeners.forEach(l -> l.onSubContactItemsDeleted(deletedItems));
    }

    @Override
    public void onLetterRemoved(final FXLetter letter) {
        physioJournalController.refreshJournalData(true);
        listeners.forEach(l -> l.onLetterRemoved(letter));
    }

    @Override
    public void onSubContactItemsCreated(final List<FXSubContactItem> createdItems) {
        physioJournalController.refreshJournalData(true);
        listeners.forEach(l -> l.onSubContactItemsCreated(createdItems));
    }

    @Override
    public void onSubContactItemsUpdated(final List<FXSubContactItem> updatedItems) {
        physioJournalController.refreshJournalData(true);
        listeners.forEach(l -> l.onSubContactItemsUpdated(updatedItems));
    }

    @Override
    public void onParametersChanged() {
        listeners.forEach(PhysioContactControllerListener::onParametersChanged);
    }

    @Override
    public void onCreateContactCancelled() {
        setEditMode(false);
        listeners.forEach(l -> l.onContactCreated(null, true));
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
    public void onContactSaved(final FXContact contact) {
        if (getPatient() != null) {
            getPatient().setCurrentContact(contact);
            contact.setCurrentSubContact(null);
        }
        // Checked through the active child rather than editMode; the pre-edit contact also loses
        // its current sub-contact before being restored.
        if (editPhysioContactController.isActive()) {
            FXContact currentContactBeforeEdit = getCurrentContactBeforeEdit();
            if (currentContactBeforeEdit != null) {
                currentContactBeforeEdit.setCurrentSubContact(null);
            }
            FXPatient patient = getPatient();
            if (patient != null) {
                patient.setCurrentContact(currentContactBeforeEdit);
            }
            setEditMode(false);
            listeners.forEach(l -> l.onContactEdited(contact, false));
        } else {
            getPatient().setCurrentContact(null);
            listeners.forEach(l -> l.onContactCreated(contact, false));
        }
        if (!isActive()) {
            activeControllerHelper.reset();
        }
        closeCurrentContact();
    }

    @Override
    public void onCreateContactDisabled(final boolean disable) {
        listeners.forEach(l -> l.onCreateContactDisabled(disable));
    }

    @Override
    public void onOpenJournal(final OKIDOType okidoType, final FXHealthApproach healthApproach) {
        physioJournalController.filterOn(okidoType, healthApproach);
        activeControllerHelper.activateController(physioJournalController);
    }

    @Override
    public void onHealthApproachChanged() {
        listeners.forEach(PhysioContactControllerListener::onReloadPhysioApproaches);
    }

    @Override
    public void onSubContactItemEdit(final FXSubContactItem subContactItem) {
        listeners.forEach(l -> l.onSubContactItemEdit(subContactItem));
    }

    @Override
    public void onSubContactItemDeleted(final FXSubContactItem subContactItem) {
        listeners.forEach(PhysioContactControllerListener::onSubContactItemModified);
    }

    @Override
    public void onLetterSend(final FXSubContactItem subContactItem) {
        listeners.forEach(l -> l.onLetterSend(subContactItem));
    }

    @Override
    public void onEpisodeChanged() {
        listeners.forEach(PhysioContactControllerListener::onEpisodeChanged);
    }

    @Override
    public void onTarificationSessionCreated() {
        listeners.forEach(PhysioContactControllerListener::onTarificationSessionCreated);
        reloadCurrentContact();
    }

    @Override
    public void onTarificationSessionDeleted() {
        listeners.forEach(PhysioContactControllerListener::onTarificationSessionDeleted);
        reloadCurrentContact();
    }

    @Override
    public void onSubContactItemModified() {
        listeners.forEach(PhysioContactControllerListener::onSubContactItemModified);
    }

    protected Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * The view is updated only while active; activate pushes the stored value otherwise.
     */
    protected void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        if (isActive()) {
            physioContactView.setRecordLanguage(recordLanguage);
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected FXContact getCurrentContactBeforeEdit() {
        return currentContactBeforeEdit;
    }

    private void setCurrentContactBeforeEdit(final FXContact currentContactBeforeEdit) {
        this.currentContactBeforeEdit = currentContactBeforeEdit;
    }

    private void resetCurrentContact(final FXPatient patient) {
        // Puts back the contact saved before an edit and clears the saved reference so it is not
        // restored twice.
        patient.setCurrentContact(getCurrentContactBeforeEdit());
        setCurrentContactBeforeEdit(null);
    }

    private void newPhysioContact(final FXPhysioApproach physioApproach) {
        // Prepares the contact, adds institute info from the patient's periods, then resets the
        // chosen child before giving it the model so no earlier state carries over. Listeners get
        // the patient's current contact, which is the same contact whether it was newly built or
        // reused.
        FXContact contact = createNewOrUseCurrentContact(physioApproach);
        FXContactUtility.addInstituteInfo(contact, context.getPatientContext(patient).getPeriods());
        AbstractPhysioContactController<?> activeCreateContactController = getActiveCreateContactController();
        activeCreateContactController.reset();
        activeCreateContactController.setModel(contact);
        activeControllerHelper.activateController(activeCreateContactController);
        calculateNewButtonVisibility();
        listeners.forEach(l -> l.onContactSelected(patient.getCurrentContact()));
    }

    private void editContact(final FXPhysioApproach physioApproach) {
        // Like onEditSubContact but for the patient's current contact as a whole; after the deep
        // clone becomes current, its sub-contact is prefilled for the approach before the edit
        // child receives it.
        FXPatient patient = getPatient();
        setCurrentContactBeforeEdit(patient.getCurrentContact());
        setViewDisable(true);
        doAsync(() -> injector.getInstance(ContactService.class).findCurrentWithItems(patient.getCurrentContact()), (contactWithItems) -> {
            setViewDisable(false);
            FXContactWithItems contactClone = new DeepCloneContactVisitor(context.getContext()).deepCloneContact(contactWithItems);
            patient.setCurrentContact(contactClone.getContact());
            prefillCurrentSubContact(physioApproach, contactClone.getContact());
            editPhysioContactController.setModel(contactClone.getContact());
            activeControllerHelper.activateController(editPhysioContactController);
        });
    }

    private FXContact createNewOrUseCurrentContact(final FXPhysioApproach physioApproach) {
        // A new contact is built as CONSULT and its type then cleared to null, before becoming
        // current; an existing current contact is forced to CONSULT and marked dirty. Both then
        // get a current sub-contact and location prefill.
        FXPatient patient = getPatient();
        FXContact currentContact = patient.getCurrentContact();
        FXContact contact;
        if (currentContact == null) {
            contact = subContactBehaviourHelper.buildContact(patient, ContactType.CONSULT);
            contact.setType(null);
            patient.setCurrentContact(contact);
        } else {
            contact = currentContact;
            contact.setType(ContactType.CONSULT);
            contact.setDirty(true);
        }
        prefillCurrentSubContact(physioApproach, contact);
        return preFillContact(contact, physioApproach);
    }

    private void prefillCurrentSubContact(final FXPhysioApproach physioApproach, final FXContact contact) {
        // An explicit approach always wins. Without one, only a sole active approach that is a physio
        // approach is used, and its location type overwrites the contact's. Example: zero or two active approaches
        // give null, so the sub-contact is chosen without an approach.
        FXPhysioApproach healthApproach;

        if (physioApproach != null) {
            healthApproach = physioApproach;
        } else {
            List<FXHealthApproach> activeApproaches = FXHealthApproachUtility.filterActiveApproaches(context.getPatientContext(getPatient()).getHealthApproaches());

            if (activeApproaches.size() == 1 && activeApproaches.get(0) instanceof FXPhysioApproach) {
                healthApproach = (FXPhysioApproach) activeApproaches.get(0);
                ContactLocationType contactLocationType = healthApproach.getContactLocationType();
                contact.setLocationType(contactLocationType);
            } else {
                healthApproach = null;
            }
        }

        addHealthApproachSubContact(contact, healthApproach);
        // Memo codes are prefilled only when an approach was found.
        if (healthApproach != null) {
            physioTreatmentHelper.prefillWithPhysioApproachMemoCodes(contact.getCurrentSubContact(), healthApproach);
        }
    }

    private void addHealthApproachSubContact(final FXContact contact, final FXHealthApproach healthApproach) {
        // Hidden sub-contacts are never reused. With an approach, the first visible sub-contact
        // whose approach is a revision of it is taken; without one, the first visible sub-contact.
        List<FXSubContact> visibleSubContacts = contact.getSubContacts().stream().filter(sc -> !sc.getHidden()).collect(Collectors.toList());
        FXSubContact subContact;
        if (healthApproach != null) {
            subContact = visibleSubContacts.stream().filter(sc -> Revisions.areRevisions(sc.getHealthApproach(), healthApproach)).findFirst().orElse(null);
        } else {
            subContact = visibleSubContacts.isEmpty() ? null : visibleSubContacts.get(0);
        }
        // When nothing fits, a new SOEP sub-contact is created and given the approach, which may
        // be null.
        if (subContact == null) {
            subContact = subContactBehaviourHelper.addNewSubcontact(contact, SubContactType.SOEP, recordLanguageProperty());
            subContact.setHealthApproach(healthApproach);
        }
        contact.setCurrentSubContact(subContact);

        // Ensures the contact has the default parameter group, created with the user's
        // confidentiality if missing.
        if (FXParametersUtility.findParameterGroupWithDefaultEntries(contact) == null) {
            FXParametersUtility.createParameterGroupWithDefaultEntries(contact, context.getUser().getConfidentiality(), true);
        }
    }

    private FXContact preFillContact(final FXContact contact, final FXPhysioApproach physioApproach) {
        // Only a contact without location type is touched; an approach's location type is copied
        // and institute info recomputed because it depends on that location.
        if (contact.getLocationType() == null) {
            if (physioApproach != null && physioApproach.getContactLocationType() != null) {
                contact.setLocationType(physioApproach.getContactLocationType());
                FXContactUtility.addInstituteInfo(contact, context.getPatientContext(patient).getPeriods());
            } else {
                contact.setLocationType(null);
            }
        }
        return contact;
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        FXPatient oldPatient = this.patient;
        if (oldPatient != null) {
            unbindPatientProperties(oldPatient);
        }
        this.patient = patient;
        revisionDataLoadedProperty().set(false);
        createPhysioContactController.setPatient(patient);
        editPhysioContactController.setPatient(patient);
        physioJournalController.setPatient(patient);
        contactOverviewController.setPatient(patient);
        journalLogOverviewController.setPatient(patient);
        if (patient != null) {
            bindPatientProperties(patient);
        }
    }

    private void bindPatientProperties(final FXPatient patient) {
        // Each context list is pushed to the children right away because the listeners only react
        // to later changes; periods are not pushed here, only on change.
        Context.PatientContext patientContext = context.getPatientContext(patient);
        setRecordLanguage(patientContext.getRecordLanguage());
        patientContext.healthApproachesProperty().addListener(healthApproachesListener);
        setHealthApproaches(patientContext.getHealthApproaches());
        patientContext.episodesProperty().addListener(episodesListener);
        setEpisodes(patientContext.getEpisodes());
        patientContext.periodsProperty().addListener(periodsListener);
    }

    private void unbindPatientProperties(final FXPatient patient) {
        // Removes the same listener instances added in bindPatientProperties and sends null lists
        // to the children.
        Context.PatientContext patientContext = context.getPatientContext(patient);
        setRecordLanguage(null);
        patientContext.healthApproachesProperty().removeListener(healthApproachesListener);
        setHealthApproaches(null);
        patientContext.episodesProperty().removeListener(episodesListener);
        setEpisodes(null);
        patientContext.periodsProperty().removeListener(periodsListener);
    }

    private SimpleBooleanProperty revisionDataLoadedProperty() {
        return revisionDataLoaded;
    }

    private void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // Create and edit receive only non-default physio approaches, while journal and overview
        // receive the full list; filterPhysioApproaches turns a null list into an empty one.
        List<FXPhysioApproach> filteredPhysioApproaches = filterPhysioApproaches(FXHealthApproachUtility.filterNonDefault(healthApproaches));
        createPhysioContactController.setPhysioApproaches(filteredPhysioApproaches);
        editPhysioContactController.setPhysioApproaches(filteredPhysioApproaches);
        physioJournalController.setHealthApproaches(healthApproaches);
        contactOverviewController.setHealthApproaches(healthApproaches);
    }

    private List<FXPhysioApproach> filterPhysioApproaches(final List<FXHealthApproach> healthApproaches) {
        if (healthApproaches == null) {
            return Collections.emptyList();
        } else {
            return healthApproaches.stream().filter(FXPhysioApproach.class::isInstance).map(FXPhysioApproach.class::cast).collect(Collectors.toList());
        }
    }

    private void setEpisodes(final List<FXEpisode> episodes) {
        createPhysioContactController.setEpisodes(episodes);
        physioJournalController.setEpisodes(episodes);
        editPhysioContactController.setEpisodes(episodes);
        contactOverviewController.setEpisodes(episodes);
    }

    private boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(final boolean editMode) {
        // The view follows only while active, but listeners are always told.
        this.editMode = editMode;
        if (isActive()) {
            physioContactView.showEditButton(editMode);
        }
        listeners.forEach(l -> l.onSetEditMode(editMode));
    }

    private void closeCurrentContact() {
        // Clears both child models and the saved pre-edit contact, shows the journal, and tells
        // listeners no contact is selected.
        setViewDisable(false);
        setCurrentContactBeforeEdit(null);
        createPhysioContactController.setModel(null);
        editPhysioContactController.setModel(null);
        onJournal();
        listeners.forEach(l -> l.onContactSelected(null));
    }

    private AbstractPhysioContactController<?> getActiveCreateContactController() {
        // Edit mode or an active edit child selects the edit child; only when both are false is
        // the create child used.
        if (!isEditMode() && !editPhysioContactController.isActive()) {
            return createPhysioContactController;
        } else {
            return editPhysioContactController;
        }
    }

    private void calculateNewButtonVisibility() {
        // The New button is hidden only while the edit child is active. Example: create active
        // shows it, edit active hides it, neither active shows it.
        AbstractPhysioContactController<?> activeCreateContactController = getActiveCreateContactController();
        if (!activeCreateContactController.isActive()) {
            setHideNewButton(false);
        } else {
            setHideNewButton(activeCreateContactController == editPhysioContactController);
        }
    }

    private boolean isHideNewButton() {
        return hideNewButton;
    }

    protected void setHideNewButton(final boolean hideNewButton) {
        // The value is stored even while inactive so activate can replay it.
        this.hideNewButton = hideNewButton;
        if (isActive()) {
            physioContactView.hideNewButton(hideNewButton);
        }
    }
}
