/*
 * Carries a warning text, a description and a URL as three JavaFX string properties, serialized by
 * JAXB and Jackson under the type name Warning with the name in an @type property. map and
 * cloneNested copy the same three strings: map copies them from another instance, and cloneNested
 * copies them into the fresh instance that clone creates. Visitor dispatch visits no children, and
 * the link-building methods leave their inputs as they are. toFullString is the form that lists
 * the three fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IWarning;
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

@XmlRootElement(name = "Warning")
@XmlType(name = "Warning")
@JsonTypeName(value = "Warning")
@JsonTypeInfo(
        use=JsonTypeInfo.Id.NAME,
        include= JsonTypeInfo.As.PROPERTY,
        property="@type"
  )
public class FXWarning implements IWarning
{
    /**
     * Cap on how many entries the collection form of toFullString renders.
     */
    private final static long CUT_OFF = 31;

    public static String toFullString(final FXWarning entity)
    {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Each entity goes through the null-safe single form, so null elements show as "null". Only
     * the first 31 are rendered, and "..." marks any beyond them, so 32 warnings give 31 texts
     * followed by "...". A null collection gives "null".
     */
    public static String toFullString(final Collection<? extends FXWarning> entities)
    {
        if (entities != null)
        {
            List<String> fullStrings = entities.stream().map(e -> FXWarning.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF)
            {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        }
        return "null";
    }

    /**
     * All three properties start as the empty string, so a new warning returns "" rather than null
     * until a setter stores null.
     */
    private final SimpleStringProperty warning = new SimpleStringProperty(this, "warning", "");

    @Override
    @XmlElement
    public String getWarning()
    {
        return warning.getValue();
    }

    public void setWarning(final String warning)
    {
        this.warning.setValue(warning);
    }

    public SimpleStringProperty warningProperty()
    {
        return warning;
    }

    private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");

    @Override
    @XmlElement
    public String getDescription()
    {
        return description.getValue();
    }

    public void setDescription(final String description)
    {
        this.description.setValue(description);
    }

    public SimpleStringProperty descriptionProperty()
    {
        return description;
    }

    private final SimpleStringProperty url = new SimpleStringProperty(this, "url", "");

    @Override
    @XmlElement
    public String getUrl()
    {
        return url.getValue();
    }

    public void setUrl(final String url)
    {
        this.url.setValue(url);
    }

    public SimpleStringProperty urlProperty()
    {
        return url;
    }

    /**
     * Mapping from the same instance is rejected before anything is copied. A null source fails
     * with NullPointerException at the first getter, and a source of another type fails with
     * ClassCastException.
     */
    public void map(final Object from)
    {
        if ((from == this))
        {
            throw new IllegalArgumentException(("Cannot map from same object"));
        }
        this.setWarning(((FXWarning) from).getWarning());
        this.setDescription(((FXWarning) from).getDescription());
        this.setUrl(((FXWarning) from).getUrl());
    }

    @Override
    public FXWarning clone()
    {
        final FXWarning clone = new FXWarning();
        cloneNested(clone);
        return clone;
    }

    /**
     * The three values are strings and therefore immutable, so copying the references gives a
     * clone that changes independently of the original.
     */
    protected void cloneNested(final Object clone)
    {
        final FXWarning typedClone = ((FXWarning) clone);
        typedClone.setWarning(this.getWarning());
        typedClone.setDescription(this.getDescription());
        typedClone.setUrl(this.getUrl());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitWarning(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        // A null visitor result skips acceptNestedInternal, and a warning has no children to visit
        // either way.
        T result = visitor.visitWarning(this);
        if (result != null)
        {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {

    }

    public void buildLinkIDs()
    {

    }

    /**
     * Passes a null path to the protected overload, which does nothing with either argument.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path,
            final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {

    }

    /**
     * Starts from a new list that the overload below returns as given, so the result is always
     * empty for a warning.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples()
    {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples)
    {
        return linkReplacementTuples;
    }

    /**
     * Requires exactly the same class, so a subclass is rejected too. A null argument throws
     * NullPointerException at getClass().
     */
    public boolean hasChanged(final Object object)
    {
        if (!getClass().equals((object).getClass()))
        {
            throw new IllegalArgumentException(
                    ("Cannot compare attributes between different types: " + this + ", " + object));
        }
        boolean changed = false;

        return changed;
    }

    /**
     * Gives only the class name followed by " []". The field values appear only in toFullString.
     */
    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " []";
    }

    public String toFullString()
    {
        return getClass().getSimpleName() + " [warning=" + this.getWarning() + ", description=" + this.getDescription() + ", url=" +
                this.getUrl() + "]";
    }
}
