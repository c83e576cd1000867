/*
 * Holds the credentials sent with a request, an STS token and a keystore password, as JavaFX
 * string properties that can be read and written as XML or JSON. The annotations also register
 * four request subtypes so deserialization can pick the concrete class from the "@type" property.
 * Values move between instances through map and clone, and both copy the two strings. The visitor
 * and link-ID methods are empty hooks that subclasses fill in. toString names the class only,
 * while toFullString adds both values.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IEHealthRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;

/**
 * This class represents the EHealthRequest type and can be used to read/write the XML/JSON instances.
 */
@XmlRootElement(name = "EHealthRequest")
@XmlType(name = "EHealthRequest")
@XmlSeeAlso({FXArtifactUrlRequest.class, FXCreateOnRecipeRequest.class, FXCreatePrescriptionsRecipeRequest.class, FXVisionRecipeRequest.class})
@JsonSubTypes({@JsonSubTypes.Type(value = FXArtifactUrlRequest.class), @JsonSubTypes.Type(value = FXCreateOnRecipeRequest.class),
        @JsonSubTypes.Type(value = FXCreatePrescriptionsRecipeRequest.class), @JsonSubTypes.Type(value = FXVisionRecipeRequest.class)})
@JsonTypeName("EHealthRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXEHealthRequest implements IEHealthRequest {

    // Most requests the collection toFullString prints before it adds an "..." marker.
    private static final long CUT_OFF = 31;

    // Null-safe form that yields the text "null" for a null request.
    public static String toFullString(final FXEHealthRequest entity) {
        return entity != null
            ? entity.toFullString()
            : "null";
    }

    // Keeps the first CUT_OFF formatted entries. For 35 requests that is 31 strings plus "...",
    // and an empty collection gives "[]".
    public static String toFullString(final Collection<? extends FXEHealthRequest> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream()
                .map(e -> toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return "[" + String.join(", ", fullStrings) + "]";
        }

        return "null";
    }

    /**
     * STS token sent with the request.
     */
    private final SimpleStringProperty stsToken = new SimpleStringProperty(this, "stsToken", "");

    /**
     * Password of the keystore.
     */
    private final SimpleStringProperty keystorePassword = new SimpleStringProperty(this, "keystorePassword", "");

    /**
     * STS token sent with the request.
     */
    @Override
    @XmlElement
    public String getStsToken() {
        // Both string properties start as "", so the getters return an empty string, not null,
        // until a setter runs.
        return this.stsToken.getValue();
    }

    public void setStsToken(final String stsToken) {
        this.stsToken.setValue(stsToken);
    }

    public SimpleStringProperty stsTokenProperty() {
        return this.stsToken;
    }

    /**
     * Password of the keystore.
     */
    @Override
    @XmlElement
    public String getKeystorePassword() {
        return this.keystorePassword.getValue();
    }

    public void setKeystorePassword(final String keystorePassword) {
        this.keystorePassword.setValue(keystorePassword);
    }

    public SimpleStringProperty keystorePasswordProperty() {
        return this.keystorePassword;
    }

    // Copies both strings from another request. Passing this instance throws, a
    // non-FXEHealthRequest fails the cast, and null fails on the first getter call.
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        this.setStsToken(((FXEHealthRequest) from).getStsToken());
        this.setKeystorePassword(((FXEHealthRequest) from).getKeystorePassword());
    }

    @Override
    public FXEHealthRequest clone() {
        // Always creates a plain FXEHealthRequest, whichever subtype this is. cloneNested then
        // copies the two strings into it.
        final FXEHealthRequest clone = new FXEHealthRequest();
        this.cloneNested(clone);
        return clone;
    }

    // Takes Object so subclass overrides keep one signature. Strings are immutable, so copying the
    // references is enough to make the clone independent.
    protected void cloneNested(final Object clone) {
        final FXEHealthRequest typedClone = (FXEHealthRequest) clone;
        typedClone.setStsToken(this.getStsToken());
        typedClone.setKeystorePassword(this.getKeystorePassword());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitEHealthRequest(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // Visits this node and only calls acceptNestedInternal when the visitor returns non-null.
        final T result = visitor.visitEHealthRequest(this);
        if (result != null)
            this.acceptNestedInternal(visitor);
        return result;
    }

    // Empty because this type holds only strings and has no child nodes to visit.
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // To be overriden by concrete children:
    }

    public void buildLinkIDs() {
    }

    // Enters the protected hook with a null path, which marks the root. The base hook leaves the
    // map untouched.
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // To be overriden by concrete children:
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts from a null path and a new empty list. The base implementation returns that list
        // unchanged.
        return this.buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // To be overriden by concrete children:
        return linkReplacementTuples;
    }

    // Same-class check only, so a subtype instance is rejected. With no attributes compared, it
    // returns false once the check passes.
    public boolean hasChanged(final Object object) {
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        // Prints only the runtime class name with empty brackets. Neither string value is
        // included.
        return this.getClass().getSimpleName() + " []";
    }

    public String toFullString() {
        // Unlike toString, this includes both the token and the keystore password.
        return this.getClass().getSimpleName() + " [stsToken=" + this.getStsToken() + ", keystorePassword=" + this.getKeystorePassword() + "]";
    }

}
