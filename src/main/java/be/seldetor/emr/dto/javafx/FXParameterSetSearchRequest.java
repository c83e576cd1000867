/*
 * Holds the criteria of a search for one parameter set as JavaFX properties that UI controls can
 * bind to: its id, a start date, an end date and a paging request. JAXB and Jackson serialize the
 * same object under the name ParameterSetSearchRequest. Getters read the properties and setters
 * write them, so UI edits and code calls see the same values. map and cloneNested copy all four
 * values between instances, and clone builds the new target first. The visitor, link-id and
 * change-check methods do no work for this type.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.IParameterSetSearchRequest;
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

import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "ParameterSetSearchRequest")
@XmlType(name = "ParameterSetSearchRequest")
@JsonTypeName(value = "ParameterSetSearchRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXParameterSetSearchRequest implements IParameterSetSearchRequest {

    /**
     * Cap on rendered elements in the collection toFullString; beyond it an ellipsis is appended.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXParameterSetSearchRequest entity) {
        // Null gives the text null, which also covers null elements inside a collection.
        return (entity != null) ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXParameterSetSearchRequest> entities) {
        if (entities != null) {
            // At most CUT_OFF elements are converted; for a 50-element collection only the first
            // 31 are rendered.
            final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            // Compares the full size, so 31 elements print without a marker and 32 get ...; an
            // empty collection yields [].
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
         * parameterSetId field
         */
    private final SimpleLongProperty parameterSetId = new SimpleLongProperty(this, "parameterSetId");

    /**
         * startDate field
         */
    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<Date>(this, "startDate");

    /**
         * endDate field
         */
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<Date>(this, "endDate");

    /**
         * paginatedRequest field
         */
    private final SimpleObjectProperty<PaginatedRequest> paginatedRequest = new SimpleObjectProperty<PaginatedRequest>(this, "paginatedRequest");

    /**
     * Initiate this class.<br/>
     */
    public FXParameterSetSearchRequest() {
        super();
    }

    /**
     * Get the parameterSetId parameterSetId.
     *
     * @return the parameterSetId
     */
    @Override
    @XmlElement
    public long getParameterSetId() {
        // The property is a primitive long, so an id that was never set reads as 0 rather than
        // null.
        return this.parameterSetId.get();
    }

    /**
     * Set the parameterSetId parameterSetId.
     *
     * @param parameterSetId the parameterSetId to set
     */
    public void setParameterSetId(final long parameterSetId) {
        // Stored through the long property, so listeners on parameterSetIdProperty are notified
        // when the value changes.
        this.parameterSetId.set(parameterSetId);
    }

    public SimpleLongProperty parameterSetIdProperty() {
        return this.parameterSetId;
    }

    /**
     * Get the startDate startDate.
     *
     * @return the startDate
     */
    @Override
    @XmlElement
    public Date getStartDate() {
        return this.startDate.getValue();
    }

    /**
     * Set the startDate startDate.
     *
     * @param startDate the startDate to set
     */
    public void setStartDate(final Date startDate) {
        this.startDate.setValue(startDate);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return this.startDate;
    }

    /**
     * Get the endDate endDate.
     *
     * @return the endDate
     */
    @Override
    @XmlElement
    public Date getEndDate() {
        return this.endDate.getValue();
    }

    /**
     * Set the endDate endDate.
     *
     * @param endDate the endDate to set
     */
    public void setEndDate(final Date endDate) {
        this.endDate.setValue(endDate);
    }

    public SimpleObjectProperty<Date> endDateProperty() {
        return this.endDate;
    }

    /**
     * Get the paginatedRequest paginatedRequest.
     *
     * @return the paginatedRequest
     */
    @Override
    @XmlElement
    public PaginatedRequest getPaginatedRequest() {
        return this.paginatedRequest.getValue();
    }

    /**
     * Set the paginatedRequest paginatedRequest.
     *
     * @param paginatedRequest the paginatedRequest to set
     */
    public void setPaginatedRequest(final PaginatedRequest paginatedRequest) {
        this.paginatedRequest.setValue(paginatedRequest);
    }

    public SimpleObjectProperty<PaginatedRequest> paginatedRequestProperty() {
        return this.paginatedRequest;
    }

    /**
     * Copy all attributes of the same type into this object<br/>
     *
     * @param from The object to map from
     */
    public void map(final Object from) {
        // Mapping onto itself is refused outright, although each single-value copy below would
        // leave the object unchanged.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // The cast runs before any field is written, so a from of another class throws
        // ClassCastException and leaves this object as it was.
        this.setParameterSetId(((FXParameterSetSearchRequest) from).getParameterSetId());
        // The dates and the paging request are reference copies, so those objects end up shared
        // with from.
        this.setStartDate(((FXParameterSetSearchRequest) from).getStartDate());
        this.setEndDate(((FXParameterSetSearchRequest) from).getEndDate());
        this.setPaginatedRequest(((FXParameterSetSearchRequest) from).getPaginatedRequest());
    }

    @Override
    public FXParameterSetSearchRequest clone() {
        // A new instance gets its own properties; cloneNested then copies the values into it.
        final FXParameterSetSearchRequest clone = new FXParameterSetSearchRequest();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {
        // Takes the target as Object; the id is copied by value, and the dates and paging request
        // by reference.
        final FXParameterSetSearchRequest typedClone = (FXParameterSetSearchRequest) clone;
        typedClone.setParameterSetId(this.getParameterSetId());
        typedClone.setStartDate(this.getStartDate());
        typedClone.setEndDate(this.getEndDate());
        typedClone.setPaginatedRequest(this.getPaginatedRequest());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitParameterSetSearchRequest(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null result from the visitor skips acceptNestedInternal; any result is returned
        // unchanged.
        T result = visitor.visitParameterSetSearchRequest(this);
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
        // Enters at the root with a null path; the path overload does nothing, leaving the map as
        // given.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Begins with an empty list and a null path, which the path overload returns as is, so no
        // tuples are ever produced for this type.
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Check all attributes of the same type for changes<br/>
     *
     * @param object The object to compare against
     * @return changed Indication if current object has changed from input object
     */
    public boolean hasChanged(final Object object) {
        // Only an object of exactly this runtime class passes, and a null argument throws
        // NullPointerException; no fields are compared, so the answer is false.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // Prints the id, both dates and the paging request through their toString; the output
        // matches toFullString.
        return this.getClass().getSimpleName() + " [parameterSetId=" + getParameterSetId() + ", startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", paginatedRequest=" + getPaginatedRequest() + "]";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " [parameterSetId=" + getParameterSetId() + ", startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", paginatedRequest=" + getPaginatedRequest() + "]";
    }
}
