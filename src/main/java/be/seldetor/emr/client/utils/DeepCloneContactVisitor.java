/*
 * Builds an independent copy of a contact with its sub-contacts and items, keeping only the latest
 * live revision of each and rewiring cross-references to point at the copies. deepCloneContact
 * runs the visits in a fixed order: the contact first, because sub-contact clones bind to
 * contactClone; then sub-contacts, recorded in scClones; then items, whose clones look
 * sub-contacts up in scClones and are recorded in sciClones. Between the stages,
 * MapRevisionsVisitor maps older revisions onto the same clones, so LinkSubContactItemsVisitor can
 * finally resolve any reference found inside cloned items. The maps are never cleared, so entries
 * from an earlier call on the same instance would remain.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.utils.All;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPrescriptionEntry;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.util.Visitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;

/**
 * Clones a full Contact item with respect to complex objects, a contact object graph visitor.
 */
public class DeepCloneContactVisitor extends Visitor<FXRecordItem> {

    /**
     * Maps an original item to its clone, and after MapRevisionsVisitor has run, also each of its
     * other revisions; this is the lookup table for relinking references.
     */
    final Map<FXSubContactItem, FXSubContactItem> sciClones = new HashMap<>();
    /**
     * Every item as passed in, including outdated ones and older revisions, kept so relinking can
     * fall back to an outdated original when a referenced item has no clone.
     */
    final List<FXSubContactItem> origSci = new ArrayList<>();
    final MapRevisionsVisitor mapRevisionsVisitor = new MapRevisionsVisitor();
    final LinkSubContactItemsVisitor linkSubContactItemsVisitor = new LinkSubContactItemsVisitor();
    private final Context context;
    /**
     * Set by visitContact and read by the sub-contact visits, which therefore must run after it.
     */
    FXContact contactClone;

    public DeepCloneContactVisitor(Context context) {
        this.context = context;
    }

    /**
     * True when the item has no origId or no already-cloned item shares it; used only in the
     * assertion against cloning the same item twice.
     */
    private static boolean noneMatchOrigIdIfSet(FXSubContactItem item, Set<FXSubContactItem> items) {
        return item.getOrigId() == null || items.stream().map(FXSubContactItem::getOrigId).noneMatch(Predicate.isEqual(item.getOrigId()));
    }

    private static boolean noneMatchLocalOrigIdIfSet(FXSubContactItem item, Set<FXSubContactItem> items) {
        return item.getLocalOrigId() == null || items.stream().map(FXSubContactItem::getLocalOrigId).noneMatch(Predicate.isEqual(item.getLocalOrigId()));
    }

    /**
     * Keeps, per origId, only the entity with the highest id, plus every entity lacking an id or
     * an origId. Sorting by descending id before groupingBy makes get(0) of each group the newest,
     * since grouping keeps encounter order. Example: entities with ids 5, 7 and 9, all with origId
     * 5, leave only the one with id 9. The check is by identity, so the result holds the input
     * instances in their input order.
     */
    private static <T extends FXRevisionableEntity> List<T> filterLatest(Collection<T> unfiltered) {
        Map<Long, List<T>> entitiesByOrigId =
                unfiltered
                        .stream()
                        .filter(entity -> entity.getId() != null && entity.getOrigId() != null)
                        .sorted((a, b) -> b.getId().compareTo(a.getId()))
                        .collect(Collectors.groupingBy(FXRevisionableEntity::getOrigId));

        return unfiltered
                .stream()
                .filter(e -> e.getId() == null || e.getOrigId() == null || e == entitiesByOrigId.get(e.getOrigId()).get(0))
                .collect(Collectors.toList());

    }

    /**
     * Points the clone's current sub-contact at the sub-contact in its list with the same origId,
     * or, when origId is null, the same localOrigId. Without a match the current sub-contact is
     * left as it was; an origId that is set but unmatched does not fall back to localOrigId.
     */
    private static void findAndSetCurrentSubContact(FXContact contactClone) {
        FXSubContact currentSubContact = contactClone.getCurrentSubContact();
        if (currentSubContact != null) {
            Long scOrigId = currentSubContact.getOrigId();
            if (scOrigId != null) {
                for (FXSubContact subContact : contactClone.getSubContacts()) {
                    if (scOrigId.equals(subContact.getOrigId())) {
                        contactClone.setCurrentSubContact(subContact);
                        break;
                    }
                }
                return;
            }
            // not yet persisted, check by local orig ID
            scOrigId = currentSubContact.getLocalOrigId();
            if (scOrigId != null) {
                for (FXSubContact subContact : contactClone.getSubContacts()) {
                    if (scOrigId.equals(subContact.getLocalOrigId())) {
                        contactClone.setCurrentSubContact(subContact);
                        break;
                    }
                }
            }
        }
    }

    public FXContactWithItems deepCloneContact(final FXContactWithItems contactWithItems) {

        FXContactWithItems clonedContactWithItems = new FXContactWithItems();

        // The contact must be cloned first: that sets contactClone, which visitSubContact binds to
        // and adds its clones into.
        clonedContactWithItems.setContact((FXContact) contactWithItems.getContact().accept(this));
        // Only the newest revision of each sub-contact is cloned, and only if it is not itself a
        // revision and not outdated; the others are mapped onto clones below.
        clonedContactWithItems.setSubContacts(
            filterLatest(contactWithItems.getSubContacts())
                .stream()
                .filter(subContact -> subContact.getRevision() == null && subContact.getOutdater() == null)
                .map(subContact -> (FXSubContact) subContact.accept(this))
                .collect(Collectors.toList())
        );
        // map every revision of the original sub-contacts onto the clone of its latest revision
        contactWithItems.getSubContacts().forEach(subContact -> subContact.accept(mapRevisionsVisitor));
        // Runs after the sub-contact clones are in the contact's list, which is where the matching
        // sub-contact is searched.
        FXSubContact origCurrentSubContact = contactWithItems.getContact().getCurrentSubContact();
        clonedContactWithItems.getContact().setCurrentSubContact(origCurrentSubContact);
        findAndSetCurrentSubContact(clonedContactWithItems.getContact());
        if (origCurrentSubContact != null && clonedContactWithItems.getContact().getCurrentSubContact() == origCurrentSubContact) {
            clonedContactWithItems.getContact().setCurrentSubContact(null);
        }
        // Recorded before any filtering so the relinking fallbacks can still reach outdated
        // originals.
        origSci.addAll(contactWithItems.getItems());
        // Items are cloned only after every sub-contact revision is mapped, so visitSubContactItem
        // finds a clone whichever revision an item refers to.
        clonedContactWithItems.setItems(
            filterLatest(contactWithItems.getItems())
                .stream()
                .filter(item -> item.getRevision() == null && item.getOutdater() == null)
                .map(item -> (FXSubContactItem) item.accept(this))
                .collect(Collectors.toList())
        );
        // Lets sciClones answer for older item revisions too, which the relinking below relies on.
        contactWithItems.getItems().forEach(item -> item.accept(mapRevisionsVisitor));
        // with the sub-revision information again, reconstruct all references
        // to subcontact items
        clonedContactWithItems.getItems().forEach(item -> item.acceptNested(linkSubContactItemsVisitor));

        // Runs last, so the default parameter group is searched for or added among the fully
        // linked item clones.
        updateDefaultParameterGroup(clonedContactWithItems);

        return clonedContactWithItems;
    }

    @Override
    public FXRecordItem visitAbstractEntity(IAbstractEntity abstractEntity) {
        // Entity types without their own visit method are rejected, so only the types handled here
        // can be part of a cloned contact.
        throw new IllegalArgumentException("Unsupported entity type: " + abstractEntity);
    }

    @Override
    public FXRecordItem visitContact(IContact contact) {
        // The clone starts with an empty sub-contact list and no current sub-contact;
        // visitSubContact refills the list with clones only.
        contactClone = ((FXContact) contact).clone();
        contactClone.setSubContacts(new ArrayList<>());
        contactClone.setCurrentSubContact(null);
        return contactClone;
    }

    /**
     * Maps an original sub-contact to its clone, and after MapRevisionsVisitor has run, also each
     * of its other revisions.
     */
    final Map<FXSubContact, FXSubContact> scClones = new HashMap<>();

    @Override
    public FXRecordItem visitSubContact(ISubContact subContact) {
        FXSubContact fxSubContact = (FXSubContact) subContact;
        FXSubContact subContactClone = fxSubContact.clone();
        // For visible clones, title, action date and its mask follow the contact clone through
        // bindings, so they change whenever the contact clone's values do.
        if (!subContactClone.getHidden()){ // Hidden sub-contacts must have no title
            subContactClone.titleProperty().bind(SubContactBehaviourHelper.createSubContactTitleBinding(subContactClone));
            subContactClone.actionDateProperty().bind(contactClone.actionDateProperty());
            subContactClone.actionDateMaskProperty().bind(contactClone.actionDateMaskProperty());
        }
        // Starts empty; visitSubContactItem adds each item clone that belongs to this sub-contact.
        subContactClone.setSubContactItems(new LinkedHashSet<>());
        scClones.put(fxSubContact, subContactClone);
        subContactClone.setContact(contactClone);
        contactClone.getSubContacts().add(subContactClone);
        return subContactClone;
    }

    @Override
    public FXRecordItem visitSubContactItem(ISubContactItem subContactItem) {
        FXSubContactItem fxSubContactItem = (FXSubContactItem) subContactItem;
        FXSubContactItem itemClone = fxSubContactItem.clone();
        {
            // Checked only with assertions enabled; it fails when an already cloned item shares
            // both the origId and the localOrigId of this one.
            Set<FXSubContactItem> clonedItems = sciClones.keySet();
            assert noneMatchOrigIdIfSet(fxSubContactItem, clonedItems) || noneMatchLocalOrigIdIfSet(fxSubContactItem, clonedItems) : fxSubContactItem + " is already represented with its origId/localOrigId in " + clonedItems;
        }
        sciClones.put(fxSubContactItem, itemClone);
        // Rebuilds the clone's sub-contact set, swapping each referenced sub-contact for the clone
        // of a related sub-contact and registering the item clone in that sub-contact clone.
        Set<FXSubContact> itemSubContactClones = new LinkedHashSet<FXSubContact>();
        for (FXSubContact subContact : itemClone.getSubContacts()) {
            // Since all revisions of one sub-contact map to the same clone, any related key that
            // Revisions finds in scClones gives the right clone.
            FXSubContact subContactClone = Revisions
                    .of(subContact)
                    .in(scClones.keySet())
                    .stream()
                    .map(sc -> scClones.get(sc))
                    .findAny()
                    .orElse(null);
            if (subContactClone != null) {
                subContactClone.subContactItemsProperty().add(itemClone);
                itemSubContactClones.add(subContactClone);
            }
            else {
                // Without a clone, the original sub-contact is kept unless it belongs to the cloned contact
                if (!Revisions.of(subContact.getContact()).has(contactClone)) {
                    itemSubContactClones.add(subContact);
                }
            }
        }
        itemClone.setSubContacts(itemSubContactClones);
        return itemClone;
    }
    @Override
    public FXRecordItem visitLetter(ILetter letter) {
        // Starts from the base visitor's letter result and replaces its documents with their
        // clones, each pointed back at the letter clone.
        FXLetter letterClone = (FXLetter)super.visitLetter(letter);
        letterClone.setDocuments(All
                .of(letterClone.getDocuments())
                .map(FXLetterDocument::clone)
        );
        letterClone.getDocuments().forEach(documentClone -> documentClone.setLetter(letterClone));
        return letterClone;
    }

    /**
     * Ensures the cloned contact has a parameter group with default entries: one is created and
     * appended to the items when none is found, otherwise the found one goes through
     * updateParameterPanelLinking. The listener then reacts to later changes of the clone's
     * sub-contact list.
     */
    private void updateDefaultParameterGroup(FXContactWithItems clonedContactWithItems) {
        FXContact contactClone = clonedContactWithItems.getContact();

        FXParameterGroup parameterPanel = FXParametersUtility.findParameterGroupWithDefaultEntries(contactClone);

        if (parameterPanel == null) {
            clonedContactWithItems.getItems().add(FXParametersUtility.createParameterGroupWithDefaultEntries(contactClone, contactClone.getConfidentiality(), context.isPhysioTenant()));
        }
        else {
            FXParametersUtility.updateParameterPanelLinking(contactClone, parameterPanel);
        }
        ListChangeListener<FXSubContact> parameterPanelListener = new FXParametersUtility.UpdateParameterPanelListener(contactClone);
        contactClone.subContactsProperty().addListener(parameterPanelListener);
    }

    /**
     * Maps each remaining revision of an original onto the clone already made for a related key,
     * so the maps answer for every revision; returns that clone, or null when no related key
     * exists.
     */
    public class MapRevisionsVisitor extends Visitor<FXRecordItem> {

        @Override
        public FXRecordItem visitAbstractEntity(IAbstractEntity abstractEntity) {
            throw new IllegalArgumentException("Unsupported entity type: " + abstractEntity);
        }

        @Override
        public FXRecordItem visitSubContact(ISubContact subContact) {
            FXSubContact fxSubContact = (FXSubContact) subContact;
            for (FXSubContact current : scClones.keySet()) {
                // Returning right after the put matters: the loop iterates over the key set of the
                // map being changed, and going on after adding a key would throw
                // ConcurrentModificationException.
                if (Revisions.of(fxSubContact).has(current)) {
                    FXSubContact currentClone = scClones.get(current);
                    scClones.put(fxSubContact, currentClone);
                    return currentClone;
                }
            }
            return null;
        }

        @Override
        public FXRecordItem visitSubContactItem(ISubContactItem subContactItem) {

            FXSubContactItem fxSubContactItem = (FXSubContactItem) subContactItem;

            // Same scan as for sub-contacts, over sciClones and with the same early return after
            // the put.
            for (FXSubContactItem current : sciClones.keySet()) {
                if (Revisions.of(fxSubContactItem).has(current)) {
                    FXSubContactItem currentClone = sciClones.get(current);
                    sciClones.put(fxSubContactItem, currentClone);
                    return currentClone;
                }
            }
            return null;
        }
    }

    /**
     * Applied to each cloned item and its nested entities, it swaps references to original items
     * for their clones; entity types without their own method pass through unchanged.
     */
    public class LinkSubContactItemsVisitor extends Visitor<FXAbstractEntity> {

        @Override
        public FXAbstractEntity visitAbstractEntity(IAbstractEntity abstractEntity) {
            return (FXAbstractEntity)abstractEntity;
        }

        @Override
        public FXAbstractEntity visitParameterGroup(IParameterGroup parameterGroup) {

            FXParameterGroup fxParameterGroup = (FXParameterGroup) parameterGroup;

            // Entries without a clone in sciClones are dropped from the group rather than kept as
            // originals.
            List<FXParameterGroupEntry> entryClones = new ArrayList<>();

            for (FXParameterGroupEntry entry : fxParameterGroup.getParameterGroupEntries()) {
                FXParameterGroupEntry entryClone = (FXParameterGroupEntry) sciClones.get(entry);
                if (entryClone != null) {
                    entryClones.add(entryClone);
                }
            }
            fxParameterGroup.setParameterGroupEntries(entryClones);

            return fxParameterGroup;
        }

        @Override
        public FXAbstractEntity visitParameterGroupEntry(IParameterGroupEntry parameterGroupEntry) {

            FXParameterGroupEntry fxParameterGroupEntry = (FXParameterGroupEntry) parameterGroupEntry;

            FXParameterGroup parameterGroup = fxParameterGroupEntry.getParameterGroup();
            // The entry must belong to a group, and that group must have been cloned too; both
            // checks run only with assertions enabled, and otherwise a missing clone leaves the
            // entry with a null group.
            assert parameterGroup != null;
            // parameter group should have a clone
            FXParameterGroup parameterGroupClone = (FXParameterGroup) sciClones.get(parameterGroup);
            assert parameterGroupClone != null;
            fxParameterGroupEntry.setParameterGroup(parameterGroupClone);

            return fxParameterGroupEntry;
        }

        @Override
        public FXAbstractEntity visitPrescriptionEntry(IPrescriptionEntry prescriptionEntry) {
            FXPrescriptionEntry fxPrescriptionEntry = (FXPrescriptionEntry) prescriptionEntry;
            FXMedicationEntry medicationEntry = fxPrescriptionEntry.getMedicationEntry();
            if (medicationEntry != null) {
                FXMedicationEntry medicationEntryClone;
                // Direct hit first; otherwise the clone of any key whose revisions include this
                // entry is used.
                if (sciClones.containsKey(medicationEntry)) {
                    medicationEntryClone = (FXMedicationEntry) sciClones.get(medicationEntry);
                }
                else {
                    medicationEntryClone =
                        (FXMedicationEntry) sciClones
                            .entrySet()
                            .stream()
                            .filter(entry -> Revisions.of(entry.getKey()).has(medicationEntry))
                            .map(Map.Entry::getValue)
                            .findFirst()
                            .orElse(null);
                }
                if (medicationEntryClone == null) {
                    // no clone found, fall back to the original item if it has been outdated
                    FXSubContactItem origMedicationEntry =
                            origSci
                                    .stream()
                                    .filter(item -> Revisions.areRevisions(item, medicationEntry) && item.getRevision() == null)
                                    .findFirst()
                                    .orElse(null);
                    // Any other case, including no original revision at all or one that is still
                    // live, aborts the clone with IllegalStateException.
                    if (origMedicationEntry != null && origMedicationEntry.getOutdater() != null) {
                        medicationEntryClone = (FXMedicationEntry) origMedicationEntry;
                    }
                    else {
                        throw new IllegalStateException("Medication entry clone could not be found for prescription entry: " + fxPrescriptionEntry);
                    }
                }
                fxPrescriptionEntry.setMedicationEntry(medicationEntryClone);
            }
            return fxPrescriptionEntry;
        }

        @Override
        public FXAbstractEntity visitOKIDORule(IOKIDORule oKIDORule) {
            // Only deliberation-participant rules carry a contact person to relink; every other
            // subtype goes to the base visitor.
            if (oKIDORule.getSubType() == OKIDOSubType.DELIBERATION_PARTICIPANT) {
                FXOKIDORule okidoRule = (FXOKIDORule) oKIDORule;
                FXContactPerson contactPerson = okidoRule.getContactPerson();
                if (contactPerson != null) {
                    FXContactPerson contactPersonClone;
                    // Resolved exactly like a prescription's medication entry: direct hit, then a
                    // related revision, then an outdated original, else IllegalStateException.
                    if (sciClones.containsKey(contactPerson)) {
                        contactPersonClone = (FXContactPerson) sciClones.get(contactPerson);
                    }
                    else {
                        contactPersonClone =
                                (FXContactPerson) sciClones
                                        .entrySet()
                                        .stream()
                                        .filter(cp -> Revisions.of(cp.getKey()).has(contactPerson))
                                        .map(Map.Entry::getValue)
                                        .findFirst()
                                        .orElse(null);
                    }
                    if (contactPersonClone == null) {
                        // no clone found, fall back to the original item if it has been outdated
                        FXSubContactItem origItem =
                                origSci
                                        .stream()
                                        .filter(cp -> Revisions.areRevisions(cp, contactPerson) && cp.getRevision() == null)
                                        .findFirst()
                                        .orElse(null);
                        if (origItem != null && origItem.getOutdater() != null) {
                            contactPersonClone = (FXContactPerson) origItem;
                        }
                        else {
                            throw new IllegalStateException("Contact person clone could not be found for okido rule: " + okidoRule);
                        }

                    }
                    okidoRule.setContactPerson(contactPersonClone);
                }
                return okidoRule;
            }
            return super.visitOKIDORule(oKIDORule);
        }
    }
}
