/*
 * Holds a special status of standalone data: a type string plus start and end dates, kept in
 * observable JavaFX properties and written to XML and JSON under the name "SpecialStatus". It has
 * no superclass and no links, so every link-building and nested-visit method is a no-op that only
 * keeps the shape other DTOs use; the public buildLinkIDs and buildLinkReplacementTuples overloads
 * start their protected versions at a null root path. The static toFullString helpers render one
 * value or a capped collection for logs.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISpecialStatus;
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

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "SpecialStatus")
@XmlType(name = "SpecialStatus")
@JsonTypeName("SpecialStatus")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXSpecialStatus implements ISpecialStatus {

	/**
	 * The most items the collection formatter renders before it adds a "..." marker.
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(final FXSpecialStatus entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Returns "null" for a null collection and "null" for each null item. Forty items give the
     * first 31 strings joined by ", ", then "...", all in square brackets.
     */
    public static String toFullString(final Collection<? extends FXSpecialStatus> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream()
                    .map(e -> FXSpecialStatus.toFullString(e)) 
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
     * Defaults to an empty string; the dates default to null.
     */
    private final SimpleStringProperty type = new SimpleStringProperty(this, "type", "");
    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");

    @Override
    @XmlElement
    public String getType() {
        return type.getValue();
    }

    public void setType(final String type) {
        this.type.setValue(type);
    }

    public SimpleStringProperty typeProperty() {
        return this.type;
    }
    @Override
    @XmlElement
    public Date getStartDate() {
        return startDate.getValue();
    }

    public void setStartDate(final Date startDate) {
        this.startDate.setValue(startDate);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return this.startDate;
    }
    @Override
    @XmlElement
    public Date getEndDate() {
        return endDate.getValue();
    }

    public void setEndDate(final Date endDate) {
        this.endDate.setValue(endDate);
    }

    public SimpleObjectProperty<Date> endDateProperty() {
        return this.endDate;
    }
    
    /**
     * Rejects mapping onto itself and copies all three fields. The Date objects are passed by
     * reference, so both records then share the same mutable instances.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        setType(((FXSpecialStatus) from).getType());
        setStartDate(((FXSpecialStatus) from).getStartDate());
        setEndDate(((FXSpecialStatus) from).getEndDate());
    }

   
    @Override
    public FXSpecialStatus clone() {
        final FXSpecialStatus clone = new FXSpecialStatus();
        cloneNested(clone);

        return clone;
    }

    /**
     * Date values are shared with the clone, not copied, just as in map().
     */
    protected void cloneNested(final Object clone) {
        final FXSpecialStatus typedClone = (FXSpecialStatus) clone;
        typedClone.setType(getType());
        typedClone.setStartDate(getStartDate());
        typedClone.setEndDate(getEndDate());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitSpecialStatus(this);
    }

    /**
     * There are no nested links, so a non-null visitor result only leads into the empty
     * acceptNestedInternal().
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitSpecialStatus(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // No links
    }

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
     * Throws IllegalArgumentException for a different class, and a null argument fails on
     * getClass(). Otherwise it always returns false, since no fields are compared.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;
        return changed;
    }

    /**
     * Leaves out type, which only toFullString() shows.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [startDate=" + getStartDate() +
                ", endDate=" + getEndDate() +
                "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [type=" + getType() +
                ", startDate=" + getStartDate() +
                ", endDate=" + getEndDate() +
                "]";
    }
}
