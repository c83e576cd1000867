/*
 * Holds the criteria of a parameter-set map search as JavaFX properties: a list of parameter-set
 * ids, a start date, an end date and a paging request. UI controls can bind to the same object
 * that JAXB and Jackson serialize. The id list is held twice, as a plain list that
 * getParameterSetIds returns and an observable property wrapping that same list, and
 * setParameterSetIds re-points both together. map copies another instance's values into this one,
 * and clone builds a fresh instance and fills it through cloneNested. The visitor, link-id and
 * change-check methods do no work for this type.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.IParameterSetMapSearchRequest;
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

@XmlRootElement(name = "ParameterSetMapSearchRequest")
@XmlType(name = "ParameterSetMapSearchRequest")
@JsonTypeName(value = "ParameterSetMapSearchRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXParameterSetMapSearchRequest implements IParameterSetMapSearchRequest {

    /**
     * Largest number of elements the collection toFullString renders before appending an ellipsis.
     */
    private static final long CUT_OFF = 31;

    /**
     * A null entity yields the text null rather than a NullPointerException; the collection
     * overload relies on this for null elements.
     */
    public static String toFullString(final FXParameterSetMapSearchRequest entity) {
        return (entity != null) ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXParameterSetMapSearchRequest> entities) {
        if (entities != null) {
            // limit keeps at most CUT_OFF rendered elements, so a large collection is only partly
            // converted.
            final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            // The original size decides the marker: exactly 31 elements print in full with no
            // marker, while 32 print the first 31 followed by ...; an empty collection gives [].
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * The property below wraps this same list, so both share one storage; additions made through
     * the plain list reach the data but bypass the observable wrapper's change listeners.
     */
    private List<Long> parameterSetIdsValue = new ArrayList<Long>();

    /**
         * parameterSetIds field
         */
    private final SimpleListProperty<Long> parameterSetIds = new SimpleListProperty<Long>(this, "parameterSetIds", FXCollections.observableList(parameterSetIdsValue));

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
    public FXParameterSetMapSearchRequest() {
        super();
    }

    /**
     * Get the parameterSetIds parameterSetIds.
     *
     * @return the parameterSetIds
     */
    @Override
    @XmlElement
    public List<Long> getParameterSetIds() {
        // Returns the plain list, not the observable one; map and cloneNested clear and refill it
        // in place through this getter.
        return this.parameterSetIdsValue;
    }

    /**
     * Set the parameterSetIds parameterSetIds.
     *
     * @param parameterSetIds the parameterSetIds to set
     */
    public void setParameterSetIds(final List<Long> parameterSetIds) {
        // The field is reassigned before the property is re-pointed, so afterwards the getter and
        // the property both refer to the caller's list, which is wrapped, not copied.
        this.parameterSetIdsValue = parameterSetIds;
        this.parameterSetIds.setValue(FXCollections.observableList(parameterSetIds));
    }

    public SimpleListProperty<Long> parameterSetIdsProperty() {
        return this.parameterSetIds;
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
        // Mapping onto itself must be refused, because the clear below would empty the very list
        // that addAll then reads from, losing every id.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // The ids are refilled in place so this object keeps its own list and property; the date
        // and paging values below are reference copies, leaving those objects shared with from.
        this.getParameterSetIds().clear();
        // A from of another class fails here with ClassCastException, after this list has already
        // been cleared.
        this.getParameterSetIds().addAll(((FXParameterSetMapSearchRequest) from).getParameterSetIds());
        this.setStartDate(((FXParameterSetMapSearchRequest) from).getStartDate());
        this.setEndDate(((FXParameterSetMapSearchRequest) from).getEndDate());
        this.setPaginatedRequest(((FXParameterSetMapSearchRequest) from).getPaginatedRequest());
    }

    @Override
    public FXParameterSetMapSearchRequest clone() {
        // Creating through the constructor gives the clone its own properties and id list before
        // cloneNested copies values in.
        final FXParameterSetMapSearchRequest clone = new FXParameterSetMapSearchRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * Takes an already built target typed as Object; ids are copied element by element into its
     * list, while the dates and the paging request stay shared with this object.
     */
    protected void cloneNested(final Object clone) {
        final FXParameterSetMapSearchRequest typedClone = (FXParameterSetMapSearchRequest) clone;
        typedClone.getParameterSetIds().clear();
        typedClone.getParameterSetIds().addAll(this.getParameterSetIds());
        typedClone.setStartDate(this.getStartDate());
        typedClone.setEndDate(this.getEndDate());
        typedClone.setPaginatedRequest(this.getPaginatedRequest());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitParameterSetMapSearchRequest(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null visitor result stops descent; otherwise acceptNestedInternal runs, and the
        // visitor's result is returned either way.
        T result = visitor.visitParameterSetMapSearchRequest(this);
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
        // Starts at the root with a null path; the path overload is empty, so the map is left
        // untouched.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Seeds a fresh list and a null root path; the path overload returns that list unchanged,
        // so the result is always empty here.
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
        // Requires a non-null object of exactly this runtime class, so a subclass counts as a
        // different type; no attribute is then compared and false is returned.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // Values print through their own toString, the ids in the list's bracketed form; the text
        // matches toFullString.
        return this.getClass().getSimpleName() + " [parameterSetIds=" + getParameterSetIds() + ", startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", paginatedRequest=" + getPaginatedRequest()
                + "]";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " [parameterSetIds=" + getParameterSetIds() + ", startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", paginatedRequest=" + getPaginatedRequest()
                + "]";
    }
}
