/*
 * Holds an embeddable code with its description, both kept as JavaFX string properties that start
 * as empty strings. Only the code is mapped as a JPA column; the description is transient for JPA
 * but still written to XML. Both values are limited to 255 characters under the ViewGroup
 * validation group. map, cloneNested and hasChanged all work on the same two fields, and the
 * visitor and link methods follow the shared DTO contract with empty hooks.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ICodeDescription;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleStringProperty;

import org.apache.commons.lang3.StringUtils;

@Embeddable
@XmlRootElement(name = "CodeDescription")
@XmlType(name = "CodeDescription")
@JsonTypeName("CodeDescription")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXCodeDescription implements ICodeDescription {
    /**
     * Starts as "" rather than null, so an unset code reads as an empty string until a caller
     * stores null.
     */
    private final SimpleStringProperty code = new SimpleStringProperty(this, "code", "");
    private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");

    @Override
    @Column
    @XmlElement
    @Size(groups = {
            ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getCode() {
        return this.code.getValue();
    }

    public void setCode(final String code) {
        this.code.setValue(code);
    }

    public SimpleStringProperty codeProperty() {
        return this.code;
    }

    @Override
    @Transient
    @XmlElement
    @Size(groups = {
            ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getDescription() {
        return this.description.getValue();
    }

    public void setDescription(final String description) {
        this.description.setValue(description);
    }

    public SimpleStringProperty descriptionProperty() {
        return this.description;
    }

    /**
     * Uses isNotBlank, so null, "" and whitespace-only codes such as "  " all return false.
     */
    @Transient
    public boolean hasCode() {
        return StringUtils.isNotBlank(getCode());
    }

    /**
     * Overwrites both fields from the source. Passing this object throws, and a
     * non-FXCodeDescription fails in the cast with a ClassCastException.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        setCode(((FXCodeDescription) from).getCode());
        setDescription(((FXCodeDescription) from).getDescription());
    }

    @Override
    public FXCodeDescription clone() {
        final FXCodeDescription clone = new FXCodeDescription();

        cloneNested(clone);

        return clone;
    }

    protected void cloneNested(final Object clone) {
        final FXCodeDescription typedClone = (FXCodeDescription) clone;

        typedClone.setCode(getCode());
        typedClone.setDescription(getDescription());
    }

    /**
     * Routes to mapServerGenerated, which does nothing, so neither entry point changes this
     * object.
     */
    public void mapServerGeneratedNested(final Object from) {
        mapServerGenerated(from);
    }

    public void mapServerGenerated(final Object from) {
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitCodeDescription(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // Continues into the empty nested hook only when the visitor returns non-null.
        final T result = visitor.visitCodeDescription(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts with a fresh empty list, and the protected overload returns it untouched, so the
        // result is always empty.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // Requires the exact same runtime class. A null argument throws NullPointerException from
        // getClass.
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException(
                    "Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;

        final FXCodeDescription typedObject = (FXCodeDescription) object;

        // Null-aware comparison: null against null counts as unchanged, while null against ""
        // counts as changed. For example, codes "A" and "A" give false, but a code of null against
        // "" gives true.
        changed |= getCode() == null ? typedObject.getCode() != null : !getCode().equals(typedObject.getCode());
        changed |= getDescription() == null ? typedObject.getDescription() != null
                : !getDescription().equals(typedObject.getDescription());

        return changed;
    }

    @Override
    public String toString() {
        // Prints no field values; toFullString is the form that shows code and description.
        return getClass().getSimpleName() + " []";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [code=" + getCode() + ", description=" + getDescription() + "]";
    }

    /**
     * A null-tolerant static form that builds the same text as the instance toFullString, or
     * returns "null".
     */
    public static String toFullString(final FXCodeDescription codeDescription) {
        if (codeDescription == null) {
            return "null";
        }
        return codeDescription.getClass().getSimpleName() + " [code=" + codeDescription.getCode() + ", description="
                + codeDescription.getDescription() + "]";
    }

}
