/*
 * Request that carries a list of FXRecipePrescription entries on top of the common
 * FXEHealthRequest fields. The list is held plainly for JAXB and Jackson and as a JavaFX list
 * property over that same list. Cloning deep-copies each prescription, while map adds nothing
 * beyond the superclass. The string methods splice the prescriptions into the superclass text by
 * replacing its closing bracket.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.ICreatePrescriptionsRecipeRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "CreatePrescriptionsRecipeRequest")
@XmlType(name = "CreatePrescriptionsRecipeRequest")
@JsonTypeName("CreatePrescriptionsRecipeRequest")
public class FXCreatePrescriptionsRecipeRequest extends FXEHealthRequest implements ICreatePrescriptionsRecipeRequest {

    private List<FXRecipePrescription> recipePrescriptionsValue;
    private final SimpleListProperty<FXRecipePrescription> recipePrescriptions;

    public FXCreatePrescriptionsRecipeRequest() {
        this.recipePrescriptionsValue = new ArrayList<>();
        // The property wraps recipePrescriptionsValue, so both views hold the same elements;
        // changes made directly through the getter's list are not reported to property listeners.
        this.recipePrescriptions = new SimpleListProperty<>(this, "recipePrescriptions", FXCollections.observableList(recipePrescriptionsValue));
    }

    @XmlElement(name = "recipePrescriptions")
    public List<FXRecipePrescription> getRecipePrescriptions() {
        return recipePrescriptionsValue;
    }

    public void setRecipePrescriptions(final List<FXRecipePrescription> recipePrescriptions) {
        // The caller's list becomes the backing list and the property is rewrapped over it,
        // keeping getter and property in step.
        this.recipePrescriptionsValue = recipePrescriptions;
        this.recipePrescriptions.setValue(FXCollections.observableList(recipePrescriptions));
    }

    public SimpleListProperty<FXRecipePrescription> recipePrescriptionsProperty() {
        return recipePrescriptions;
    }

    public void map(final Object from) {
        // Only the superclass fields are mapped; this object's prescription list is left as it
        // was.
        super.map(from);
    }


    @Override
    public FXCreatePrescriptionsRecipeRequest clone() {
        final FXCreatePrescriptionsRecipeRequest clone = new FXCreatePrescriptionsRecipeRequest();
        cloneNested(clone);
        return clone;
    }


    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXCreatePrescriptionsRecipeRequest typedClone = (FXCreatePrescriptionsRecipeRequest) clone;
        final List<FXRecipePrescription> recipePrescriptions = this.getRecipePrescriptions();
        // Each prescription is cloned into a presized list, so edits on the clone's prescriptions
        // never reach the original's.
        final List<FXRecipePrescription> recipePrescriptionsClone = new ArrayList<>(recipePrescriptions.size());
        for (final FXRecipePrescription value : recipePrescriptions) {
            final FXRecipePrescription valueClone = value.clone();
            recipePrescriptionsClone.add(valueClone);
        }
        // Set through the setter so the clone's property wraps the new list.
        typedClone.setRecipePrescriptions(recipePrescriptionsClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCreatePrescriptionsRecipeRequest(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitCreatePrescriptionsRecipeRequest(this);
        // A null visitor result skips the nested walk done by acceptNestedInternal.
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
        // ]$ matches only a bracket at the very end, so the superclass text loses its closing
        // bracket and gains a comma before recipePrescriptions is appended.
        final StringBuilder builder = new StringBuilder(super.toString().replaceAll("]$", ","));
        builder.append(" ");
        builder.append("recipePrescriptions=");
        builder.append(getRecipePrescriptions());
        builder.append("]");
        return builder.toString();
    }


    @Override
    public String toFullString() {
        final StringBuilder builder = new StringBuilder(super.toFullString().replaceAll("]$", ","));
        builder.append(" ");
        builder.append("recipePrescriptions=");
        // The list goes through FXRecipePrescription's toFullString helper rather than the list's
        // own toString.
        builder.append(FXRecipePrescription.toFullString(this.getRecipePrescriptions()));
        builder.append("]");
        return builder.toString();
    }
}
