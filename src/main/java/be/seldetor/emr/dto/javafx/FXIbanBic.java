/*
 * Data object pairing a BIC string with a validity flag, each in a JavaFX property and exposed
 * through plain accessors for JAXB and Jackson under the type name "IbanBic". Copying goes through
 * map or through clone and cloneNested, and visiting dispatches to visitIbanBic. The link-building
 * and nested-visit methods are empty hooks, as in the hub entity pattern, though the class does
 * not share its base.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IIbanBic;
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
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "IbanBic")
@XmlType(name = "IbanBic")
@JsonTypeName("IbanBic")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXIbanBic implements IIbanBic {

    /**
     * Caps how many elements the collection toFullString prints before adding "...".
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(FXIbanBic entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A null collection gives "null", null elements give "null" through the single-entity
     * overload, and an empty collection gives "[]". Thirty-two entries produce 31 full strings
     * followed by "...".
     */
    public static String toFullString(Collection<? extends FXIbanBic> entities) {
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

    public FXIbanBic() {
        super();
    }

    /**
     * Starts as "", so an unset BIC reads as empty rather than null.
     */
    private final SimpleStringProperty bic = new SimpleStringProperty(this, "bic", "");

    @Override
    @XmlElement
    public String getBic() {
        return this.bic.getValue();
    }

    public void setBic(final String bic) {
        this.bic.setValue(bic);
    }

    public SimpleStringProperty bicProperty() {
        return this.bic;
    }

    /**
     * A boolean property defaults to false, so a new instance reports false until setValid(true)
     * is called; the primitive getter never yields null.
     */
    private final SimpleBooleanProperty valid = new SimpleBooleanProperty(this, "valid");

    @Override
    @XmlElement
    public boolean getValid() {
        return this.valid.get();
    }

    public void setValid(final boolean valid) {
        this.valid.set(valid);
    }

    public SimpleBooleanProperty validProperty() {
        return this.valid;
    }

    /**
     * Copies both fields from another FXIbanBic; self-mapping is rejected and any other type fails
     * the cast.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        this.setBic(((FXIbanBic) from).getBic());
        this.setValid(((FXIbanBic) from).getValid());
    }

    @Override
    public FXIbanBic clone() {
        FXIbanBic clone = new FXIbanBic();
        this.cloneNested(clone);
        return clone;
    }

    /**
     * The target must be an FXIbanBic; both of its fields are overwritten.
     */
    protected void cloneNested(Object clone) {
        FXIbanBic typedClone = (FXIbanBic) clone;
        typedClone.setBic(this.getBic());
        typedClone.setValid(this.getValid());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitIbanBic(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The nested hook runs only on a non-null visitor result and is empty here.
        T result = visitor.visitIbanBic(this);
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

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Seeds a new list with a null root path; the recursive overload returns it unchanged, so
        // the result is empty.
        return this.buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // Demands the identical runtime class, throwing IllegalArgumentException otherwise and
        // NullPointerException for null.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        // The short form shows only the flag, for example "FXIbanBic [valid=false]" for a fresh
        // instance; toFullString adds bic.
        return getClass().getSimpleName() + " [" +
            "valid=" + this.getValid() +
        "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [" +
            "bic=" + this.getBic() +
            ", valid=" + this.getValid() +
        "]";
    }

}
