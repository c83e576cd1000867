/*
 * Holds an allergy response within medication monitoring: a justification, a description and
 * symptoms. Each value lives in a JavaFX string property that UI controls can bind to, and is also
 * exposed through plain getters annotated for XML and typed for JSON. map and cloneNested let the
 * superclass copy inherited state first, then copy the three strings. clone creates a blank
 * instance and fills it through cloneNested, and visitors reach it through
 * visitMedicationMonitoringAllergy.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IMedicationMonitoringAllergy;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MedicationMonitoringAllergy")
@XmlType(name = "MedicationMonitoringAllergy")
@JsonTypeName("MedicationMonitoringAllergy")
public class FXMedicationMonitoringAllergy
        extends FXMedicationMonitoringResponseEntry
        implements IMedicationMonitoringAllergy {

    private final SimpleStringProperty justification;
    private final SimpleStringProperty description;
    private final SimpleStringProperty symptoms;

    public FXMedicationMonitoringAllergy() {
        super();
        // Each property starts as an empty string rather than null. It names this object as its
        // bean and the field name as its property name, so listeners can tell which value changed.
        justification = new SimpleStringProperty(this, "justification", "");
        description = new SimpleStringProperty(this, "description", "");
        symptoms = new SimpleStringProperty(this, "symptoms", "");
    }

    @XmlElement
    @Override
    public String getJustification() {
        return justification.getValue();
    }

    public void setJustification(final String justification) {
        this.justification.setValue(justification);
    }

    public SimpleStringProperty justificationProperty() {
        return justification;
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

    @XmlElement
    @Override
    public String getSymptoms() {
        return symptoms.getValue();
    }

    public void setSymptoms(final String symptoms) {
        this.symptoms.setValue(symptoms);
    }

    public SimpleStringProperty symptomsProperty() {
        return symptoms;
    }

    @Override
    public void map(final Object from) {
        // from must be an FXMedicationMonitoringAllergy or the casts below throw
        // ClassCastException. Inherited fields are copied before the allergy fields.
        super.map(from);
        setJustification(((FXMedicationMonitoringAllergy) from).getJustification());
        setDescription(((FXMedicationMonitoringAllergy) from).getDescription());
        setSymptoms(((FXMedicationMonitoringAllergy) from).getSymptoms());
    }

    @Override
    public FXMedicationMonitoringAllergy clone() {
        FXMedicationMonitoringAllergy clone = new FXMedicationMonitoringAllergy();
        // cloneNested walks up the superclass chain, so inherited fields are copied too. Strings
        // are immutable, so copying the references fully separates the clone's values.
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXMedicationMonitoringAllergy typedClone = (FXMedicationMonitoringAllergy) clone;
        typedClone.setJustification(getJustification());
        typedClone.setDescription(getDescription());
        typedClone.setSymptoms(getSymptoms());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationMonitoringAllergy(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Nested content is visited only when the visitor returns non-null for this node; a null
        // result stops the descent here.
        T result = visitor.visitMedicationMonitoringAllergy(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // The allergy has no children of its own, so only the superclass's nested content is
        // visited.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public String toFullString() {
        // Splices these fields into the superclass string by swapping its trailing bracket for a
        // comma and closing it again. For example, "X[a=1]" becomes "X[a=1, justification=j,
        // description=d, symptoms=s]". If the superclass string does not end in "]", nothing is
        // replaced.
        return super.toFullString().replaceAll("]$", ",") + " justification=" +
                getJustification() + ", description=" +
                getDescription() + ", symptoms=" +
                getSymptoms() + "]";
    }
}
