/*
 * Carries one statistics export request: a main query, a list of statistics ids, a list of
 * projection queries and export flags, all held in JavaFX properties. The two lists are each kept
 * as a plain backing list and an observable wrapper around it. map copies only the three scalar
 * flags/dates, whereas clone deep-copies the query, ids and projections. The link-id and
 * link-replacement hooks take part in a shared sync interface but hold no links of their own, and
 * the static toFullString helpers render single requests or cut-off collections.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IStatisticsRequest;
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

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name="StatisticsRequest")
@XmlType(name="StatisticsRequest")
@JsonTypeName("StatisticsRequest")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXStatisticsRequest implements IStatisticsRequest {
    
    /**
     * A null entity renders as "null" rather than throwing.
     */
    public static String toFullString(final FXStatisticsRequest entity) { return entity != null ? entity.toFullString() : "null"; }
    
    /**
     * Renders at most CUT_OFF entries and then "..."; for 40 entities the first 31 strings appear
     * followed by "...", and a null collection yields "null".
     */
    public static String toFullString(final Collection<? extends FXStatisticsRequest> entities) { 
        if (entities != null) {
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]"; 
        } 
        return "null"; 
    }
    
    private static final long CUT_OFF = 31;
    
    /**
     * Unset boolean flags read as false, the SimpleBooleanProperty default.
     */
    @XmlElement
    public boolean getExportAll() { return this.exportAll.get(); }
    public void setExportAll(final boolean exportAll) { this.exportAll.set(exportAll); }
    public SimpleBooleanProperty exportAllProperty() { return this.exportAll; }
    
    @XmlElement
    public Date getAfterLastModificationDate() { return this.afterLastModificationDate.getValue(); }
    public void setAfterLastModificationDate(final Date afterLastModificationDate) { this.afterLastModificationDate.setValue(afterLastModificationDate); }
    public SimpleObjectProperty<Date> afterLastModificationDateProperty() { return this.afterLastModificationDate; }
    
    @XmlElement
    public boolean getWriteHeaders() { return this.writeHeaders.get(); }
    public void setWriteHeaders(final boolean writeHeaders) { this.writeHeaders.set(writeHeaders); }
    public SimpleBooleanProperty writeHeadersProperty() { return this.writeHeaders; }
    
    @XmlElement(name="statisticsQuery")
    public FXStatisticsQuery getStatisticsQuery() { return this.statisticsQuery.getValue(); }
    public void setStatisticsQuery(final FXStatisticsQuery statisticsQuery) { this.statisticsQuery.setValue(statisticsQuery); }
    public SimpleObjectProperty<FXStatisticsQuery> statisticsQueryProperty() { return this.statisticsQuery; }
        
    @XmlElement(name="statisticsIDs")
    public List<FXStatisticsID> getStatisticsIDs() { return statisticsIDsValue; }
    /**
     * The caller's list becomes the backing store without copying, so getStatisticsIDs returns
     * that same list.
     */
    public void setStatisticsIDs(final List<FXStatisticsID> statisticsIDs) { this.statisticsIDsValue = statisticsIDs; this.statisticsIDs.setValue(FXCollections.observableList(statisticsIDs)); }
    public SimpleListProperty<FXStatisticsID> statisticsIDsProperty() { return this.statisticsIDs; }
    
    @XmlElement(name="projections")
    public List<FXStatisticsQuery> getProjections() { return projectionsValue; }
    public void setProjections(final List<FXStatisticsQuery> projections) { this.projectionsValue = projections; this.projections.setValue(FXCollections.observableList(projections)); }
    public SimpleListProperty<FXStatisticsQuery> projectionsProperty() { return this.projections; }

    private final SimpleObjectProperty<FXStatisticsQuery> statisticsQuery = new javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.dto.javafx.FXStatisticsQuery>(this, "statisticsQuery");
    /**
     * Declared before its property so the initializer wraps a non-null list; the same order holds
     * for projectionsValue.
     */
    private List<FXStatisticsID> statisticsIDsValue = new ArrayList<>();
    private final SimpleListProperty<FXStatisticsID> statisticsIDs = new javafx.beans.property.SimpleListProperty<be.seldetor.emr.dto.javafx.FXStatisticsID>(this, "statisticsIDs", FXCollections.observableList(statisticsIDsValue));
    private List<FXStatisticsQuery> projectionsValue = new ArrayList<>();
    private final SimpleListProperty<FXStatisticsQuery> projections = new javafx.beans.property.SimpleListProperty<be.seldetor.emr.dto.javafx.FXStatisticsQuery>(this, "projections",FXCollections.observableList(projectionsValue));
    private final SimpleBooleanProperty exportAll = new javafx.beans.property.SimpleBooleanProperty(this, "exportAll");
    private final SimpleObjectProperty<Date> afterLastModificationDate = new javafx.beans.property.SimpleObjectProperty<java.util.Date>(this, "afterLastModificationDate");
    private final SimpleBooleanProperty writeHeaders = new javafx.beans.property.SimpleBooleanProperty(this, "writeHeaders");
 
    /**
     * Mapping from itself is rejected; other types fail with ClassCastException; the query, ids
     * and projections are not copied.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setExportAll(((FXStatisticsRequest)from).getExportAll());
        setAfterLastModificationDate(((FXStatisticsRequest)from).getAfterLastModificationDate());
        setWriteHeaders(((FXStatisticsRequest)from).getWriteHeaders());
    }
    
    public FXStatisticsRequest clone() {
        FXStatisticsRequest clone = new FXStatisticsRequest();
        cloneNested(clone);
        return clone;
    }
    
    /**
     * Copies the scalars, deep-clones the main query when present, and clones each id and
     * projection into new lists so the copy shares no list with the original.
     */
    protected void cloneNested(final Object clone) {
        FXStatisticsRequest typedClone = (FXStatisticsRequest)clone;
        typedClone.setExportAll(this.getExportAll());
        typedClone.setAfterLastModificationDate(this.getAfterLastModificationDate());
        typedClone.setWriteHeaders(this.getWriteHeaders());
        
        FXStatisticsQuery statisticsQuery = this.getStatisticsQuery();
        if (statisticsQuery != null) {
            FXStatisticsQuery statisticsQueryClone = statisticsQuery.clone();
            typedClone.setStatisticsQuery(statisticsQueryClone);
        }        
        List<FXStatisticsID> statisticsIDs = this.getStatisticsIDs();
        List<FXStatisticsID> statisticsIDsClone = new ArrayList<>(statisticsIDs.size()); 
        for (FXStatisticsID value : statisticsIDs) {
            FXStatisticsID valueClone = value.clone();
            statisticsIDsClone.add(valueClone);
        }
        typedClone.setStatisticsIDs(statisticsIDsClone);
        List<FXStatisticsQuery> projections = this.getProjections();
        List<FXStatisticsQuery> projectionsClone = new ArrayList<>(projections.size()); 
        for (FXStatisticsQuery value : projections) {
            FXStatisticsQuery valueClone = value.clone();
            projectionsClone.add(valueClone);
        }
        typedClone.setProjections(projectionsClone);
    }
    
    /**
     * Visits this object only.
     */
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitStatisticsRequest(this);
    }
    
    /**
     * The nested step runs only on a non-null visitor result, and it visits nothing further since
     * acceptNestedInternal is empty.
     */
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitStatisticsRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
                
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }
                
    /**
     * Holds no link ids, so all link-building entry points do nothing.
     */
    public void buildLinkIDs() {
    }
    
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }
    
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }
    
    /**
     * Starts from a new empty list and a null path; the protected overload returns the list
     * unchanged, so the result is empty.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }
    
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) { 
        return linkReplacementTuples;
    }
    
    /**
     * Requires an object of exactly the same runtime class; a subclass or any other type raises
     * IllegalArgumentException.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    } 
    
    @Override
    public String toString() {
        // Uses the default toString of nested values, which for the lists lists every element
        // without a cut-off.
        return getClass().getSimpleName() + " [statisticsQuery=" + getStatisticsQuery() + ", statisticsIDs=" + getStatisticsIDs() + ", projections=" + getProjections() + ", exportAll=" + getExportAll() + ", afterLastModificationDate=" + getAfterLastModificationDate() + ", writeHeaders=" + getWriteHeaders() + "]";
    }
    
    public String toFullString() {
        // Routes nested values through the static toFullString helpers of FXStatisticsQuery and
        // FXStatisticsID instead of their toString.
        return getClass().getSimpleName() + " [statisticsQuery=" + FXStatisticsQuery.toFullString(getStatisticsQuery()) + ", statisticsIDs=" + FXStatisticsID.toFullString(getStatisticsIDs()) + ", projections=" + FXStatisticsQuery.toFullString(getProjections()) + ", exportAll=" + getExportAll() + ", afterLastModificationDate=" + getAfterLastModificationDate() + ", writeHeaders=" + getWriteHeaders() + "]";
    }   
}
