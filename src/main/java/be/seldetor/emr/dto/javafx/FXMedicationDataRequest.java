/*
 * Carries the criteria for fetching medication data: a list of status types and a date range. The
 * status list is held as a plain list, which the getter returns, and as an observable list
 * property that wraps that same list. setMedicationStatus replaces both together. map and
 * cloneNested refill the target's existing list and set the dates. The visitor and link methods
 * follow the pattern of the other data requests, and hasChanged compares no fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.dto.IMedicationDataRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

/**
 * Request data to fetch Medication.
 * <p>
 * Implements interface IMedicationDataRequest.
 */
@XmlRootElement(name = "MedicationDataRequest")
@XmlType(name = "MedicationDataRequest")
@JsonTypeName(value = "MedicationDataRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property="@type")
public class FXMedicationDataRequest implements IMedicationDataRequest {
    /**
     * Cap on the number of entries the collection formatter prints.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXMedicationDataRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A null collection gives "null". With 32 entries the first 31 are printed and then "...";
     * with 31 or fewer, all are printed and no marker is added.
     */
    public static String toFullString(final Collection<? extends FXMedicationDataRequest> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream()
                    .map(e -> toFullString(e))
                    .limit(CUT_OFF)
                    .collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * Backing list that getMedicationStatus returns directly. The property below wraps this same
     * list in an observable view.
     */
    private List<MedicationStatusType> medicationStatusValue;
    private final SimpleListProperty<MedicationStatusType> medicationStatus;
    private final SimpleObjectProperty<Date> startDate;
    private final SimpleObjectProperty<Date> endDate;

    /**
     * Default constructor
     */
    public FXMedicationDataRequest() {
        this.medicationStatusValue = new ArrayList<>();
        // The observable list wraps medicationStatusValue rather than copying it, so both fields
        // start on the same data.
        this.medicationStatus = new SimpleListProperty<>(this, "medicationStatus", FXCollections.observableList(this.medicationStatusValue));
        this.startDate = new SimpleObjectProperty<>(this, "startDate");
        this.endDate = new SimpleObjectProperty<>(this, "endDate");
    }

    /**
     * Status types for Medication for this fetch request
     */
    @XmlElement
    @Override
    public List<MedicationStatusType> getMedicationStatus() {
        // Returns the live list, not a copy, so map and cloneNested edit it in place.
        return medicationStatusValue;
    }

    /**
     * Set the status types for Medication for this fetch request
     *
     * @param medicationStatus Status types for Medication for this fetch request
     */
    public void setMedicationStatus(final List<MedicationStatusType> medicationStatus) {
        // Replaces both fields together, so the getter and the property keep pointing at the same
        // list. The given list itself is kept, not copied.
        this.medicationStatusValue = medicationStatus;
        medicationStatusProperty().setValue(FXCollections.observableList(medicationStatus));
    }

    /**
     * Status types for Medication for this fetch request
     *
     * @return Wrapped status types for Medication for this fetch request
     */
    public SimpleListProperty<MedicationStatusType> medicationStatusProperty() {
        return this.medicationStatus;
    }

    /**
     * Start date for the data
     */
    @XmlElement
    @Override
    public Date getStartDate() {
        return startDateProperty().getValue();
    }

    /**
     * Set the start date for the data
     *
     * @param startDate Start date for the data
     */
    public void setStartDate(final Date startDate) {
        startDateProperty().setValue(startDate);
    }

    /**
     * Start date for the data
     *
     * @return Wrapped start date for the data
     */
    public SimpleObjectProperty<Date> startDateProperty() {
        return this.startDate;
    }

    /**
     * End date for the data
     */
    @XmlElement
    @Override
    public Date getEndDate() {
        return endDateProperty().getValue();
    }

    /**
     * Set the end date for the data
     *
     * @param endDate End date for the data
     */
    public void setEndDate(final Date endDate) {
        endDateProperty().setValue(endDate);
    }

    /**
     * End date for the data
     *
     * @return Wrapped end date for the data
     */
    public SimpleObjectProperty<Date> endDateProperty() {
        return this.endDate;
    }

    /**
     * The guard matters here: map clears its own list before reading the source's. Mapping from
     * itself would empty the very list it is about to copy and end with no statuses.
     */
    public void map(Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        // Clearing before addAll replaces the content instead of appending. A target holding one
        // status and a source holding two ends with exactly those two.
        getMedicationStatus().clear();
        getMedicationStatus().addAll(((FXMedicationDataRequest) from).getMedicationStatus());
        setStartDate(((FXMedicationDataRequest) from).getStartDate());
        setEndDate(((FXMedicationDataRequest) from).getEndDate());
    }

    @Override
    public FXMedicationDataRequest clone() {
        final FXMedicationDataRequest clone = new FXMedicationDataRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * The clone keeps its own list, filled with the same entries, so later edits to either list do
     * not reach the other. The Date objects are shared references.
     */
    protected void cloneNested(Object clone) {
        final FXMedicationDataRequest typedClone = ((FXMedicationDataRequest) clone);
        typedClone.getMedicationStatus().clear();
        typedClone.getMedicationStatus().addAll(getMedicationStatus());
        typedClone.setStartDate(getStartDate());
        typedClone.setEndDate(getEndDate());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationDataRequest(this);
    }

    /**
     * A null result from visitMedicationDataRequest stops the walk. Otherwise acceptNestedInternal
     * runs, but it has nothing nested to visit.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitMedicationDataRequest(this);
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
        this.buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Returns a fresh empty list, because the protected overload returns its argument unchanged.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Throws IllegalArgumentException for an object of a different class, and NullPointerException
     * for null. For the same class it always returns false.
     */
    public boolean hasChanged(Object object) {
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // toString and toFullString produce the same text, listing the statuses and both dates.
        return getClass().getSimpleName() + " [medicationStatus=" + getMedicationStatus() //$NON-NLS-1$
                + ", startDate=" + getStartDate() //$NON-NLS-1$
                + ", endDate=" + getEndDate() //$NON-NLS-1$
                + "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [medicationStatus=" + getMedicationStatus() //$NON-NLS-1$
                + ", startDate=" + getStartDate() //$NON-NLS-1$
                + ", endDate=" + getEndDate() //$NON-NLS-1$
                + "]";
    }

}
