/*
 * Holds a medication scheme as JavaFX properties: two FXPatientSync references and an ordered list
 * of FXMedicationSchemeEntry items. These are exposed both as plain getters that JAXB and Jackson
 * read and as observable properties for UI binding. The entry list is kept twice, as a plain
 * backing list and as a SimpleListProperty wrapping that same list, and setEntries swaps the two
 * together. clone builds a fresh instance and fills it through cloneNested, which deep-copies
 * every nested object. Jackson writes the type name into an "@type" property so a scheme can be
 * read back polymorphically.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMedicationScheme;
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

@XmlRootElement(name = "MedicationScheme")
@XmlType(name = "MedicationScheme")
@JsonTypeName(value = "MedicationScheme")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMedicationScheme implements IMedicationScheme {

    /**
     * Maximum number of elements the collection toFullString renders before it appends a single
     * "..." marker.
     */
    private static final long CUT_OFF = 31l;

    public static String toFullString(final FXMedicationScheme entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Each element goes through the single-entity overload, so null elements print as "null". With
     * 40 elements, limit keeps the first 31 strings and, because 40 > 31, "..." is appended,
     * giving 32 items inside the brackets. With exactly 31 elements no marker is added.
     */
    public static String toFullString(final Collection<? extends FXMedicationScheme> entities) {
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

    private final SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXPatientSync> patientSync;
    private final SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXPatientSync> patientHelenaSync;
    /**
     * Plain list returned by getEntries, and so the list JAXB and Jackson read and fill. The
     * entries property wraps this same list, so edits made through the property land here too.
     */
    private java.util.List<be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry> entriesValue;
    /**
     * Observable view over entriesValue for bindings. Edits made directly on the list from
     * getEntries bypass this wrapper and fire no change events to its listeners.
     */
    private final SimpleListProperty<be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry> entries;

    public FXMedicationScheme() {
        this.patientSync = new SimpleObjectProperty<>(this, "patientSync");
        this.patientHelenaSync = new SimpleObjectProperty<>(this, "patientHelenaSync");
        this.entriesValue = new ArrayList<>();
        this.entries = new SimpleListProperty<>(this, "entries", FXCollections.observableList(entriesValue));
    }

    @XmlElement(name = "patientSync")
    @Override
    public be.seldetor.emr.dto.javafx.FXPatientSync getPatientSync() {
        return patientSync.getValue();
    }

    public void setPatientSync(final be.seldetor.emr.dto.javafx.FXPatientSync patientSync) {
        this.patientSync.setValue(patientSync);
    }

    public SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXPatientSync> patientSyncProperty() {
        return patientSync;
    }

    @XmlElement(name = "patientHelenaSync")
    @Override
    public be.seldetor.emr.dto.javafx.FXPatientSync getPatientHelenaSync() {
        return patientHelenaSync.getValue();
    }

    public void setPatientHelenaSync(final be.seldetor.emr.dto.javafx.FXPatientSync patientHelenaSync) {
        this.patientHelenaSync.setValue(patientHelenaSync);
    }

    public SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXPatientSync> patientHelenaSyncProperty() {
        return patientHelenaSync;
    }

    @XmlElement(name = "entries")
    @Override
    public java.util.List<be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry> getEntries() {
        return entriesValue;
    }

    /**
     * Replaces both the backing list and the property value with a new observable wrapper around
     * the given list, so listeners on entriesProperty see a value change. The caller's list is
     * kept, not copied, and lists obtained earlier from getEntries no longer belong to this
     * scheme.
     */
    public void setEntries(final java.util.List<be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry> entries) {
        this.entriesValue = entries;
        this.entries.setValue(FXCollections.observableList(entries));
    }

    public SimpleListProperty<be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry> entriesProperty() {
        return entries;
    }

    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }

    @Override
    public FXMedicationScheme clone() {
        final FXMedicationScheme clone = new FXMedicationScheme();
        cloneNested(clone);
        return clone;
    }

    /**
     * The argument must be an FXMedicationScheme, or the cast throws ClassCastException. Null
     * patient syncs are skipped, leaving the clone's fresh properties empty. Entries are cloned
     * one by one, in order, into a new list, so every element must be non-null, and the clone then
     * shares no entry objects with this scheme.
     */
    protected void cloneNested(final Object clone) {
        final FXMedicationScheme typedClone = (FXMedicationScheme) clone;
        {
            final be.seldetor.emr.dto.javafx.FXPatientSync patientSync = this.getPatientSync();
            if (patientSync != null) {
                final be.seldetor.emr.dto.javafx.FXPatientSync patientSyncClone = patientSync.clone();
                typedClone.setPatientSync(patientSyncClone);
            }
        }
        {
            final be.seldetor.emr.dto.javafx.FXPatientSync patientHelenaSync = this.getPatientHelenaSync();
            if (patientHelenaSync != null) {
                final be.seldetor.emr.dto.javafx.FXPatientSync patientHelenaSyncClone = patientHelenaSync.clone();
                typedClone.setPatientHelenaSync(patientHelenaSyncClone);
            }
        }
        {
            final java.util.List<be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry> entries = this.getEntries();
            final java.util.List<be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry> entriesClone = new ArrayList<>(entries.size());
            for (final be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry value : entries) {
                final be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry valueClone = value.clone();
                entriesClone.add(valueClone);
            }
            typedClone.setEntries(entriesClone);
        }
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitMedicationScheme(this);
    }

    /**
     * Calls the visitor on this scheme and descends only when it returns non-null.
     * acceptNestedInternal does nothing here, so entries and patient syncs are never visited
     * through this path.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitMedicationScheme(this);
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
     * Starts with a null path and a new empty list, and returns that same list after the protected
     * overload has run.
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
     * Requires exact runtime-class equality: a subclass or any other type throws
     * IllegalArgumentException, and a null argument fails at getClass() with a
     * NullPointerException.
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
        // Uses the entries' own toString with no length limit; toFullString is the form that caps
        // the entry list at CUT_OFF.
        return getClass().getSimpleName() + " [patientSync=" + getPatientSync() + ", patientHelenaSync=" + getPatientHelenaSync() + ", entries="
            + getEntries() + "]";
    }

    /**
     * Delegates each field to its type's static toFullString, so null references print as "null"
     * and the entry list stops after 31 items.
     */
    public String toFullString() {
        return getClass().getSimpleName() + " [patientSync=" + FXPatientSync.toFullString(getPatientSync()) + ", patientHelenaSync="
            + FXPatientSync.toFullString(getPatientHelenaSync()) + ", entries=" + FXMedicationSchemeEntry.toFullString(getEntries()) + "]";
    }

}
