/*
 * Describes one physiotherapy treatment line, a count paired with a CarePlanActivity, as a
 * JavaFX-observable bean that is serialized to XML and JSON as PhysioTreatmentInfo. Instances
 * appear as elements of lists such as the treatment list of FXPhysioApproachSummary. That class's
 * clone and toFullString call this type's clone and its collection toFullString for each entry.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.dto.IPhysioTreatmentInfo;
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

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "PhysioTreatmentInfo")
@XmlType(name = "PhysioTreatmentInfo")
@JsonTypeName(value = "PhysioTreatmentInfo")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXPhysioTreatmentInfo
   implements IPhysioTreatmentInfo
{
   /**
    * Upper bound on the entries printed by the collection toFullString. With 35 entries the result
    * lists 31 of them and then "...".
    */
   private static final long CUT_OFF = 31L;

   public static String toFullString(final FXPhysioTreatmentInfo entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	public static String toFullString(final Collection<? extends FXPhysioTreatmentInfo> entities) {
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
     * A primitive integer property, so an unset count reads as 0, never null.
     */
    private final SimpleIntegerProperty count = new SimpleIntegerProperty(this, "count");
    @Override
    @XmlElement
    public int getCount() {
        return count.get();
    }

    public void setCount(final int count) {
       this.count.set(count);
    }

    public SimpleIntegerProperty countProperty() {
        return this.count;
    }

    /**
     * CarePlanActivity is held by reference, and map and cloneNested give the copy the same
     * instance.
     */
    private final SimpleObjectProperty<CarePlanActivity> carePlanActivity = new SimpleObjectProperty<>(this, "carePlanActivity");
    @Override
    @XmlElement
    public CarePlanActivity getCarePlanActivity() {
        return carePlanActivity.getValue();
    }

    public void setCarePlanActivity(final CarePlanActivity carePlanActivity) {
       this.carePlanActivity.setValue(carePlanActivity);
    }

    public SimpleObjectProperty<CarePlanActivity> carePlanActivityProperty() {
        return this.carePlanActivity;
    }

    public FXPhysioTreatmentInfo() {
        super();
    }

    /**
     * The source is cast without a check, so a foreign type throws ClassCastException and null
     * throws NullPointerException. Both count and care plan activity are copied.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setCount(((FXPhysioTreatmentInfo)from).getCount());
        setCarePlanActivity(((FXPhysioTreatmentInfo)from).getCarePlanActivity());
    }

    @Override
    public FXPhysioTreatmentInfo clone() {
        final FXPhysioTreatmentInfo clone = new FXPhysioTreatmentInfo();
        cloneNested(clone);
        return clone;
    }

    /**
     * Count is copied by value and care plan activity by reference. There are no nested components
     * to clone.
     */
    protected void cloneNested(final Object clone) {
        final FXPhysioTreatmentInfo typedClone = (FXPhysioTreatmentInfo)clone;
        // Clone all simple properties
        typedClone.setCount(getCount());
        typedClone.setCarePlanActivity(getCarePlanActivity());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitPhysioTreatmentInfo(this);
    }

    /**
     * The nested hook is empty, so a null or non-null result changes nothing beyond being returned
     * to the caller.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitPhysioTreatmentInfo(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
    }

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
            + "count=" + getCount() + ", "
            + "carePlanActivity=" + getCarePlanActivity()
            + "]";
    }

    /**
     * Produces the same text as toString, because neither value is passed through a toFullString
     * of its own.
     */
    public String toFullString() {
        return getClass().getSimpleName() + " ["
            + "count=" + getCount() + ", "
            + "carePlanActivity=" + getCarePlanActivity()
            + "]";
    }
}
