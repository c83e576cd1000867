/*
 * Holds one URL as a standalone payload with no parent class, so it carries its own copies of the
 * map, clone, visitor, link and change-tracking methods, with empty bodies where nothing is
 * nested. JSON writes the name "ArtifactUrlResponse" into an "@type" property so the concrete type
 * can be read back. The static toFullString helpers print a single object or a collection capped
 * at CUT_OFF entries, giving "null" for null.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IArtifactUrlResponse;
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

@XmlRootElement(
    name = "ArtifactUrlResponse"
)
@XmlType(
    name = "ArtifactUrlResponse"
)
@JsonTypeName(
    "ArtifactUrlResponse"
)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "@type"
)
public class FXArtifactUrlResponse implements IArtifactUrlResponse {

    /**
     * The number of elements to print in the {@link FXArtifactUrlResponse#toFullString(Collection)} method.
     */
    private final static long CUT_OFF = 31;

    /**
     * Get the full string representation for this object, or "null" if the object is null.
     */
    public static String toFullString(
        final FXArtifactUrlResponse _entity
    ) {
        return (_entity != null ? _entity.toFullString() : "null");
    }

    /**
     * Get the full string representation for a collection of objects. Returns a result of the following format:
     * <p>
     * <pre>
     * ("[" + FXArtifactUrlResponse#toFullString() + ", " + ... + "]") or ("[" + FXArtifactUrlResponse#toFullString() + ", " + ... + ", ...]")
     * </pre>
     * </p><p>
     * Only exposes the first {@link FXArtifactUrlResponse#CUT_OFF} elements.
     * </p>
     */
    public static String toFullString(
        final Collection<? extends FXArtifactUrlResponse> _entities
    ) {
        if (_entities == null) {
            return "null";
        }
        // Example: 40 elements give the first 31 strings plus "...", while exactly 31 give no
        // marker; an empty collection gives "[]" and a null element prints as "null".
        final List<String> fullStrings = _entities.stream().map(e -> FXArtifactUrlResponse.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
        if (_entities.size() > CUT_OFF) {
            fullStrings.add("...");
        }
        final StringBuilder result = new StringBuilder();
        result.append("[");
        result.append(String.join(", ", fullStrings));
        result.append("]");
        return result.toString();
    }

    /**
     * Starts as an empty string rather than null.
     */
    private final SimpleStringProperty url = new SimpleStringProperty(this, "url", "");

    @Override
    @XmlElement
    public String getUrl() {
        return url.getValue();
    }

    public void setUrl(final String url) {
        this.url.setValue(url);
    }

    public SimpleStringProperty urlProperty() {
        return url;
    }

    public void map(
        final Object _from
    ) {
        // Mapping an object onto itself is refused; any _from that is not an FXArtifactUrlResponse
        // fails with ClassCastException at the cast.
        if (_from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        this.setUrl(((FXArtifactUrlResponse) _from).getUrl());
    }

    @Override
    public FXArtifactUrlResponse clone() {
        // Creates a fresh instance and copies url through cloneNested.
        final FXArtifactUrlResponse clone = new FXArtifactUrlResponse();
        this.cloneNested(clone);
        return clone;
    }

    protected void cloneNested(
        final Object clone
    ) {
        final FXArtifactUrlResponse typedClone = (FXArtifactUrlResponse) clone;
        typedClone.setUrl(this.getUrl());
    }

    @Override
    public <T> T accept(
        Visitor<T> _v
    ) {
        return _v.visitArtifactUrlResponse(this);
    }

    @Override
    public <T> T acceptNested(
        Visitor<T> _v
    ) {
        // A null visitor result skips acceptNestedInternal, which has nothing to visit here
        // anyway.
        T visitorResult = _v.visitArtifactUrlResponse(this);
        if (visitorResult != null) {
            this.acceptNestedInternal(_v);
        }
        return visitorResult;
    }

    protected <T> void acceptNestedInternal(
        Visitor<T> _v
    ) {}

    // No links to build
    public void buildLinkIDs() {
    }

    /**
     * Entry point for the root object, so it starts with a null link name.
     */
    public void buildLinkIDs(
        final Map<String, List<LinkReplacementTuple>> _linkReplacementTuples
    ) {
        this.buildLinkIDs(null, _linkReplacementTuples);
    }

    // The local link name is ignored, as there are no links to build
    @SuppressWarnings("unused")
    protected void buildLinkIDs(
        final String _linkName,
        final Map<String, List<LinkReplacementTuple>> _linkReplacementTuples
    ) {}

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts from a new empty list, which comes back empty since there are no links.
        return this.buildLinkReplacementTuples(null, new ArrayList<>());
    }

    // The local link name is ignored, as there are no links to add
    @SuppressWarnings("unused")
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(
        final String _linkName,
        final List<LinkReplacementTuple> _linkReplacementTuples
    ) {
        return _linkReplacementTuples;
    }

    public boolean hasChanged(
        final Object _to
    ) {
        // Only exactly the same class passes, so a subclass counts as a different type, and a null
        // _to throws NullPointerException at getClass; when the classes match the result is false.
        if (!this.getClass().equals(_to.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + _to);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // Prints only the class name with empty brackets; the url appears only in toFullString.
        return (this.getClass().getSimpleName() + " []");
    }

    public String toFullString() {
        return (this.getClass().getSimpleName() + " [url=" + this.getUrl() + "]");
    }

}
