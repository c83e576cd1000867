/*
 * Holds one client performance measurement: a start and end time plus two lists of per-method
 * counters, labelled online and offline. The times are JavaFX object properties and the lists are
 * JavaFX list properties, so views can bind to them. The same data is exposed as plain values for
 * XML and JSON mapping. Changes go through the setters; clone copies the counters deeply through
 * cloneNested. The visitor and link-building methods follow the shared DTO contract, and here the
 * nested and link hooks do nothing.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IClientPerformanceCounters;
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

@XmlRootElement(name = "ClientPerformanceCounters")
@XmlType(name = "ClientPerformanceCounters")
@JsonTypeName("ClientPerformanceCounters")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXClientPerformanceCounters implements IClientPerformanceCounters {
    
    /**
     * Caps how many entries the collection form of toFullString renders before it adds an
     * ellipsis.
     */
    private static final long CUT_OFF = 31;
    
    public static String toFullString(final FXClientPerformanceCounters entity) {
        return entity != null ? entity.toFullString() : "null";
    }
    
    /**
     * Returns "null" for a null collection; otherwise returns a bracketed, comma-separated list
     * with at most CUT_OFF entries. For example, 40 entities give 31 rendered entries followed by
     * "...", and a null element inside the collection is rendered as "null" by the single-entity
     * overload.
     */
    public static String toFullString(final Collection<? extends FXClientPerformanceCounters> entities) {
        if (entities != null) {
            // Because streams are lazy, limit stops the mapping after 31 elements, so the
            // remaining entries are never converted to strings.
            final List<String> fullStrings =
                    entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            
            // This compares the source size, not the rendered list, so exactly 31 entities print
            // without "...", while 32 print 31 entries plus "...".
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            
            return "[" + String.join(", ", fullStrings) + "]";
        }
        
        return "null";
    }
    
    private final SimpleObjectProperty<Date>                       measurementStart            = new SimpleObjectProperty<>(
            this, "measurementStart");
    private final SimpleObjectProperty<Date>                       measurementEnd              = new SimpleObjectProperty<>(
            this, "measurementEnd");
    /**
     * The plain list that backs the observable wrapper in onlineMethodCounters. The getter returns
     * this list, so edits made through it change the property's contents but do not fire JavaFX
     * list-change events.
     */
    private List<FXClientMethodCounter>                            onlineMethodCountersValue   = new ArrayList<>();
    /**
     * Built as an observable view over onlineMethodCountersValue, so at construction both fields
     * refer to the same empty storage.
     */
    private final SimpleListProperty<FXClientMethodCounter>        onlineMethodCounters        = new SimpleListProperty<>(
            this, "onlineMethodCounters", FXCollections.observableList(onlineMethodCountersValue));
    /**
     * Plays the same role for the offline counters as onlineMethodCountersValue does for the
     * online ones.
     */
    private List<FXClientMethodCounter>                            offlineMethodCountersValue  = new ArrayList<>();
    private final SimpleListProperty<FXClientMethodCounter>        offlineMethodCounters       = new SimpleListProperty<>(
            this, "offlineMethodCounters", FXCollections.observableList(offlineMethodCountersValue));
    
    @Override
    @XmlElement
    public Date getMeasurementStart() {
        return this.measurementStart.getValue();
    }
    
    public void setMeasurementStart(final Date measurementStart) {
        this.measurementStart.setValue(measurementStart);
    }
    
    public SimpleObjectProperty<Date> measurementStartProperty() {
        return this.measurementStart;
    }
    
    @Override
    @XmlElement
    public Date getMeasurementEnd() {
        return this.measurementEnd.getValue();
    }
    
    public void setMeasurementEnd(final Date measurementEnd) {
        this.measurementEnd.setValue(measurementEnd);
    }
    
    public SimpleObjectProperty<Date> measurementEndProperty() {
        return this.measurementEnd;
    }
    
    /**
     * Serializers and callers get the raw backing list, not the observable one.
     */
    @Override
    @XmlElement(name = "onlineMethodCounters")
    public List<FXClientMethodCounter> getOnlineMethodCounters() {
        return this.onlineMethodCountersValue;
    }
    
    /**
     * Replaces the backing list and then rewraps it, so the getter and the property keep sharing
     * the new list. The old list is no longer referenced by this object.
     */
    public void setOnlineMethodCounters(final List<FXClientMethodCounter> onlineMethodCounters) {
        this.onlineMethodCountersValue = onlineMethodCounters;
        
        this.onlineMethodCounters.setValue(FXCollections.observableList(onlineMethodCounters));
    }
    
    public SimpleListProperty<FXClientMethodCounter> onlineMethodCountersProperty() {
        return this.onlineMethodCounters;
    }
    
    @Override
    @XmlElement(name = "offlineMethodCounters")
    public List<FXClientMethodCounter> getOfflineMethodCounters() {
        return this.offlineMethodCountersValue;
    }
    
    /**
     * Mirrors setOnlineMethodCounters, keeping offlineMethodCountersValue and the offline property
     * on the same list.
     */
    public void setOfflineMethodCounters(final List<FXClientMethodCounter> offlineMethodCounters) {
        this.offlineMethodCountersValue = offlineMethodCounters;
        
        this.offlineMethodCounters.setValue(FXCollections.observableList(offlineMethodCounters));
    }
    
    public SimpleListProperty<FXClientMethodCounter> offlineMethodCountersProperty() {
        return this.offlineMethodCounters;
    }
    
    /**
     * Copies only the two measurement dates from the source. Both counter lists on this object are
     * left as they are. Passing this object throws, and passing any other type fails in the cast
     * below with a ClassCastException.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        
        setMeasurementStart(((FXClientPerformanceCounters) from).getMeasurementStart());
        setMeasurementEnd(((FXClientPerformanceCounters) from).getMeasurementEnd());
    }
    
    @Override
    public FXClientPerformanceCounters clone() {
        // Creates the new instance first and lets cloneNested fill it, so subclasses can reuse
        // cloneNested on their own instance type.
        final FXClientPerformanceCounters clone = new FXClientPerformanceCounters();
        
        cloneNested(clone);
        
        return clone;
    }
    
    protected void cloneNested(final Object clone) {
        final FXClientPerformanceCounters typedClone = (FXClientPerformanceCounters) clone;
        
        // The Date instances are passed by reference, so the clone and the original share the same
        // Date objects.
        typedClone.setMeasurementStart(getMeasurementStart());
        typedClone.setMeasurementEnd(getMeasurementEnd());
        
        {
            final List<FXClientMethodCounter> onlineMethodCounters = getOnlineMethodCounters();
            // A new list is sized to the source, and every counter is cloned through its own
            // clone, so the clone's lists can change without affecting this object. A null element
            // would fail on value.clone().
            final List<FXClientMethodCounter> onlineMethodCountersClone = new ArrayList<>(onlineMethodCounters.size());
            
            for (final FXClientMethodCounter value : onlineMethodCounters) {
                final FXClientMethodCounter valueClone = value.clone();
                
                onlineMethodCountersClone.add(valueClone);
            }
            
            // Going through the setter keeps the clone's backing list and observable property
            // pointing at the same new list.
            typedClone.setOnlineMethodCounters(onlineMethodCountersClone);
        }
        {
            final List<FXClientMethodCounter> offlineMethodCounters = getOfflineMethodCounters();
            final List<FXClientMethodCounter> offlineMethodCountersClone =
                    new ArrayList<>(offlineMethodCounters.size());
            
            for (final FXClientMethodCounter value : offlineMethodCounters) {
                final FXClientMethodCounter valueClone = value.clone();
                
                offlineMethodCountersClone.add(valueClone);
            }
            
            typedClone.setOfflineMethodCounters(offlineMethodCountersClone);
        }
    }
    
    /**
     * Single dispatch: the visitor sees only this object, with no descent into children.
     */
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitClientPerformanceCounters(this);
    }
    
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The visitor's result decides the descent: a non-null result continues into
        // acceptNestedInternal, while a null result stops the traversal at this node.
        T result = visitor.visitClientPerformanceCounters(this);
        
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        
        return result;
    }
    
    /**
     * An empty hook for nested traversal, so acceptNested only ever visits this node here.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }
    
    public void buildLinkIDs() {
    }
    
    /**
     * Starts link building from the root, with a null path.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }
    
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }
    
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts with a fresh empty list, and the protected overload returns it unchanged, so the
        // result here is always an empty list.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }
    
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }
    
    /**
     * Accepts only an object of exactly the same runtime class; a subclass or other type throws
     * IllegalArgumentException, and a null argument throws NullPointerException from getClass.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " +
                    object);
        }
        
        boolean changed = false;
        
        return changed;
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [measurementStart=" + getMeasurementStart() + ", measurementEnd=" +
                getMeasurementEnd() + ", onlineMethodCounters=" + getOnlineMethodCounters() +
                ", offlineMethodCounters=" + getOfflineMethodCounters() + "]";
    }
    
    /**
     * Unlike toString, this renders each counter list through FXClientMethodCounter.toFullString
     * instead of the lists' own toString.
     */
    public String toFullString() {
        return getClass().getSimpleName() + " [measurementStart=" + getMeasurementStart() + ", measurementEnd=" +
                getMeasurementEnd() + ", onlineMethodCounters=" +
                FXClientMethodCounter.toFullString(getOnlineMethodCounters()) + ", offlineMethodCounters=" +
                FXClientMethodCounter.toFullString(getOfflineMethodCounters()) + "]";
    }
}
