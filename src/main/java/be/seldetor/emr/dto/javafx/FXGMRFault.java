/*
 * Holds one fault as JavaFX string properties: a code, a description and a URL. It is serialised
 * through JAXB, and through Jackson with its type name written in an @type property. The class
 * extends no other FX class, so map, cloneNested and toFullString copy or print all three fields
 * themselves. The static toFullString helpers render one fault, or a collection capped in length.
 * The visitor and link methods keep the same call shape as the other FX types.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IGMRFault;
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

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "GMRFault")
@XmlType(name = "GMRFault")
@JsonTypeName("GMRFault")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXGMRFault implements IGMRFault
{
    /**
     * Maximum number of entries rendered by the collection form of toFullString.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXGMRFault entity)
    {
        // A null entity is rendered as the text "null" instead of throwing.
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXGMRFault> entities)
    {
        if (entities != null)
        {
            // Each entry is rendered, null ones as "null", and at most CUT_OFF are kept. With 40
            // entries, 31 strings are kept and "..." is added as a 32nd item; with 31 or fewer
            // entries no marker is added. A null collection gives "null" and an empty one gives
            // "[]".
            final List<String> fullStrings = entities.stream().map(entity -> toFullString(entity)).limit(CUT_OFF)
                    .collect(Collectors.toList());
            if (entities.size() > CUT_OFF)
                fullStrings.add("...");

            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        }
        else
            return "null";
    }

    /**
     * All three strings start as "" so reads never return null until a setter stores null.
     */
    private final SimpleStringProperty faultCode = new SimpleStringProperty(this, "faultCode", "");

    private final SimpleStringProperty faultDescription = new SimpleStringProperty(this, "faultDescription", "");

    private final SimpleStringProperty faultUrl = new SimpleStringProperty(this, "faultUrl", "");

    @Override
    @XmlElement
    public String getFaultCode()
    {
        return this.faultCode.getValue();
    }

    public void setFaultCode(final String faultCode)
    {
        this.faultCode.setValue(faultCode);
    }

    public SimpleStringProperty faultCodeProperty()
    {
        return this.faultCode;
    }

    @Override
    @XmlElement
    public String getFaultDescription()
    {
        return this.faultDescription.getValue();
    }

    public void setFaultDescription(final String faultDescription)
    {
        this.faultDescription.setValue(faultDescription);
    }

    public SimpleStringProperty faultDescriptionProperty()
    {
        return this.faultDescription;
    }

    @Override
    @XmlElement
    public String getFaultUrl()
    {
        return this.faultUrl.getValue();
    }

    public void setFaultUrl(final String faultUrl)
    {
        this.faultUrl.setValue(faultUrl);
    }

    public SimpleStringProperty faultUrlProperty()
    {
        return this.faultUrl;
    }

    public void map(final Object from)
    {
        // Mapping an instance onto itself is refused with IllegalArgumentException. Any other from
        // must be an FXGMRFault or the cast throws ClassCastException.
        if (from == this)
            throw new IllegalArgumentException("Cannot map from same object");

        this.setFaultCode(((FXGMRFault) from).getFaultCode());
        this.setFaultDescription(((FXGMRFault) from).getFaultDescription());
        this.setFaultUrl(((FXGMRFault) from).getFaultUrl());
    }

    @Override
    public FXGMRFault clone()
    {
        // clone builds a new fault and cloneNested copies the three strings into it. A subclass
        // overriding cloneNested would call this version first, as the other FX types do with
        // their parents.
        final FXGMRFault clone = new FXGMRFault();
        this.cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone)
    {
        final FXGMRFault typedClone = (FXGMRFault) clone;
        typedClone.setFaultCode(this.getFaultCode());
        typedClone.setFaultDescription(this.getFaultDescription());
        typedClone.setFaultUrl(this.getFaultUrl());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor)
    {
        return visitor.visitGMRFault(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor)
    {
        // The result for this node gates the nested walk, and that walk is empty at this level, so
        // the visitor only ever sees this one object.
        final T result = visitor.visitGMRFault(this);
        if (result != null)
            this.acceptNestedInternal(visitor);

        return result;
    }

    protected <T> void acceptNestedInternal(final Visitor<T> visitor)
    {
    }

    public void buildLinkIDs()
    {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {
        this.buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples()
    {
        // Starts with a null path and a fresh list, and returns that same list.
        return this.buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples)
    {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object)
    {
        // The classes must match exactly, so comparing with an instance of a different class,
        // including a subclass, throws IllegalArgumentException instead of returning a result.
        if (!this.getClass().equals(object.getClass()))
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", "
                    + object);

        boolean changed = false;
        return changed;
    }

    @Override
    public String toString()
    {
        // toString prints only the class name followed by " []"; the fault values appear only in
        // toFullString.
        return this.getClass().getSimpleName() + " []";
    }

    public String toFullString()
    {
        return this.getClass().getSimpleName() + " [faultCode=" + this.getFaultCode() + ", faultDescription="
                + this.getFaultDescription() + ", faultUrl=" + this.getFaultUrl() + "]";
    }

}
