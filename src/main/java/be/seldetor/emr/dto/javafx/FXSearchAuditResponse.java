/*
 * Wraps a search result of audit entries together with a count, each kept in a JavaFX property for
 * binding and exposed to JAXB and Jackson through annotated getters. The entry list is held twice:
 * as the plain list returned by getAuditEntries, and as an ObservableList view of that same list
 * inside auditEntries. setAuditEntries replaces both together so they stay in step. clone
 * deep-copies by cloning every FXAuditEntry, while map copies only the count. Visitor, link and
 * change hooks are shallow, because no nested walk is implemented here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISearchAuditResponse;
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
import javafx.beans.property.SimpleLongProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "SearchAuditResponse")
@XmlType(name = "SearchAuditResponse")
@JsonTypeName("SearchAuditResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXSearchAuditResponse implements ISearchAuditResponse {

    private static final long CUT_OFF = 31;
    
    public static String toFullString(FXSearchAuditResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }
    
    public static String toFullString(Collection<? extends FXSearchAuditResponse> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) fullStrings.add("...");
            return "[" + String.join(", ", fullStrings) + "]";
        }
        return "null";
    }

    /**
     * Defaults to 0 until setCount runs.
     */
    private final SimpleLongProperty count = new SimpleLongProperty(this, "count");

    /**
     * Backing list that the observable wrapper below views. Reassign it only through
     * setAuditEntries, or the getter and the property would point at different lists.
     */
    private List<FXAuditEntry> auditEntriesValue = new ArrayList<>();

    /**
     * FXCollections.observableList wraps rather than copies, so edits made through this property
     * reach auditEntriesValue. Edits made directly on the list returned by getAuditEntries are not
     * reported to listeners.
     */
    private final SimpleListProperty<FXAuditEntry> auditEntries = new SimpleListProperty<>(this, "auditEntries", FXCollections.observableList(this.auditEntriesValue));


    @Override
    @XmlElement
    public long getCount() {
        return count.get();
    }

    public void setCount(long count) {
        this.count.set(count);
    }

    public SimpleLongProperty countProperty() {
        return count;
    }

    @Override
    @XmlElement(name = "auditEntries")
    public List<FXAuditEntry> getAuditEntries() {
        return this.auditEntriesValue;
    }

    /**
     * Stores the caller's list itself, not a copy, and wraps it again so the property and the
     * getter share it. Later changes the caller makes show through both.
     */
    public void setAuditEntries(List<FXAuditEntry> auditEntries) {
        this.auditEntriesValue = auditEntries;
        this.auditEntries.setValue(FXCollections.observableList(auditEntries));
    }

    public SimpleListProperty<FXAuditEntry> auditEntriesProperty() {
        return auditEntries;
    }

    /**
     * Copies only count from another FXSearchAuditResponse and leaves this instance's entry list
     * as it was.
     */
    public void map(Object from) {
        if (from == this) throw new IllegalArgumentException("Cannot map from same object");

        this.setCount(((FXSearchAuditResponse) from).getCount());
    }

    public FXSearchAuditResponse clone() {
        FXSearchAuditResponse clone = new FXSearchAuditResponse();
        cloneNested(clone);
        return clone;
    }

    /**
     * Clones each entry into a new list sized to the source, so the copy shares neither the list
     * nor its FXAuditEntry objects with this instance. For three entries, the clone gets three new
     * entries in the same order.
     */
    protected void cloneNested(Object clone) {
        FXSearchAuditResponse typedClone = (FXSearchAuditResponse)clone;

        typedClone.setCount(this.getCount());

        List<FXAuditEntry> auditEntries = this.getAuditEntries();
        List<FXAuditEntry> auditEntriesClone = new ArrayList<>(auditEntries.size());

        for (FXAuditEntry value : auditEntries) {
            FXAuditEntry valueClone = value.clone();
            auditEntriesClone.add(valueClone);
        }

        typedClone.setAuditEntries(auditEntriesClone);
    }

    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitSearchAuditResponse(this);
    }

    /**
     * Descends only when the visitor returns non-null. The descent step is empty here, so the
     * entries are not visited.
     */
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitSearchAuditResponse(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() { }

    public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Returns a fresh empty list, because the protected overload adds nothing.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * After the class check no attribute is compared, so a same-class argument gives false.
     */
    public boolean hasChanged(Object object) {
        if (!this.getClass().equals(object.getClass()))
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);

        boolean changed = false;

        return changed;
    }

    /**
     * Prints the entries with their own toString, while toFullString renders each one through
     * FXAuditEntry.toFullString.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() +
                " [count=" + this.getCount() +
                ", auditEntries=" + this.getAuditEntries() +
                "]";
    }
    
    public String toFullString() {
        return this.getClass().getSimpleName() +
                " [count=" + this.getCount() +
                ", auditEntries=" + FXAuditEntry.toFullString(this.getAuditEntries()) +
                "]";
    }
}
