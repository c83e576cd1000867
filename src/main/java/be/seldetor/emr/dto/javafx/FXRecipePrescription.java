/*
 * Holds a prescription identifier, a vision flag and an other-prescriber value as observable
 * JavaFX properties, which JAXB and Jackson serialize through the annotated getters. Setters and
 * property accessors share one property object per field, so bound UI controls see every change.
 * map copies another instance's values in, and clone fills a fresh instance via cloneNested. The
 * visitor and link methods are entry points that delegate to protected hooks, which do nothing at
 * this level.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.medical.VisionOtherPrescriber;
import be.seldetor.emr.dto.IRecipePrescription;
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
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "RecipePrescription")
@XmlType(name = "RecipePrescription")
@JsonTypeName("RecipePrescription")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXRecipePrescription implements IRecipePrescription {

    // Parameters of the toFullString function
	private static final long CUT_OFF = 31;
	
	public static String toFullString(final FXRecipePrescription entity) {
		return entity != null ? entity.toFullString() : "null";
	}
	
	/**
	 * Applies the same 31-entry cap as the single-entity path. For 32 prescriptions, the first 31
	 * are rendered and the ... marker stands in for the 32nd.
	 */
	public static String toFullString(final Collection<? extends FXRecipePrescription> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} 
		return "null";
	}

    /**
     * Passing the bean and name lets listeners identify the source property. prescriptionId starts
     * at 0, vision at false and visionOtherPrescriber at null.
     */
    private final SimpleLongProperty prescriptionId = new SimpleLongProperty(this, "prescriptionId");
    private final SimpleBooleanProperty vision = new SimpleBooleanProperty(this, "vision");
    private final SimpleObjectProperty<VisionOtherPrescriber> visionOtherPrescriber = new SimpleObjectProperty<VisionOtherPrescriber>(this, "visionOtherPrescriber");
    
	@XmlElement
	@Override
	public long getPrescriptionId() {
		return prescriptionId.get();
	}

	public void setPrescriptionId(final long prescriptionId) {
		this.prescriptionId.set(prescriptionId);
	}

	public SimpleLongProperty prescriptionIdProperty() {
		return this.prescriptionId;
	}
	@XmlElement
	@Override
	public boolean getVision() {
		return vision.get();
	}

	public void setVision(final boolean vision) {
		this.vision.set(vision);
	}

	public SimpleBooleanProperty visionProperty() {
		return this.vision;
	}
	@XmlElement
	@Override
	public VisionOtherPrescriber getVisionOtherPrescriber() {
		// Read through getValue, so the result is null until a prescriber value is set.
		return visionOtherPrescriber.getValue();
	}

	public void setVisionOtherPrescriber(final VisionOtherPrescriber visionOtherPrescriber) {
		this.visionOtherPrescriber.setValue(visionOtherPrescriber);
	}

	public SimpleObjectProperty<VisionOtherPrescriber> visionOtherPrescriberProperty() {
		return this.visionOtherPrescriber;
	}

    /**
     * Map all elements from an object to this model.
     */
    public void map(final Object from) {

        // from must be an FXRecipePrescription: another type fails with ClassCastException, and
        // null fails with NullPointerException on the first getter call. Self-mapping is rejected
        // here before any field is touched.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
		// Each setter fires this object's listeners for its field, in the order id, vision,
		// prescriber.
		setPrescriptionId(((FXRecipePrescription) from).getPrescriptionId());
		setVision(((FXRecipePrescription) from).getVision());
		setVisionOtherPrescriber(((FXRecipePrescription) from).getVisionOtherPrescriber());
    }

    /**
     * Produce a deep copy of this object and nested entities
     */
    @Override
    public FXRecipePrescription clone() {

        // The clone gets its own properties, so listeners on this instance are not copied, while
        // the prescriber reference is shared between both objects.
        final FXRecipePrescription clone = new FXRecipePrescription();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {

        // The cast requires an FXRecipePrescription or a subclass, and the Object parameter lets a
        // subclass's clone reuse this step.
        final FXRecipePrescription typedClone = (FXRecipePrescription) clone;
        typedClone.setPrescriptionId(getPrescriptionId());
        typedClone.setVision(getVision());
        typedClone.setVisionOtherPrescriber(getVisionOtherPrescriber());
    }


    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitRecipePrescription(this);
    }
    
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // A null visitor result stops descent. Otherwise acceptNestedInternal runs, and since it
        // is empty here, only this object is visited.
        final T result = visitor.visitRecipePrescription(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
    
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // Starts the path-based walk at the root by passing a null path along with the caller's
        // map.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Returns a new empty list unless a subclass overrides the protected overload, which here
        // hands back the list it receives.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }
  
    /**
     * Compare this FXobject with another FXobject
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
        final StringBuilder builder = new StringBuilder();
        // Uses the runtime simple class name, so subclasses print under their own name.
        builder.append(this.getClass().getSimpleName()).append(" [prescriptionId=").append(getPrescriptionId());
		builder.append(", vision=").append(getVision());
		builder.append(", visionOtherPrescriber=").append(getVisionOtherPrescriber());

        builder.append("]");
        return builder.toString();
    }
		/**
		 * Gives the same output as toString. The static toFullString overloads call this for a
		 * single prescription and for each element of a collection.
		 */
		public String toFullString() {
			final StringBuilder builder = new StringBuilder();
			builder.append(this.getClass().getSimpleName()).append(" [prescriptionId=").append(getPrescriptionId());
			builder.append(", vision=").append(getVision());
			builder.append(", visionOtherPrescriber=").append(getVisionOtherPrescriber());
	
			builder.append("]");
			return builder.toString();
		}			}
