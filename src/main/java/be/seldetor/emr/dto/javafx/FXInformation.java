/*
 * A name-value pair of strings, each held in a JavaFX string property that starts as an empty
 * string, so the getters return "" rather than null until a value is set. The plain getters feed
 * JAXB and Jackson, which tags JSON with the "@type" name, while the property accessors let the UI
 * bind to the same values. Copying works in two ways: map overwrites both fields from another
 * instance, and clone creates a new instance and fills it through cloneNested. The visitor and
 * link-building methods follow the same pattern as the search responses.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IInformation;
import be.seldetor.emr.dto.util.Visitor;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "Information")
@XmlType(name = "Information")
@com.fasterxml.jackson.annotation.JsonTypeName(value = "Information")
@com.fasterxml.jackson.annotation.JsonTypeInfo(use = com.fasterxml.jackson.annotation.JsonTypeInfo.Id.NAME, include = com.fasterxml.jackson.annotation.JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXInformation implements IInformation {
    /**
     * Returns "null" for a null entity instead of calling through it.
     */
    public static String toFullString(final FXInformation entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    private final static long CUT_OFF = 31;

    /**
     * Caps the output at CUT_OFF entries: with 31 or fewer elements all are shown, and with 32 the
     * first 31 are shown followed by "...".
     */
    public static String toFullString(final Collection<? extends FXInformation> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream().map(e -> FXInformation.toFullString(e)).limit(CUT_OFF).collect(java.util.stream.Collectors.toList());
            if (entities.size() > CUT_OFF)
                fullStrings.add("...");
            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        } else {
            return "null";
        }
    }

    /**
     * The initial value is "" rather than null, but setName(null) still stores null.
     */
    private final SimpleStringProperty name = new SimpleStringProperty(this, "name", "");

    @Override
    @XmlElement
    public String getName() {
        return name.getValue();
    }

    public void setName(final String name) {
        this.name.setValue(name);
    }

    public SimpleStringProperty nameProperty() {
        return this.name;
    }

    private final SimpleStringProperty value = new SimpleStringProperty(this, "value", "");

    @Override
    @XmlElement
    public String getValue() {
        return value.getValue();
    }

    public void setValue(final String value) {
        this.value.setValue(value);
    }

    public SimpleStringProperty valueProperty() {
        return this.value;
    }

    /**
     * Copies both strings from another FXInformation. A different type fails the cast, and mapping
     * from the object itself is rejected.
     */
    public void map(final Object from) {
        if (from == this)
            throw new IllegalArgumentException("Cannot map from same object");
        setName(((FXInformation) from).getName());
        setValue(((FXInformation) from).getValue());
    }

    @Override
    public FXInformation clone() {
        final FXInformation clone = new FXInformation();
        cloneNested(clone);
        return clone;
    }

    /**
     * Should not be called by clients; protected to allow clones of subclasses
     */
    protected void cloneNested(final Object clone) {
        // Strings are immutable, so copying the references gives an independent clone.
        final FXInformation typedClone = (FXInformation) clone;
        typedClone.setName(this.getName());
        typedClone.setValue(this.getValue());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitInformation(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Visits this node, then runs the nested hook only if the visitor returned non-null;
        // FXInformation has no nested objects, so the hook is empty.
        T result = visitor.visitInformation(this);
        if (result != null)
            acceptNestedInternal(visitor);
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // Enters the protected overload with a null root path; with no link fields here, that
        // overload does nothing.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Returns a new empty list, since the protected overload here adds no tuples.
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // Requires an argument of exactly the same class; a null argument throws
        // NullPointerException from getClass.
        if (!this.getClass().equals(object.getClass()))
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);

        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " []";
    }

    public String toFullString() {
        // Unlike toString, includes both field values, for example "FXInformation [name=a,
        // value=b]".
        return this.getClass().getSimpleName() + " [name=" + getName() + ", value=" + getValue() + "]";
    }
}
