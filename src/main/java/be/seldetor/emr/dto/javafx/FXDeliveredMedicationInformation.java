/*
 * Holds the product name of a delivered medication as a JavaFX string property, on top of the
 * outdateable entity state inherited from FXOutdateableEntity. It is stored in its own
 * DeliveredMedicationInformation table and is also an XML root element and a JSON subtype.
 * Copying, cloning and change detection each run the superclass step first and then handle
 * productName. Visiting calls the visitor's delivered-medication method and descends into nested
 * objects only when that call returns non-null.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IDeliveredMedicationInformation;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "DeliveredMedicationInformation")
@XmlRootElement(name = "DeliveredMedicationInformation")
@XmlType(name = "DeliveredMedicationInformation")
@JsonTypeName("DeliveredMedicationInformation")
@NamedQueries({
        @NamedQuery(name = "FXDeliveredMedicationInformation.findById", query = "select distinct e from FXDeliveredMedicationInformation e where e.id = :id"),
        @NamedQuery(name = "FXDeliveredMedicationInformation.findByIds", query = "select distinct e from FXDeliveredMedicationInformation e where e.id in (:ids)"),
        @NamedQuery(name = "FXDeliveredMedicationInformation.findByLocalIds", query = "select distinct e from FXDeliveredMedicationInformation e where e.localId in (:localIds)")
})
public class FXDeliveredMedicationInformation extends FXOutdateableEntity implements IDeliveredMedicationInformation {
    // Starts as an empty string, so a new instance returns "" rather than null;
    // setProductName(null) can still store null.
    private final SimpleStringProperty productName;


    public FXDeliveredMedicationInformation() {
        productName = new SimpleStringProperty(this, "productName", "");
    }


    @Override
    @Column
    @XmlElement
    @Size(max = 255, message = "validation.error.fieldlength", groups = ViewGroup.class)
    public String getProductName() {
        return productName.getValue();
    }

    public void setProductName(final String productName) {
        this.productName.setValue(productName);
    }

    public SimpleStringProperty productNameProperty() {
        return productName;
    }


    @Override
    public void map(final Object from) {
        super.map(from);
        // The cast throws ClassCastException if from is some other entity type.
        setProductName(((FXDeliveredMedicationInformation) from).getProductName());
    }

    @Override
    public FXDeliveredMedicationInformation clone() {
        FXDeliveredMedicationInformation clone = new FXDeliveredMedicationInformation();
        // A fresh instance is filled by cloneNested, so the clone carries both the inherited
        // fields and the product name.
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXDeliveredMedicationInformation typedClone = (FXDeliveredMedicationInformation) clone;
        typedClone.setProductName(getProductName());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitDeliveredMedicationInformation(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Returning null from the visitor stops descent into this entity's nested objects.
        T result = visitor.visitDeliveredMedicationInformation(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // No nested objects of its own, so only the superclass's nested objects are visited.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXDeliveredMedicationInformation typedObject = (FXDeliveredMedicationInformation) object;
        // Null-safe comparison: null against "" counts as changed, while two nulls count as
        // unchanged.
        changed |= getProductName() == null ? typedObject.getProductName() != null : !getProductName().equals(typedObject.getProductName());
        return changed;
    }

    @Override
    public String toFullString() {
        // Swaps the parent's closing "]" for "," and appends the name, so "X[id=5]" becomes
        // "X[id=5, productName=Aspirin]"; toString is inherited and does not include the name.
        return super.toFullString().replaceAll("]$", ",") + " productName=" + getProductName() + "]";
    }
}
