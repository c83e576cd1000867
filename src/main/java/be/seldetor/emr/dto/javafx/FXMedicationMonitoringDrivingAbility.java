/*
 * Holds one description string for a driving-ability medication monitoring entry as a JavaFX
 * property, serialized as MedicationMonitoringDrivingAbility. Copying works in two steps: the
 * superclass copies its fields, then this class copies the description, both in map and in
 * cloneNested, which clone calls on a fresh instance. Only toFullString adds the description to
 * the text form.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IMedicationMonitoringDrivingAbility;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MedicationMonitoringDrivingAbility")
@XmlType(name = "MedicationMonitoringDrivingAbility")
@JsonTypeName("MedicationMonitoringDrivingAbility")
public class FXMedicationMonitoringDrivingAbility extends FXMedicationMonitoringResponseEntry implements IMedicationMonitoringDrivingAbility {
  // ==============================================================================================
  // PROPERTY description.
  // ==============================================================================================
  private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");

  @Override
  @XmlElement
  public String getDescription() {
    return description.getValue();
  }

  public void setDescription(final String description) {
    this.description.setValue(description);
  }

  public SimpleStringProperty descriptionProperty() {
    return description;
  }
  // ==============================================================================================

  @Override
  public void map(final Object from) {
    super.map(from);

    // The cast requires this exact class; a different entry type throws ClassCastException.
    this.setDescription(((FXMedicationMonitoringDrivingAbility) from).getDescription());
  }

  @Override
  public FXMedicationMonitoringDrivingAbility clone() {
    final FXMedicationMonitoringDrivingAbility clone = new FXMedicationMonitoringDrivingAbility();
    cloneNested(clone);
    return clone;
  }

  @Override
  protected void cloneNested(final Object clone) {
    super.cloneNested(clone);
    final FXMedicationMonitoringDrivingAbility typedClone = ((FXMedicationMonitoringDrivingAbility) clone);

    typedClone.setDescription(this.getDescription());
  }

  @Override
  public <T> T accept(final Visitor<T> visitor) {
    return visitor.visitMedicationMonitoringDrivingAbility(this);
  }

  @Override
  public <T> T acceptNested(final Visitor<T> visitor) {
    final T result = visitor.visitMedicationMonitoringDrivingAbility(this);

    // The nested walk continues into acceptNestedInternal only when the visitor returned a
    // non-null result.
    if (result != null) {
      acceptNestedInternal(visitor);
    }

    return result;
  }

  @Override
  protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
    super.acceptNestedInternal(visitor);
  }

  @Override
  public String toFullString() {
    // Swaps the superclass's closing ']' for a comma, then closes again after the description, so
    // 'X [a=1]' becomes 'X [a=1, description=...]'.
    return super.toFullString().replaceAll("]$", ",") + " description=" + this.getDescription() + "]";
  }
}
