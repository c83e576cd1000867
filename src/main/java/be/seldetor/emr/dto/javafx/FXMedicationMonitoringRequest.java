/*
 * A data holder for a monitoring request that carries one main FXMedicationEntry and a list of
 * further entries. Each is kept in a JavaFX property so UI code can observe it, while JAXB and
 * Jackson read the plain getters. Jackson writes the type name into an "@type" property so the
 * concrete class can be restored when reading. clone builds a deep copy by cloning the main entry
 * and every listed entry, and the static toFullString helpers print one request or a capped
 * collection of them.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMedicationMonitoringRequest;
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

@XmlRootElement(name = "MedicationMonitoringRequest")
@XmlType(name = "MedicationMonitoringRequest")
@JsonTypeName("MedicationMonitoringRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMedicationMonitoringRequest implements IMedicationMonitoringRequest {
    /**
     * Upper bound on how many elements the collection form of toFullString prints before it adds
     * an ellipsis.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXMedicationMonitoringRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A null collection yields "null", an empty one "[]", and a null element "null" through the
     * single-entity form. With 40 requests, limit keeps the first 31 strings and, because 40 > 31,
     * "..." is appended as a 32nd item; exactly 31 requests print in full with no ellipsis.
     */
    public static String toFullString(final Collection<? extends FXMedicationMonitoringRequest> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) fullStrings.add("...");
            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        }
        return "null";
    }
    private final SimpleObjectProperty<FXMedicationEntry> medicationEntry = new SimpleObjectProperty<>(this, "medicationEntry");
    /**
     * Declared before the list property because field initializers run in textual order and the
     * property wraps this very list. The getter hands out this raw list, and changes made straight
     * to it bypass the observable wrapper and raise no list-change events.
     */
    private List<FXMedicationEntry> otherMedicationEntriesValue = new ArrayList<>();
    private final SimpleListProperty<FXMedicationEntry> otherMedicationEntries = new SimpleListProperty<>(this, "otherMedicationEntries", FXCollections.observableList(otherMedicationEntriesValue));

    @Override
    @XmlElement(name = "medicationEntry")
    public FXMedicationEntry getMedicationEntry() {
        return medicationEntry.getValue();
    }

    public void setMedicationEntry(final FXMedicationEntry medicationEntry) {
        this.medicationEntry.setValue(medicationEntry);
    }

    public SimpleObjectProperty<FXMedicationEntry> medicationEntryProperty() {
        return medicationEntry;
    }

    @Override
    @XmlElement(name = "otherMedicationEntries")
    public List<FXMedicationEntry> getOtherMedicationEntries() {
        return otherMedicationEntriesValue;
    }

    /**
     * Replaces both the raw list and the property's wrapper so they keep sharing one backing list;
     * the previous list is no longer held by this object.
     */
    public void setOtherMedicationEntries(final List<FXMedicationEntry> otherMedicationEntries) {
        this.otherMedicationEntriesValue = otherMedicationEntries;
        this.otherMedicationEntries.setValue(FXCollections.observableList(otherMedicationEntries));
    }

    public SimpleListProperty<FXMedicationEntry> otherMedicationEntriesProperty() {
        return otherMedicationEntries;
    }

    public void map(final Object from) {
        if (from == this) throw new IllegalArgumentException("Cannot map from same object");
    }

    @Override
    public FXMedicationMonitoringRequest clone() {
        FXMedicationMonitoringRequest clone = new FXMedicationMonitoringRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * A null main entry stays null in the clone; otherwise the entry and each listed entry are
     * cloned, so the copy shares no entry objects with the original. The new list goes in through
     * the setter so the clone's property wraps the clone's own list.
     */
    protected void cloneNested(final Object clone) {
        FXMedicationMonitoringRequest typedClone = (FXMedicationMonitoringRequest)clone;
        FXMedicationEntry medicationEntry = getMedicationEntry();
        if (medicationEntry != null) {
            FXMedicationEntry medicationEntryClone = medicationEntry.clone();
            typedClone.setMedicationEntry(medicationEntryClone);
        }
        {
            List<FXMedicationEntry> otherMedicationEntries = getOtherMedicationEntries();
            List<FXMedicationEntry> otherMedicationEntriesClone = new ArrayList<>(otherMedicationEntries.size());
            for (FXMedicationEntry value : otherMedicationEntries) {
                FXMedicationEntry valueClone = value.clone();
                otherMedicationEntriesClone.add(valueClone);
            }
            typedClone.setOtherMedicationEntries(otherMedicationEntriesClone);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationMonitoringRequest(this);
    }

    /**
     * Visits this request; the nested walk runs only when the visitor returns non-null, and
     * acceptNestedInternal adds nothing here.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitMedicationMonitoringRequest(this);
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
     * Starts with no path and a fresh accumulator; the protected overload returns that same list,
     * which stays empty for this class.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Classes must match exactly, so a subclass instance is rejected too, and a null argument
     * fails with a NullPointerException from getClass.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        boolean changed = false;
        return changed;
    }

    /**
     * toString relies on each entry's own toString, while toFullString below routes the entries
     * through FXMedicationEntry's static helpers.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [medicationEntry=" + getMedicationEntry() + ", otherMedicationEntries=" + getOtherMedicationEntries() + "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [medicationEntry=" + FXMedicationEntry.toFullString(getMedicationEntry()) + ", otherMedicationEntries=" + FXMedicationEntry.toFullString(getOtherMedicationEntries()) + "]";
    }
}
