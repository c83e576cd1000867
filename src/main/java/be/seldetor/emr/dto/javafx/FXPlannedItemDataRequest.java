/*
 * Carries a planned item data request that has no properties of its own, yet offers the same copy,
 * visitor, link-building and string hooks as the other JavaFX DTOs, so the same generic code can
 * handle it. The protected hooks cloneNested, acceptNestedInternal, buildLinkIDs(path, map) and
 * buildLinkReplacementTuples(path, list) are empty here and are where subclasses add their own
 * properties. The public methods call these hooks with a null path or a fresh list. Both JAXB and
 * Jackson map the class, and Jackson writes the type name into an "@type" property.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPlannedItemDataRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@XmlRootElement(name = "PlannedItemDataRequest")
@XmlType(name = "PlannedItemDataRequest")
@JsonTypeName(value = "PlannedItemDataRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXPlannedItemDataRequest implements IPlannedItemDataRequest {

    /**
     * Largest number of entries the collection toFullString renders; any entries past it are
     * replaced by one "..." marker.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXPlannedItemDataRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXPlannedItemDataRequest> entities) {
        if (entities != null) {
            // At most CUT_OFF entries are rendered: for 40 entries, 31 strings are kept and "..."
            // is added below, while exactly 31 entries get no marker. Null elements render as
            // "null" through the single-entity overload.
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());

            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return "[" + String.join(", ", fullStrings) + "]";
        }

        return "null";
    }

    public void map(final Object from) {
        // Mapping an object onto itself is rejected; with no properties there is nothing else to
        // copy.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }

    @Override
    public FXPlannedItemDataRequest clone() {
        FXPlannedItemDataRequest clone = new FXPlannedItemDataRequest();
        cloneNested(clone);

        return clone;
    }

    protected void cloneNested(final Object clone) {
        // no properties from a superclass
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitPlannedItemDataRequest(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The nested walk goes on only when the visitor returns a non-null result, so a visitor
        // can stop descent by returning null.
        T result = visitor.visitPlannedItemDataRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // no properties from a superclass
    }

    public void buildLinkIDs() {
        // no links in properties from a superclass
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // A null path marks the root of the link-building walk.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // no links in properties from a superclass
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts the walk with an empty list; nothing is added here, so the caller gets that empty
        // list unless a subclass overrides the protected overload.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // no links in properties from a superclass
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // Throws IllegalArgumentException for an object of another runtime class, and
        // NullPointerException for null because getClass is called on it.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " []";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " []";
    }
}
