/*
 * Wraps a single nullable Long id in an observable JavaFX property, written to XML and JSON under
 * the name "StatisticsID". Mapping, cloning and visiting copy or hand over only that id. It has no
 * links, so the link-building methods return at once or hand back the caller's list, and
 * hasChanged() reports no change once the class check passes. The static toFullString helpers
 * render single values or capped collections for logs.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IStatisticsID;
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

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "StatisticsID")
@XmlType(name = "StatisticsID")
@JsonTypeName("StatisticsID")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXStatisticsID implements IStatisticsID {

	/**
	 * A collection rendering shows at most this many items and then adds "...".
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(final FXStatisticsID entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A null collection gives "null". Thirty-two items give 31 rendered ids, then "...", inside
     * square brackets.
     */
    public static String toFullString(final Collection<? extends FXStatisticsID> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream()
                    .map(e -> FXStatisticsID.toFullString(e)) 
                    .limit(CUT_OFF) 
                    .collect(Collectors.toList());
            
            if (entities.size() > CUT_OFF) {
                fullStrings.add("..."); 
            }
            
            return new StringBuilder()
                    .append("[")  
                    .append(String.join(", ", fullStrings)) 
                    .append("]")  
                    .toString();        
        } else {
            return "null";
        }
    }
    

    /**
     * Starts with no value, so getId() returns null until it is set.
     */
    private final SimpleObjectProperty<Long> id = new SimpleObjectProperty<>(this, "id");

    @Override
    @XmlElement
    public Long getId() {
        return id.getValue();
    }

    public void setId(final Long id) {
        this.id.setValue(id);
    }

    public SimpleObjectProperty<Long> idProperty() {
        return this.id;
    }
    
    /**
     * Passing this same object throws. Any other object must be an FXStatisticsID, or the cast
     * fails.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        setId(((FXStatisticsID) from).getId());
    }

   
    @Override
    public FXStatisticsID clone() {
        final FXStatisticsID clone = new FXStatisticsID();
        cloneNested(clone);

        return clone;
    }

    /**
     * A Long is immutable, so sharing the value is the same as copying it.
     */
    protected void cloneNested(final Object clone) {
        final FXStatisticsID typedClone = (FXStatisticsID) clone;
        typedClone.setId(getId());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitStatisticsID(this);
    }

    /**
     * Nested traversal is a no-op here, so this returns the visitor's result just as accept()
     * does.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitStatisticsID(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // No links
    }

    /**
     * Nothing to resolve; the public overloads exist so callers can handle every DTO the same way.
     */
    public void buildLinkIDs() {
        // No links
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // No links
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // No links
        return linkReplacementTuples;
    }

    /**
     * A different class throws and null fails on getClass(); every matching object is reported
     * unchanged.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;
        return changed;
    }

    /**
     * This and toFullString() give the same text, since id is the only field.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [id=" + getId() +
                "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [id=" + getId() +
                "]";
    }
}
