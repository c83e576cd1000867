/*
 * A contact summary of first and last contact dates and a contact count, serialized by JAXB and
 * Jackson and held in JavaFX properties, but not a JPA entity. The static toFullString helpers
 * render one summary or a truncated collection of them. map and cloneNested copy the three values.
 * The link-ID builders and nested visiting do nothing because the summary links to nothing, and
 * hasChanged reports no change between two summaries of the same class.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IContactInfo;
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

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "ContactInfo")
@XmlType(name = "ContactInfo")
@JsonTypeName("ContactInfo")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXContactInfo implements IContactInfo
{

    /**
     * Maximum number of entries rendered by the collection toFullString before the output is cut
     * off.
     */
    private final static long CUT_OFF = 31l;

    public static String toFullString(final FXContactInfo entity)
    {
        // A null entity is rendered as the text "null", which also covers null elements inside a
        // collection.
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXContactInfo> entities)
    {
        if (entities != null)
        {
            // limit keeps the first 31 strings, and the size check then appends "..."; for
            // example, 40 entities give 31 rendered entries plus "...".
            final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF)
            {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        }
        return "null";
    }

    private final SimpleObjectProperty<Date> lastContactDate = new SimpleObjectProperty<>(this, "lastContactDate");
    private final SimpleObjectProperty<Date> firstContactDate = new SimpleObjectProperty<>(this, "firstContactDate");
    /**
     * Integer property, so the count reads 0 until it is set.
     */
    private final SimpleIntegerProperty contactCount = new SimpleIntegerProperty(this, "contactCount");

    @Override
    @XmlElement()
    public Date getLastContactDate()
    {
        return this.lastContactDate.getValue();
    }

    public void setLastContactDate(final Date lastContactDate)
    {
        this.lastContactDate.setValue(lastContactDate);
    }

    public SimpleObjectProperty<Date> lastContactDateProperty()
    {
        return this.lastContactDate;
    }

    @Override
    @XmlElement()
    public Date getFirstContactDate()
    {
        return this.firstContactDate.getValue();
    }

    public void setFirstContactDate(final Date firstContactDate)
    {
        this.firstContactDate.setValue(firstContactDate);
    }

    public SimpleObjectProperty<Date> firstContactDateProperty()
    {
        return this.firstContactDate;
    }

    @Override
    @XmlElement()
    public int getContactCount()
    {
        return this.contactCount.get();
    }

    public void setContactCount(final int contactCount)
    {
        this.contactCount.set(contactCount);
    }

    public SimpleIntegerProperty contactCountProperty()
    {
        return this.contactCount;
    }

    /**
     * Map from the specified object.
     */
    public void map(final Object from)
    {
        // Mapping onto itself is rejected outright, and any other type fails at the cast. The Date
        // objects are stored by reference, so the target shares them with the source.
        if (from == this)
        {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setLastContactDate(((FXContactInfo) from).getLastContactDate());
        setFirstContactDate(((FXContactInfo) from).getFirstContactDate());
        setContactCount(((FXContactInfo) from).getContactCount());
    }

    @Override
    public FXContactInfo clone()
    {
        final FXContactInfo clone = new FXContactInfo();
        cloneNested(clone);
        return clone;
    }

    /**
     * As in map, the Date instances are shared between the original and the clone rather than
     * copied.
     */
    protected void cloneNested(final Object clone)
    {
        final FXContactInfo typedClone = (FXContactInfo) clone;
        typedClone.setLastContactDate(this.getLastContactDate());
        typedClone.setFirstContactDate(this.getFirstContactDate());
        typedClone.setContactCount(this.getContactCount());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitContactInfo(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitContactInfo(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * There is nothing nested to visit, so acceptNested returns the visitor's result without
     * further traversal.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs()
    {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {
        // The public entry point starts from a null path, meaning the root; the protected overload
        // does nothing here.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples()
    {
        // Starts with a fresh list and gets it back unchanged, so the result is always empty.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples)
    {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object)
    {
        // The classes must match exactly, so a subclass instance is rejected, and a null argument
        // fails on getClass. No attribute is compared, so two summaries of the same class are
        // never reported as changed.
        if (!this.getClass().equals(object.getClass()))
        {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString()
    {
        // Same text as toFullString; both list all three values.
        return this.getClass().getSimpleName() + " [lastContactDate=" + getLastContactDate() + ", firstContactDate=" + getFirstContactDate() + ", contactCount=" + getContactCount() + "]";
    }

    public String toFullString()
    {
        return this.getClass().getSimpleName() + " [lastContactDate=" + getLastContactDate() + ", firstContactDate=" + getFirstContactDate() + ", contactCount=" + getContactCount() + "]";
    }
}
