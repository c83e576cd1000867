/*
 * Holds a monitoring response made of a list of justifications and a description. The list sits in
 * a plain backing list wrapped by an observable JavaFX list property, and the description sits in
 * a string property. map and cloneNested copy superclass state first, then the list elements and
 * the description. clone fills a blank instance through cloneNested, and visitors reach it through
 * visitMedicationMonitoringBefore.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IMedicationMonitoringBefore;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "MedicationMonitoringBefore")
@XmlType(name = "MedicationMonitoringBefore")
@JsonTypeName("MedicationMonitoringBefore")
public class FXMedicationMonitoringBefore
        extends FXMedicationMonitoringResponseEntry
        implements IMedicationMonitoringBefore {

    /**
     * justificationsValue is the list the getter returns. The property wraps that same list
     * through FXCollections.observableList, so both views always hold the same elements.
     */
    private List<String> justificationsValue;
    private final SimpleListProperty<String> justifications;
    private final SimpleStringProperty description;

    public FXMedicationMonitoringBefore() {
        super();
        justificationsValue = new ArrayList<String>();
        justifications = new SimpleListProperty<>(this, "justifications", FXCollections.observableList(justificationsValue));
        description = new SimpleStringProperty(this, "description", "");
    }

    @XmlElement
    @Override
    public List<String> getJustifications() {
        return justificationsValue;
    }

    /**
     * Stores the caller's list itself as the backing list and rewraps it for the property, so
     * later changes the caller makes to that list show up here.
     */
    public void setJustifications(final List<String> justifications) {
        this.justificationsValue = justifications;
        this.justifications.setValue(FXCollections.observableList(justifications));
    }

    public SimpleListProperty<String> justificationsProperty(){
        return justifications;
    }

    @XmlElement
    @Override
    public String getDescription() {
        return description.getValue();
    }

    public void setDescription(final String description) {
        this.description.setValue(description);
    }

    public SimpleStringProperty descriptionProperty() {
        return description;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
        // Copies element by element into the existing list, so the property keeps wrapping the
        // same list. The source must be an FXMedicationMonitoringBefore or the cast throws.
        getJustifications().clear();
        getJustifications().addAll(((FXMedicationMonitoringBefore) from).getJustifications());
        setDescription(((FXMedicationMonitoringBefore) from).getDescription());
    }

    @Override
    public FXMedicationMonitoringBefore clone() {
        FXMedicationMonitoringBefore clone = new FXMedicationMonitoringBefore();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXMedicationMonitoringBefore typedClone = (FXMedicationMonitoringBefore) clone;
        // The clone keeps its own list and only receives the same strings, so editing one
        // instance's justifications never changes the other's.
        typedClone.getJustifications().clear();
        typedClone.getJustifications().addAll(getJustifications());
        typedClone.setDescription(getDescription());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationMonitoringBefore(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Nested content is visited only when the visitor returns non-null for this node.
        T result = visitor.visitMedicationMonitoringBefore(this);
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
    public String toFullString() {
        // The list prints through its toString, so two justifications a and b appear as
        // "justifications=[a, b]" before the description and the closing bracket.
        return super.toFullString().replaceAll("]$", ",") + " justifications=" +
                getJustifications() + ", description=" +
                getDescription() + "]";
    }
}
