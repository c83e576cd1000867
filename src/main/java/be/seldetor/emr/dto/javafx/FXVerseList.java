/*
 * Holds an ordered list of FXVerse values behind a JavaFX list property, and JAXB and Jackson
 * serialize it under the type name VerseList with the name in an @type property. The plain backing
 * list and the observable wrapper share one storage, and setVerseList replaces both together.
 * Copying is deep: clone creates a fresh instance and cloneNested clones every verse into a new
 * list.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IVerseList;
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
import javafx.collections.FXCollections;

@XmlRootElement(name = "VerseList")
@XmlType(name = "VerseList")
@JsonTypeName(value = "VerseList")
@JsonTypeInfo(
        use=JsonTypeInfo.Id.NAME,
        include= JsonTypeInfo.As.PROPERTY,
        property="@type"
  )
public class FXVerseList implements IVerseList
{
    /**
     * Cap on how many entries the collection form of toFullString renders before it writes "...".
     */
    private final static long CUT_OFF = 31;

    public static String toFullString(final FXVerseList entity)
    {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Each entity goes through the null-safe single form, so null elements show as "null". For 40
     * entities the result holds 31 renderings and then "...", while exactly 31 gets no marker. A
     * null collection gives "null" and an empty one gives "[]".
     */
    public static String toFullString(final Collection<? extends FXVerseList> entities)
    {
        if (entities != null)
        {
            List<String> fullStrings = entities.stream().map(e -> FXVerseList.toFullString(e)).limit(CUT_OFF).collect(
                    Collectors.toList());
            if (entities.size() > CUT_OFF)
            {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        }
        return "null";
    }

    /**
     * The property below wraps this same list rather than a copy, so changes through either are
     * seen by both. Only changes made through the property notify JavaFX listeners.
     */
    private List<FXVerse> verseListValue = new ArrayList<>();

    private final SimpleListProperty<FXVerse> verseList = new SimpleListProperty<>(this, "verseList",
            FXCollections.observableList(verseListValue));

    @Override
    @XmlElement(name = "verseList")
    public List<FXVerse> getVerseList()
    {
        return verseListValue;
    }

    /**
     * Both fields are replaced so the getter and the property keep pointing at one list. The
     * argument is wrapped, not copied, so the caller's list becomes the shared storage.
     */
    public void setVerseList(final List<FXVerse> verseList)
    {
        this.verseListValue = verseList;
        this.verseList.setValue(FXCollections.observableList(verseList));
    }

    public SimpleListProperty<FXVerse> verseListProperty()
    {
        return verseList;
    }

    public void map(final Object from)
    {
        if ((from == this))
        {
            throw new IllegalArgumentException(("Cannot map from same object"));
        }
    }

    @Override
    public FXVerseList clone()
    {
        final FXVerseList clone = new FXVerseList();
        cloneNested(clone);
        return clone;
    }

    /**
     * Each verse is cloned one by one into a new list, so the copy shares no FXVerse objects with
     * the original. A null element fails at value.clone().
     */
    protected void cloneNested(final Object clone)
    {
        final FXVerseList typedClone = ((FXVerseList) clone);
        final List<FXVerse> verseList = this.getVerseList();
        final List<FXVerse> verseListClone = new ArrayList<>(verseList.size());
        for (FXVerse value : verseList)
        {
            final FXVerse valueClone = value.clone();
            verseListClone.add(valueClone);
        }
        typedClone.setVerseList(verseListClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitVerseList(this);
    }

    /**
     * A null visitor result stops here. Any other result calls acceptNestedInternal, which visits
     * nothing in this class.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        T result = visitor.visitVerseList(this);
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

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path,
            final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {

    }

    /**
     * Starts from a new empty list that the protected overload returns untouched, so the result is
     * always empty.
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
     * Classes must match exactly, so a subclass instance is rejected as well. A null argument
     * throws NullPointerException at getClass().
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

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " [verseList=" + this.getVerseList() + "]";
    }

    public String toFullString()
    {
        return getClass().getSimpleName() + " [verseList=" + be.seldetor.emr.dto.javafx.FXVerse.toFullString(this.getVerseList()) + "]";
    }
}
