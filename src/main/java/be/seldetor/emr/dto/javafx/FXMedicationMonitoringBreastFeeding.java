/*
 * Holds a breastfeeding response within medication monitoring: a justification and a
 * classification. Both are JavaFX string properties for UI binding and are also exposed through
 * XML-annotated getters. map and cloneNested copy superclass state first, then the two strings.
 * clone fills a blank instance through cloneNested, and visitors reach it through
 * visitMedicationMonitoringBreastFeeding.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IMedicationMonitoringBreastFeeding;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MedicationMonitoringBreastFeeding")
@XmlType(name = "MedicationMonitoringBreastFeeding")
@JsonTypeName("MedicationMonitoringBreastFeeding")
public class FXMedicationMonitoringBreastFeeding
        extends FXMedicationMonitoringResponseEntry
        implements IMedicationMonitoringBreastFeeding {

    private final SimpleStringProperty justification;
    private final SimpleStringProperty classification;

    public FXMedicationMonitoringBreastFeeding() {
        super();
        // Both properties start as empty strings rather than null. Each names this object as its
        // bean and the field name as its property name.
        justification = new SimpleStringProperty(this, "justification", "");
        classification = new SimpleStringProperty(this, "classification", "");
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
    public String getClassification() {
        return classification.getValue();
    }

    public void setClassification(final String classification) {
        this.classification.setValue(classification);
    }

    public SimpleStringProperty classificationProperty() {
        return classification;
    }

    @Override
    public void map(final Object from) {
        // from must be an FXMedicationMonitoringBreastFeeding or the casts throw
        // ClassCastException. Inherited fields are copied before the two strings.
        super.map(from);
        setJustification(((FXMedicationMonitoringBreastFeeding) from).getJustification());
        setClassification(((FXMedicationMonitoringBreastFeeding) from).getClassification());
    }

    @Override
    public FXMedicationMonitoringBreastFeeding clone() {
        FXMedicationMonitoringBreastFeeding clone = new FXMedicationMonitoringBreastFeeding();
        // cloneNested walks the superclass chain first, so the clone carries inherited state as
        // well as the justification and classification.
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXMedicationMonitoringBreastFeeding typedClone = (FXMedicationMonitoringBreastFeeding) clone;
        typedClone.setJustification(getJustification());
        typedClone.setClassification(getClassification());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationMonitoringBreastFeeding(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Nested content is visited only when the visitor returns non-null for this node; a null
        // result ends the walk at this entry.
        T result = visitor.visitMedicationMonitoringBreastFeeding(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // No children of its own, so only the superclass's nested content is visited.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public String toFullString() {
        // Swaps the superclass string's trailing "]" for a comma and appends both fields. For
        // example, "X[a=1]" becomes "X[a=1, justification=j, classification=c]".
        return super.toFullString().replaceAll("]$", ",") + " justification=" +
                getJustification() + ", classification=" +
                getClassification() + "]";
    }
}
