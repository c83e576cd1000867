/*
 * Carries a single SAML assertion string in a JavaFX property. JAXB sees it as an XML element, and
 * Jackson writes it under the "@type" name "SamlAssertionResponse". map copies the value into an
 * existing instance, and clone builds a new one through cloneNested; both go through the setter,
 * so bound listeners see the change. Visitor dispatch, link building and change detection are
 * shallow hooks, because the type holds no nested entities.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISamlAssertionResponse;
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

@XmlRootElement(name = "SamlAssertionResponse")
@XmlType(name = "SamlAssertionResponse")
@JsonTypeName("SamlAssertionResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXSamlAssertionResponse implements ISamlAssertionResponse {

    /**
     * Upper bound on the entries printed by the collection toFullString.
     */
    private static final long CUT_OFF = 31;
    
    public static String toFullString(FXSamlAssertionResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }
    
    /**
     * A collection of 32 responses prints the first 31 full strings plus "...". A null collection
     * prints "null".
     */
    public static String toFullString(Collection<? extends FXSamlAssertionResponse> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) fullStrings.add("...");
            return "[" + String.join(", ", fullStrings) + "]";
        }
        return "null";
    }

    /**
     * Starts as "", so a new instance returns "" from getSamlAssertion until a setter stores
     * another value.
     */
    private final SimpleStringProperty samlAssertion = new SimpleStringProperty(this, "samlAssertion", "");


    @Override
    @XmlElement
    public String getSamlAssertion() {
        return samlAssertion.getValue();
    }

    public void setSamlAssertion(String samlAssertion) {
        this.samlAssertion.setValue(samlAssertion);
    }

    public SimpleStringProperty samlAssertionProperty() {
        return samlAssertion;
    }

    /**
     * Rejects self-mapping and expects another FXSamlAssertionResponse; the cast fails for any
     * other type.
     */
    public void map(Object from) {
        if (from == this) throw new IllegalArgumentException("Cannot map from same object");

        this.setSamlAssertion(((FXSamlAssertionResponse) from).getSamlAssertion());
    }

    public FXSamlAssertionResponse clone() {
        FXSamlAssertionResponse clone = new FXSamlAssertionResponse();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(Object clone) {
        FXSamlAssertionResponse typedClone = (FXSamlAssertionResponse)clone;

        typedClone.setSamlAssertion(this.getSamlAssertion());
    }

    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitSamlAssertionResponse(this);
    }

    /**
     * A null visitor result stops descent, and the nested step does nothing here anyway.
     */
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitSamlAssertionResponse(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() { }

    /**
     * Delegates to the protected hook with a null root path, and that hook does nothing for this
     * type.
     */
    public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Only the class check has any effect. No attribute is compared, so matching classes give
     * false.
     */
    public boolean hasChanged(Object object) {
        if (!this.getClass().equals(object.getClass()))
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);

        boolean changed = false;

        return changed;
    }

    /**
     * Leaves out the assertion text, which toFullString prints.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() +
                " []";
    }
    
    public String toFullString() {
        return this.getClass().getSimpleName() +
                " [samlAssertion=" + this.getSamlAssertion() +
                "]";
    }
}
