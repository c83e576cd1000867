/*
 * Data object holding a single io string in a JavaFX property, serialized to XML and to JSON under
 * the type name "IO" with the "@type" property. It follows the hub entity pattern without sharing
 * its base class. The map and cloneNested methods copy the field, and accept dispatches to
 * visitIO. The link-building and nested-visit methods are hooks that do nothing at this level.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IIO;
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

@XmlRootElement(name = "IO")
@XmlType(name = "IO")
@JsonTypeName("IO")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXIO implements IIO {

    /**
     * Upper bound on the elements rendered by the collection toFullString; any beyond it are
     * summarised by a trailing "...".
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(FXIO entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * For 35 entries the output lists the first 31 full strings and then "...". Null elements
     * print as "null" through the single-entity overload, and a null collection returns "null".
     */
    public static String toFullString(Collection<? extends FXIO> entities) {
        if (entities != null) {

            List<String> fullStrings = entities.stream()
                .map(e -> toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());

            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return new StringBuilder()
                .append("[")
                .append(String.join(", ", fullStrings))
                .append("]")
                .toString();
        } else {
            return "null";
        }
    }

    public FXIO() {
        super();
    }

    /**
     * Initial value is "", so getIo returns null only after null is set explicitly.
     */
    private final SimpleStringProperty io = new SimpleStringProperty(this, "io", "");

    @Override
    @XmlElement
    public String getIo() {
        return this.io.getValue();
    }

    public void setIo(final String io) {
        this.io.setValue(io);
    }

    public SimpleStringProperty ioProperty() {
        return this.io;
    }

    /**
     * Rejects self-mapping; an argument that is not an FXIO fails the cast with
     * ClassCastException.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        this.setIo(((FXIO) from).getIo());
    }

    @Override
    public FXIO clone() {
        FXIO clone = new FXIO();
        this.cloneNested(clone);
        return clone;
    }

    protected void cloneNested(Object clone) {
        FXIO typedClone = (FXIO) clone;
        typedClone.setIo(this.getIo());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitIO(this);
    }

    /**
     * The nested step runs only when visitIO returns non-null; the hook is empty here.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitIO(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {}

    public void buildLinkIDs() {}

    public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        this.buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {}

    /**
     * Returns a new list that stays empty, because the recursive overload hands it back untouched.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return this.buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Accepts only an object of exactly FXIO's runtime class; anything else throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public boolean hasChanged(final Object object) {
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        // The short form lists no fields and renders as "FXIO []"; the io value appears only in
        // toFullString.
        return getClass().getSimpleName() + " [" +
        "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [" +
            "io=" + this.getIo() +
        "]";
    }

}
