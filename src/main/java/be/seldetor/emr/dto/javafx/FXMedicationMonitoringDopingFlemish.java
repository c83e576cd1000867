/*
 * Holds one description string for a doping-related medication monitoring entry as a JavaFX
 * property, serialized as MedicationMonitoringDopingFlemish. map and cloneNested let the
 * superclass copy its fields first and then copy the description. clone makes an empty instance
 * and hands it to cloneNested. No toString override exists here, so only toFullString shows the
 * description.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IMedicationMonitoringDopingFlemish;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MedicationMonitoringDopingFlemish")
@XmlType(name = "MedicationMonitoringDopingFlemish")
@JsonTypeName("MedicationMonitoringDopingFlemish")
public class FXMedicationMonitoringDopingFlemish extends FXMedicationMonitoringResponseEntry implements IMedicationMonitoringDopingFlemish {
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

    // Casting to this exact class means a source of a sibling type fails with ClassCastException,
    // even if that type also has a description.
    this.setDescription(((FXMedicationMonitoringDopingFlemish) from).getDescription());
  }

  @Override
  public FXMedicationMonitoringDopingFlemish clone() {
    final FXMedicationMonitoringDopingFlemish clone = new FXMedicationMonitoringDopingFlemish();
    cloneNested(clone);
    return clone;
  }

  @Override
  protected void cloneNested(final Object clone) {
    super.cloneNested(clone);
    final FXMedicationMonitoringDopingFlemish typedClone = ((FXMedicationMonitoringDopingFlemish) clone);

    typedClone.setDescription(this.getDescription());
  }

  @Override
  public <T> T accept(final Visitor<T> visitor) {
    return visitor.visitMedicationMonitoringDopingFlemish(this);
  }

  @Override
  public <T> T acceptNested(final Visitor<T> visitor) {
    final T result = visitor.visitMedicationMonitoringDopingFlemish(this);

    // Only a non-null visitor result leads on to the superclass's nested walk through
    // acceptNestedInternal.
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
    // Replaces the final ']' of the superclass text with a comma before adding the description, so
    // 'X [a=1]' becomes 'X [a=1, description=...]'.
    return super.toFullString().replaceAll("]$", ",") + " description=" + this.getDescription() + "]";
  }
}
