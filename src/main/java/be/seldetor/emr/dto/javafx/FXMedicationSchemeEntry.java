/*
 * Holds one medication scheme entry as JavaFX properties: a single FXMedicationEntry plus ordered
 * FXPosology and FXMedicationStop lists. Each is readable as a plain value by JAXB and Jackson and
 * as an observable property for UI binding. Each list is stored as a plain backing list and as a
 * SimpleListProperty wrapping that same list, and the setters swap both together. clone fills a
 * fresh instance through cloneNested, which deep-copies the medication entry and every posology
 * and stop.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMedicationSchemeEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "MedicationSchemeEntry")
@XmlType(name = "MedicationSchemeEntry")
@JsonTypeName(value = "MedicationSchemeEntry")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMedicationSchemeEntry implements IMedicationSchemeEntry {

    /**
     * Number of elements the collection toFullString prints before adding "...".
     * FXMedicationScheme relies on this cap when it lists its entries.
     */
    private static final long CUT_OFF = 31l;

    public static String toFullString(final FXMedicationSchemeEntry entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Null elements print as "null" through the single-entity overload. A collection of 31
     * elements prints them all with no marker; a collection of 32 prints the first 31 followed by
     * "...".
     */
    public static String toFullString(final Collection<? extends FXMedicationSchemeEntry> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    private final SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXMedicationEntry> medicationEntry;
    /**
     * Backing list handed out by getPosologies and filled by JAXB and Jackson; the posologies
     * property observes this same list.
     */
    private java.util.List<be.seldetor.emr.dto.javafx.FXPosology> posologiesValue;
    private final SimpleListProperty<be.seldetor.emr.dto.javafx.FXPosology> posologies;
    /**
     * Backing list for stops, paired with the stops property in the same way as posologies.
     */
    private List<FXMedicationStop> stopsValue;
    /**
     * Only edits made through the property's observable list notify listeners. Adding to the list
     * from getStops changes the data without events.
     */
    private final SimpleListProperty<FXMedicationStop> stops;

    public FXMedicationSchemeEntry() {
        this.medicationEntry = new SimpleObjectProperty<>(this, "medicationEntry");
        this.posologiesValue = new ArrayList<>();
        this.posologies = new SimpleListProperty<>(this, "posologies", FXCollections.observableList(posologiesValue));
        this.stopsValue = new ArrayList<>();
        this.stops = new SimpleListProperty<>(this, "stops", FXCollections.observableList(stopsValue));
    }

    @XmlElement(name = "medicationEntry")
    @Override
    public be.seldetor.emr.dto.javafx.FXMedicationEntry getMedicationEntry() {
        return medicationEntry.getValue();
    }

    public void setMedicationEntry(final be.seldetor.emr.dto.javafx.FXMedicationEntry medicationEntry) {
        this.medicationEntry.setValue(medicationEntry);
    }

    public SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXMedicationEntry> medicationEntryProperty() {
        return medicationEntry;
    }

    @XmlElement(name = "posologies")
    @Override
    public List<FXPosology> getPosologies() {
        return posologiesValue;
    }

    /**
     * Keeps the caller's list as the new backing list and wraps it in a fresh observable list, so
     * bindings see the replacement. Later edits to the caller's list show in both views but fire
     * no events.
     */
    public void setPosologies(final List<FXPosology> posologies) {
        this.posologiesValue = posologies;
        this.posologies.setValue(FXCollections.observableList(posologies));
    }

    public SimpleListProperty<be.seldetor.emr.dto.javafx.FXPosology> posologiesProperty() {
        return posologies;
    }

    @XmlElement(name = "stops")
    @Override
    public List<FXMedicationStop> getStops() {
        return stopsValue;
    }

    /**
     * Same swap as setPosologies: the backing field first, then a new observable wrapper, so
     * getStops and stopsProperty stay on one list.
     */
    public void setStops(final List<FXMedicationStop> stops) {
        this.stopsValue = stops;
        this.stops.setValue(FXCollections.observableList(stops));
    }

    public SimpleListProperty<be.seldetor.emr.dto.javafx.FXMedicationStop> stopsProperty() {
        return stops;
    }

    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }

    @Override
    public FXMedicationSchemeEntry clone() {
        final FXMedicationSchemeEntry clone = new FXMedicationSchemeEntry();
        cloneNested(clone);
        return clone;
    }

    /**
     * The argument must be an FXMedicationSchemeEntry, or the cast throws ClassCastException. A
     * null medication entry is left unset on the clone. Posologies and stops are copied in order
     * into new lists of cloned elements, so none may be null, and the clone shares no nested
     * objects with this entry.
     */
    protected void cloneNested(final Object clone) {
        final FXMedicationSchemeEntry typedClone = (FXMedicationSchemeEntry) clone;
        {
            final be.seldetor.emr.dto.javafx.FXMedicationEntry medicationEntry = this.getMedicationEntry();
            if (medicationEntry != null) {
                final be.seldetor.emr.dto.javafx.FXMedicationEntry medicationEntryClone = medicationEntry.clone();
                typedClone.setMedicationEntry(medicationEntryClone);
            }
        }
        {
            final java.util.List<be.seldetor.emr.dto.javafx.FXPosology> posologies = this.getPosologies();
            final java.util.List<be.seldetor.emr.dto.javafx.FXPosology> posologiesClone = new ArrayList<>(posologies.size());
            for (final be.seldetor.emr.dto.javafx.FXPosology value : posologies) {
                final be.seldetor.emr.dto.javafx.FXPosology valueClone = value.clone();
                posologiesClone.add(valueClone);
            }
            typedClone.setPosologies(posologiesClone);
        }
        {
            final List<FXMedicationStop> stops = this.getStops();
            final List<FXMedicationStop> stopsClone = new ArrayList<>(stops.size());
            for (final FXMedicationStop value : stops) {
                final FXMedicationStop valueClone = value.clone();
                stopsClone.add(valueClone);
            }
            typedClone.setStops(stopsClone);
        }
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitMedicationSchemeEntry(this);
    }

    /**
     * Visits this entry, then descends only on a non-null result. Since acceptNestedInternal does
     * nothing, the medication entry, posologies and stops are never visited here.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitMedicationSchemeEntry(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // not needed
    }

    public void buildLinkIDs() {
        // NONE FOR NOW
    }

    public void buildLinkIDs(final java.util.Map<String, java.util.List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final java.util.Map<String, java.util.List<LinkReplacementTuple>> linkReplacementTuples) {
        // NONE FOR NOW
    }

    /**
     * Begins with a null path and a new empty list, and returns that list after the protected
     * overload runs.
     */
    public java.util.List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected java.util.List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
        final java.util.List<LinkReplacementTuple> linkReplacementTuples) {
        // NONE FOR NOW
        return linkReplacementTuples;
    }

    /**
     * Exact class equality is required: a subclass or another type throws
     * IllegalArgumentException, and null throws NullPointerException at getClass().
     */
    public boolean hasChanged(final Object object) {
        // CHECK TYPE
        if (getClass().equals(object.getClass())) {
            // OK, CONTINUE
        } else {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        final boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [medicationEntry=" + getMedicationEntry() + ", posologies=" + getPosologies() + ", stops="
            + getStops() + "]";
    }

    /**
     * Uses each nested type's static toFullString, so a missing medication entry prints "null" and
     * each nested type decides how its lists are rendered.
     */
    public String toFullString() {
        return getClass().getSimpleName() + " [medicationEntry=" + FXMedicationEntry.toFullString(getMedicationEntry()) + ", posologies="
            + FXPosology.toFullString(getPosologies()) + ", stops=" + FXMedicationStop.toFullString(getStops()) + "]";
    }

}
