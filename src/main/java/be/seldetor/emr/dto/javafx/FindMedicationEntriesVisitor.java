/*
 * Walks a contact's tree and gathers its medication entries together with their local IDs and IDs.
 * visitContact calls accept on each sub-contact, which dispatches back to visitSubContact; that
 * method calls accept on each sub-contact item, and items that are medication entries reach
 * visitMedicationEntry and are recorded. The three sets accumulate across visits on the same
 * instance, so entries from several contacts merge unless a new visitor is used.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.util.Visitor;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Visitor that finds {@link FXMedicationEntry}s in a contact.
 */
public class FindMedicationEntriesVisitor extends Visitor<FXRecordItem> {

    /**
     * {@link Set} with all medication entries
     */
    private final Set<FXMedicationEntry> medicationEntries = new LinkedHashSet<>();

    /**
     * {@link Set} with all local IDs of the of medication entries
     */
    private final Set<Long> localIDs = new HashSet<>();

    /**
     * {@link Set} with all IDs of the of medication entries
     */
    private final Set<Long> IDs = new HashSet<>();

    /**
     * The visit method that only visits <i>FXSubContacts<i>
     *
     * @param contact the proposed contact
     * @return the result of the <i>visit</i>
     */
    @Override
    public FXRecordItem visitContact(final IContact contact) {
        // The contact must be an FXContact or the cast throws ClassCastException; the results of
        // the sub-contact visits are ignored.
        for (final FXSubContact subContact : ((FXContact) contact).subContactsProperty().get()) {
            subContact.accept(this);
        }
        return (FXContact) contact;
    }

    /**
     * The visit method that only visits <i>FXSubContactItems<i>
     *
     * @param subContact the proposed contact
     * @return the result of the <i>visit</i>
     */
    @Override
    public FXRecordItem visitSubContact(final ISubContact subContact) {
        for (final FXSubContactItem subContactItem : ((FXSubContact) subContact).subContactItemsProperty().get()) {
            subContactItem.accept(this);
        }
        return (FXSubContact) subContact;
    }

    /**
     * The visit method that only visits <i>FXMedicationEntry<i> items and
     * puts them into the set of medication entries.
     *
     * @param medicationEntry the proposed medication entry
     * @return the result of the <i>visit</i>
     */
    @Override
    public FXRecordItem visitMedicationEntry(final IMedicationEntry medicationEntry) {
        // The LinkedHashSet keeps first-seen order and drops an entry equal to one already added;
        // the two ID sets are plain HashSets with no order.
        medicationEntries.add((FXMedicationEntry) medicationEntry);
        localIDs.add(medicationEntry.getLocalId());
        IDs.add(medicationEntry.getId());
        return (FXMedicationEntry) medicationEntry;
    }

    /**
     * Getter for the medication entries field.
     *
     * @return set of recorded medication entries
     */
    public Set<FXMedicationEntry> getMedicationEntries() {
        // Returns the live set, so later visits keep changing what the caller holds.
        return medicationEntries;
    }

    public Set<Long> getLocalIDs() {
        return localIDs;
    }

    public Set<Long> getIDs() {
        return IDs;
    }
}
