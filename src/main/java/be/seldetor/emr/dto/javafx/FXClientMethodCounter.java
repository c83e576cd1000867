/*
 * Records usage statistics for one method signature, namely access counts, interactive accesses,
 * failures, connection exceptions and accumulated times, as JavaFX properties that JAXB and
 * Jackson serialize under the ClientMethodCounter type name. Values move between instances through
 * map, which overwrites this object from another, or through clone, which copies into a new one
 * via the reusable cloneNested. The visitor, link-ID and link-replacement methods have no nested
 * objects to reach here, so they visit only this instance or return what they receive. Static
 * toFullString helpers give null-tolerant, length-capped debug text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IClientMethodCounter;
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

import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Counts method usage
 *
 */
@XmlRootElement(name = "ClientMethodCounter")
@XmlType(name = "ClientMethodCounter")
@JsonTypeName("ClientMethodCounter")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXClientMethodCounter implements IClientMethodCounter {
    
	/** for toFullString output (cutoff at 31 elements) */
	private static final long CUT_OFF = 31;

    /**
     * A null entity yields the text null instead of throwing.
     */
    public static String toFullString(final FXClientMethodCounter entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXClientMethodCounter> entities) {
        if (entities != null) {
            // Each element goes through the null-tolerant overload and only the first 31 are kept;
            // for 40 entries the result holds 31 strings, then "..." is appended because the size
            // exceeds the cutoff, giving 32 items in the brackets, while exactly 31 entries get no
            // marker.
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
            	fullStrings.add("...");
            }
            return "[" +  String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }



    /**
     * The string starts empty and the long counters start at 0; each property is created with this
     * object as bean and its own name, so a listener can read which counter changed.
     */
    private final SimpleStringProperty methodSignature = new SimpleStringProperty(this, "methodSignature", "");
    private final SimpleLongProperty nbAccesses = new SimpleLongProperty(this, "nbAccesses");
    private final SimpleLongProperty nbInteractiveAccesses = new SimpleLongProperty(this, "nbInteractiveAccesses");
    private final SimpleLongProperty nbFailures = new SimpleLongProperty(this, "nbFailures");
    private final SimpleLongProperty nbConnectionExceptions = new SimpleLongProperty(this, "nbConnectionExceptions");
    private final SimpleLongProperty totalTime = new SimpleLongProperty(this, "totalTime");
    private final SimpleLongProperty totalInteractiveTime = new SimpleLongProperty(this, "totalInteractiveTime");

    public FXClientMethodCounter() {
    	// intentionally empty
    }

    @Override
	@XmlElement
    public String getMethodSignature() {
        return methodSignature.getValue();
    }

    public void setMethodSignature(String methodSignature) {
        this.methodSignature.setValue(methodSignature);
    }

    public SimpleStringProperty methodSignatureProperty() {
        return methodSignature;
    }

    @Override
	@XmlElement
    public long getNbAccesses() {
        return nbAccesses.get();
    }

    public void setNbAccesses(long nbAccesses) {
        this.nbAccesses.set(nbAccesses);
    }

    public SimpleLongProperty nbAccessesProperty() {
        return nbAccesses;
    }

    @Override
	@XmlElement
    public long getNbInteractiveAccesses() {
        return nbInteractiveAccesses.get();
    }

    public void setNbInteractiveAccesses(long nbInteractiveAccesses) {
        this.nbInteractiveAccesses.set(nbInteractiveAccesses);
    }

    public SimpleLongProperty nbInteractiveAccessesProperty() {
        return nbInteractiveAccesses;
    }

    @Override
	@XmlElement
    public long getNbFailures() {
        return nbFailures.get();
    }

    public void setNbFailures(long nbFailures) {
        this.nbFailures.set(nbFailures);
    }

    public SimpleLongProperty nbFailuresProperty() {
        return nbFailures;
    }

    @Override
	@XmlElement
    public long getNbConnectionExceptions() {
        return nbConnectionExceptions.get();
    }

    public void setNbConnectionExceptions(long nbConnectionExceptions) {
        this.nbConnectionExceptions.set(nbConnectionExceptions);
    }

    public SimpleLongProperty nbConnectionExceptionsProperty() {
        return nbConnectionExceptions;
    }

    @Override
	@XmlElement
    public long getTotalTime() {
        return totalTime.get();
    }

    public void setTotalTime(long totalTime) {
        this.totalTime.set(totalTime);
    }

    public SimpleLongProperty totalTimeProperty() {
        return totalTime;
    }

    @Override
	@XmlElement
    public long getTotalInteractiveTime() {
        return totalInteractiveTime.get();
    }

    public void setTotalInteractiveTime(long totalInteractiveTime) {
        this.totalInteractiveTime.set(totalInteractiveTime);
    }

    public SimpleLongProperty totalInteractiveTimeProperty() {
        return totalInteractiveTime;
    }

    /**
     * Overwrites all seven values of this counter with those of another; the argument must be an
     * FXClientMethodCounter or the cast throws ClassCastException, and passing this same instance
     * is rejected first with IllegalArgumentException.
     */
    public void map(Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        this.setMethodSignature(((FXClientMethodCounter)from).getMethodSignature());
this.setNbAccesses(((FXClientMethodCounter)from).getNbAccesses());
this.setNbInteractiveAccesses(((FXClientMethodCounter)from).getNbInteractiveAccesses());
this.setNbFailures(((FXClientMethodCounter)from).getNbFailures());
this.setNbConnectionExceptions(((FXClientMethodCounter)from).getNbConnectionExceptions());
this.setTotalTime(((FXClientMethodCounter)from).getTotalTime());
this.setTotalInteractiveTime(((FXClientMethodCounter)from).getTotalInteractiveTime());
    }

    @Override
    public FXClientMethodCounter clone() {
        FXClientMethodCounter clone = new FXClientMethodCounter();
        cloneNested(clone);
        return clone;
    }
    /**
     * Takes Object and casts, so an overriding class can pass its own instance and reuse this
     * copy; every value is a String or a long, so the copy shares nothing mutable with the source.
     */
    protected void cloneNested(Object clone) {
        FXClientMethodCounter typedClone = ((FXClientMethodCounter) clone);
        typedClone.setMethodSignature(getMethodSignature());
        typedClone.setNbAccesses(getNbAccesses());
        typedClone.setNbInteractiveAccesses(getNbInteractiveAccesses());
        typedClone.setNbFailures(getNbFailures());
        typedClone.setNbConnectionExceptions(getNbConnectionExceptions());
        typedClone.setTotalTime(getTotalTime());
        typedClone.setTotalInteractiveTime(getTotalInteractiveTime());
    }
    
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitClientMethodCounter(this);
    }
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The visitor's result gates the descent: only a non-null result goes on to
        // acceptNestedInternal, which is empty here since this type holds no nested objects, and
        // the result is returned either way.
        T result = visitor.visitClientMethodCounter(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
    
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        /* intentionally empty */
    }


    public void buildLinkIDs() {
        /* intentionally empty */
    }

    public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // Passes a null path to the protected overload, which does nothing for this type.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        /* intentionally empty */
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Seeds a new empty list; since the overload returns it unchanged, callers always get an
        // empty list from this class.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }
    

    public boolean hasChanged(Object object) {
        // Requires exactly the same runtime class, so a subclass instance is rejected with
        // IllegalArgumentException and a null argument throws NullPointerException from getClass;
        // once the check passes, no attribute is compared and false is returned.
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // Leaves out the method signature; toFullString adds it for fuller output.
        return getClass().getSimpleName() + " ["
            + "nbAccesses=" + getNbAccesses()
            + ", nbInteractiveAccesses=" + getNbInteractiveAccesses()
            + ", nbFailures=" + getNbFailures()
            + ", nbConnectionExceptions=" + getNbConnectionExceptions()
            + ", totalTime=" + getTotalTime()
            + ", totalInteractiveTime=" + getTotalInteractiveTime()
            + "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " ["
            + "methodSignature=" + getMethodSignature()
            + ", nbAccesses=" + getNbAccesses()
            + ", nbInteractiveAccesses=" + getNbInteractiveAccesses()
            + ", nbFailures=" + getNbFailures()
            + ", nbConnectionExceptions=" + getNbConnectionExceptions()
            + ", totalTime=" + getTotalTime()
            + ", totalInteractiveTime=" + getTotalInteractiveTime()
            + "]";
    }
}
