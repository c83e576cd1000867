/*
 * Holds one year of usage counts and derived ratios as observable JavaFX properties, so a UI can
 * bind to them while JAXB and Jackson serialize the same values through the annotated getters.
 * Each value has a getter, a setter and a property accessor that all read or write one shared
 * property object, so every setter call reaches anything bound to that property. map copies
 * another instance's values into this one, while clone builds a fresh instance and fills it
 * through cloneNested. The visitor, link-building and string methods each pair a public entry
 * point with a protected overload that subclasses can override.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPrimotoStatistics;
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

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleLongProperty;

/**
 * Statistics for a year regarding Primoto usage
 */
@XmlRootElement(name = "PrimotoStatistics")
@XmlType(name = "PrimotoStatistics")
@JsonTypeName("PrimotoStatistics")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXPrimotoStatistics implements IPrimotoStatistics {

    // Parameters of the toFullString function
    private static final long CUT_OFF = 31;

    /**
     * A null entity renders as the text null instead of throwing, and the collection overload
     * relies on this for null elements.
     */
    public static String toFullString(final FXPrimotoStatistics entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Renders at most CUT_OFF (31) elements, each through the single-entity overload. For 40
     * entities the result holds 31 rendered entries followed by a ... marker, and for 31 or fewer
     * there is no marker. A null collection yields the text null, and an empty one yields [].
     */
    public static String toFullString(final Collection<? extends FXPrimotoStatistics> entities) {
        if (entities != null) {
            // The stream is lazy and limit comes after map, so only the first 31 elements in the
            // collection's iteration order are ever rendered.
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());

            // Compares the full collection size, not the rendered count, so the marker appears
            // exactly when elements were left out.
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        }
        return "null";
    }

    /**
     * Each property is created with this object as its bean and its field name, so change
     * listeners can tell which statistic fired. Counts are longs, the year is an int and the three
     * ratios are doubles, and all of them start at zero.
     */
    private final SimpleLongProperty yearlyContactGroup = new SimpleLongProperty(this, "yearlyContactGroup");
    private final SimpleLongProperty yearlyContactGroupWithSumehr = new SimpleLongProperty(this, "yearlyContactGroupWithSumehr");
    private final SimpleLongProperty newCodedDiagnosesOrCareElements = new SimpleLongProperty(this, "newCodedDiagnosesOrCareElements");
    private final SimpleLongProperty structuredMedicationEntries = new SimpleLongProperty(this, "structuredMedicationEntries");
    private final SimpleLongProperty structuredMedicationEntriesWithCodedPosology = new SimpleLongProperty(this, "structuredMedicationEntriesWithCodedPosology");
    private final SimpleIntegerProperty yearConcerned = new SimpleIntegerProperty(this, "yearConcerned");
    private final SimpleDoubleProperty percentageSumehr = new SimpleDoubleProperty(this, "percentageSumehr");
    private final SimpleDoubleProperty averageNewDiagnostic = new SimpleDoubleProperty(this, "averageNewDiagnostic");
    private final SimpleDoubleProperty percentageNewMedicine = new SimpleDoubleProperty(this, "percentageNewMedicine");

    /**
     * JAXB writes an XML element from each annotated getter, so the serialized value is always the
     * property's current state.
     */
    @XmlElement
    @Override
    public long getYearlyContactGroup() {
        return yearlyContactGroup.get();
    }

    public void setYearlyContactGroup(final long yearlyContactGroup) {
        this.yearlyContactGroup.set(yearlyContactGroup);
    }

    /**
     * Returns the live property rather than a snapshot, so bindings and listeners attached here
     * see every later setter call and every map into this object.
     */
    public SimpleLongProperty yearlyContactGroupProperty() {
        return this.yearlyContactGroup;
    }

    @XmlElement
    @Override
    public long getYearlyContactGroupWithSumehr() {
        return yearlyContactGroupWithSumehr.get();
    }

    public void setYearlyContactGroupWithSumehr(final long yearlyContactGroupWithSumehr) {
        this.yearlyContactGroupWithSumehr.set(yearlyContactGroupWithSumehr);
    }

    public SimpleLongProperty yearlyContactGroupWithSumehrProperty() {
        return this.yearlyContactGroupWithSumehr;
    }

    @XmlElement
    @Override
    public long getNewCodedDiagnosesOrCareElements() {
        return newCodedDiagnosesOrCareElements.get();
    }

    public void setNewCodedDiagnosesOrCareElements(final long newCodedDiagnosesOrCareElements) {
        this.newCodedDiagnosesOrCareElements.set(newCodedDiagnosesOrCareElements);
    }

    public SimpleLongProperty newCodedDiagnosesOrCareElementsProperty() {
        return this.newCodedDiagnosesOrCareElements;
    }

    @XmlElement
    @Override
    public long getStructuredMedicationEntries() {
        return structuredMedicationEntries.get();
    }

    public void setStructuredMedicationEntries(final long structuredMedicationEntries) {
        this.structuredMedicationEntries.set(structuredMedicationEntries);
    }

    public SimpleLongProperty structuredMedicationEntriesProperty() {
        return this.structuredMedicationEntries;
    }

    @XmlElement
    @Override
    public long getStructuredMedicationEntriesWithCodedPosology() {
        return structuredMedicationEntriesWithCodedPosology.get();
    }

    public void setStructuredMedicationEntriesWithCodedPosology(final long structuredMedicationEntriesWithCodedPosology) {
        this.structuredMedicationEntriesWithCodedPosology.set(structuredMedicationEntriesWithCodedPosology);
    }

    public SimpleLongProperty structuredMedicationEntriesWithCodedPosologyProperty() {
        return this.structuredMedicationEntriesWithCodedPosology;
    }

    @XmlElement
    @Override
    public int getYearConcerned() {
        return yearConcerned.get();
    }

    public void setYearConcerned(final int yearConcerned) {
        this.yearConcerned.set(yearConcerned);
    }

    public SimpleIntegerProperty yearConcernedProperty() {
        return this.yearConcerned;
    }

    /**
     * The three doubles are only stored. Nothing in this class derives them from the counts, so
     * whoever fills this object must keep them consistent with the long fields.
     */
    @XmlElement
    @Override
    public double getPercentageSumehr() {
        return percentageSumehr.get();
    }

    public void setPercentageSumehr(final double percentageSumehr) {
        this.percentageSumehr.set(percentageSumehr);
    }

    public SimpleDoubleProperty percentageSumehrProperty() {
        return this.percentageSumehr;
    }

    @XmlElement
    @Override
    public double getAverageNewDiagnostic() {
        return averageNewDiagnostic.get();
    }

    public void setAverageNewDiagnostic(final double averageNewDiagnostic) {
        this.averageNewDiagnostic.set(averageNewDiagnostic);
    }

    public SimpleDoubleProperty averageNewDiagnosticProperty() {
        return this.averageNewDiagnostic;
    }

    @XmlElement
    @Override
    public double getPercentageNewMedicine() {
        return percentageNewMedicine.get();
    }

    public void setPercentageNewMedicine(final double percentageNewMedicine) {
        this.percentageNewMedicine.set(percentageNewMedicine);
    }

    public SimpleDoubleProperty percentageNewMedicineProperty() {
        return this.percentageNewMedicine;
    }

    /**
     * Copies all nine values from another instance through the setters, so each change fires this
     * object's listeners. from must be an FXPrimotoStatistics: any other type fails with
     * ClassCastException at the first cast, and null fails with NullPointerException on the first
     * getter call.
     */
    public void map(final Object from) {
        // Mapping from itself is rejected up front with an exception rather than treated as a
        // no-op copy.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setYearlyContactGroup(((FXPrimotoStatistics) from).getYearlyContactGroup());
        setYearlyContactGroupWithSumehr(((FXPrimotoStatistics) from).getYearlyContactGroupWithSumehr());
        setNewCodedDiagnosesOrCareElements(((FXPrimotoStatistics) from).getNewCodedDiagnosesOrCareElements());
        setStructuredMedicationEntries(((FXPrimotoStatistics) from).getStructuredMedicationEntries());
        setStructuredMedicationEntriesWithCodedPosology(((FXPrimotoStatistics) from).getStructuredMedicationEntriesWithCodedPosology());
        setYearConcerned(((FXPrimotoStatistics) from).getYearConcerned());
        setPercentageSumehr(((FXPrimotoStatistics) from).getPercentageSumehr());
        setAverageNewDiagnostic(((FXPrimotoStatistics) from).getAverageNewDiagnostic());
        setPercentageNewMedicine(((FXPrimotoStatistics) from).getPercentageNewMedicine());
    }

    /**
     * Produce a deep copy of this object and nested entities
     */
    @Override
    public FXPrimotoStatistics clone() {
        // The copy gets its own freshly created properties and only values are moved into it, so
        // listeners and bindings on this instance are not carried over.
        final FXPrimotoStatistics clone = new FXPrimotoStatistics();
        this.cloneNested(clone);
        return clone;
    }

    /**
     * Takes Object so a subclass can pass its own clone through this step, and the cast requires
     * the target to be an FXPrimotoStatistics or a subclass. Every field is a primitive value, so
     * copying the values is the whole copy at this level.
     */
    protected void cloneNested(final Object clone) {

        final FXPrimotoStatistics typedClone = (FXPrimotoStatistics) clone;
        typedClone.setYearlyContactGroup(getYearlyContactGroup());
        typedClone.setYearlyContactGroupWithSumehr(getYearlyContactGroupWithSumehr());
        typedClone.setNewCodedDiagnosesOrCareElements(getNewCodedDiagnosesOrCareElements());
        typedClone.setStructuredMedicationEntries(getStructuredMedicationEntries());
        typedClone.setStructuredMedicationEntriesWithCodedPosology(getStructuredMedicationEntriesWithCodedPosology());
        typedClone.setYearConcerned(getYearConcerned());
        typedClone.setPercentageSumehr(getPercentageSumehr());
        typedClone.setAverageNewDiagnostic(getAverageNewDiagnostic());
        typedClone.setPercentageNewMedicine(getPercentageNewMedicine());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        // The visitor selects its handling through this type-specific callback, and its return
        // value is passed straight back to the caller.
        return visitor.visitPrimotoStatistics(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // The visitor's result gates descent: a null result skips acceptNestedInternal, and a
        // non-null one continues into nested entities.
        final T result = visitor.visitPrimotoStatistics(this);
        if (result != null) {
            this.acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Empty here because this class holds no nested entities, so acceptNested visits only this
     * object unless a subclass overrides this hook.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    /**
     * Compare this FXobject with another FXobject
     */
    public boolean hasChanged(final Object object) {

        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // Uses the runtime simple class name, so a subclass prints its own name followed by these
        // same fields.
        builder.append(this.getClass().getSimpleName()).append(" [yearlyContactGroup=").append(getYearlyContactGroup());
        builder.append(", yearlyContactGroupWithSumehr=").append(getYearlyContactGroupWithSumehr());
        builder.append(", newCodedDiagnosesOrCareElements=").append(getNewCodedDiagnosesOrCareElements());
        builder.append(", structuredMedicationEntries=").append(getStructuredMedicationEntries());
        builder.append(", structuredMedicationEntriesWithCodedPosology=").append(getStructuredMedicationEntriesWithCodedPosology());
        builder.append(", yearConcerned=").append(getYearConcerned());
        builder.append(", percentageSumehr=").append(getPercentageSumehr());
        builder.append(", averageNewDiagnostic=").append(getAverageNewDiagnostic());
        builder.append(", percentageNewMedicine=").append(getPercentageNewMedicine());

        builder.append("]");
        return builder.toString();
    }

    /**
     * Produces the same text as toString, and both static toFullString overloads call this method.
     */
    public String toFullString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getSimpleName()).append(" [yearlyContactGroup=").append(getYearlyContactGroup());
        builder.append(", yearlyContactGroupWithSumehr=").append(getYearlyContactGroupWithSumehr());
        builder.append(", newCodedDiagnosesOrCareElements=").append(getNewCodedDiagnosesOrCareElements());
        builder.append(", structuredMedicationEntries=").append(getStructuredMedicationEntries());
        builder.append(", structuredMedicationEntriesWithCodedPosology=").append(getStructuredMedicationEntriesWithCodedPosology());
        builder.append(", yearConcerned=").append(getYearConcerned());
        builder.append(", percentageSumehr=").append(getPercentageSumehr());
        builder.append(", averageNewDiagnostic=").append(getAverageNewDiagnostic());
        builder.append(", percentageNewMedicine=").append(getPercentageNewMedicine());

        builder.append("]");
        return builder.toString();
    }

    public void buildLinkIDs() {
    }

    /**
     * Starts the path-based walk at the root by passing a null path along with the caller's map.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Seeds the walk with a null path and a new empty list. The protected overload hands that list
     * back untouched, so the result is a new empty list unless a subclass overrides it.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    /**
     * Accumulator style: callers pass the list to append to, and the same list comes back.
     */
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

}
