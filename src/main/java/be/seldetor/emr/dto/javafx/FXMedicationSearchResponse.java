/*
 * Wraps the list of medication entries returned by a medication search. The list is exposed both
 * as a plain list for XML and JSON binding and as a JavaFX list property for observers.
 * setMedicationEntries swaps the plain list and the property together, keeping them in step. clone
 * deep-copies each entry, the visitor methods dispatch to visitMedicationSearchResponse, and the
 * static and instance toFullString methods build debug text whose collection form is bounded. The
 * link-ID methods do no work here and pass their inputs straight through.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMedicationSearchResponse;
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
import javafx.collections.FXCollections;

@XmlRootElement(name = "MedicationSearchResponse")
@XmlType(name = "MedicationSearchResponse")
@JsonTypeName("MedicationSearchResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMedicationSearchResponse implements IMedicationSearchResponse {

    /**
     * Maximum number of entries rendered by the collection toFullString. With 40 entries the
     * output lists the first 31 followed by "...", while exactly 31 entries get no ellipsis.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXMedicationSearchResponse entity) {
        return (entity != null) ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXMedicationSearchResponse> entities) {
        if (entities != null) {
            // Null elements render as "null" through the single-entity overload instead of
            // throwing.
            final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        } else {
            return "null";
        }
    }

    /* medicationEntries element */
    private List<FXMedicationEntry> medicationEntriesValue = new ArrayList<>();
    /**
     * Declaration order matters: medicationEntriesValue comes first, so it is already non-null
     * when wrapped here. The observable list is backed by it, so changes made through the property
     * reach the plain list. Direct changes to the plain list do not notify property listeners.
     */
    private final SimpleListProperty<FXMedicationEntry> medicationEntries = new SimpleListProperty<>(this, "medicationEntries",
                                                                                                       FXCollections.observableList(medicationEntriesValue));

    @Override
    @XmlElement(name = "medicationEntries")
    public List<FXMedicationEntry> getMedicationEntries() {
        // Returns the backing list itself, not a copy, so edits made through it bypass change
        // notification on medicationEntriesProperty.
        return medicationEntriesValue;
    }

    /**
     * Replaces both the plain reference and the property value so both point at the same list.
     * Setting only one would leave getMedicationEntries and the property reading different lists.
     */
    public void setMedicationEntries(final List<FXMedicationEntry> medicationEntries) {
        this.medicationEntriesValue = medicationEntries;
        this.medicationEntries.setValue(FXCollections.observableList(medicationEntries));
    }

    public SimpleListProperty<FXMedicationEntry> medicationEntriesProperty() {
        return medicationEntries;
    }

    /**
     * Rejects only mapping from itself; for any other source, this object is left unchanged.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }

    @Override
    public FXMedicationSearchResponse clone() {
        final FXMedicationSearchResponse clone = new FXMedicationSearchResponse();
        cloneNested(clone);
        return clone;
    }

    /**
     * Takes Object so clone can hand it a fresh instance. Any argument that is not an
     * FXMedicationSearchResponse throws ClassCastException. A null element in the entries list
     * throws NullPointerException at value.clone().
     */
    protected void cloneNested(final Object clone) {
        final FXMedicationSearchResponse typedClone = (FXMedicationSearchResponse)clone;
        final List<FXMedicationEntry> medicationEntries = getMedicationEntries();
        final List<FXMedicationEntry> medicationEntriesClone = new ArrayList<>(medicationEntries.size());
        for (FXMedicationEntry value : medicationEntries) {
            final FXMedicationEntry valueClone = value.clone();
            medicationEntriesClone.add(valueClone);
        }
        typedClone.setMedicationEntries(medicationEntriesClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationSearchResponse(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Visits this response first and descends through acceptNestedInternal only when the
        // visitor returns non-null, so a null result stops traversal at this level.
        final T result = visitor.visitMedicationSearchResponse(this);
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

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts with no path and a fresh list, which the protected overload returns unchanged.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // Uses exact class equality, so a subclass instance is also rejected with
        // IllegalArgumentException. A null argument throws NullPointerException at getClass().
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName())
            .append(" [medicationEntries=").append(getMedicationEntries())
            .append("]")
            .toString();
    }

    public String toFullString() {
        // Unlike toString, this renders entries through FXMedicationEntry.toFullString instead of
        // the list's own toString.
        return new StringBuilder(getClass().getSimpleName())
            .append(" [medicationEntries=").append(FXMedicationEntry.toFullString(getMedicationEntries()))
            .append("]")
            .toString();
    }

}

/* eof */
