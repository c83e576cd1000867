/*
 * Carries a physiotherapy prescription together with a TarifPlusApplicationSessionKey as a
 * JavaFX-observable bean that is serialized to XML and JSON as PhysioPrescriptionRequest. Both
 * values sit in JavaFX properties, which the getters, setters and ...Property accessors share.
 * map, clone and the string methods copy or print these two values. The prescription is copied
 * through its own clone(), while the session key is always shared by reference.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.IPhysioPrescriptionRequest;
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

@XmlRootElement(name = "PhysioPrescriptionRequest")
@XmlType(name = "PhysioPrescriptionRequest")
@JsonTypeName(value = "PhysioPrescriptionRequest")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXPhysioPrescriptionRequest
   implements IPhysioPrescriptionRequest
{
   /**
    * Cap on the elements printed by the collection toFullString. Beyond 31 entries the output
    * lists the first 31 and then "...".
    */
   private static final long CUT_OFF = 31L;

   public static String toFullString(final FXPhysioPrescriptionRequest entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * A null collection gives "null" and an empty one gives "[]". Null elements print as "null"
	 * through the single-entity overload.
	 */
	public static String toFullString(final Collection<? extends FXPhysioPrescriptionRequest> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}
		return "null";
	}

    /**
     * The session key is held as an object reference, and both map and cloneNested pass the same
     * instance to the target rather than a copy.
     */
    private final SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKey = new SimpleObjectProperty<>(this, "tarifPlusApplicationSessionKey");
    @Override
    @XmlElement
    public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
        return tarifPlusApplicationSessionKey.getValue();
    }

    public void setTarifPlusApplicationSessionKey(final TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey) {
       this.tarifPlusApplicationSessionKey.setValue(tarifPlusApplicationSessionKey);
    }

    public SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKeyProperty() {
        return this.tarifPlusApplicationSessionKey;
    }

    private final SimpleObjectProperty<FXPhysioPrescription> physioPrescription = new SimpleObjectProperty<>(this, "physioPrescription");
    @Override
    @XmlElement(name = "physioPrescription")
    public FXPhysioPrescription getPhysioPrescription() {
        return physioPrescription.getValue();
    }

    public void setPhysioPrescription(final FXPhysioPrescription physioPrescription) {
       this.physioPrescription.setValue(physioPrescription);
    }

    public SimpleObjectProperty<FXPhysioPrescription> physioPrescriptionProperty() {
        return this.physioPrescription;
    }

    public FXPhysioPrescriptionRequest() {
        super();
    }

    /**
     * The source is cast without a type check, so another class gives ClassCastException and null
     * gives NullPointerException. Only the session key is copied, and this object's prescription
     * stays as it was.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setTarifPlusApplicationSessionKey(((FXPhysioPrescriptionRequest)from).getTarifPlusApplicationSessionKey());
    }

    @Override
    public FXPhysioPrescriptionRequest clone() {
        final FXPhysioPrescriptionRequest clone = new FXPhysioPrescriptionRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * The prescription is copied with its own clone() and skipped when null, while the session key
     * reference is shared between original and clone.
     */
    protected void cloneNested(final Object clone) {
        final FXPhysioPrescriptionRequest typedClone = (FXPhysioPrescriptionRequest)clone;
        // Clone all simple properties
        typedClone.setTarifPlusApplicationSessionKey(getTarifPlusApplicationSessionKey());
        FXPhysioPrescription physioPrescription = getPhysioPrescription();
        if (physioPrescription != null) {
            FXPhysioPrescription physioPrescriptionClone = physioPrescription.clone();
            typedClone.setPhysioPrescription(physioPrescriptionClone);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitPhysioPrescriptionRequest(this);
    }

    /**
     * A null visitor result stops the walk. A non-null result calls acceptNestedInternal, which is
     * empty here, so only this object is visited.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitPhysioPrescriptionRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    /**
     * Does nothing, since this type keeps no derived link ids.
     */
    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Always returns a new empty list, because the path-based overload adds nothing to it.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Throws for an argument of a different class, and NullPointerException for null; otherwise it
     * always returns false.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        final boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " ["
            + "physioPrescription=" + getPhysioPrescription() + ", "
            + "tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey()
            + "]";
    }

    /**
     * The prescription goes through its null-safe toFullString. The session key is printed by
     * string concatenation with its plain toString, or as "null" when unset.
     */
    public String toFullString() {
        return getClass().getSimpleName() + " ["
            + "physioPrescription=" + FXPhysioPrescription.toFullString(getPhysioPrescription()) + ", "
            + "tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey()
            + "]";
    }
}
