/*
 * A request object that names a destination patient and carries a TarifPlus application session
 * key, kept in JavaFX observable properties so UI code can bind to them. JAXB writes it under the
 * element name MergePatientRequest, and Jackson adds an "@type" property set to that same name so
 * the concrete type can be recovered when reading it back. clone() copies the session key by
 * reference and deep-clones the patient. Visitors are sent to visitMergePatientRequest, and the
 * static toFullString helpers build log text for one request or a capped collection of them.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.IMergePatientRequest;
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

@XmlRootElement(name = "MergePatientRequest")
@XmlType(name = "MergePatientRequest")
@JsonTypeName("MergePatientRequest")
@JsonTypeInfo(
    use  = JsonTypeInfo.Id.NAME, 
    include = JsonTypeInfo.As.PROPERTY, 
    property = "@type")
public class FXMergePatientRequest implements IMergePatientRequest {
    
    /**
     * Largest number of entries the collection form of toFullString writes out before it ends the
     * list with "...".
     */
    private static final long CUT_OFF = 31L;
    
    public static String toFullString(final FXMergePatientRequest entity) {
        // A null entity gives the literal text "null", so callers can log an optional request
        // without checking it first.
        return entity != null ? entity.toFullString() : "null";
    }
    
    /**
     * For 40 requests, the first 31 full strings are kept, the size check sees 40 > 31 and adds
     * "...", and the result is "[s1, ..., s31, ...]". A null collection gives "null", and an empty
     * one gives "[]".
     */
    public static String toFullString(final Collection<? extends FXMergePatientRequest> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities
                    .stream()
                    .map(e -> toFullString(e))
                    .limit(CUT_OFF)
                    .collect(Collectors.toList());
            
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            
            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        }
        else {
            return "null";
        }
    }
    
    /**
     * The bean and the property name are passed so that listeners can tell which object and which
     * field fired a change event.
     */
    private final SimpleObjectProperty<FXPatient> destinationPatient = 
            new SimpleObjectProperty<>(this, "destinationPatient");

    private final SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKey = 
            new SimpleObjectProperty<>(this, "tarifPlusApplicationSessionKey");
    
    @Override
    @XmlElement
    public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
        return tarifPlusApplicationSessionKey.getValue();
    }
    public void setTarifPlusApplicationSessionKey(final TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey) {
        this.tarifPlusApplicationSessionKey.setValue(tarifPlusApplicationSessionKey);
    }
    public SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKeyProperty() {
        return tarifPlusApplicationSessionKey;
    }
    
    @Override
    @XmlElement(name = "destinationPatient")
    public FXPatient getDestinationPatient() {
        return destinationPatient.getValue();
    }
    public void setDestinationPatient(final FXPatient destinationPatient) {
        this.destinationPatient.setValue(destinationPatient);
    }
    public SimpleObjectProperty<FXPatient> destinationPatientProperty() {
        return destinationPatient;
    }
    
    
    /**
     * Copies only the session key from another request; the destination patient is left as it is.
     * Passing this same object throws IllegalArgumentException, and a source of another type fails
     * on the cast.
     */
    public void map(final Object from) {
        if (from == this) throw new IllegalArgumentException("Cannot map from same object");
        setTarifPlusApplicationSessionKey(((FXMergePatientRequest) from).getTarifPlusApplicationSessionKey());

    }
    
    @Override
    public FXMergePatientRequest clone() {
        // Construction and copying are split so that a subclass can override cloneNested, call
        // super, and copy its own fields into the same new instance.
        final FXMergePatientRequest clone = new FXMergePatientRequest();
        cloneNested(clone);
        return clone;
    }
    
    protected void cloneNested(final Object clone) {
        final FXMergePatientRequest typedClone = (FXMergePatientRequest) clone;
        // The session key object is shared with the original, not copied.
        typedClone.setTarifPlusApplicationSessionKey(getTarifPlusApplicationSessionKey());
        FXPatient destinationPatient = getDestinationPatient();
        // With no destination patient, the clone's property keeps its default of null.
        if (destinationPatient != null) {
            FXPatient destinationPatientClone = destinationPatient.clone();
            typedClone.setDestinationPatient(destinationPatientClone);
        }
    }
    
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMergePatientRequest(this);
    }
    
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The visitor decides whether to go deeper: only a non-null result leads to
        // acceptNestedInternal visiting child objects.
        final T result = visitor.visitMergePatientRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
    
    /**
     * Hook for subclasses that hold nested objects; this class visits no children.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // DO NOTHING, Override
    }
    
    public void buildLinkIDs() {

    }
    
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // A null path marks this request as the root for the path strings that subclasses build.
        buildLinkIDs(null, linkReplacementTuples);
    }
    
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {

    }
    
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts with a new empty list, which the protected overload fills and returns.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }
    
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(
            final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }
    
    public boolean hasChanged(final Object object) {
        // Needs the exact same runtime class, so even an instance of a subclass is rejected. A
        // null argument fails on object.getClass().
        if (!this.getClass().equals(object.getClass()))
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        
        boolean changed = false;
        
        return changed;
    }
    
    @Override
    public String toString() {
        // Short form that relies on FXPatient's own toString; toFullString below expands the
        // patient through FXPatient.toFullString instead.
        return getClass().getSimpleName() + " [" +
                "destinationPatient=" + getDestinationPatient() + ", " +
                "tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey() +
                "]";
    }
    
    public String toFullString() {
        return getClass().getSimpleName() + " [" +
                "destinationPatient=" + FXPatient.toFullString(getDestinationPatient()) + ", " +
                "tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey() +
                "]";
    }
}
