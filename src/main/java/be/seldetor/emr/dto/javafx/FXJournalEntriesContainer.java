/*
 * Holds one Contact together with its journal entries as JavaFX properties, so UI code can bind or
 * listen to them while XML and JSON mapping read and write the same data through the plain getters
 * and setters. Each list property wraps a plain list field: the getter hands out that raw list,
 * and the setter swaps the field and the property together. clone deep-copies the contact and
 * every entry through their own clone methods. Visiting, link-ID building and change detection do
 * no nested work here, and toFullString renders the whole tree with a per-list cut-off.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IJournalEntriesContainer;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

/**
 * Contains a Contact and its JournalEntries.
 */
@XmlRootElement(name="JournalEntriesContainer")
@XmlType(name="JournalEntriesContainer")
@JsonTypeName("JournalEntriesContainer")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXJournalEntriesContainer implements IJournalEntriesContainer {

    /**
     * Maximum number of elements the collection form of toFullString renders: a list of 40 gives
     * 31 rendered items followed by "...", while exactly 31 gives no marker.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXJournalEntriesContainer entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXJournalEntriesContainer> entities) {
        if (entities != null) {
            // limit follows map on a lazy sequential stream, so only the first CUT_OFF elements
            // are ever stringified; null elements become "null" through the single-entity
            // overload.
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * The Contact of this container.
     */
    private final SimpleObjectProperty<FXContact> contact = new SimpleObjectProperty<>(this, "contact");
    /**
     * Backing list for the journalEntries property. Changes made through the observable wrapper
     * show up here, but changes made directly on this list are not reported to property listeners.
     */
    private List<FXJournalEntry> journalEntriesValue = new ArrayList<>();
    private final SimpleListProperty<FXJournalEntry> journalEntries = new SimpleListProperty<>(this, "journalEntries", FXCollections.observableList(this.journalEntriesValue));

    public FXJournalEntriesContainer() {
        super();
    }

    @XmlElement(name="contact")
    @Override
    public FXContact getContact() {
        return this.contact.getValue();
    }

    public void setContact(final FXContact contact) {
        this.contact.setValue(contact);
    }

    public SimpleObjectProperty<FXContact> contactProperty() {
        return this.contact;
    }

    /**
     * The JournalEntries of this container.
     */
    @XmlElement(name="journalEntries")
    @Override
    public List<FXJournalEntry> getJournalEntries() {
        // Returns the raw backing list rather than the observable one, so callers who mutate it
        // see live contents but bypass change notification.
        return this.journalEntriesValue;
    }

    public void setJournalEntries(final List<FXJournalEntry> journalEntries) {
        // The field and the property are replaced together so that the getter and the property
        // keep pointing at the same list. The caller's list is stored as is, not copied.
        this.journalEntriesValue = journalEntries;
        this.journalEntries.setValue(FXCollections.observableList(journalEntries));
    }

    public SimpleListProperty<FXJournalEntry> journalEntriesProperty() {
        return this.journalEntries;
    }

    /**
     * Default method to map another instance of this same object onto this one.
     * This method should be overridden in the subclass to add mapping capabilities for properties with read-only setters.
     * @param from original object to map properties from
     */
    public void map(final Object from) {
        // Only mapping from itself is rejected; no fields are copied, so this container is left
        // unchanged whatever is passed.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }

    @Override
    public FXJournalEntriesContainer clone() {
        FXJournalEntriesContainer clone = new FXJournalEntriesContainer();
        cloneNested(clone);
        return clone;
    }

    /**
     * Takes Object so a subclass can pass its own clone instance; the cast throws
     * ClassCastException for any other type. A null contact stays null in the clone, and every
     * entry must be non-null because its clone method is called.
     */
    protected void cloneNested(final Object clone) {
        FXJournalEntriesContainer typedClone = (FXJournalEntriesContainer) clone;
        FXContact contact = getContact();
        if (contact != null) {
            FXContact contactClone = contact.clone();
            typedClone.setContact(contactClone);
        }
        List<FXJournalEntry> journalEntries = getJournalEntries();
        List<FXJournalEntry> journalEntriesClone = new ArrayList<>(journalEntries.size());
        for (FXJournalEntry value : journalEntries) {
            FXJournalEntry valueClone = value.clone();
            journalEntriesClone.add(valueClone);
        }
        typedClone.setJournalEntries(journalEntriesClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitJournalEntriesContainer(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null visitor result suppresses nested traversal. acceptNestedInternal is empty here,
        // so even a non-null result visits nothing below this container.
        T result = visitor.visitJournalEntriesContainer(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Builds a list of LinkReplacementTuples for this instance.
     *
     * @return A list of LinkReplacementTuples
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts with a null path and a fresh list; the protected overload adds nothing, so the
        // result is always an empty list.
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * No attributes are compared: reports unchanged unless the types differ, which throws.
     */
    public boolean hasChanged(final Object object) {
        // A null argument throws NullPointerException at getClass(). The classes are compared
        // exactly, so a subclass instance counts as a different type.
        if (getClass().equals(object.getClass()) == false) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + "contact=" + getContact() + ", journalEntries=" + getJournalEntries() + "]";
    }

    public String toFullString() {
        // Unlike toString, this renders the contact and the entries in their full forms and caps
        // the entry list at CUT_OFF items.
        return getClass().getSimpleName() + " [" + "contact=" + FXContact.toFullString(getContact()) + ", journalEntries=" + FXJournalEntry.toFullString(getJournalEntries()) + "]";
    }
}
