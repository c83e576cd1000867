/*
 * Holds one description string for a doping-related medication monitoring entry as a JavaFX
 * property, serialized as MedicationMonitoringDopingFrench. map and cloneNested let the superclass
 * copy its fields first and then copy the description. clone builds an empty instance that
 * cloneNested fills. Only toFullString is overridden, so toString output comes entirely from the
 * superclass.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IMedicationMonitoringDopingFrench;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MedicationMonitoringDopingFrench")
@XmlType(name = "MedicationMonitoringDopingFrench")
@JsonTypeName("MedicationMonitoringDopingFrench")
public class FXMedicationMonitoringDopingFrench extends FXMedicationMonitoringResponseEntry implements IMedicationMonitoringDopingFrench {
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

    // The cast requires this exact class, so any other response entry type raises
    // ClassCastException here.
    this.setDescription(((FXMedicationMonitoringDopingFrench) from).getDescription());
  }

  @Override
  public FXMedicationMonitoringDopingFrench clone() {
    final FXMedicationMonitoringDopingFrench clone = new FXMedicationMonitoringDopingFrench();
    cloneNested(clone);
    return clone;
  }

  @Override
  protected void cloneNested(final Object clone) {
    super.cloneNested(clone);
    final FXMedicationMonitoringDopingFrench typedClone = ((FXMedicationMonitoringDopingFrench) clone);

    typedClone.setDescription(this.getDescription());
  }

  @Override
  public <T> T accept(final Visitor<T> visitor) {
    return visitor.visitMedicationMonitoringDopingFrench(this);
  }

  @Override
  public <T> T acceptNested(final Visitor<T> visitor) {
    final T result = visitor.visitMedicationMonitoringDopingFrench(this);

    // A null visitor result stops the descent; non-null continues into the superclass's nested
    // walk.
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
    // The regex anchors on the last ']' only, turning 'X [a=1]' into 'X [a=1, description=...]'.
    return super.toFullString().replaceAll("]$", ",") + " description=" + this.getDescription() + "]";
  }
}
