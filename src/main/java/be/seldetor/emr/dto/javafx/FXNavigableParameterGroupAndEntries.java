/*
 * Carries one FXParameterGroupAndEntries together with two boolean flags, hasPrevious and hasNext,
 * for XML and JSON transfer, with @type naming the JSON subtype. The values sit in JavaFX
 * properties for binding and are exposed through getters that JAXB and Jackson serialize. Cloning
 * copies the flags and deep-clones the nested group. map copies only the two flags, hasChanged
 * compares nothing, and neither the visitor nor the link-ID methods descend into the group.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.INavigableParameterGroupAndEntries;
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

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "NavigableParameterGroupAndEntries")
@XmlType(name = "NavigableParameterGroupAndEntries")
@JsonTypeName("NavigableParameterGroupAndEntries")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXNavigableParameterGroupAndEntries implements INavigableParameterGroupAndEntries {

    /**
     * CUT_OFF caps the rendered entries of a collection at 31; a longer collection gets "..."
     * appended after the 31st entry.
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXNavigableParameterGroupAndEntries entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A null collection yields "null". For 31 or fewer entities every entry is shown and no marker
     * is added.
     */
    public static String toFullString(final Collection<? extends FXNavigableParameterGroupAndEntries> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream().map((e) -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) fullStrings.add("...");
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    // Attributes

    private final SimpleBooleanProperty hasPrevious = new SimpleBooleanProperty(this, "hasPrevious");

    /**
     * SimpleBooleanProperty starts at false, so both flags read false until they are set.
     */
    private final SimpleBooleanProperty hasNext = new SimpleBooleanProperty(this, "hasNext");

    /**
     * The nested group is null until it is set, and the getters, clone and toString all accept
     * that null.
     */
    private final SimpleObjectProperty<FXParameterGroupAndEntries> parameterGroupAndEntries = new SimpleObjectProperty<FXParameterGroupAndEntries>(this, "parameterGroupAndEntries");

    @Override
    @XmlElement
    public boolean getHasPrevious() {
        return hasPrevious.get();
    }

    public void setHasPrevious(final boolean hasPrevious) {
        this.hasPrevious.set(hasPrevious);
    }

    public SimpleBooleanProperty hasPreviousProperty() {
        return hasPrevious;
    }

    @Override
    @XmlElement
    public boolean getHasNext() {
        return hasNext.get();
    }

    public void setHasNext(final boolean hasNext) {
        this.hasNext.set(hasNext);
    }

    public SimpleBooleanProperty hasNextProperty() {
        return hasNext;
    }

    @Override
    @XmlElement(name = "parameterGroupAndEntries")
    public FXParameterGroupAndEntries getParameterGroupAndEntries() {
        return parameterGroupAndEntries.getValue();
    }

    public void setParameterGroupAndEntries(final FXParameterGroupAndEntries parameterGroupAndEntries) {
        this.parameterGroupAndEntries.setValue(parameterGroupAndEntries);
    }

    public SimpleObjectProperty<FXParameterGroupAndEntries> parameterGroupAndEntriesProperty() {
        return parameterGroupAndEntries;
    }

    // Methods

    public void map(final Object from) {
        // Mapping onto itself is rejected. A from of another type throws ClassCastException.
        // parameterGroupAndEntries is not copied, so the target keeps its own group.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        this.setHasPrevious(((FXNavigableParameterGroupAndEntries) from).getHasPrevious());
        this.setHasNext(((FXNavigableParameterGroupAndEntries) from).getHasNext());
    }

    @Override
    public FXNavigableParameterGroupAndEntries clone() {
        FXNavigableParameterGroupAndEntries clone = new FXNavigableParameterGroupAndEntries();

        cloneNested(clone);

        return clone;
    }

    protected void cloneNested(final Object clone) {
        FXNavigableParameterGroupAndEntries _clone = (FXNavigableParameterGroupAndEntries) clone;

        // hasPrevious
        _clone.setHasPrevious(getHasPrevious());

        // hasNext
        _clone.setHasNext(getHasNext());

        // parameterGroupAndEntries
        FXParameterGroupAndEntries parameterGroupAndEntries = getParameterGroupAndEntries();
        // The group is cloned only when present. If the source has none, the clone's property
        // stays at its initial null, and the clone holds the copy returned by the group's own
        // clone().
        if (parameterGroupAndEntries != null) {
            FXParameterGroupAndEntries _parameterGroupAndEntries = parameterGroupAndEntries.clone();
            _clone.setParameterGroupAndEntries(_parameterGroupAndEntries);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitNavigableParameterGroupAndEntries(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null visitor result stops the walk. A non-null result calls the empty
        // acceptNestedInternal, so the nested group is never visited.
        T result = visitor.visitNavigableParameterGroupAndEntries(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
        // NOOP
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // The link-ID hook receives a null path and does nothing, so the map is not changed.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // The result is always a fresh empty list.
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // A null object makes getClass throw NullPointerException, and another class throws
        // IllegalArgumentException. Same-class objects always compare as unchanged, even when
        // their flags differ.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        // toString embeds the group's own toString, while toFullString passes the group to
        // FXParameterGroupAndEntries.toFullString.
        return this.getClass().getSimpleName() + " [hasPrevious=" + getHasPrevious() + ", hasNext=" + getHasNext() + ", parameterGroupAndEntries=" + getParameterGroupAndEntries() + "]";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " [hasPrevious=" + getHasPrevious() + ", hasNext=" + getHasNext() + ", parameterGroupAndEntries="
                + FXParameterGroupAndEntries.toFullString(getParameterGroupAndEntries()) + "]";
    }
}
