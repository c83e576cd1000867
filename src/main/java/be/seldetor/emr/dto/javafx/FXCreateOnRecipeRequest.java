/*
 * Request that carries a list of prescription ids on top of the common FXEHealthRequest fields.
 * The ids are held as a plain list for serialization and as a JavaFX list property over that same
 * list. map and cloneNested let the superclass handle its part first and then copy the ids.
 * toString and toFullString extend the superclass text in place.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.ICreateOnRecipeRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "CreateOnRecipeRequest")
@XmlType(name = "CreateOnRecipeRequest")
@JsonTypeName("CreateOnRecipeRequest")
public class FXCreateOnRecipeRequest extends FXEHealthRequest implements ICreateOnRecipeRequest {

    private List<Long> prescriptionIdsValue;
    private final SimpleListProperty<Long> prescriptionIds;

    public FXCreateOnRecipeRequest() {
        this.prescriptionIdsValue = new ArrayList<>();
        this.prescriptionIds = new SimpleListProperty<>(this, "prescriptionIds", FXCollections.observableList(prescriptionIdsValue));
    }

    @XmlElement
    public List<Long> getPrescriptionIds() {
        return prescriptionIdsValue;
    }

    public void setPrescriptionIds(final List<Long> prescriptionIds) {
        // The caller's list becomes the backing list and is rewrapped for the property, so both
        // views stay on one list.
        this.prescriptionIdsValue = prescriptionIds;
        this.prescriptionIds.setValue(FXCollections.observableList(prescriptionIds));
    }

    public SimpleListProperty<Long> prescriptionIdsProperty() {
        return prescriptionIds;
    }

    public void map(final Object from) {
        super.map(from);
        this.getPrescriptionIds().clear();
        // Clears and refills the existing list instead of replacing it, so the property keeps its
        // wrapper; from must be an FXCreateOnRecipeRequest or the cast throws ClassCastException.
        this.getPrescriptionIds().addAll(((FXCreateOnRecipeRequest) from).getPrescriptionIds());
    }


    @Override
    public FXCreateOnRecipeRequest clone() {
        final FXCreateOnRecipeRequest clone = new FXCreateOnRecipeRequest();
        cloneNested(clone);
        return clone;
    }


    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXCreateOnRecipeRequest typedClone = (FXCreateOnRecipeRequest) clone;
        // Ids go into the clone's own list made by its constructor, so clone and original never
        // share a list.
        typedClone.getPrescriptionIds().clear();
        typedClone.getPrescriptionIds().addAll(this.getPrescriptionIds());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCreateOnRecipeRequest(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitCreateOnRecipeRequest(this);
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
        // The regex ]$ drops only the closing bracket at the very end, so "X [a=1]" becomes "X
        // [a=1," and the result reads "X [a=1, prescriptionIds=[4, 7]]".
        final StringBuilder builder = new StringBuilder(super.toString().replaceAll("]$", ","));
        builder.append(" ");
        builder.append("prescriptionIds=");
        builder.append(getPrescriptionIds());
        builder.append("]");
        return builder.toString();
    }


    @Override
    public String toFullString() {
        // Same splice as toString; the ids are plain numbers, so the list's own toString is used
        // with no cut-off.
        final StringBuilder builder = new StringBuilder(super.toFullString().replaceAll("]$", ","));
        builder.append(" ");
        builder.append("prescriptionIds=");
        builder.append(getPrescriptionIds());
        builder.append("]");
        return builder.toString();
    }
}
