/*
 * Pairs an FXPhysioApproach with a TarifPlusApplicationSessionKey as JavaFX object properties, so
 * the pair can be bound in the UI and serialised through JAXB and Jackson as
 * PhysioApproachRequest. Both values are reached through plain getters and setters backed by the
 * properties, or through the property accessors for bindings. Cloning treats the two differently:
 * it deep-copies the approach through its own clone but shares the session key instance. The
 * visitor hooks and the toString pair follow the same shape, with toFullString sending the
 * approach through FXPhysioApproach's static renderer.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.IPhysioApproachRequest;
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

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "PhysioApproachRequest")
@XmlType(name = "PhysioApproachRequest")
@JsonTypeName(value = "PhysioApproachRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
@SuppressWarnings("all")
public class FXPhysioApproachRequest implements IPhysioApproachRequest {
    // Maximum number of entries rendered by toFullString for a collection
    private final static long CUT_OFF = 64/2-1;

    public static String toFullString(final FXPhysioApproachRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Generates a custom toString.
     */
    public static String toFullString(final Collection<? extends FXPhysioApproachRequest> entities) {
        // Each element is rendered as the single-entity overload does, and output is capped at 31
        // entries. For 31 or fewer entities, no "..." follows.
        if (entities != null) {
            List<String> fullStrings = entities.stream()
                .map(e -> toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());

            // Indicate the collection was cut off
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * Attribute: physioApproach
     */
    private final SimpleObjectProperty<FXPhysioApproach> physioApproach = new SimpleObjectProperty<FXPhysioApproach>(this, "physioApproach");

    @XmlElement(name = "physioApproach")
    @Override
    public FXPhysioApproach getPhysioApproach() {
        // Both object properties start as null, so this getter returns null until a setter or
        // binding supplies an approach.
        return physioApproach.getValue();
    }

    public void setPhysioApproach(final FXPhysioApproach physioApproach) {
        // Stores the given reference as it is. If the property is bound, this setter throws a
        // RuntimeException.
        this.physioApproach.setValue(physioApproach);
    }

    public SimpleObjectProperty<FXPhysioApproach> physioApproachProperty() {
        return physioApproach;
    }

    /**
     * Attribute: tarifPlusApplicationSessionKey
     */
    private final SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKey = new SimpleObjectProperty<TarifPlusApplicationSessionKey>(this, "tarifPlusApplicationSessionKey");

    @XmlElement()
    @Override
    public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
        return tarifPlusApplicationSessionKey.getValue();
    }

    public void setTarifPlusApplicationSessionKey(final TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey) {
        this.tarifPlusApplicationSessionKey.setValue(tarifPlusApplicationSessionKey);
    }

    public SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKeyProperty() {
        return tarifPlusApplicationSessionKey;
    }

    public void map(final Object from) {
        // from must be an FXPhysioApproachRequest or the cast below throws ClassCastException.
        // Passing this object itself throws IllegalArgumentException before any copying.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        this.setTarifPlusApplicationSessionKey(((FXPhysioApproachRequest)from).getTarifPlusApplicationSessionKey());
    }

    @Override
    public FXPhysioApproachRequest clone() {
        // A new instance filled by cloneNested. The copy gets its own property objects, so
        // listeners on the original are not carried over.
        final FXPhysioApproachRequest clone = new FXPhysioApproachRequest();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {
        final FXPhysioApproachRequest typedClone = (FXPhysioApproachRequest)clone;
        // Only the reference is copied, so the clone and the original point at the same
        // TarifPlusApplicationSessionKey instance.
        typedClone.setTarifPlusApplicationSessionKey(this.getTarifPlusApplicationSessionKey());

        // The approach, by contrast, is copied through FXPhysioApproach.clone, so the two requests
        // never share that object. A null approach leaves the clone's property at null.
        FXPhysioApproach physioApproach = this.getPhysioApproach();
        if(physioApproach != null) {
            FXPhysioApproach physioApproachClone = physioApproach.clone();
            typedClone.setPhysioApproach(physioApproachClone);
        };
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitPhysioApproachRequest(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitPhysioApproachRequest(this);
        // The nested walk runs only when the visitor returns non-null, and acceptNestedInternal
        // has no body here.
        if(result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
        
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts with a null path and a fresh list, which comes back empty because the protected
        // overload returns it untouched.
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // An exact runtime class match is required, and a null argument fails with
        // NullPointerException at getClass.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        // Embeds physioApproach through string concatenation, so a null approach prints as "null"
        // and a present one uses its own toString.
        return this.getClass().getSimpleName() + " [physioApproach=" + this.getPhysioApproach() + ", tarifPlusApplicationSessionKey=" + this.getTarifPlusApplicationSessionKey() + "]";
    }

    public String toFullString() {
        // Differs from toString only in passing the approach to the static
        // FXPhysioApproach.toFullString. The session key still uses its own toString.
        return this.getClass().getSimpleName() + " [physioApproach=" + FXPhysioApproach.toFullString(this.getPhysioApproach()) + ", tarifPlusApplicationSessionKey=" + this.getTarifPlusApplicationSessionKey() + "]";
    }
}
