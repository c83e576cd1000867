/*
 * Carries the result of an update as the contact-with-items data inherited from the superclass
 * plus one nested health-approach object, which is held in a JavaFX property and bound to the name
 * "UpdateGMRPlusResponse" for both XML and JSON. Cloning, visiting and string output each let the
 * superclass handle the inherited part first and then deal with the extra field.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IUpdateGMRPlusResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "UpdateGMRPlusResponse")
@XmlType(name = "UpdateGMRPlusResponse")
@JsonTypeName("UpdateGMRPlusResponse")
public class FXUpdateGMRPlusResponse extends FXContactWithItems implements IUpdateGMRPlusResponse {


    /**
     * Created with this object as bean and "healthApproach" as name so property listeners can tell
     * where a change came from; it starts out null.
     */
    private final SimpleObjectProperty<FXHealthApproach> healthApproach = new SimpleObjectProperty<>(this, "healthApproach");

    @Override
    @XmlElement(name = "healthApproach")
    public FXHealthApproach getHealthApproach() {
        return healthApproach.getValue();
    }

    public void setHealthApproach(final FXHealthApproach healthApproach) {
        this.healthApproach.setValue(healthApproach);
    }

    public SimpleObjectProperty<FXHealthApproach> healthApproachProperty() {
        return healthApproach;
    }


    /**
     * Only the superclass fields are copied here, so the health approach of the target keeps
     * whatever value it had before.
     */
    @Override
    public void map(final Object from) {
        super.map(from);
    }

    @Override
    public FXUpdateGMRPlusResponse clone() {
        FXUpdateGMRPlusResponse clone = new FXUpdateGMRPlusResponse();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        // The cast means cloneNested must receive an instance of this class; any other object
        // fails with a ClassCastException.
        FXUpdateGMRPlusResponse typedClone = (FXUpdateGMRPlusResponse)clone;
        
        FXHealthApproach healthApproach = getHealthApproach();
        // The nested object is deep-copied through its own clone, and when it is null the fresh
        // clone simply keeps its initial null.
        if (healthApproach != null) {
            FXHealthApproach healthApproachClone = healthApproach.clone();
            typedClone.setHealthApproach(healthApproachClone);
        }
    }


    @Override
    public <T> T accept (Visitor<T> visitor) {
        return visitor.visitUpdateGMRPlusResponse(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitUpdateGMRPlusResponse(this);
        // A null result from the visitor stops the walk, so nested parts are visited only after
        // this object was accepted with a non-null value.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public String toString() {
        // The trailing "]" of the superclass text becomes "," and the field is appended, so "X
        // [id=1]" turns into "X [id=1, healthApproach=null]".
        return super.toString().replaceAll("]$", ",") + 
                " healthApproach=" + getHealthApproach() + 
                "]";
    }

    @Override
    public String toFullString() {
        // Same splicing as toString, but the nested object is rendered through the static
        // FXHealthApproach.toFullString helper instead of its plain toString.
        return super.toFullString().replaceAll("]$", ",") + 
                " healthApproach=" + FXHealthApproach.toFullString(getHealthApproach()) + 
                "]";
    }
}
