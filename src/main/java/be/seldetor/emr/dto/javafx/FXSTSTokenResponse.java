/*
 * Carries the token string returned for an STS token request as a JavaFX-bindable value bound to
 * XML and JSON, with no JPA mapping. It mirrors FXSTSTokenRequest: map and cloneNested copy the
 * single token, hasChanged checks only the class, the visitor methods dispatch to
 * visitSTSTokenResponse, and the link methods return what they are given. The static helpers
 * format one response or at most 31 entries of a collection.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISTSTokenResponse;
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

@XmlRootElement(name = "STSTokenResponse")
@XmlType(name = "STSTokenResponse")
@JsonTypeName("STSTokenResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXSTSTokenResponse implements ISTSTokenResponse {

    /**
     * Most entries the collection helper prints before it appends "...".
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXSTSTokenResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Each element goes through the single-entity helper, so nulls print as "null"; 32 entries
     * give 31 strings followed by "...", while 31 entries give 31 strings and no marker.
     */
    public static String toFullString(final Collection<? extends FXSTSTokenResponse> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map((e) -> FXSTSTokenResponse.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());

            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return "[" + String.join(", ", fullStrings) + "]";
        }

        return "null";
    }

    /**
     * Starts as the empty string, so getToken returns null only after setToken(null).
     */
    private final SimpleStringProperty token = new SimpleStringProperty(this, "token", "");

    @Override
    @XmlElement
    public String getToken() {
        return token.getValue();
    }
    public void setToken(final String token) {
        this.token.setValue(token);
    }
    public SimpleStringProperty tokenProperty() {
        return token;
    }

    /**
     * Mapping an object onto itself is rejected; any argument that is not an FXSTSTokenResponse
     * fails at the cast with ClassCastException, and null fails with NullPointerException at the
     * getter call.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        setToken(((FXSTSTokenResponse) from).getToken());
    }

    @Override
    public FXSTSTokenResponse clone() {
        final FXSTSTokenResponse clone = new FXSTSTokenResponse();

        cloneNested(clone);

        return clone;
    }

    /**
     * Root of the clone chain, so only the token is copied; the String is shared between original
     * and copy.
     */
    protected void cloneNested(final Object clone) {
        final FXSTSTokenResponse typedClone = (FXSTSTokenResponse) clone;

        typedClone.setToken(getToken());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitSTSTokenResponse(this);
    }

    /**
     * Visiting stops at this node when the visitor returns null; otherwise acceptNestedInternal
     * runs, and it visits nothing further.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitSTSTokenResponse(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    /**
     * Passes a null path to the protected overload, which does nothing with the path or the map.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Always returns a new empty ArrayList, because the protected overload hands back the list it
     * was given unchanged.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Only checks that both objects have exactly the same class, throwing IllegalArgumentException
     * otherwise and NullPointerException for null; the result is always false.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;

        return changed;
    }

    /**
     * toString leaves the token out, while toFullString prints it as stored.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " []";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [token=" + getToken() + "]";
    }

}
