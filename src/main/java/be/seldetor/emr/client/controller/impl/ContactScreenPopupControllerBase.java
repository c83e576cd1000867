/*
 * Base for popup controllers that save medical data entered in a contact-screen form, working for
 * one patient, health approach and enrollment at a time. Setters store that context here and pass
 * it on to the form controller. The save helpers pick the right CRUD service per entity, decide
 * create versus update with isNewEntity, and add saved sub-contact items to the caller's created
 * and updated lists. Care-team links, planned items, parameter groups and their entries are all
 * tied to the current health approach before they are stored, so setHealthApproach must be called
 * before any save helper.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.ContactScreenFormController;
import be.seldetor.emr.client.controller.ContactScreenPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.CRUDService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.All;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Subclasses give the entity-specific child handling through processForChildEntities and may hook
 * the loading mask through onStartLoadingMask and onStopLoadingMask.
 */
public abstract class ContactScreenPopupControllerBase<T> extends ControllerWithListenersImpl<T> implements ContactScreenPopupController {

    /**
     * The form this popup drives: it receives the patient, enrollment and health approach, runs
     * validation, shows the loading mask and supplies planned items and the parameter-group
     * backup.
     */
    protected final ContactScreenFormController<?> formController;

    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final RecordItemServiceVisitor recordItemServiceVisitor;
    protected final AccessManager accessManager;

    protected FXHealthApproach healthApproach;
    protected FXEnrollment enrollment;
    protected FXPatient patient;

    /**
     * Taken from the patient context whenever a non-null patient is set; it stays unchanged when
     * the patient is set to null.
     */
    protected Language recordLanguage;

    @Inject
    public ContactScreenPopupControllerBase(final Injector injector, final LocalContext context, final Dialogs dialogs, final View view,
                                            final SubContactBehaviourHelper subContactBehaviourHelper, final RecordItemServiceVisitor recordItemServiceVisitor,
                                            final ContactScreenFormController formController, final AccessManager accessManager) {

        super(injector, context, dialogs, view);

        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.recordItemServiceVisitor = recordItemServiceVisitor;
        this.formController = formController;
        this.accessManager = accessManager;
    }

    /**
     * Shows the mask, waits about 50 ms off the calling thread, then validates the form in the
     * response callback. On failure the form is told it is done and the mask is stopped; on
     * success nothing here stops the mask.
     */
    public void onSave() {
        formController.showLoadingMask();
        onStartLoadingMask();

        doAsync(new Callable<Void>() {

                    @Override
                    public Void call() throws InterruptedException {
                        Thread.sleep(50);
                        return null;
                    }

                },
                new CallResponse<Void>() {
                    @Override
                    public void response(final Void empty) {
                        boolean validate = formController.validateForm();
                        if (!validate) {
                            formController.done();
                            onStopLoadingMask();
                        }
                    }

                });
    }

    public FXHealthApproach getHealthApproach() {
        return healthApproach;
    }

    @Override
    public void setHealthApproach(final FXHealthApproach healthApproach) {
        this.healthApproach = healthApproach;
        formController.setHealthApproach(healthApproach);
    }

    public FXEnrollment getEnrollment() {
        return enrollment;
    }

    @Override
    public void setEnrollment(final FXEnrollment enrollment) {
        this.enrollment = enrollment;
        formController.setEnrollment(enrollment);
    }

    public FXPatient getPatient() {
        return patient;
    }

    /**
     * Clears the stored health approach and enrollment because they belong to the previous
     * patient, so callers must set them again after the patient. The form controller's own health
     * approach and enrollment are not cleared here.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;

        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }

        formController.setPatient(patient);

        healthApproach = null;
        enrollment = null;
    }

    protected void onStartLoadingMask() {
    }

    protected void onStopLoadingMask() {
    }

    /**
     * Nothing is changed unless the user holds both CREATE and UPDATE rights on contact persons,
     * because allCrudRequired demands every listed type.
     */
    protected void updateCareTeam(final List<FXSubContactItem> createdItems, final List<FXSubContactItem> updatedItems, final List<FXContactPerson> newCareTeam,
                                  final List<FXContactPerson> originalCareTeam) {

        if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON).crudTypes(CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
            if (newCareTeam != null) {
                // Members already linked to the current health approach, or to a revision of it,
                // are skipped. Every other member gets the approach added to its set and is saved
                // again.
                for (FXContactPerson member : newCareTeam) {
                    Set<FXHealthApproach> healthApproaches = All.of(member.getSubContacts()).map(FXSubContact::getHealthApproach);

                    if (healthApproaches.stream().anyMatch(existingHA -> Revisions.of(existingHA).has(healthApproach))) {
                        continue;
                    }

                    if (healthApproaches.stream().noneMatch(existingHA -> Revisions.of(existingHA).has(healthApproach))) {
                        healthApproaches.add(healthApproach);
                    }

                    subContactBehaviourHelper.updateLinkedHealthApproaches(member, healthApproaches);
                    createOrUpdateEntity(member, createdItems, updatedItems);
                }
            }

            if (originalCareTeam != null) {
                // Members dropped from the team have the current health approach, or a revision of
                // it, removed from their links. They are saved only when removeIf actually removed
                // something.
                for (FXContactPerson member : originalCareTeam) {

                    if (!Revisions.of(member).existIn(newCareTeam)) {
                        Set<FXHealthApproach> healthApproaches = All.of(member.getSubContacts()).map(FXSubContact::getHealthApproach);
                        if (healthApproaches.removeIf(ha -> Revisions.of(healthApproach).has(ha))) {
                            subContactBehaviourHelper.updateLinkedHealthApproaches(member, healthApproaches);
                            createOrUpdateEntity(member, createdItems, updatedItems);
                        }
                    }
                }
            }
        }
    }

    protected abstract <E extends FXAbstractEntity> void processForChildEntities(E entity, E savedEntity);

    /**
     * Moves the previous person's addresses onto the next one and then creates or updates each
     * address for the next contact person. The address set is cleared afterwards, so a null or
     * empty set returns early with nothing saved.
     */
    protected void processContactPersons(final FXContactPerson previousContactPerson, final FXContactPerson nextContactPerson) {
        nextContactPerson.getPerson().setAddresses(previousContactPerson.getPerson().getAddresses());

        Set<FXAddress> addresses = nextContactPerson.getPerson().getAddresses();
        if (addresses == null || addresses.isEmpty()) {
            return;
        }

        for (FXAddress address : addresses) {
            if (isNewEntity(address)) {
                injector.getInstance(AddressService.class).createContactPersonAddress(nextContactPerson, address);
            } else {
                injector.getInstance(AddressService.class).updateContactPersonAddress(nextContactPerson, address);
            }
        }

        addresses.clear();
    }

    /**
     * True only when the therapeutic link is GMD; a null link gives false.
     */
    protected boolean isGMR(final FXContactPerson contactPerson) {
        return contactPerson.getTherapeuticLink() != null && contactPerson.getTherapeuticLink() == TherapeuticLinkType.GMD;
    }

    /**
     * The visitor returns the service class for the entity's concrete type, and the injector
     * supplies the instance. Child handling runs on both the form entity and the returned saved
     * one. Only FXSubContactItem results are added to the caller's lists; other saved entities are
     * left out of both.
     */
    protected <E extends FXAbstractEntity> void createOrUpdateEntity(E entity, List<E> createdItems, List<E> updatedItems) {

        CRUDService<E> service = injector.getInstance((Class<CRUDService<E>>) entity.accept(recordItemServiceVisitor));

        if (isNewEntity(entity)) {
            E newEntity = service.create(entity);

            processForChildEntities(entity, newEntity);

            if (newEntity instanceof FXSubContactItem) {
                createdItems.add(newEntity);
            }
        } else {
            E updatedEntity = service.update(entity);

            processForChildEntities(entity, updatedEntity);

            if (updatedEntity instanceof FXSubContactItem) {
                updatedItems.add(updatedEntity);
            }
        }
    }

    /**
     * New means neither a server id nor a local id has been assigned; an entity with either one is
     * updated instead of created.
     */
    protected <E extends FXAbstractEntity> boolean isNewEntity(E entity) {
        return entity.getId() == null && entity.getLocalId() == 0L;
    }

    /**
     * Expects a non-empty map: the last key in its iteration order supplies the planned date, and
     * an empty map makes keyList.get(-1) throw.
     */
    protected void processAndUpdateParameterGroupMap(Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> parameterGroupMap, FXPlannedItem plannedItem, List<FXSubContactItem> createdItems, List<FXSubContactItem> updatedItems) {
        HashSet<FXHealthApproach> healthApproacheCollection = new HashSet<FXHealthApproach>();
        healthApproacheCollection.add(getHealthApproach());

        List<FXParameterGroup> keyList = new ArrayList<FXParameterGroup>(parameterGroupMap.keySet());
        FXParameterGroup lastParameterGroup = keyList.get(parameterGroupMap.size() - 1);
        Date plannedDate = lastParameterGroup.getActionDate();

        // The planned item is saved only when it is transient or its date differs once time is
        // ignored. For example, a planned date of the 3rd at 10:00 against a group dated the 3rd
        // at 15:00 counts as equal, so nothing is saved.
        if (plannedItem.isTransient() || !DateTimeUtils.isEqualExcludingTime(plannedDate, plannedItem.getActionDate())) {
            plannedItem.setActionDate(lastParameterGroup.getActionDate());

            subContactBehaviourHelper.updateLinkedHealthApproaches(plannedItem, healthApproacheCollection);
            createOrUpdateEntity(plannedItem, createdItems, updatedItems);
        }

        List<FXParameterGroup> parameterGroups = new ArrayList<FXParameterGroup>();
        for (FXParameterGroup parameterGroup : keyList) {
            // Keys with a null inner map are dropped. Each remaining group keeps only the first
            // entry of every list, so {5:[a,b], 7:[c]} becomes entries [a, c].
            final Map<Long, List<FXParameterGroupEntry>> value = parameterGroupMap.get(parameterGroup);
            if (value != null) {
                List<FXParameterGroupEntry> entries = new ArrayList<FXParameterGroupEntry>();
                for (List<FXParameterGroupEntry> resultCodeMapEntry : value.values()) {
                    entries.add(resultCodeMapEntry.get(0));
                }
                parameterGroup.setParameterGroupEntries(entries);
                parameterGroups.add(parameterGroup);
            }
        }

        // drop transient groups that have no filled-in value
        Iterator<FXParameterGroup> itr = parameterGroups.iterator();
        while (itr.hasNext()) {
            final FXParameterGroup pg = itr.next();
            // A transient group survives only if at least one entry has a non-null, non-empty
            // value. A group with entries "" and null, or with no entries, is removed before
            // saving.
            if (pg.isTransient()) {
                boolean flag = true;
                if (pg.getParameterGroupEntries() != null && pg.getParameterGroupEntries().size() > 0) {

                    for (FXParameterGroupEntry entry : pg.getParameterGroupEntries()) {
                        final FXResultValue resultValue = (FXResultValue) entry.getEntry();
                        if (resultValue.getValue() != null && !resultValue.getValue().isEmpty()) {
                            flag = false;
                            break;
                        }
                    }
                }
                if (flag) {
                    itr.remove();
                }
            }
        }

        for (FXParameterGroup parameterGroup : parameterGroups) {
            createOrUpdateParameterGroup(parameterGroup, true);
        }
    }

    /**
     * isParametersPart selects the parameters-screen rules: an existing group keeps its record
     * unless its date changed, and then only entries without an id are written. Otherwise the
     * group is updated and every entry is written.
     */
    protected void createOrUpdateParameterGroup(final FXParameterGroup paramGroup, final boolean isParametersPart) {

        FXParameterGroup updatedParameterGroup;
        // A new group is linked to a hidden sub-contact before creation.
        if (isNewEntity(paramGroup)) {
            FXParameterGroup linkedParameterGroup = subContactBehaviourHelper.linkHiddenSubContact(paramGroup, null);
            updatedParameterGroup = injector.getInstance(ParameterGroupService.class).create(linkedParameterGroup);
        } else if (isParametersPart) {
            // check if there is a new date
            final Date initialActionDate = getParameterGroupInitialDate(paramGroup);
            // The initial date is looked up in the form's backup by matching both id and local id.
            assert initialActionDate != null;

            // With the same date the group itself is reused, with no service call.
            if (initialActionDate.equals(paramGroup.getActionDate())) {
                updatedParameterGroup = paramGroup;
            } else {
                // clone
                final FXParameterGroup newParameterGroup = paramGroup.clone();
                newParameterGroup.setId(null);
                newParameterGroup.setLocalId(0L);

                newParameterGroup.setOrigId(null);
                newParameterGroup.setLocalOrigId(null);

                FXParameterGroup linkedParameterGroup = subContactBehaviourHelper.linkHiddenSubContact(newParameterGroup, null);
                updatedParameterGroup = injector.getInstance(ParameterGroupService.class).create(linkedParameterGroup);
            }

        } else {
            FXParameterGroup linkedParameterGroup = subContactBehaviourHelper.linkHiddenSubContact(paramGroup, null);
            updatedParameterGroup = injector.getInstance(ParameterGroupService.class).update(linkedParameterGroup);
        }

        // Entries are cloned so that setting their parameter group below changes only the copies
        // and not the entries held by paramGroup.
        List<FXParameterGroupEntry> entries = new ArrayList<FXParameterGroupEntry>();
        for (FXParameterGroupEntry parameterGroupEntry : paramGroup.getParameterGroupEntries()) {
            entries.add(parameterGroupEntry.clone());
        }

        // For example, on the parameters screen an entry with id 12 is skipped and a new entry is
        // saved; outside that screen both are saved.
        for (FXParameterGroupEntry entry : entries) {
            // if is an entry that has been updated or it was an update but the parameterGroup
            // id is new
            boolean shallUpdate = !isParametersPart || entry.getId() == null;

            if (shallUpdate) {
                final FXResultValue resultValue = (FXResultValue) entry.getEntry();
                // Entries whose value is blank after trimming, such as "  ", are not stored.
                if (resultValue.getValue() != null && !resultValue.getValue().trim().isEmpty()) {
                    entry.setParameterGroup(updatedParameterGroup);
                    createOrUpdateParameterEntry(entry, updatedParameterGroup);
                }
            }
        }
    }

    /**
     * Every completed planned item from the form is linked to the current health approach with a
     * FILE_UPDATE contact, then created or updated.
     */
    protected void processForSave(List<FXSubContactItem> createdItems, List<FXSubContactItem> updatedItems) {

        HashSet<FXHealthApproach> healthApproacheCollection = new HashSet<FXHealthApproach>();
        healthApproacheCollection.add(healthApproach);

        List<FXPlannedItem> plannedItems = formController.getCompletedParamSetPlannedItems();
        if (!plannedItems.isEmpty()) {
            for (FXPlannedItem plannedItem : plannedItems) {
                subContactBehaviourHelper.updateLinkedHealthApproaches(plannedItem, healthApproacheCollection, ContactType.FILE_UPDATE);
                createOrUpdateEntity(plannedItem, createdItems, updatedItems);
            }
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
    }

    /**
     * Returns the backed-up action date of the group with the same id and local id, or null when
     * no backup matches.
     */
    private Date getParameterGroupInitialDate(final FXParameterGroup parameterGroup) {
        final Set<FXParameterGroup> parameterGroupsBackup = formController.getParameterGroupsBackup();
        for (FXParameterGroup paramBackup : parameterGroupsBackup) {
            if (Objects.equals(paramBackup.getId(), parameterGroup.getId()) &&
                    Objects.equals(paramBackup.getLocalId(), parameterGroup.getLocalId())) {
                return paramBackup.getActionDate();
            }
        }

        return null;
    }

    /**
     * Uses the first sub-contact of the saved group in its iteration order, or null when the set
     * is empty.
     */
    private void createOrUpdateParameterEntry(FXParameterGroupEntry parameterGroupEntry, FXParameterGroup parameterGroup) {
        FXSubContact subContact = null;
        for (FXSubContact subcontact : parameterGroup.getSubContacts()) {
            subContact = subcontact;
            break;
        }

        List<FXHealthApproach> healthApproachList = new ArrayList<FXHealthApproach>();
        healthApproachList.add(getHealthApproach());

        // For a new entry, the group's sub-contacts are reduced to that one sub-contact before the
        // entry is linked to the current health approach and created.
        if (isNewEntity(parameterGroupEntry)) {
            Set<FXSubContact> subContactsForEntries = parameterGroup.getSubContacts();
            subContactsForEntries.clear();
            subContactsForEntries.add(subContact);

            subContactBehaviourHelper.updateLinkedHealthApproaches(parameterGroupEntry, healthApproachList, ContactType.FILE_UPDATE);

            injector.getInstance(ParameterGroupEntryService.class).create(parameterGroupEntry);
        } else {
            // An existing entry is linked the same way, but it is also attached to a hidden
            // sub-contact before the update.
            subContactBehaviourHelper.updateLinkedHealthApproaches(parameterGroupEntry, healthApproachList, ContactType.FILE_UPDATE);

            injector.getInstance(ParameterGroupEntryService.class).update(subContactBehaviourHelper.linkHiddenSubContact(parameterGroupEntry, null));
        }
    }
}
