/*
 * Saves the record items of an edited contact by visiting each entity and picking a save rule for
 * its type. visitContact lets the superclass handle the contact itself, then visits every visible
 * sub-contact, and then visits every item gathered from those sub-contacts. Most item types are
 * created only while they are still transient, and only when they hold content. Each creation goes
 * through saveTransientSubContactItem, which returns the persisted copy and adds it to the
 * superclass's created-items collection. Visiting a planned item also overwrites the recurrence
 * field, which callers read afterwards through getRecurrence.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.CRUDService;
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
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.IPrescription;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class SaveContactVisitor extends AbstractUpdateContactVisitor {

    private static final Logger LOG = Logger.getLogger(SaveContactVisitor.class.getName());

    protected final PlannedItemBehaviourHelper plannedItemBehaviourHelper;

    /**
     * Overwritten on every planned-item visit with what createRecurrenceIfNeeded returned, so it
     * only reflects the last planned item visited.
     */
    private FXPlannedItem recurrence;

    @Inject
    public SaveContactVisitor(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor,
            final ResetAllIDsVisitor resetAllIDsVisitor, final PlannedItemBehaviourHelper plannedItemBehaviourHelper) {
        super(injector, recordItemServiceVisitor, resetAllIDsVisitor);
        this.plannedItemBehaviourHelper = plannedItemBehaviourHelper;
    }

    public FXPlannedItem getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(final FXPlannedItem recurrence) {
        this.recurrence = recurrence;
    }

    @Override
    public FXRecordItem visitAbstractEntity(final IAbstractEntity abstractEntity) {
        // Any entity type without its own override ends up here and throws, so an unexpected type
        // fails loudly instead of being skipped without a save.
        throw new IllegalArgumentException("Unsupported entity type: " + abstractEntity.getClass().getSimpleName());
    }

    @Override
    public FXRecordItem visitContact(final IContact contact) {
        // The contact is passed to the superclass before any sub-contact or item is handled.
        FXContact persistedContact = (FXContact) super.visitContact(contact);
        FXContact fxContact = (FXContact) contact;

        // The LinkedHashSet keeps the order in which items are met, and adds an item listed under
        // two sub-contacts (equal by equals) only once, so it is saved once.
        Set<FXSubContactItem> subContactItems = new LinkedHashSet<>();
        LOG.finer("Contact.Subcontacts.size() = " + fxContact.getSubContacts().size());
        for (FXSubContact subContact : fxContact.subContactsProperty()) {
            // Hidden sub-contacts are skipped entirely: neither the sub-contact nor any of its
            // items is visited.
            if (!subContact.getHidden()) {
                subContactItems.addAll(subContact.subContactItemsProperty());
                subContact.accept(this);
            }
        }

        // Items are visited only after the loop, so every visible sub-contact has been visited
        // before any item is saved.
        subContactItems.forEach((subContactItem) -> subContactItem.accept(this));

        return persistedContact;
    }

    @Override
    public FXRecordItem visitSubContact(final ISubContact subContact) {
        FXSubContact fxSubContact = (FXSubContact) subContact;

        SubContactService subContactService = injector.getInstance(SubContactService.class);
        FXSubContact persistedSubContact;
        // A sub-contact that is not dirty is returned as it is, with no service call.
        if (subContactService.isDirty(fxSubContact)) {
            persistedSubContact = createOrUpdateSubContact(fxSubContact);
        } else {
            persistedSubContact = fxSubContact;
        }

        return persistedSubContact;
    }

    @Override
    public FXRecordItem visitSubContactItem(final ISubContactItem subContactItem) {
        // recordItemServiceVisitor resolves the service class for the item's concrete type, and
        // the injector supplies an instance of that class.
        RecordItemService<FXSubContactItem> service = injector.getInstance((Class<RecordItemService<FXSubContactItem>>) subContactItem.accept(recordItemServiceVisitor));
        return saveTransientSubContactItem((FXSubContactItem) subContactItem, service);
    }

    @Override
    public FXRecordItem visitPrescription(final IPrescription prescription) {
        FXPrescription fxPrescription = (FXPrescription) prescription;

        // Every prescription entry must have a medication entry. Validate.notNull throws and names
        // the entry before anything in the prescription is saved.
        fxPrescription.getPrescriptionEntries().forEach(entry -> Validate.notNull(entry.getMedicationEntry(),
                "No medication entry was linked to prescription entry %s", entry));

        // Only transient medication entries are visited, so they are created before the superclass
        // saves the prescription that refers to them.
        fxPrescription.getPrescriptionEntries().stream().map(FXPrescriptionEntry::getMedicationEntry)
                .filter(FXAbstractEntity::isTransient)
                .forEach(medicationEntry -> medicationEntry.accept(this));

        return super.visitPrescription(prescription);
    }

    @Override
    public FXRecordItem visitSickLeave(final ISickLeave sickLeave) {
        FXSickLeave fxSickLeave = (FXSickLeave) sickLeave;

        // A sick leave that already exists is returned unchanged and is not forwarded to the
        // superclass here.
        if (fxSickLeave.isTransient()) {
            return super.visitSickLeave(fxSickLeave);
        }

        return fxSickLeave;
    }

    @Override
    public FXRecordItem visitParameterGroup(final IParameterGroup parameterGroup) {
        FXParameterGroup fxParameterGroup = (FXParameterGroup) parameterGroup;

        // An empty group is not saved at all, and the unsaved object is returned.
        if (!FXParametersUtility.isParameterGroupEmpty(fxParameterGroup)) {
            // Detach the action dates from their bindings before saving
            fxParameterGroup.actionDateProperty().unbind();
            fxParameterGroup.actionDateMaskProperty().unbind();

            ParameterGroupService parameterGroupService = injector.getInstance(ParameterGroupService.class);
            FXParameterGroup persistedParameterGroup = saveTransientSubContactItem(fxParameterGroup, parameterGroupService);
            // The edited group is paired with its persisted copy, and the persisted copy is what
            // the method returns.
            MapIdsVisitor.mapIds(fxParameterGroup, persistedParameterGroup);

            ParameterGroupEntryService parameterGroupEntryService = injector.getInstance(ParameterGroupEntryService.class);
            for (FXParameterGroupEntry entry : fxParameterGroup.getParameterGroupEntries()) {
                // Empty entries are skipped. Each filled entry takes its action date and mask from
                // the persisted group and points at that group before it is created.
                if (!FXParametersUtility.isParameterGroupEntryEmpty(entry)) {
                    entry.setActionDate(persistedParameterGroup.getActionDate());
                    entry.setActionDateMask(persistedParameterGroup.getActionDateMask());
                    entry.setParameterGroup(persistedParameterGroup);

                    FXParameterGroupEntry persistedEntry = saveTransientSubContactItem(entry, parameterGroupEntryService);
                    MapIdsVisitor.mapIds(entry, persistedEntry);
                }
            }
            return persistedParameterGroup;
        }
        return fxParameterGroup;
    }

    @Override
    public FXRecordItem visitPlannedItem(final IPlannedItem plannedItem) {
        FXPlannedItem fxPlannedItem = (FXPlannedItem) plannedItem;

        // The helper is called with null as its second argument before the superclass saves the
        // planned item, and its result replaces any recurrence from an earlier visit.
        setRecurrence(plannedItemBehaviourHelper.createRecurrenceIfNeeded(fxPlannedItem, null));

        return super.visitPlannedItem(fxPlannedItem);
    }

    @Override
    public FXRecordItem visitLetter(final ILetter letter) {
        FXLetter fxLetter = (FXLetter) letter;

        // Same rule as for sick leave: only a transient letter is forwarded to the superclass.
        if (fxLetter.isTransient()) {
            return super.visitLetter(fxLetter);
        }

        return fxLetter;
    }

    @Override
    public FXRecordItem visitSOEPRule(final ISOEPRule sOEPRule) {
        FXSOEPRule fxSOEPRule = (FXSOEPRule) sOEPRule;

        // A rule whose free text is null, empty or only whitespace such as "  " is left unsaved.
        if (StringUtils.isNotBlank(fxSOEPRule.getFreeTextContent())) {
            return saveTransientSubContactItem(fxSOEPRule, injector.getInstance(SOEPRuleService.class));
        }

        return fxSOEPRule;
    }

    /**
     * Only a transient item is created and recorded in getCreatedItems. A stored item is returned
     * as it is, with no update, so edits to it are not sent through this method.
     */
    protected <T extends FXSubContactItem> T saveTransientSubContactItem(final T item, final CRUDService<T> service) {
        if (item.isTransient()) {
            T persistedItem = service.create(item);
            MapIdsVisitor.mapIds(item, persistedItem);
            getCreatedItems().add(persistedItem);
            return persistedItem;
        }

        return item;
    }
}
