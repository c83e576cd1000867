/*
 * Deletes a contact and what it holds by visiting each record item. visitContact collects the
 * items of visible subcontacts and sends each one back through the matching visit method. It then
 * deletes the subcontacts and finally the contact, using services taken from the injector. Each
 * visit method skips transient items and returns either the service's deleted object or the item
 * unchanged. Parameter group handling compares against the contact given to setContact, which must
 * be set before those items are visited. Deletion also relies on the inherited
 * deleteSubContactItem, deleteSOEPRule, migrateSubContacts and getDeletedItems.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.RecordItemService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.SickLeaveService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class DeleteSubContactItemVisitor extends AbstractUpdateContactVisitor {

    /**
     * Supplies the user's confidentiality and the physio-tenant flag when a contact parameter
     * group is recreated.
     */
    protected final LocalContext context;

    /**
     * Contact whose own parameter group is compared against; while null, every group and entry is
     * handled as not belonging to the contact.
     */
    private FXContact contact;


    @Inject
    public DeleteSubContactItemVisitor(Injector injector,
                                       RecordItemServiceVisitor recordItemServiceVisitor,
                                       ResetAllIDsVisitor resetAllIDsVisitor,
                                       LocalContext context) {

        super(injector, recordItemServiceVisitor, resetAllIDsVisitor);
        this.context = context;
    }

    @Override
    public FXRecordItem visitContact(IContact contact) {
        FXContact fxContact = (FXContact) contact;

        // The LinkedHashSet keeps the items in order and holds each only once, so an item listed
        // under two subcontacts is deleted once. The loop below also works on this copy rather
        // than on the subcontact lists.
        Set<FXSubContactItem> subContactItems = new LinkedHashSet<>();
        for (FXSubContact subContact : fxContact.subContactsProperty()) {
            if (!subContact.getHidden()) {
                subContactItems.addAll(subContact.subContactItemsProperty());
            }
        }

        // accept dispatches to the matching visit method of this class; the returned objects are
        // ignored here.
        for (FXSubContactItem subContactItem : subContactItems) {
            subContactItem.accept(this);
        }

        // Subcontacts are handled after their items. A hidden subcontact that still has items is
        // skipped; visible ones and empty hidden ones are visited.
        for (final FXSubContact subContact : fxContact.subContactsProperty()) {
            if (subContact.getHidden() && !CollectionUtils.isEmpty(subContact.getSubContactItems())) {
                // don't delete hidden subcontacts that still have sub contact items
                continue;
            } else {
                subContact.accept(this);
            }
        }

        // A transient contact is returned as it is and never sent to the service.
        FXContact deletedContact = fxContact;

        if (!fxContact.isTransient()) {

            // isEmpty turns false at the first hidden subcontact that still holds items. For
            // example, one visible subcontact plus a hidden one with two items keeps the contact.
            boolean isEmpty = true;
            for (FXSubContact subContact : fxContact.subContactsProperty()) {
                if (subContact.getHidden() && CollectionUtils.isNotEmpty(subContact.getSubContactItems())) {
                    isEmpty = false;
                    break;
                }
            }

            if (!isEmpty) {
                // don't delete contact if it still contains hidden subcontacts
                deletedContact = fxContact;
            } else {
                // The contact is deleted only when no hidden subcontact holds items, and the
                // service result replaces the returned object.
                deletedContact = injector.getInstance(ContactService.class).delete(fxContact);
            }
        }

        return deletedContact;
    }

    @Override
    public FXRecordItem visitSubContact(ISubContact subContact) {
        FXSubContact fxSubContact = (FXSubContact) subContact;
        // A health approach created from this subcontact is removed together with its episode. The
        // episode is read before the approach is deleted, and both links on the subcontact are
        // cleared afterwards.
        if (fxSubContact.getCreatedHealthApproach() != null) {
            FXHealthApproach createdHealthApproach = fxSubContact.getCreatedHealthApproach();

            FXEpisode episode = createdHealthApproach.getEpisode();
            injector.getInstance(HealthApproachService.class).delete(createdHealthApproach);
            injector.getInstance(EpisodeService.class).delete(episode);

            fxSubContact.setCreatedHealthApproach(null);
            fxSubContact.setHealthApproach(null);
        }
        // Subcontacts that are transient or already carry an outdater are returned without a
        // service call.
        if (!fxSubContact.isTransient() && fxSubContact.getOutdater() == null) {
            FXSubContact deletedSubContact = injector.getInstance(SubContactService.class).delete(fxSubContact);
            // IDs and the outdater of the service result are copied onto the local object, so a
            // second visit of the same object takes the early return.
            MapIdsVisitor.mapIds(fxSubContact, deletedSubContact);
            fxSubContact.setOutdater(deletedSubContact.getOutdater());

            return deletedSubContact;
        }
        return fxSubContact;
    }

    @Override
    public FXRecordItem visitSubContactItem(ISubContactItem subContactItem) {

        FXSubContactItem fxSubContactItem = (FXSubContactItem) subContactItem;
        if (!fxSubContactItem.isTransient() && fxSubContactItem.getOutdater() == null) {
            // The service class is found by letting the item accept recordItemServiceVisitor, and
            // its instance is taken from the injector.
            RecordItemService<FXSubContactItem> service = injector.getInstance((Class<RecordItemService<FXSubContactItem>>) subContactItem.accept(recordItemServiceVisitor));
            return deleteSubContactItem(fxSubContactItem, service);
        }
        return fxSubContactItem;
    }

    @Override
    public FXRecordItem visitParameterGroup(IParameterGroup parameterGroup) {

        FXParameterGroup fxParameterGroup = (FXParameterGroup) parameterGroup;
        if (!fxParameterGroup.isTransient()) {
            FXContact contact = getContact();
            boolean isContactParameterGroup = contact != null && FXParametersUtility.isContactParameterGroup(getContact(), fxParameterGroup);

            final ParameterGroupEntryService parameterGroupEntryService = injector.getInstance(ParameterGroupEntryService.class);
            // Only current entries, with no revision and no outdater, are handled. Persisted
            // entries take the group's action date and mask and are then deleted. Transient
            // entries go to migrateSubContacts unless the group is the contact's own.
            fxParameterGroup.getParameterGroupEntries().forEach(fxParameterGroupEntry -> {
                if (fxParameterGroupEntry.getRevision() == null && fxParameterGroupEntry.getOutdater() == null) {
                    if (!fxParameterGroupEntry.isTransient()) {
                        fxParameterGroupEntry.setActionDate(fxParameterGroup.getActionDate());
                        fxParameterGroupEntry.setActionDateMask(fxParameterGroup.getActionDateMask());
                        deleteSubContactItem(fxParameterGroupEntry, parameterGroupEntryService);
                    } else {
                        if (!isContactParameterGroup) {
                            migrateSubContacts(fxParameterGroupEntry, null);
                        }
                    }
                }
            });
            // The group itself is deleted only after its entries.
            final FXParameterGroup deletedFxParameterGroup = deleteSubContactItem(fxParameterGroup, injector.getInstance(ParameterGroupService.class));

            // This uses the flag computed before the deletions. The replacement group is linked to
            // the parameter panel and the parameters-changed flag is raised.
            if (isContactParameterGroup) {
                // recreate the contact parameter group with the default entries
                FXParameterGroup newDefaultParameterGroup = FXParametersUtility.createParameterGroupWithDefaultEntries(contact, context.getUser().getConfidentiality(), context.isPhysioTenant());
                FXParametersUtility.updateParameterPanelLinking(contact, newDefaultParameterGroup);
                setParametersChanged(true);
            }

            return deletedFxParameterGroup;
        }
        return fxParameterGroup;
    }

    @Override
    public FXParameterGroupEntry visitParameterGroupEntry(IParameterGroupEntry parameterGroupEntry) {

        FXParameterGroupEntry fxParameterGroupEntry = (FXParameterGroupEntry) parameterGroupEntry;

        // Only entries holding an FXResultValue are processed; any other entry is returned
        // unchanged.
        if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
            FXParameterGroup fxParameterGroup = fxParameterGroupEntry.getParameterGroup();

            // If a revision of this entry is already in the deleted item list, then we must use that object.
            if (getDeletedItems().stream().anyMatch(item -> Revisions.areRevisions(item, fxParameterGroupEntry))) {
                // Returns the first deleted item that is a revision of this entry, so the same
                // entry is not sent to the service a second time.
                return (FXParameterGroupEntry) getDeletedItems().stream().filter(item -> Revisions.areRevisions(item, fxParameterGroupEntry)).findFirst().orElse(null);
            }

            // Tests the field directly but passes getContact(), which returns the same value.
            boolean isContactParameterGroup = contact != null && FXParametersUtility.isContactParameterGroup(getContact(), fxParameterGroup);
            // Only a persisted entry of the contact's own group is deleted here; it first takes
            // the group's action date and mask.
            if (isContactParameterGroup && !fxParameterGroupEntry.isTransient()) {
                final ParameterGroupEntryService parameterGroupEntryService = injector.getInstance(ParameterGroupEntryService.class);

                fxParameterGroupEntry.setActionDate(fxParameterGroup.getActionDate());
                fxParameterGroupEntry.setActionDateMask(fxParameterGroup.getActionDateMask());

                FXParameterGroupEntry deletedEntry = deleteSubContactItem(fxParameterGroupEntry, parameterGroupEntryService);

                setParametersChanged(true);

                // IDs of the group returned with the deleted entry are copied onto the local
                // group, and the entry is taken out of the local entry list.
                MapIdsVisitor.mapIds(fxParameterGroup, deletedEntry.getParameterGroup());
                fxParameterGroup.getParameterGroupEntries().remove(fxParameterGroupEntry);
                return deletedEntry;
            } else {
                // A transient entry of the contact's group is returned untouched. Entries of any
                // other group go to migrateSubContacts, persisted or not.
                if (!isContactParameterGroup) {
                    migrateSubContacts(fxParameterGroupEntry, null);
                }
            }
        }

        return fxParameterGroupEntry;
    }

    @Override
    public FXRecordItem visitLetter(ILetter letter) {

        FXLetter fxLetter = (FXLetter) letter;
        if (!fxLetter.isTransient()) {
            final LetterDocumentService letterDocumentService = injector.getInstance(LetterDocumentService.class);
            // Persisted documents are deleted before the letter; transient ones are skipped.
            for (final FXLetterDocument letterDocument : fxLetter.getDocuments()) {
                if (!letterDocument.isTransient()) {
                    letterDocumentService.delete(letterDocument);
                }
            }

            // For this letter type, sick leaves are looked up by the letter's external id. Those
            // with no outdater that are hidden are deleted for the patient in one call.
            if (fxLetter.getType() == LetterType.MULT_EMEDIATT_ATTESTATION) {
                final SickLeaveService sickLeaveService = injector.getInstance(SickLeaveService.class);
                final FXPatient patient = fxLetter.getPatient();
                final List<FXSickLeave> sickLeaves = sickLeaveService.findInMultEmediattUuidList(patient, List.of(fxLetter.getExternalId())).stream()
                        .filter(sickLeave -> sickLeave.getOutdater() == null && sickLeave.getHidden()).toList();
                sickLeaveService.delete(patient, sickLeaves);
            }

            return deleteSubContactItem(fxLetter, injector.getInstance(LetterService.class));
        }

        return fxLetter;
    }

    @Override
    public FXRecordItem visitSOEPRule(ISOEPRule sOEPRule) {

        FXSOEPRule fxSOEPRule = (FXSOEPRule) sOEPRule;
        // SOEP rules are deleted through the inherited deleteSOEPRule instead of a service from
        // the injector.
        if (!fxSOEPRule.isTransient()) {
            return deleteSOEPRule(fxSOEPRule);
        }
        return fxSOEPRule;
    }

    public FXContact getContact() {
        return contact;
    }

    public void setContact(FXContact contact) {
        this.contact = contact;
    }
}
