/*
 * Carries the eHealth password sent when asking for an STS token, as a JavaFX-bindable value bound
 * to XML and JSON but with no JPA mapping. It follows the same copy, compare, visit and
 * link-building contract as the entity types but has no superclass, so map and cloneNested copy
 * only the password and the link methods return what they receive. The static toFullString helpers
 * print one request or a bounded list of requests.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISTSTokenRequest;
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

@XmlRootElement(name = "STSTokenRequest")
@XmlType(name = "STSTokenRequest")
@JsonTypeName("STSTokenRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXSTSTokenRequest implements ISTSTokenRequest {

    /**
     * Most entries the collection helper prints before it appends "...".
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXSTSTokenRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Each element goes through the single-entity helper, so null elements print as "null". With
     * 40 entries, limit keeps the first 31 strings and, since 40 > 31, "..." is appended; with
     * exactly 31 no marker is added.
     */
    public static String toFullString(final Collection<? extends FXSTSTokenRequest> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map((e) -> FXSTSTokenRequest.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());

            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return "[" + String.join(", ", fullStrings) + "]";
        }

        return "null";
    }

    /**
     * Starts as the empty string, so getEHealthPassword returns null only after
     * setEHealthPassword(null).
     */
    private final SimpleStringProperty eHealthPassword = new SimpleStringProperty(this, "eHealthPassword", "");

    /**
     * The XML element is named ehealthPassword, with a lower-case h, not the Java property name.
     */
    @Override
    @XmlElement(name = "ehealthPassword")
    public String getEHealthPassword() {
        return eHealthPassword.getValue();
    }
    public void setEHealthPassword(final String eHealthPassword) {
        this.eHealthPassword.setValue(eHealthPassword);
    }
    public SimpleStringProperty eHealthPasswordProperty() {
        return eHealthPassword;
    }

    /**
     * Mapping an object onto itself is rejected outright. Any other argument must be an
     * FXSTSTokenRequest or the cast throws ClassCastException, and null throws
     * NullPointerException at the getter call.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        setEHealthPassword(((FXSTSTokenRequest) from).getEHealthPassword());
    }

    @Override
    public FXSTSTokenRequest clone() {
        final FXSTSTokenRequest clone = new FXSTSTokenRequest();

        cloneNested(clone);

        return clone;
    }

    /**
     * Root of the clone chain: there are no superclass fields, so only the password is copied.
     */
    protected void cloneNested(final Object clone) {
        final FXSTSTokenRequest typedClone = (FXSTSTokenRequest) clone;

        typedClone.setEHealthPassword(getEHealthPassword());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitSTSTokenRequest(this);
    }

    /**
     * Visiting stops here when the visitor returns null; otherwise acceptNestedInternal runs, and
     * it visits nothing further.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitSTSTokenRequest(this);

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
     * otherwise and NullPointerException for null; with no fields to compare, the result is always
     * false.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;

        return changed;
    }

    /**
     * Prints no fields, so toString never includes the password.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " []";
    }

    public String toFullString() {
        // the password itself is never written out
        return getClass().getSimpleName() + " [eHealthPassword=" + (getEHealthPassword() == null ? "null" : "********") + "]";
    }

}
