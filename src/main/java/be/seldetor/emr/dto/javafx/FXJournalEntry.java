/*
 * Pairs one SubContact with the patient record items recorded under it, each held in a JavaFX
 * property for UI binding, while the plain getters and setters serve XML and JSON mapping under
 * the type name "JournalEntry". A journal entries container holds these entries and clones them
 * one by one. clone deep-copies the sub-contact and each record item through their own clone
 * methods. Visiting, link-ID building and change detection do no nested work here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IJournalEntry;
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
 * A SubContact with its patient record items.
 */
@XmlRootElement(name="JournalEntry")
@XmlType(name="JournalEntry")
@JsonTypeName("JournalEntry")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXJournalEntry implements IJournalEntry {

    /**
     * Cut-off for the collection form of toFullString: 40 entries render as 31 items plus "...".
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXJournalEntry entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXJournalEntry> entities) {
        if (entities != null) {
            // limit after map on a lazy stream means only the first CUT_OFF entries are
            // stringified, and a null entry prints as "null".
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
     * The SubContact of this entry.
     */
    private final SimpleObjectProperty<FXSubContact> subContact = new SimpleObjectProperty<>(this, "subContact");
    /**
     * The patient record items of this SubContact.
     */
    private List<FXPatientRecordItem> patientRecordItemsValue = new ArrayList<>();
    /**
     * Wraps patientRecordItemsValue itself. Changes made through the property reach the field, but
     * direct changes to the field's list are not seen by listeners.
     */
    private final SimpleListProperty<FXPatientRecordItem> patientRecordItems = new SimpleListProperty<>(this, "patientRecordItems", FXCollections.observableList(this.patientRecordItemsValue));

    public FXJournalEntry() {
        super();
    }

    @XmlElement(name="subContact")
    @Override
    public FXSubContact getSubContact() {
        return this.subContact.getValue();
    }

    public void setSubContact(final FXSubContact subContact) {
        this.subContact.setValue(subContact);
    }

    public SimpleObjectProperty<FXSubContact> subContactProperty() {
        return this.subContact;
    }

    @XmlElement(name="patientRecordItems")
    @Override
    public List<FXPatientRecordItem> getPatientRecordItems() {
        // Returns the raw backing list, so mutations made through it bypass property notification.
        return this.patientRecordItemsValue;
    }

    public void setPatientRecordItems(final List<FXPatientRecordItem> patientRecordItems) {
        // The field and the property are swapped together so the getter and the property keep
        // sharing one list; the caller's list is stored without copying.
        this.patientRecordItemsValue = patientRecordItems;
        this.patientRecordItems.setValue(FXCollections.observableList(patientRecordItems));
    }

    public SimpleListProperty<FXPatientRecordItem> patientRecordItemsProperty() {
        return this.patientRecordItems;
    }

    /**
     * Default method to map another instance of this same object onto this one.
     * This method should be overridden in the subclass to add mapping capabilities for properties with read-only setters.
     * @param from original object to map properties from
     */
    public void map(final Object from) {
        // Only mapping from itself is rejected; nothing is copied, so the entry is left unchanged.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }

    @Override
    public FXJournalEntry clone() {
        FXJournalEntry clone = new FXJournalEntry();
        cloneNested(clone);
        return clone;
    }

    /**
     * Takes Object so a subclass can supply its own clone instance; the cast throws
     * ClassCastException otherwise. A null sub-contact stays null in the clone.
     */
    protected void cloneNested(final Object clone) {
        FXJournalEntry typedClone = (FXJournalEntry) clone;
        FXSubContact subContact = getSubContact();
        if (subContact != null) {
            FXSubContact subContactClone = subContact.clone();
            typedClone.setSubContact(subContactClone);
        }
        List<FXPatientRecordItem> patientRecordItems = getPatientRecordItems();
        // Presized to the source list; every item must be non-null because its clone is called.
        // The copy is then installed through setPatientRecordItems.
        List<FXPatientRecordItem> patientRecordItemsClone = new ArrayList<>(patientRecordItems.size());
        for (FXPatientRecordItem value : patientRecordItems) {
            FXPatientRecordItem valueClone = value.clone();
            patientRecordItemsClone.add(valueClone);
        }
        typedClone.setPatientRecordItems(patientRecordItemsClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitJournalEntry(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null visitor result skips acceptNestedInternal, which is empty here anyway, so record
        // items are never visited through this path.
        T result = visitor.visitJournalEntry(this);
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
        // Always yields a new empty list, since the protected overload adds no tuples.
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * No attributes are compared: reports unchanged unless the types differ, which throws.
     */
    public boolean hasChanged(final Object object) {
        // A null argument throws NullPointerException; otherwise, after the exact-class check, the
        // answer is always false.
        if (getClass().equals(object.getClass()) == false) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + "subContact=" + getSubContact() + ", patientRecordItems=" + getPatientRecordItems() + "]";
    }

    public String toFullString() {
        // Uses the full forms of the sub-contact and the record items, capping the item list at
        // CUT_OFF, whereas toString relies on their plain toString.
        return getClass().getSimpleName() + " [" + "subContact=" + FXSubContact.toFullString(getSubContact()) + ", patientRecordItems=" + FXPatientRecordItem.toFullString(getPatientRecordItems()) + "]";
    }
}
