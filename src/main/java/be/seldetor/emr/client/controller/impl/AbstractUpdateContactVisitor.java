/*
 * Persists the client-side record items of a contact by visiting each one and choosing create,
 * update or delete through the matching service, mostly based on whether the item is transient and
 * whether its content is empty. Every created, updated or deleted sub-contact item is appended to
 * one of the visitor's three lists, which callers read afterwards to see what changed; the two
 * flags are only stored here for callers and subclasses. After a save, the client object and the
 * persisted result are passed together to MapIdsVisitor.mapIds, and deleted objects are run
 * through resetAllIDsVisitor. The static migrateSubContacts moves sub-contact links from one item
 * to another, or only detaches them when the target is null.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.CRUDService;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.OKIDORuleService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.RecordItemService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.SOEPRuleService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractUpdateContactVisitor extends Visitor<FXRecordItem> {
    protected final Injector injector;
    protected final RecordItemServiceVisitor recordItemServiceVisitor;
    protected final ResetAllIDsVisitor resetAllIDsVisitor;
    /**
     * These lists accumulate over every visit made with this instance and nothing here clears
     * them, so a reused visitor also reports earlier saves.
     */
    private final List<FXSubContactItem> createdItems = new ArrayList<>();
    private final List<FXSubContactItem> updatedItems = new ArrayList<>();
    private final List<FXSubContactItem> deletedItems = new ArrayList<>();
    private boolean evalRuleDeleted;
    private boolean parametersChanged;

    public AbstractUpdateContactVisitor(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor, final ResetAllIDsVisitor resetAllIDsVisitor) {
        this.injector = injector;
        this.recordItemServiceVisitor = recordItemServiceVisitor;
        this.resetAllIDsVisitor = resetAllIDsVisitor;
    }

    /**
     * Every sub-contact of from drops from from its item set and gains to. Then to receives a copy
     * of from's sub-contacts, replacing its own. For example, if from is linked to S1 and S2, both
     * end up linked to to instead. With a null to, the links are only removed. The set of from
     * itself is not cleared.
     */
    public static <T extends FXSubContactItem> void migrateSubContacts(final T from, final T to) {
        // Move the links of all subcontacts of the old item to the new item (if any).
        Set<FXSubContact> subContacts = from.subContactsProperty();

        for (FXSubContact subContact : subContacts) {
            Set<FXSubContactItem> subContactItems = subContact.subContactItemsProperty();
            subContactItems.remove(from);
            if (to != null) {
                subContactItems.add(to);
            }
        }

        // Update the list of subcontacts of the new item with those detected in the old item
        if (to != null) {
            to.setSubContacts(new LinkedHashSet<>(subContacts));
        }
    }

    @Override
    public FXRecordItem visitAbstractEntity(final IAbstractEntity abstractEntity) {
        // Entity types without a dedicated visit method are rejected.
        throw new IllegalArgumentException("Unsupported entity type: " + abstractEntity.getClass().getSimpleName());
    }

    @Override
    public FXRecordItem visitContact(final IContact contact) {
        FXContact fxContact = (FXContact) contact;
        // Contacts that are already persisted are returned unchanged, without a service call.
        return fxContact.isTransient() ? createOrUpdateContact(fxContact) : fxContact;
    }

    @Override
    public FXRecordItem visitSubContact(final ISubContact subContact) {
        FXSubContact fxSubContact = (FXSubContact) subContact;
        return createOrUpdateSubContact(fxSubContact);
    }

    @Override
    public FXRecordItem visitSubContactItem(final ISubContactItem subContactItem) {
        FXSubContactItem fxSubContactItem = (FXSubContactItem) subContactItem;
        // The service class is found by letting the item accept recordItemServiceVisitor, and the
        // injector then supplies the instance. The caller receives a clone, while the created or
        // updated list keeps the persisted instance itself.
        RecordItemService<FXSubContactItem> service = injector.getInstance((Class<RecordItemService<FXSubContactItem>>) subContactItem.accept(recordItemServiceVisitor));
        FXSubContactItem persistedItem = createOrUpdateSubContactItem(fxSubContactItem, service);
        return persistedItem.clone();
    }

    /**
     * This method will persist the parameter group itself as well as all its non-empty parameterGroupEntries.
     * Empty entries and an empty parameter group that were persisted before are deleted.
     *
     * @param parameterGroup the parameter group to create/update.
     * @return the created/updated/deleted object or the one which was passed in if everything was empty and transient.
     */
    @Override
    public FXRecordItem visitParameterGroup(final IParameterGroup parameterGroup) {
        FXParameterGroup fxParameterGroup = (FXParameterGroup) parameterGroup;

        ParameterGroupService parameterGroupService = injector.getInstance(ParameterGroupService.class);

        FXParameterGroup updatedParameterGroup;
        // Example: a group with a filled transient entry A and an empty persisted entry B is
        // saved, A is created, and B is deleted and recorded. If all entries are empty and the
        // group is persisted, the group is deleted as well. If it is empty and transient, it is
        // returned untouched.
        boolean parameterGroupEmpty = FXParametersUtility.isParameterGroupEmpty(fxParameterGroup);
        if (!parameterGroupEmpty) {
            // Only create when not all entries are empty:
            updatedParameterGroup = createOrUpdateSubContactItem(fxParameterGroup, parameterGroupService);
            MapIdsVisitor.mapIds(fxParameterGroup, updatedParameterGroup);
        }
        else {
            updatedParameterGroup = fxParameterGroup;
        }

        ParameterGroupEntryService parameterGroupEntryService = injector.getInstance(ParameterGroupEntryService.class);
        // The entries of the client-side group are walked, not those of the saved result.
        for (FXParameterGroupEntry entry : fxParameterGroup.getParameterGroupEntries()) {
            if (!FXParametersUtility.isParameterGroupEntryEmpty(entry)) {
                // Entries take the action date and date mask of their group before being saved or
                // deleted.
                entry.setActionDate(parameterGroup.getActionDate());
                entry.setActionDateMask(parameterGroup.getActionDateMask());
                FXParameterGroupEntry updatedEntry = createOrUpdateSubContactItem(entry, parameterGroupEntryService);
                MapIdsVisitor.mapIds(entry, updatedEntry);
            }
            else if (!entry.isTransient()) {
                entry.setActionDate(parameterGroup.getActionDate());
                entry.setActionDateMask(parameterGroup.getActionDateMask());
                FXParameterGroupEntry deletedEntry = parameterGroupEntryService.delete(entry);
                getDeletedItems().add(deletedEntry);

                entry.acceptNested(resetAllIDsVisitor);
            }
        }

        // The group is deleted only after its entries have been handled, and the deleted object is
        // returned instead of the client group.
        if (parameterGroupEmpty && !fxParameterGroup.isTransient()) {
            FXParameterGroup deletedParameterGroup = parameterGroupService.delete(fxParameterGroup);
            getDeletedItems().add(deletedParameterGroup);

            fxParameterGroup.acceptNested(resetAllIDsVisitor);
            return deletedParameterGroup;
        }
        return updatedParameterGroup;
    }

    @Override
    public FXRecordItem visitParameterGroupEntry(final IParameterGroupEntry parameterGroupEntry) {
        // Entries are persisted together with their parameter group.
        return (FXParameterGroupEntry) parameterGroupEntry;
    }

    @Override
    public FXRecordItem visitLetter(final ILetter letter) {
        FXLetter fxLetter = (FXLetter) letter;

        // The letter is saved first so that each document can point to the persisted letter.
        FXLetter persistedLetter = createOrUpdateSubContactItem(fxLetter, injector.getInstance(LetterService.class));

        LetterDocumentService letterDocumentService = injector.getInstance(LetterDocumentService.class);
        for (FXLetterDocument letterDocument : fxLetter.getDocuments()) {
            letterDocument.setLetter(persistedLetter);

            // Documents are saved through createOrUpdateEntity, so they never appear in the
            // created or updated lists.
            FXLetterDocument persistedDocument = createOrUpdateEntity(letterDocument, letterDocumentService);
            MapIdsVisitor.mapIds(letterDocument, persistedDocument);
            // This check runs only when assertions are enabled.
            assert persistedLetter.getDocuments().contains(persistedDocument);
        }

        return persistedLetter;
    }

    @Override
    public FXRecordItem visitSOEPRule(final ISOEPRule sOEPRule) {
        FXSOEPRule fxSOEPRule = (FXSOEPRule) sOEPRule;
        // Empty free text means the rule is deleted if it is persisted, and is returned unchanged
        // if it is transient; nothing is created for it.
        if (fxSOEPRule.getFreeTextContent().isEmpty()) {
            if (!fxSOEPRule.isTransient()) {
                SOEPRuleService soepRuleService = injector.getInstance(SOEPRuleService.class);
                FXSOEPRule persistedSOEPRule = soepRuleService.delete(fxSOEPRule);
                getDeletedItems().add(persistedSOEPRule);

                fxSOEPRule.acceptNested(resetAllIDsVisitor);
                return persistedSOEPRule;
            }
            return fxSOEPRule;
        }

        SOEPRuleService soepRuleService = injector.getInstance(SOEPRuleService.class);
        return createOrUpdateSubContactItem(fxSOEPRule, soepRuleService);
    }

    public List<FXSubContactItem> getCreatedItems() {
        return createdItems;
    }

    public List<FXSubContactItem> getUpdatedItems() {
        return updatedItems;
    }

    public List<FXSubContactItem> getDeletedItems() {
        return deletedItems;
    }

    public boolean isEvalRuleDeleted() {
        return evalRuleDeleted;
    }

    public void setEvalRuleDeleted(final boolean evalRuleDeleted) {
        this.evalRuleDeleted = evalRuleDeleted;
    }

    public boolean isParametersChanged() {
        return parametersChanged;
    }

    public void setParametersChanged(final boolean parametersChanged) {
        this.parametersChanged = parametersChanged;
    }

    protected void visitSubContacts(final FXSubContactItem fxSubContactItem) {
        // Create a new HashSet which contains a copy of all the subcontacts that are (still) attached to the given item.
        // The original set of subcontacts may be modified while visiting, so iterate over the copy.
        Set<FXSubContact> subContacts = new HashSet<>(fxSubContactItem.subContactsProperty());
        subContacts.forEach(subContact -> subContact.accept(this));
    }

    protected <T extends FXSubContactItem> void removeTransientSubContacts(final T from) {
        // Drops sub-contacts that exist only on the client, in place on the item's own set.
        from.getSubContacts().removeIf(FXSubContact::isTransient);
    }

    protected FXContact createOrUpdateContact(final FXContact contact) {
        // by resetting this binding first, the title won't be recalculated but can be safely persisted
        for (FXSubContact subContact : contact.subContactsProperty()) {
            subContact.titleProperty().unbind();
        }

        FXContact savedContact = createOrUpdateEntity(contact, injector.getInstance(ContactService.class));
        MapIdsVisitor.mapIds(contact, savedContact);
        // Copies the saved uuid back onto the client contact so that the two match.
        contact.setUuid(savedContact.getUuid());
        return savedContact;
    }

    protected FXSubContact createOrUpdateSubContact(final FXSubContact subContact) {
        FXSubContact savedSubContact = createOrUpdateEntity(subContact, injector.getInstance(SubContactService.class));
        MapIdsVisitor.mapIds(subContact, savedSubContact);
        return savedSubContact;
    }

    /**
     * Transient items are created and recorded as created; all others are updated and recorded as
     * updated. Ids are mapped in both cases.
     */
    protected <T extends FXSubContactItem> T createOrUpdateSubContactItem(final T item, final CRUDService<T> service) {
        T persistedItem;
        if (item.isTransient()) {
            persistedItem = service.create(item);
            getCreatedItems().add(persistedItem);
        }
        else {
            persistedItem = service.update(item);
            getUpdatedItems().add(persistedItem);
        }
        MapIdsVisitor.mapIds(item, persistedItem);
        return persistedItem;
    }

    /**
     * Plain create or update with no list bookkeeping and no id mapping; the callers do their own
     * mapping.
     */
    protected <T extends FXAbstractEntity> T createOrUpdateEntity(final T entity, final CRUDService<T> service) {
        if (entity.isTransient()) {
            return service.create(entity);
        }
        return service.update(entity);
    }

    /**
     * The order is transient sub-contacts removed, then the service delete, then recording, then
     * detaching the item from its remaining sub-contacts.
     */
    protected <T extends FXSubContactItem> T deleteSubContactItem(final T item, final CRUDService<T> service) {
        // Remove all transient subcontacts on this item, which may have been added in the client side, before the persisted item could be updated
        removeTransientSubContacts(item);

        T persistedItem = service.delete(item);
        getDeletedItems().add(persistedItem);

        migrateSubContacts(item, null);
        return persistedItem;
    }

    /**
     * The SOEP and OKIDO deletes follow the same pattern: service delete, recording in the deleted
     * list, then resetAllIDsVisitor over the client item and its nested content.
     */
    protected FXSOEPRule deleteSOEPRule(final FXSOEPRule item) {
        FXSOEPRule persistedItem = injector.getInstance(SOEPRuleService.class).delete(item);
        getDeletedItems().add(persistedItem);

        item.acceptNested(resetAllIDsVisitor);
        return persistedItem;
    }

    protected FXOKIDORule deleteOKIDORule(final FXOKIDORule item) {
        FXOKIDORule persistedItem = injector.getInstance(OKIDORuleService.class).delete(item);
        getDeletedItems().add(persistedItem);

        item.acceptNested(resetAllIDsVisitor);
        return persistedItem;
    }
}
