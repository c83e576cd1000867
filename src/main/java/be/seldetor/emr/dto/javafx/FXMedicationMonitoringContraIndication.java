/*
 * Holds a contra-indication result for medication monitoring as JavaFX properties: a list of
 * confirmation types plus justification and description strings. It is serialized under the name
 * MedicationMonitoringContraIndication for both XML and JSON. map, cloneNested,
 * acceptNestedInternal and the string builders all call the superclass first and then add this
 * class's own fields. clone creates an empty instance and lets cloneNested fill it, so a new field
 * must be copied in both cloneNested and map to survive copying.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.ContraIndicationConfirmationType;
import be.seldetor.emr.dto.IMedicationMonitoringContraIndication;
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

@XmlRootElement(name = "MedicationMonitoringContraIndication")
@XmlType(name = "MedicationMonitoringContraIndication")
@JsonTypeName("MedicationMonitoringContraIndication")
public class FXMedicationMonitoringContraIndication extends FXMedicationMonitoringResponseEntry implements IMedicationMonitoringContraIndication {
  // ==============================================================================================
  // PROPERTY confirmationTypes.
  // ==============================================================================================
  private List<ContraIndicationConfirmationType> confirmationTypesValue = new ArrayList<>();

  private final SimpleListProperty<ContraIndicationConfirmationType> confirmationTypes = new SimpleListProperty<>(this, "confirmationTypes", FXCollections.observableList(confirmationTypesValue));

  @Override
  @XmlElement
  public List<ContraIndicationConfirmationType> getConfirmationTypes() {
    // Returns the backing list itself, not a copy, so callers that add to it or clear it change
    // this object's state directly.
    return confirmationTypesValue;
  }

  /**
   * The given list becomes the new backing list without copying, so later changes to the caller's
   * list show up here. FXCollections.observableList rejects a null list with a
   * NullPointerException.
   */
  public void setConfirmationTypes(final List<ContraIndicationConfirmationType> confirmationTypes) {
    this.confirmationTypesValue = confirmationTypes;
    this.confirmationTypes.setValue(FXCollections.observableList(confirmationTypes));
  }

  public SimpleListProperty<ContraIndicationConfirmationType> confirmationTypesProperty() {
    return confirmationTypes;
  }
  // ==============================================================================================

  // ==============================================================================================
  // PROPERTY justification.
  // ==============================================================================================
  private final SimpleStringProperty justification = new SimpleStringProperty(this, "justification", "");

  @Override
  @XmlElement
  public String getJustification() {
    return justification.getValue();
  }

  public void setJustification(final String justification) {
    this.justification.setValue(justification);
  }

  public SimpleStringProperty justificationProperty() {
    return justification;
  }
  // ==============================================================================================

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
    // Copies the superclass fields first. The casts below mean a source of any other class fails
    // with ClassCastException.
    super.map(from);

    // Refills the list in place with clear and addAll, so the existing backing list and the
    // property wrapping it stay linked to each other.
    this.getConfirmationTypes().clear();
    this.getConfirmationTypes().addAll(((FXMedicationMonitoringContraIndication) from).getConfirmationTypes());
    this.setJustification(((FXMedicationMonitoringContraIndication) from).getJustification());
    this.setDescription(((FXMedicationMonitoringContraIndication) from).getDescription());
  }

  @Override
  public FXMedicationMonitoringContraIndication clone() {
    // Creates a blank instance whose own fresh list and empty strings cloneNested then overwrites.
    final FXMedicationMonitoringContraIndication clone = new FXMedicationMonitoringContraIndication();
    cloneNested(clone);
    return clone;
  }

  @Override
  protected void cloneNested(final Object clone) {
    // Superclass fields go first, then the three own fields. The enum values are shared, but the
    // list holding them belongs to the clone.
    super.cloneNested(clone);
    final FXMedicationMonitoringContraIndication typedClone = ((FXMedicationMonitoringContraIndication) clone);

    typedClone.getConfirmationTypes().clear();
    typedClone.getConfirmationTypes().addAll(this.getConfirmationTypes());
    typedClone.setJustification(this.getJustification());
    typedClone.setDescription(this.getDescription());
  }

  @Override
  public <T> T accept(final Visitor<T> visitor) {
    return visitor.visitMedicationMonitoringContraIndication(this);
  }

  @Override
  public <T> T acceptNested(final Visitor<T> visitor) {
    final T result = visitor.visitMedicationMonitoringContraIndication(this);

    // A null visitor result means the walk does not descend; any non-null result continues into
    // acceptNestedInternal.
    if (result != null) {
      acceptNestedInternal(visitor);
    }

    return result;
  }

  @Override
  protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
    // This class has no nested objects of its own, so only the superclass's nested walk runs.
    super.acceptNestedInternal(visitor);
  }

  @Override
  public String toString() {
    // The regex turns the superclass text's final ']' into a comma and then closes it again after
    // this class's field, so 'X [a=1]' becomes 'X [a=1, confirmationTypes=[...]]'. If there is no
    // trailing ']', the field is simply appended. Justification and description appear only in
    // toFullString.
    return super.toString().replaceAll("]$", ",") + " confirmationTypes=" + this.getConfirmationTypes() + "]";
  }

  @Override
  public String toFullString() {
    return super.toFullString().replaceAll("]$", ",") + " confirmationTypes=" + this.getConfirmationTypes() + ", justification=" + this.getJustification() + ", description=" + this.getDescription() + "]";
  }
}
