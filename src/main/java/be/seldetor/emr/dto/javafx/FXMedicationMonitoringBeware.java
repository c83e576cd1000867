/*
 * Holds a warning response within medication monitoring that carries only a description. The value
 * is a JavaFX string property for UI binding and is exposed through an XML-annotated getter. map
 * and cloneNested copy superclass state first, then the description. clone fills a blank instance
 * through cloneNested, and visitors reach it through visitMedicationMonitoringBeware.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IMedicationMonitoringBeware;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MedicationMonitoringBeware")
@XmlType(name = "MedicationMonitoringBeware")
@JsonTypeName("MedicationMonitoringBeware")
public class FXMedicationMonitoringBeware
        extends FXMedicationMonitoringResponseEntry
        implements IMedicationMonitoringBeware {

    private final SimpleStringProperty description;

    public FXMedicationMonitoringBeware() {
        super();
        // Starts as an empty string rather than null, with this object as bean and "description"
        // as the property name.
        description = new SimpleStringProperty(this, "description", "");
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
        // from must be an FXMedicationMonitoringBeware or the cast throws ClassCastException.
        // Inherited fields are copied first.
        super.map(from);
        setDescription(((FXMedicationMonitoringBeware) from).getDescription());
    }

    @Override
    public FXMedicationMonitoringBeware clone() {
        FXMedicationMonitoringBeware clone = new FXMedicationMonitoringBeware();
        // Inherited fields are copied through the superclass chain in cloneNested; the new
        // instance starts with an empty description before it is overwritten.
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXMedicationMonitoringBeware typedClone = (FXMedicationMonitoringBeware) clone;
        typedClone.setDescription(getDescription());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationMonitoringBeware(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null visitor result skips the nested visit of inherited content.
        T result = visitor.visitMedicationMonitoringBeware(this);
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
        // Replaces the superclass string's trailing "]" with a comma and appends the description,
        // so "X[a=1]" becomes "X[a=1, description=d]".
        return super.toFullString().replaceAll("]$", ",") + " description=" +
                getDescription() + "]";
    }
}
