/*
 * Holds the result of a patient import search: a queued count and the list of matching patient
 * items, both exposed as JavaFX properties for binding and through plain getters for JAXB and
 * Jackson. The patient list is kept twice, as the plain list and as an observable wrapper over
 * that same list, and setPatients replaces both together. Cloning copies the count and clones each
 * patient item. toFullString renders the items through the item class's helper, capped at CUT_OFF
 * entries.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISearchImportPatientResponse;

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
import javafx.beans.property.SimpleLongProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "SearchImportPatientResponse")
@XmlType(name = "SearchImportPatientResponse")
@JsonTypeName("SearchImportPatientResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
@SuppressWarnings({
    "deprecation",
    "unchecked"
})
public class FXSearchImportPatientResponse implements ISearchImportPatientResponse {
    public static String toFullString(final FXSearchImportPatientResponse entity) { return (entity != null) ? entity.toFullString() : "null"; }

    // Same cap as the item helpers: past 31 responses only the first 31 are written, followed by
    // "...". A null collection renders as "null".
    public static String toFullString(final Collection<? extends FXSearchImportPatientResponse> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map(e -> FXSearchImportPatientResponse.toFullString(e)).limit(FXSearchImportPatientResponse.CUT_OFF).collect(Collectors.toList());
            if(entities.size() > FXSearchImportPatientResponse.CUT_OFF) fullStrings.add("...");

            return "[" + String.join(", ", fullStrings) + "]";
        }

        return "null";
    }


    // Backed by a primitive long property, so an unset count reads 0, never null.
    @Override
    @XmlElement
    public long getQueuedCount() { return this.queuedCount.get(); }

    public void setQueuedCount(final long queuedCount) {
        this.queuedCount.set(queuedCount);
    }

    public SimpleLongProperty queuedCountProperty() { return this.queuedCount; }

    // Returns the plain backing list, not the observable wrapper: edits made through it change the
    // same data but don't notify property listeners.
    @Override
    @XmlElement(name = "patients")
    public List<FXSearchImportPatientResponseItem> getPatients() { return this.patientsValue; }

    // Both fields must change together: patientsValue feeds the getter and serialization, while
    // the property wraps the same list for bound UI. Assigning only one would leave them pointing
    // at different lists.
    public void setPatients(final List<FXSearchImportPatientResponseItem> patients) {
        this.patientsValue = patients;
        this.patients.setValue(FXCollections.observableList(patients));
    }

    public SimpleListProperty<FXSearchImportPatientResponseItem> patientsProperty() { return this.patients; }


    private static final long CUT_OFF = 31L;

    private final SimpleLongProperty queuedCount = new SimpleLongProperty(this, "queuedCount");
    // Starts empty, and the property below wraps this same instance, so both begin backed by one
    // list.
    private List<FXSearchImportPatientResponseItem> patientsValue = new ArrayList<>();
    private final SimpleListProperty<FXSearchImportPatientResponseItem> patients = new SimpleListProperty<>(this, "patients", FXCollections.observableList(this.patientsValue));

    // Copies only the queued count from the source and leaves the patient list unchanged. A source
    // of another type fails the cast with ClassCastException.
    public void map(final Object from) {
        if(from == this) { throw new IllegalArgumentException("Cannot map from same object"); }

        final FXSearchImportPatientResponse typedFrom = (FXSearchImportPatientResponse) from;
        this.setQueuedCount(typedFrom.getQueuedCount());
    }

    @Override
    public FXSearchImportPatientResponse clone() {
        final FXSearchImportPatientResponse clone = new FXSearchImportPatientResponse();
        this.cloneNested(clone);
        return clone;
    }

    // Each patient item is cloned one by one into a new list of the same size, then installed
    // through setPatients, so the clone's plain list and its property both refer to the new list
    // and share no items with this response.
    protected void cloneNested(final Object clone) {
        final FXSearchImportPatientResponse typedClone = (FXSearchImportPatientResponse) clone;

        typedClone.setQueuedCount(this.getQueuedCount());

        final List<be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem> patients = this.getPatients();
        final List<FXSearchImportPatientResponseItem> patientsClone = new ArrayList<>(patients.size());
        for(final be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem value : patients) {
            final be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem valueClone = value.clone();
            patientsClone.add(valueClone);
        }

        typedClone.setPatients(patientsClone);
    }

    // visitor specific methods
    @Override
    public <T> T accept(final be.seldetor.emr.dto.util.Visitor<T> visitor) { return visitor.visitSearchImportPatientResponse(this); }

    // A null visitor result stops the descent. acceptNestedInternal visits nothing here, so this
    // call does not traverse the patients.
    @Override
    public <T> T acceptNested(final be.seldetor.emr.dto.util.Visitor<T> visitor) {
        final T result = visitor.visitSearchImportPatientResponse(this);
        if(result != null) { this.acceptNestedInternal(visitor); }

        return result;
    }

    protected <T> void acceptNestedInternal(final be.seldetor.emr.dto.util.Visitor<T> visitor) {
    }

    // linkID builders
    public void buildLinkIDs() {

    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        this.buildLinkIDs(null, linkReplacementTuples);
    }

    @SuppressWarnings("unused")
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    // Returns an empty list, since this response contributes no link tuples.
    public List<LinkReplacementTuple> buildLinkReplacementTuples() { return this.buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>()); }

    @SuppressWarnings("unused")
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    // compare
    public boolean hasChanged(final Object object) {
        // Same-class objects always count as unchanged because no fields are compared. Other
        // classes throw IllegalArgumentException, and null throws NullPointerException.
        final boolean changed;

        if(this.getClass().equals(object.getClass())) {
            changed = false;
        } else {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        return changed;
    }

    @Override
    public String toString() { return FXSearchImportPatientResponse.this.getClass().getSimpleName() + " [patients=" + this.getPatients() + ", queuedCount=" + this.getQueuedCount() + "]"; }

    // The patient list is rendered through the item helper, so more than 31 patients end in "...".
    public String toFullString() {
        return FXSearchImportPatientResponse.this.getClass().getSimpleName()
                + " [patients=" + FXSearchImportPatientResponseItem.toFullString(this.getPatients())
                + ", queuedCount=" + this.getQueuedCount() + "]";
    }
}
