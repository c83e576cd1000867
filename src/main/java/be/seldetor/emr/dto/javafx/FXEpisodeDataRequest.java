/*
 * Carries the period and status filter of a request for episode data as a JavaFX-observable object
 * serialized by JAXB and Jackson, with Jackson writing the type name under "@type". It has no
 * parent class, so map, cloneNested, the visitor methods, link building and hasChanged start their
 * chains here. The nested-visit and link hooks are empty in this class.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.IEpisodeDataRequest;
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

@XmlRootElement(name = "EpisodeDataRequest")
@XmlType(name = "EpisodeDataRequest")
@JsonTypeName("EpisodeDataRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXEpisodeDataRequest implements IEpisodeDataRequest
{
    /**
     * A null request prints as the text "null" instead of throwing.
     */
    public static String toFullString(final FXEpisodeDataRequest entity)
    {
        return (entity != null) ? entity.toFullString() : "null";
    }

    /**
     * Maximum number of requests printed by the collection form of toFullString.
     */
    private static final long CUT_OFF = 31;

    /**
     * Prints at most CUT_OFF entries and adds "..." only when the collection is larger. For
     * example, 40 requests give 31 entries plus "...", while exactly 31 give all 31 with no
     * marker. Null entries and a null collection both print as "null".
     */
    public static String toFullString(final Collection<? extends FXEpisodeDataRequest> entities)
    {
        if (entities != null)
        {
            final List<String> fullStrings = entities.stream().map(e -> FXEpisodeDataRequest.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF)
                fullStrings.add("...");
            return "[" + String.join(", ", fullStrings) + "]";
        }
        else
        {
            return "null";
        }
    }

    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");

    public void setStartDate(final Date value)
    {
        startDate.setValue(value);
    }

    @Override
    @XmlElement
    public Date getStartDate()
    {
        return startDate.getValue();
    }

    public SimpleObjectProperty<Date> startDateProperty()
    {
        return startDate;
    }

    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");

    public void setEndDate(final Date value)
    {
        endDate.setValue(value);
    }

    @Override
    @XmlElement
    public Date getEndDate()
    {
        return endDate.getValue();
    }

    public SimpleObjectProperty<Date> endDateProperty()
    {
        return endDate;
    }

    /**
     * Backing list for status, wrapped by the observable property. setStatus adopts the caller's
     * list rather than copying it, and changes made through getStatus are not reported to property
     * listeners.
     */
    private List<StatusType> statusValue = new ArrayList<>();

    private final SimpleListProperty<StatusType> status = new SimpleListProperty<>(this, "status", FXCollections.observableList(statusValue));

    public void setStatus(final List<StatusType> value)
    {
        statusValue = value;
        status.setValue(FXCollections.observableList(value));
    }

    @Override
    @XmlElement
    public List<StatusType> getStatus()
    {
        return statusValue;
    }

    public SimpleListProperty<StatusType> statusProperty()
    {
        return status;
    }

    /**
     * Copies the dates and the status values from another request; from must be an
     * FXEpisodeDataRequest, or the cast throws. Mapping from itself is rejected because clear
     * would empty the shared status list before addAll reads it.
     */
    public void map(final Object from)
    {
        if (from == this)
            throw new IllegalArgumentException("Cannot map from same object");
        setStartDate(((FXEpisodeDataRequest) from).getStartDate());
        setEndDate(((FXEpisodeDataRequest) from).getEndDate());
        getStatus().clear(); getStatus().addAll(((FXEpisodeDataRequest) from).getStatus());
    }

    @Override
    public FXEpisodeDataRequest clone()
    {
        final FXEpisodeDataRequest clone = new FXEpisodeDataRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * The clone keeps its own status list holding the same StatusType values, and it references
     * the same Date objects.
     */
    protected void cloneNested(final Object clone)
    {
        final FXEpisodeDataRequest typedClone = (FXEpisodeDataRequest) clone;
        typedClone.setStartDate(getStartDate());
        typedClone.setEndDate(getEndDate());
        typedClone.getStatus().clear(); typedClone.getStatus().addAll(getStatus());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitEpisodeDataRequest(this);
    }

    /**
     * Returns the visitor's result for this request. Because acceptNestedInternal is empty in this
     * class, the non-null branch visits nothing more.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        T result = visitor.visitEpisodeDataRequest(this);
        if (result != null)
        {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {
    }

    /**
     * The request holds only dates and statuses, with no links to other items, so the
     * link-building methods here do nothing.
     */
    public void buildLinkIDs()
    {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {
    }

    /**
     * Starts with a null path and a new empty list; in this class the protected step returns that
     * list unchanged, so the result is empty.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples()
    {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples)
    {
        return linkReplacementTuples;
    }

    /**
     * Throws IllegalArgumentException when object is of another class and NullPointerException
     * when it is null. Otherwise it reports no change, since no field is compared, so differing
     * dates or statuses still give false.
     */
    public boolean hasChanged(final Object object)
    {
        if  (!getClass().equals(object.getClass()))
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " [startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", status=" + getStatus() + "]";
    }

    /**
     * Gives the same text as toString, as the request has no further fields to add.
     */
    public String toFullString()
    {
        return getClass().getSimpleName() + " [startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", status=" + getStatus() + "]";
    }
}
